/*
 * Builds a modal progress dialog, centered on the screen, that shows a message above an
 * indeterminate progress bar. The user cannot close it, so it stays up until code hides or
 * disposes it.
 */
package com.mathworks.instwiz;

import com.mathworks.instutil.FontHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

public class WebServiceDialog extends JDialog {
    private final JProgressBar fProgressBar = new JProgressBar();

    /**
     * @param parent Parent frame.
     * @param title This should be internationalized before being passed in.
     * @param message This should be internationalized before being passed in.
     */
    public WebServiceDialog(final InstWizard parent, String title, String message) {
        // The true argument makes the dialog modal, so showing it blocks the caller until it is
        // hidden.
        super(parent, title, true);

        SwingComponentFactory swingFact = parent.getSwingComponentFactory();
        WILabel label = new WILabel(message, swingFact.getContextMenu(), swingFact.getContextMenuListener());
        /* Hidden placeholder button. */
        JButton b = new JButton();
        b.setVisible(false);
        add(b);

        fProgressBar.setIndeterminate(true);

        WIPaintedPanel panel = new WIPaintedPanel(parent);

        panel.setLayout(new GridBagLayout());

        GridBagConstraints constraint = new GridBagConstraints();
        constraint.fill = GridBagConstraints.HORIZONTAL;
        constraint.weightx = 1.0;
        constraint.insets = new Insets(10, 10, 10, 10);
        panel.add(label, constraint);

        // The constraints object is reused: gridx 0 and gridy 1 put the bar in the row below the
        // label, with the same fill, weight and 10-pixel insets.
        constraint.gridx = 0;
        constraint.gridy = 1;
        panel.add(fProgressBar, constraint);

        add(panel);

        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        pack();
        FontHandler fontHandler = parent.getFontHandler();
        // This size, from the font handler for 250 by 150, replaces the size pack just computed.
        setSize(fontHandler.getSize(250), fontHandler.getSize(150));
        setLocationRelativeTo(null);
    }
}
