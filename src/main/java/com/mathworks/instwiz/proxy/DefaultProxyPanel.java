/*
 * Builds the proxy settings form: a fixed-width explanatory text at the top, then a row with
 * server and port, a user row and a password row, all placed in one GridBagLayout. The server,
 * user and password fields come from the wizard's SwingComponentFactory. The port field is a
 * masked JFormattedTextField in a monospaced font, sized to fit five digits. Each successful
 * commit in the port field clicks the default button supplied by the caller. The getters hand the
 * four fields to callers, which read and fill in the proxy values.
 */
package com.mathworks.instwiz.proxy;

import com.mathworks.instutil.InstUtilResourceBundle;
import com.mathworks.instwiz.InstWizardIntf;
import com.mathworks.instwiz.SwingComponentFactory;
import com.mathworks.instwiz.WIEditorPane;
import com.mathworks.instwiz.WIPanel;
import com.mathworks.instwiz.resources.WIComponentName;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.text.ParseException;

import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.JTextComponent;
import javax.swing.text.MaskFormatter;

public class DefaultProxyPanel extends AbstractProxyPanel {

    private final JTextComponent fServerTextField;
    private final JTextField fPortTextField;
    private final JTextComponent fUserTextField;
    private final JTextComponent fPasswordTextField;
    /**
     * Held so the inner port field can click it after a commit; the panel itself never clicks it.
     */
    private final AbstractButton fDefaultButton;
    /**
     * Five '#' digit placeholders. This string is both the full mask of the port formatter and the
     * text measured to size the port field, so changing it changes both.
     */
    private static final String MASK = "#####";

    protected DefaultProxyPanel(final InstWizardIntf intf, final AbstractButton defaultButton) {
        setLayout(new GridBagLayout());

        fDefaultButton = defaultButton;

        final InstUtilResourceBundle resourceBundle = intf.getResources();
        final SwingComponentFactory scf = intf.getSwingComponentFactory();

        fServerTextField = scf.createTextField(WIComponentName.DEFAULT_PROXY_HOST_FIELD);
        fUserTextField = scf.createTextField(WIComponentName.DEFAULT_PROXY_USER_FIELD);
        fPasswordTextField = scf.createPasswordField(WIComponentName.DEFAULT_PROXY_PASSWORD_FIELD);

        final JTextComponent serverTextLabel = scf.createLabelNonWrapping(resourceBundle.getString("proxy.label.server"));
        final JTextComponent portTextLabel = scf.createLabelNonWrapping(resourceBundle.getString("proxy.label.port"));
        final JTextComponent userTextLabel = scf.createLabelNonWrapping(resourceBundle.getString("proxy.label.user"));
        final JTextComponent passwordTextLabel = scf.createLabelNonWrapping(resourceBundle.getString("proxy.label.password"));

        final String proxyText = resourceBundle.getString("proxy.text");

        final WIEditorPane topTextArea = new WIEditorPane(intf, proxyText) {
            private static final int MAX_WIDTH = 475;

            // Fixes the preferred width at MAX_WIDTH whatever the text, so the layout cannot widen
            // the panel to fit long unwrapped text; the height still comes from the superclass.
            public Dimension getPreferredSize() {
                final Dimension preferredSize = super.getPreferredSize();
                preferredSize.width = MAX_WIDTH;
                return preferredSize;
            }
        };

        // Sizes the pane to its preferred size before layout, so it already has the fixed width to
        // wrap its text against.
        topTextArea.setSize(topTextArea.getPreferredSize());

        fPortTextField = new PortFormattedTextField(intf);

        // now lay everything out
        final GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.NORTHWEST;
        // Spans the four columns of the row below (server label, server field, port label, port
        // field), so the text stretches over the whole form.
        gc.gridwidth = 4;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;

        final int fullSpace = WIPanel.getSpace(intf);
        // Outer edges get fullSpace and inner sides get space, so two neighbouring cells are also
        // fullSpace apart; for example, getSpace 10 gives 10 at the edges and 5 + 5 between cells.
        final int space = fullSpace / 2;

        gc.insets = new Insets(0, fullSpace, space, fullSpace);
        add(topTextArea, gc);

        gc.anchor = GridBagConstraints.WEST;
        gc.gridwidth = 1;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.NONE;

        gc.insets = new Insets(space, fullSpace, space, space);
        add(serverTextLabel, gc);

        // Only the text fields get weight, so extra width goes to them and the labels and port
        // field keep their preferred widths; the weight is reset for the port label.
        gc.weightx = 1;

        gc.insets = new Insets(space, space, space, space);
        gc.fill = GridBagConstraints.BOTH;
        final Insets textFieldInsets = WIPanel.getTextFieldInsets(intf);
        fServerTextField.setMargin(textFieldInsets);
        add(fServerTextField, gc);

        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        add(portTextLabel, gc);

        // The right inset is fullSpace because the port field sits in the last column, on the
        // panel's right edge.
        gc.insets = new Insets(space, space, space, fullSpace);
        add(fPortTextField, gc);

        // Moves to the next row; gridx stays at its default, so each add in the row is placed
        // after the previous one.
        gc.gridy++;

        // User name & password
        gc.insets = new Insets(space, fullSpace, space, space);
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        add(userTextLabel, gc);

        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        // Spanning three columns (server field, port label, port field) lines the user field's
        // right edge up with the port field above.
        gc.gridwidth = 3;
        gc.insets = new Insets(space, space, space, fullSpace);
        fUserTextField.setMargin(textFieldInsets);
        add(fUserTextField, gc);

        gc.gridy++;
        gc.gridwidth = 1;
        gc.weightx = 0;
        gc.insets = new Insets(space, fullSpace, space, space);
        gc.fill = GridBagConstraints.HORIZONTAL;
        add(passwordTextLabel, gc);

        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = 3;
        // The last row gets a fullSpace bottom inset to close off the form.
        gc.insets = new Insets(space, space, fullSpace, fullSpace);
        fPasswordTextField.setMargin(textFieldInsets);
        add(fPasswordTextField, gc);
    }

    public JTextComponent getServerTextField() {
        return fServerTextField;
    }

    public JTextField getPortTextField() {
        return fPortTextField;
    }

    public JTextComponent getUserTextField() {
        return fUserTextField;
    }

    public JTextComponent getPasswordTextField() {
        return fPasswordTextField;
    }

    /**
     * An inner, non-static class, so that commitEdit can reach the panel's fDefaultButton.
     */
    private class PortFormattedTextField extends JFormattedTextField {

        PortFormattedTextField(final InstWizardIntf intf) {
            setFormatterFactory(new JFormattedTextField.AbstractFormatterFactory() {
                // Builds a new PortFormatter on each request. If the mask fails to parse, the
                // exception goes to intf.exception and the plain MaskFormatter with no mask is
                // returned.
                public AbstractFormatter getFormatter(final JFormattedTextField tf) {
                    MaskFormatter formatter = new MaskFormatter();

                    try {
                        formatter = new PortFormatter(MASK);
                    } catch (ParseException e) {
                        intf.exception(e, false);
                    }

                    return formatter;
                }
            });

            // keep the edited text if user leaves field without pressing enter
            this.setFocusLostBehavior(JFormattedTextField.PERSIST);

            final FontUIResource fontRes
                    = (FontUIResource)UIManager.get("TextField.font");
            final int fontStyle = fontRes.getStyle();
            final int fontSize = fontRes.getSize();
            // Keeps the style and size of the look-and-feel text field font but uses a monospaced
            // family, so every digit is the same width and measuring MASK gives the width of any
            // five digits.
            final Font font = new Font("Monospaced", fontStyle, fontSize);
            setFont(font);

            // Read after the font change but before setPreferredSize, so the height is the field's
            // natural height for the new font.
            final double fieldHeight = getPreferredSize().getHeight();

            // set reasonable width
            final Graphics2D graphics2D = (Graphics2D)intf.getGraphics();
            graphics2D.setFont(font);
            final FontMetrics fontMetrics = graphics2D.getFontMetrics();

            final Insets insets = getInsets();
            // The width is five characters in the monospaced font, plus the field's left and right
            // insets, plus one pixel.
            final int maskWidth = fontMetrics.stringWidth(MASK) +
                    insets.left + insets.right + 1;

            setPreferredSize(new Dimension(maskWidth, (int)fieldHeight));
        }

        /**
         * simulate clicking the default button when an edit is committed
         */
        @Override
        public void commitEdit() throws ParseException {
            // Runs the commit first. If the text does not parse, the ParseException propagates and
            // the default button is not clicked.
            super.commitEdit();
            fDefaultButton.doClick();
        }
    }

    /**
     * Modification of MaskFormatter that allows the user to type fewer
     * characters than are in the mask.
     */
    private static class PortFormatter extends MaskFormatter {
        PortFormatter(final String mask) throws ParseException {
            super(mask);
        }

        /**
         * Adds an audible beep to the rejection of a keystroke that does not fit the mask.
         */
        protected void invalidEdit() {
            super.invalidEdit();
            Toolkit.getDefaultToolkit().beep();
        }

        /**
         * Parses against a mask as long as the typed text. For example, "80" between placeholder
         * spaces gets mask "##", and only "80" is passed on.
         */
        public Object stringToValue(final String value) throws ParseException {
            Object stringValue;

            final String mask = getMask();
            if (mask != null) {
                // temporarily reset the mask to only what the user has typed
                final String altMask = getMaskForString(value);
                setMask(altMask);

                // pass only the number of characters allowed in the truncated
                // mask to the parent class
                final String trimmedValue = value.trim().substring(0, getMask().length());
                try {
                    stringValue = super.stringToValue(trimmedValue);
                } finally {
                    // Puts the full mask back, also when the text fails, so the next edit is
                    // checked against all five positions.
                    setMask(mask);
                }
            } else {
                // passing this on to the parent class mimics existing behavior
                stringValue = super.stringToValue(value);
            }

            return stringValue;
        }

        private static String getMaskForString(final String value) {
            final StringBuilder mask = new StringBuilder();

            // The length check uses the untrimmed text, so any value over five characters, even if
            // it is padded with spaces, yields an empty mask.
            if (value.length() <= MASK.length()) {
                for (char ignored : value.trim().toCharArray()) {
                    mask.append("#");
                }
            }

            return mask.toString();
        }
    }
}
