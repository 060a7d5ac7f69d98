package com.mathworks.instwiz;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * The constructor only takes the label and field. Nothing is laid out until a subclass calls
 * setInputField.
 */
public abstract class WIInputPanel extends JPanel {

    private final JTextComponent label;
    private JComponent inputField;

    public WIInputPanel(final JTextComponent label, final JComponent inputField) {
        this.label = label;
        this.inputField = inputField;
    }

    /**
     * Label in column 0 at natural width. The field in column 1 takes all extra width and is
     * offset by the parent's space.
     */
    private void setUpPanel(final WIPanel parent) {

        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(label, c);
        c.gridx = 1;
        c.weightx = 1.0;
        c.insets = new Insets(0, parent.getSpace(), 0, 0);
        add(inputField, c);

    }

    /**
     *  Returns the value entered in the input field.
     */
    public abstract String getValue();

    public abstract void setValue(String value);

    public JTextComponent getLabel() {
        return label;
    }

    public JComponent getInputField() {
        return inputField;
    }

    /**
     * Replaces the field given to the constructor, then lays out label and field using the
     * parent's spacing.
     */
    public void setInputField(final WIPanel parent, final JComponent inputField) {
        this.inputField = inputField;
        setUpPanel(parent);
    }
}
