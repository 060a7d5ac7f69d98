package com.mathworks.instwiz;

/**
 * A component that the wizard's focus traversal may always skip.
 */
public interface OverridesFocusTraversalRules {
    boolean alwaysSkipFocusTraversal();
}
