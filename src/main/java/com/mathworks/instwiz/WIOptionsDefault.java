/*
 * Holds the buttons offered as options in a dialog, in the order they were added, along with the
 * one that acts as the default. Subclasses call add to register buttons. The first button added
 * becomes the default, and any later button added with isDefault true replaces it. For example,
 * adding A, then B marked default, then C leaves B as the default. addCancelButton builds a button
 * whose action stores JOptionPane.CANCEL_OPTION as the pane's value.
 */
package com.mathworks.instwiz;

import com.mathworks.instwiz.resources.WIComponentName;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

public class WIOptionsDefault implements WIOptions {
    private final List<AbstractButton> fButtons = new ArrayList<>();
    private AbstractButton fDefault;

    public final AbstractButton getDefaultOption() {
        return this.fDefault;
    }

    /**
     * Copies the list into a new array in insertion order, so callers can change the returned
     * array without affecting the list.
     */
    public final AbstractButton[] getOptions() {
        AbstractButton[] opts = new AbstractButton[this.fButtons.size()];
        for (int i=0; i<opts.length; i++) {
            opts[i] = this.fButtons.get(i);
        }
        return opts;
    }

    protected final void add(AbstractButton button, boolean isDefault) {
        this.fButtons.add(button);
        if (isDefault || this.fButtons.size() == 1) {
            this.fDefault = button;
        }
    }

    protected void addCancelButton(JOptionPane jop, ButtonFactory factory, int defaultValue) {
        final AbstractButton cancelButton = factory.createButton(WIButtonProperties.CANCEL,
                                                                 new OptionPaneAction(jop, JOptionPane.CANCEL_OPTION),
                                                                 WIComponentName.CANCEL_BUTTON);
        // The cancel button only becomes the default when the caller asks for CANCEL_OPTION, or
        // when it is the first button added.
        this.add(cancelButton, defaultValue == JOptionPane.CANCEL_OPTION);
    }

    private static final class OptionPaneAction extends AbstractAction {
        private final JOptionPane fPane;
        private final int fValue;

        public OptionPaneAction(JOptionPane jop, int value) {
            this.fPane = jop;
            this.fValue = value;
        }

        /**
         * Setting the value fires the pane's "value" property change. A dialog built by
         * JOptionPane.createDialog closes on that change.
         */
        public final void actionPerformed(ActionEvent e) {
            this.fPane.setValue(this.fValue);
        }
    }
}
