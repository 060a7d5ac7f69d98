package com.mathworks.instwiz;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * <p>Typical usage: Applications should instantiate WIButton only through
 * static methods in the WIButtonFactory.
 *
 * @see com.mathworks.instwiz.WIButtonFactory
 */
public class WIButton extends JButton {
    /**
     * Should be used ONLY by WIButtonFactory
     *
     * @param app The wizard, whose ArchGui sets the mnemonic
     * @param label The button's text label
     * @param mnemonic The button's mnemonic
     * @param accessibleName The button's AccessibleContext name
     * @param a The button's action
     */
    public WIButton(InstWizardIntf app, String label, int mnemonic, String accessibleName, Action a) {
        super(a);

        setText(label);
        app.getArchGui().configureButton(this, mnemonic);
        getAccessibleContext().setAccessibleName(accessibleName);
    }
}
