/*
 * Builds a labelled password row. The label and the JPasswordField both come from the app's
 * component factory, and the field gets a FixedLengthDocument built with 50 before it is passed to
 * WIInputPanel. getValue and setValue cast the input field to JPasswordField, so that field must
 * stay a JPasswordField.
 */
package com.mathworks.instwiz;

import com.mathworks.instwiz.resources.ComponentName;

import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

public class WIPasswordPanel extends WIInputPanel {

    public WIPasswordPanel(WIPanel panel, String prompt, ComponentName name) {
        super(panel.getApp().getSwingComponentFactory().createLabel(prompt), null);
        JTextComponent passwordField = panel.getApp().getSwingComponentFactory().createPasswordField(name);
        passwordField.setDocument(new FixedLengthDocument(50));
        this.setInputField(panel, passwordField);
    }

    /**
     * getPassword returns a char array, which is copied into a String here.
     */
    public String getValue() {
        char[] password = ((JPasswordField) this.getInputField()).getPassword();
        return new String(password);
    }

    public void setValue(String value) {
        ((JPasswordField) this.getInputField()).setText(value);
    }
}
