/*
 * Moves keyboard focus away from a table to a component a subclass picks. actionPerformed takes
 * the table's focus cycle root and that root's traversal policy, asks getComponent for the target,
 * and requests focus only when the answer is non-null.
 */
package com.mathworks.instwiz.actions;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

public abstract class FocusShiftAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
        // The event source must be a JTable; any other source fails this cast.
        JTable table = (JTable) e.getSource();
        Container focusCycleRoot = table.getFocusCycleRootAncestor();
        FocusTraversalPolicy ftp = focusCycleRoot.getFocusTraversalPolicy();
        Component component = getComponent(ftp, focusCycleRoot, table);
        if(component != null) {
            component.requestFocus();
        }
    }

    /**
     * Return null to leave the focus where it is.
     */
    protected abstract Component getComponent(FocusTraversalPolicy ftp, Container focusCycleRoot, JTable table);
}
