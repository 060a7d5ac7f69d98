package com.mathworks.instwiz.actions;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JTable;

/**
 * Moves focus from the table to the component before it.
 */
public class FocusPreviousComponentAction extends FocusShiftAction {
    protected Component getComponent(FocusTraversalPolicy ftp, Container focusCycleRoot, JTable table) {
        return ftp.getComponentBefore(focusCycleRoot, table);
    }
}
