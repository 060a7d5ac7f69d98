package com.mathworks.instwiz;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextArea;

/**
 * Makes the text area's caret visible when the text area gains focus.
 */
public class TextAreaFocusListener extends FocusAdapter
{
    private final JTextArea textArea;

    public TextAreaFocusListener(final JTextArea ta) { textArea = ta; }

    public void focusGained(final FocusEvent event) { textArea.getCaret().setVisible(true); }
}
