/*
 * Shows a label above an indeterminate progress bar in a modal dialog owned by the wizard frame
 * while a ServiceThread runs. A close request from the window goes only through the window
 * listener: the dialog is cancelled and hidden only when the thread reports that it is
 * cancellable, and otherwise it stays open. The size is set after packing from fixed base
 * dimensions passed through the font handler, and the dialog is centred on the screen. The escape
 * key is then wired to the dialog through EscapeHandler.
 */
package com.mathworks.instwiz.services;

import com.mathworks.instutil.FontHandler;
import com.mathworks.instutil.services.ServiceThread;
import com.mathworks.instwiz.EscapeHandler;
import com.mathworks.instwiz.InstWizardIntf;
import com.mathworks.instwiz.WIPaintedPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.text.JTextComponent;

/**
 * A modal dialog used to display a service thread's progress with an
 * indeterminate progress bar and a customizable label. Closing the window
 * cancels the thread if it is cancellable.
 */
public class ServiceDialog extends JDialog {

    private static final int DIALOG_WIDTH = 250;
    private static final int DIALOG_HEIGHT = 150;
    
    private final JProgressBar fProgressBar;

    public ServiceDialog(final InstWizardIntf wiFrame, final ServiceThread thread, final String dialogTitle, final String labelText) {
        // The true flag makes the dialog modal, so setVisible(true) blocks input to the owner
        // frame until the dialog is hidden.
        super(wiFrame.getFrame(), dialogTitle, true);

        fProgressBar = new JProgressBar();

        final JTextComponent label =
                wiFrame.getSwingComponentFactory().createLabel(labelText);
        final JButton button = new JButton();
        button.setVisible(false);
        add(button);
        fProgressBar.setIndeterminate(true);

        JPanel panel = new WIPaintedPanel(wiFrame);
        panel.setLayout(new GridBagLayout());
        panel.setOpaque(false);

        final GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(10, 10, 10, 10);
        panel.add(label, constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        panel.add(fProgressBar, constraints);

        add(panel);

        // Turns off the default close so that the listener decides; a thread that cannot be
        // cancelled keeps the dialog on screen.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(final WindowEvent event) {
                if (thread.isCancellable()) {
                    // Cancels first and then hides the dialog, so a caller blocked in
                    // setVisible(true) resumes only after cancel() has returned.
                    thread.cancel();

                    ServiceDialog.this.setVisible(false);
                }
            }
        });

        pack();

        final FontHandler fontHandler = wiFrame.getFontHandler();
        // Replaces the packed size with the base 250 by 150, passed through the font handler's
        // getSize.
        setSize(fontHandler.getSize(DIALOG_WIDTH), fontHandler.getSize(DIALOG_HEIGHT));
        // A null reference component centres the dialog on the screen rather than over the wizard
        // frame.
        setLocationRelativeTo(null);

        EscapeHandler.setUpEscapeKey(this, this);
    }

}
