/*
 * Watches a text component's document and, after every insert, removal or attribute change,
 * recomputes whether the text is a valid serial number. It then tells a ChangeListener, which can
 * read getSerialNumValid.
 */
package com.mathworks.instwiz;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class SerialNumValidationDocumentListener implements DocumentListener {
    private boolean serialNumValid = false;
    private JTextComponent fTextField;    
    private ChangeListener fListener = null;
    
    public SerialNumValidationDocumentListener(ChangeListener listener, JTextComponent textComponent) {
        super();
        fListener = listener;
        fTextField = textComponent;
    }
    
    public void insertUpdate(DocumentEvent e) {
       validateSerialNum();
    }
    
    public void removeUpdate(DocumentEvent e) {
       validateSerialNum();
    }

    public void changedUpdate(DocumentEvent e) {
        validateSerialNum();
    }
    
    public boolean getSerialNumValid() {
        return serialNumValid;
    }
    
    /**
     * Strips non-word characters from the text, checks that 20 digits
     * remain and notifies the listener.
     */
    private void validateSerialNum() {
        String enteredSerialNumber = fTextField.getText();
        // Reset first so that an earlier valid result never survives an edit that makes the text
        // empty or invalid.
        serialNumValid = false;
        if (!(enteredSerialNumber == null || enteredSerialNumber.equals(""))) {
            // Only non-word characters are removed, so letters and underscores remain and make the
            // match fail; 12345-67890-12345-67890 strips to 20 digits and is valid.
            String strippedSNStr = enteredSerialNumber.replaceAll("[^\\w]", "");
            Pattern p = Pattern.compile("^\\d{20}$");
            Matcher m = p.matcher(strippedSNStr);
            if (m.matches()) {
                serialNumValid = true;
            }
        }
        
        ChangeEvent changeEvent = new ChangeEvent(this);
        // The listener is called on every change, even when validity is unchanged.
        fListener.stateChanged(changeEvent);
    }
}
