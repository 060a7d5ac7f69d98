package com.mathworks.instwiz;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Toolkit;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.MaskFormatter;

/**
 * Monospaced, so the field width computed from the mask fits the entered text. Enter commits and
 * then clicks the panel's Next button.
 */
public class SerialNumField extends JFormattedTextField {
    private final WIPanel fPanel;
    
    public SerialNumField(WIPanel panel, final String mask ) {
        super();
        final InstWizardIntf app = panel.getApp();
        fPanel = panel;
        
        // Builds a fresh formatter on each call. If the mask does not parse, the error is reported
        // and a MaskFormatter with no mask is returned.
        setFormatterFactory(new AbstractFormatterFactory() {
            @Override
            public AbstractFormatter getFormatter(JFormattedTextField tf) {
                MaskFormatter retval = new MaskFormatter();
                try {
                    retval = new MyFormatter(mask);
                } catch (java.text.ParseException exc) {
                    app.exception(exc, false);
                }
                return retval;
            }
        });
        
        // On focus loss an uncommitted edit reverts to the last committed value.
        setFocusLostBehavior(JFormattedTextField.REVERT);
        
        // Use a monospaced font with the style and size of the
        // look and feel's text field font.
        FontUIResource font = (FontUIResource)UIManager.get("TextField.font");
        int style = font.getStyle();
        int size = font.getSize();
        
        Font userFont = new Font("Monospaced", style, size); 
        setFont(userFont);
        
        // Read before setPreferredSize, so the field keeps its natural height.
        double h = getPreferredSize().getHeight();
        
        // The length of the text field is set based on the length of the mask
        Graphics2D g2d = (Graphics2D)app.getGraphics();
        g2d.setFont(userFont);
        FontMetrics fm = g2d.getFontMetrics();
        Insets insets = getInsets();
        int w = fm.stringWidth(mask) + insets.left + insets.right + 1; // +1 on right for cursor
        
        Dimension d = new Dimension(w, (int)h);
        setPreferredSize(d);
    }

    /**
     * Overrides commitEdit() to simulate a "next" button click when
     * the user presses the Enter key.
     */
    @Override public void commitEdit() throws ParseException {
        // Next is clicked only after a successful commit; a ParseException leaves before doClick.
        super.commitEdit();
        fPanel.getNextButton().doClick();
    }
    
    private static class MyFormatter extends MaskFormatter {
        MyFormatter(String mask) throws ParseException {
            super(mask);
        }

        /**
         * Beeps on each rejected keystroke.
         */
        protected void invalidEdit() {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
