package com.mathworks.instwiz.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A no-op action, for key strokes that should do nothing.
 */
public class DoNothingAction extends AbstractAction {
    /**
     * Left empty on purpose: a key stroke bound to this action is consumed with no effect.
     */
    public void actionPerformed(ActionEvent e) {
    }
}
