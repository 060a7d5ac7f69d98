package com.mathworks.instwiz;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Plain document that refuses an insert that would make it longer than its maximum length.
 */
public class FixedLengthDocument extends PlainDocument {
    private final int fMaxLength;

    public FixedLengthDocument(int maxLength) {
        fMaxLength = maxLength;
    }

    @Override
    public void insertString(int offset, String string, AttributeSet attr) throws BadLocationException {
        if (string != null && getLength() + string.length() <= fMaxLength) {
            super.insertString(offset, string, attr);
        }
    }
}
