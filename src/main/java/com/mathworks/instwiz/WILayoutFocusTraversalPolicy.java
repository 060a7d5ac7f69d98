/*
 * Keeps the layout focus order but drops any component that implements
 * OverridesFocusTraversalRules and asks to be skipped; every other component is judged by the
 * layout policy.
 */
package com.mathworks.instwiz;

import java.awt.Component;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Layout order traversal that skips components whose alwaysSkipFocusTraversal() is true.
 */
public class WILayoutFocusTraversalPolicy extends LayoutFocusTraversalPolicy {
    @Override
    protected boolean accept(Component component) {
        if (component instanceof OverridesFocusTraversalRules
                && ((OverridesFocusTraversalRules) component).alwaysSkipFocusTraversal()) {
            return false;
        }
        return super.accept(component);
    }
}
