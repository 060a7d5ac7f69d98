/*
 * Shows modal wizard message dialogs with button sets beyond the standard JOptionPane ones and
 * returns the chosen value as an int. The show overloads fill in defaults and funnel into the
 * eight-argument show, which runs innerShow on the Swing event thread. innerShow builds the pane,
 * buttons, dialog and focus policy, may auto-close the dialog when the app is non-interactive, and
 * picks the default button when no choice was made. The static wizard field is shared by all
 * instances and is overwritten by the constructor and by the String-message show overloads.
 */
package com.mathworks.instwiz;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class WIOptionPane extends JOptionPane
{

    /**
     * Additional option constants
     */
    public static final int YES_TO_ALL_OPTION = 98;
    /**
     * Some of these constants name a button set passed as optType (OK_SKIP_OPTION,
     * RETRY_SKIP_OPTION), and others a value a button returns (SKIP_OPTION, RETRY_OPTION);
     * YES_TO_ALL_OPTION serves as both. All lie between 87 and 98, apart from JOptionPane's own
     * values from -1 to 2.
     */
    public static final int OK_SKIP_OPTION = 97;
    public static final int SKIP_OPTION = 96;
    public static final int NO_TO_ALL_OPTION = 95;
    public static final int YES_TO_ALL_NO_TO_ALL_OPTION = 94;
    public static final int RETRY_IGNORE_CANCEL_OPTION = 93;
    public static final int RETRY_OPTION = 92;
    public static final int IGNORE_OPTION = 91;
    public static final int RESUME_OPTION = 90;
    public static final int RESTART_OPTION = 89;
    public static final int RESUME_RESTART_SKIP_CANCEL_OPTION = 88;

    public static final int RETRY_SKIP_OPTION = 87;

    /**
     * Holds the last app handed to the constructor or to a String-message show. paintComponent
     * uses it for high-contrast painting, and null means normal painting.
     */
    private static InstWizardIntf wizard;

    public WIOptionPane(final InstWizardIntf app) {
        wizard = app;
    }

    /**
     * A defOpt of -1 makes the first button of the chosen set the default.
     */
    public static int show(final InstWizardIntf app,
            final String msg, final String title,
            final int msgType, final int optType) {
        wizard = app;
        return show(app, msg, title, msgType, optType, -1);
    }

    public static int show(final InstWizardIntf app,
            final String msg, final String title,
            final int msgType, final int optType,
            final int defOpt) {
        wizard = app;
        return show(app, msg, title, msgType, optType,
                defOpt, false);
    }

    /**
     * The message goes into an editor pane whose preferred width is pinned at 475 pixels while its
     * height follows the text. The same string is logged at INFO once the dialog is done.
     */
    public static int show(final InstWizardIntf app,
            final String msg, final String title,
            final int msgType, final int optType,
            final int defOpt,
            final boolean confirmation) {
        wizard = app;
        final WIEditorPane wiep = new WIEditorPane(app, msg) {
            private static final int MAX_WIDTH = 475;

            @Override
            public Dimension getPreferredSize() {
                final Dimension d = super.getPreferredSize();
                d.width = MAX_WIDTH;
                return d;
            }
        };
        return show(app, wiep, title, msgType, optType, defOpt, confirmation, msg);
    }

    /**
     * Object messages are shown as given, with the first button as default, no confirmation flag
     * and no logging.
     */
    public static int show(final InstWizardIntf app,
            final Object msg, final String title,
            final int msgType, final int optType) {
        // default options and defOpt 
        return show(app, msg, title, msgType, optType, -1, false, null);
    }

    public static int show(final InstWizardIntf app,
            final Object msg, final String title,
            final int msgType, final int optType,
            final int defOpt,
            final boolean confirmation,
            final String logInfo) {

        /* 
                Private class that lets ret stay final
                as required by the Runnable inner class
                below, while still carrying the result.
                This moves the class store out of the
                Swing thread but that does not matter
                as if we executed in the Swing Thread
                modal dialog prevents other
                processing until we exit anyway.
         */
        class MutableInt {

            private int fVal;

            MutableInt() {
                this(0);
            }

            MutableInt(final int fVal) {
                this.fVal = fVal;
            }

            public MutableInt setValue(final int i) {
                fVal = i;
                return this;
            }

            public int getValue() {
                return fVal;
            }

            @Override
            public boolean equals(final Object o) {
                return ((o instanceof MutableInt) && (((MutableInt) o).getValue() == fVal));
            }

            @Override
            public int hashCode() {
                return fVal;
            }
        }

        // Starts at 0, which is returned unchanged if invokeAndWait throws.
        final MutableInt ret = new MutableInt();
        // Runs directly on the event thread, because invokeAndWait throws an Error when called
        // from it. Other threads block until the dialog is done.
        if (SwingUtilities.isEventDispatchThread()) {
            ret.setValue(innerShow(app, msg, title, msgType, optType, defOpt, confirmation, logInfo));
        } else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        ret.setValue(innerShow(app, msg, title, msgType, optType, defOpt, confirmation, logInfo));
                    }
                });
            } catch (final InterruptedException ex) {
                app.exception(ex, true);
            } catch (final Exception ex) {
                app.exception(ex, false);
            }
        }
        return ret.getValue();
    }

    private static int innerShow(final InstWizardIntf app,
            final Object msg, final String title,
            final int msgType, final int optType,
            final int defOpt,
            final boolean confirmation,
            final String logInfo) {
        // The pane gets DEFAULT_OPTION and no icon because its buttons come from the options
        // factory, not from optType.
        final JOptionPane pane = new JOptionPane(msg, msgType, JOptionPane.DEFAULT_OPTION, null) {
            @Override
            protected void paintComponent(final Graphics g) {
                // Paints the wizard background first, in high contrast when the app asks for it,
                // then lets Swing paint on top.
                WIUtilities.paintComponent(g, this, app.highContrast());
                super.paintComponent(g);
            }
        };
        pane.setUI(new WIOptionPaneUI());
        pane.setOpaque(false);
        // Get button factory and create options
        final ButtonFactory factory = app.getButtonFactory();
        final WIOptionPaneOptionsFactory optionsFactory = new WIOptionPaneOptionsFactory(pane, factory);
        final WIOptions wiOptions = optionsFactory.createOptions(optType, defOpt);
        final AbstractButton[] options = wiOptions.getOptions();
        // Get max width of buttons and set it
        int widest = 0;
        for (final AbstractButton b : options) {
            final int w = b.getPreferredSize().width;
            if (w > widest) {
                widest = w;
            }
        }
        for (final AbstractButton b : options) {
            final Dimension d = b.getPreferredSize();
            b.setPreferredSize(new Dimension(widest, d.height));
        }
        // Set up options
        pane.setOptions(options);
        final AbstractButton defaultOption = wiOptions.getDefaultOption();
        // The default button is the pane's initial value. It is also the button fired later when
        // no choice is made.
        pane.setInitialValue(defaultOption);
        final JDialog dialog = app.createDialog(pane, title);
        dialog.setResizable(true);

        // The pane sits in a borderless scroll pane, so the message scrolls when the resizable
        // dialog is shrunk below the pane's size.
        final JScrollPane contentPane = new JScrollPane(pane);
        contentPane.setBorder(null);
        dialog.setContentPane(contentPane);

        // As a focus cycle root whose policy is given only the option buttons, the pane keeps
        // traversal among those buttons.
        pane.setFocusCycleRoot(true);

        // set up focus traversal policy
        final WIFocusTraversalPolicy policy = new WIFocusTraversalPolicy();
        for (final AbstractButton b : options) {
            policy.addComponent(b);
        }
        pane.setFocusTraversalPolicy(policy);
        dialog.pack();

        // Center on the screen while the app is iconified, otherwise relative to the app
        if ( app.getState() == Frame.ICONIFIED )
        {
            dialog.setLocationRelativeTo( null );
        }
        else
        {
            app.setLocationRelativeTo( dialog );
        }
                
        // Modal, so setVisible below blocks until the dialog closes.
        dialog.setModal(true);

        // With the visible flag off, the dialog is never shown and the result comes from the
        // default button.
        final boolean showDialog = app.getVisibleFlag();
        if (showDialog) {
            // Confirmation dialogs stay open even in non-interactive mode. Other dialogs are
            // disposed once, getTimeout milliseconds after the timer starts, which leaves the pane
            // value unset.
            if (!app.isInteractive() && !confirmation) {
                // Non-interactive operation closes the dialog after the timeout
                final int timeout = app.getTimeout();
                final Timer timer = new Timer(timeout, new ActionListener() {
                    public void actionPerformed(final ActionEvent e) {
                        dialog.dispose();
                    }
                });
                timer.setRepeats(false);
                timer.start();
            }
            dialog.setVisible(true);
        }
        // Log Message if needed
        if (logInfo != null) {
            app.getLogger().log(Level.INFO, logInfo);
        }
        Object value = pane.getValue();
        // No value means the dialog closed without a choice. Hidden or non-interactive dialogs
        // then take the default button, while an interactive dialog closed by the user returns
        // CLOSED_OPTION.
        if (value == null || value.equals(JOptionPane.UNINITIALIZED_VALUE)) {
            if ((!showDialog) || (!app.isInteractive())) {
                // we need to get the default value
                defaultOption.getAction().actionPerformed(null);
                value = pane.getValue(); // should have been set by now
            }
        }
        // A value that is not an Integer counts as a closed dialog.
        return (value instanceof Integer) ? ((Integer) value).intValue() : JOptionPane.CLOSED_OPTION;
    }

    /**
     * Instances created with new WIOptionPane paint using whatever app the static field last held.
     */
    protected void paintComponent(final Graphics g) {
        WIUtilities.paintComponent(g, this, (wizard != null) && wizard.highContrast());
        super.paintComponent(g);
    }
}
