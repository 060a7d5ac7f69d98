/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.mwswing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

/**
 * A radio button whose text is a wrapping label beside it; clicking the label or pressing space
 * on it clicks the button. The label comes from createLabel, which subclasses override with their
 * own fields, so it is made when the button is first added to a shown container.
 */
public class MJMultilineRadioButton extends JPanel {
    private final JRadioButton fButton = new JRadioButton();
    private final String fText;
    private JTextComponent fLabel;

    public MJMultilineRadioButton(String text) {
        this(text, false);
    }

    public MJMultilineRadioButton(String text, boolean selected) {
        super(new GridBagLayout());
        fText = text;
        fButton.setSelected(selected);
        fButton.setOpaque(false);
        setOpaque(false);
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTH;
        add(fButton, c);
    }

    @Override
    public void addNotify() {
        if (fLabel == null) {
            fLabel = createLabel(fText, true);
            fLabel.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    fButton.doClick();
                }
            });
            fLabel.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                        fButton.doClick();
                    }
                }
            });
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1;
            add(fLabel, c);
        }
        super.addNotify();
    }

    protected JTextComponent createLabel(String text, boolean wrap) {
        JTextArea label = new JTextArea(text);
        label.setLineWrap(wrap);
        label.setWrapStyleWord(wrap);
        label.setEditable(false);
        label.setOpaque(false);
        return label;
    }

    public JRadioButton getRadioButton() {
        return fButton;
    }

    public JToggleButton getButton() {
        return fButton;
    }
}
