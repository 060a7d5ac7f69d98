/*
 * A masked text field for entering an activation key. It shows the key in a monospaced font and is
 * sized to fit exactly the given mask. Each formatter it builds beeps on a rejected keystroke. A
 * successful commit presses the panel's Next button.
 */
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

public class ActivationKeyField extends JFormattedTextField {

    private final WIPanel fPanel;

    public ActivationKeyField(final WIPanel panel, final String mask) {
        final InstWizardIntf app = panel.getApp();
        fPanel = panel;
        // The factory builds a new formatter on every request. If the mask cannot be parsed, the
        // error goes to the app and a plain MaskFormatter without a mask is returned instead.
        setFormatterFactory(new AbstractFormatterFactory() {
            public AbstractFormatter getFormatter(JFormattedTextField tf) {
                MaskFormatter mf = new MaskFormatter();
                try {
                    mf = new MyFormatter(mask);
                } catch (ParseException e) {
                    app.exception(e, false);
                }
                return mf;
            }
        });
        // PERSIST keeps half-typed text when focus leaves, rather than reverting it to the last
        // committed value.
        setFocusLostBehavior(PERSIST);

        //  Font -- must be monospace;  size is derived from text field
        FontUIResource ui = (FontUIResource) UIManager.get("TextField.font");
        int style = ui.getStyle();
        int size = ui.getSize();
        Font f = new Font("Monospaced", style, size);
        setFont(f);

        // The height is read after the monospaced font is set, so it follows that font.
        double h = getPreferredSize().getHeight();
        Graphics2D g2d = (Graphics2D) app.getGraphics();
        g2d.setFont(f);
        FontMetrics fm = g2d.getFontMetrics();
        Insets in = getInsets();
        // Example: a 5-character mask at 8 px per glyph with insets of 2 and 2 gives 40 + 2 + 2 +
        // 1 = 45 px.
        int w = fm.stringWidth(mask) + in.left + in.right + 1;
        setPreferredSize(new Dimension(w, (int) h));
    }

    public void commitEdit() throws java.text.ParseException {
        // If the text does not match the mask, super.commitEdit throws and the Next click is
        // skipped.
        super.commitEdit();
        fPanel.getNextButton().doClick();
    }

//---------------------------------------------------------------------------
    private static class MyFormatter extends MaskFormatter {
        MyFormatter(String mask) throws java.text.ParseException {
            super(mask);
        }

        protected void invalidEdit() {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
