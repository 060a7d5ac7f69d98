package com.mathworks.instwiz.actions;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

/**
 * Shows the popup menu at the top left corner of the component that fired the action.
 */
public class ContextMenuAction extends AbstractAction {
    private final JPopupMenu contextMenu;

    public ContextMenuAction(JPopupMenu contextMenu) {
        this.contextMenu = contextMenu;
    }

    /**
     * Events whose source is not a Component are ignored. Offset 0,0 puts the menu's corner on the
     * source's top left corner.
     */
    public void actionPerformed(ActionEvent e) {
        Object sourceObject = e.getSource();
        if (sourceObject instanceof Component) {
            Component sourceComponent = (Component) sourceObject;
            contextMenu.show(sourceComponent, 0, 0);
        }
    }
}
