/*
 * Runs a two-page installer wizard from main. The welcome page's Next flips forward to the last
 * page, passing the welcome page as the one Back returns to. The last page's Finish ends the
 * wizard through done(). main configures the wizard, then builds and shows the first page on the
 * Swing event thread. It then blocks in waitUntilDone and reports whether the run was cancelled
 * before exiting.
 */
import com.mathworks.instutil.Machine;
import com.mathworks.instwiz.DefaultBackAction;
import com.mathworks.instwiz.DefaultCancelAction;
import com.mathworks.instwiz.InstWizard;
import com.mathworks.instwiz.WIButtonProperties;
import com.mathworks.instwiz.WIEditorPane;
import com.mathworks.instwiz.WIPanel;
import com.mathworks.instwiz.resources.ComponentName;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * A small installer built on the library: a welcome page and a last page. Run it with any
 * argument to run it non-interactively: each page then clicks its own Next after the timeout.
 */
public class ExampleInstaller extends InstWizard {
    /**
     * Component names handed to the page and button constructors, one constant per page and one
     * per button.
     */
    enum Name implements ComponentName { WELCOME, LAST, NEXT, CANCEL, BACK, FINISH }

    /**
     * Created together with the wizard; getMachineInfo returns this same instance on every call.
     */
    private final Machine machine = new Machine();

    public Machine getMachineInfo() {
        return machine;
    }

    /** The first page: a text with a link, Next and Cancel. */
    static class WelcomePage extends WIPanel {
        private final JButton next;

        /**
         * The last page is built first and passed in, so that the Next action has a page to flip
         * to.
         */
        WelcomePage(final ExampleInstaller app, final WIPanel lastPage) {
            super(app, Name.WELCOME);
            next = app.getButtonFactory().createButton(WIButtonProperties.NEXT, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    lastPage.flipForwardTo(WelcomePage.this);
                }
            }, Name.NEXT);
            JButton cancel = app.getButtonFactory().createCancelButton(Name.CANCEL);
            // The PROXY href is not a web address; the link listener opens the proxy dialog for it
            // instead of a browser, as the HTML text test checks.
            add(new WIEditorPane(app, "Welcome to the example installer.\n"
                    + "Press Next to continue, or read about <a href=\"PROXY\">proxy settings</a>."), BorderLayout.CENTER);
            add(layoutButtons(new JButton[] { next }, new JButton[] { cancel }), BorderLayout.SOUTH);
            setDefaults(next, next, "Welcome");
        }

        public JButton getNextButton() {
            return next;
        }
    }

    /** The last page: Back, and Finish, which ends the wizard. */
    static class LastPage extends WIPanel {
        private final JButton finish;

        LastPage(final ExampleInstaller app) {
            super(app, Name.LAST);
            JButton back = app.getButtonFactory().createButton(WIButtonProperties.BACK, new DefaultBackAction(this), Name.BACK);
            finish = app.getButtonFactory().createButton(WIButtonProperties.FINISH, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    app.done();
                }
            }, Name.FINISH);
            add(new WIEditorPane(app, "The installation is complete."), BorderLayout.CENTER);
            add(layoutButtons(new JButton[] { back, finish }), BorderLayout.SOUTH);
            setDefaults(finish, finish, "Finished");
        }

        /**
         * Finish is given out as this page's Next button.
         */
        public JButton getNextButton() {
            return finish;
        }
    }

    public static void main(String[] args) throws Exception {
        final ExampleInstaller wizard = new ExampleInstaller();
        // Interactive only with no arguments: any argument makes args.length non-zero and turns
        // interactive mode off.
        wizard.setInteractive(args.length == 0);
        wizard.addWindowListener(new DefaultCancelAction(wizard));
        wizard.setupGUI();
        wizard.getLogger().start("Example installer started");
        // invokeAndWait builds the pages on the event dispatch thread and returns only after
        // flipForwardTo has run, so showGUI comes after the first page is in place.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new WelcomePage(wizard, new LastPage(wizard)).flipForwardTo(null);
            }
        });
        wizard.showGUI();
        // Blocks the main thread until the wizard ends; isCancelled then picks which message is
        // printed.
        wizard.waitUntilDone();
        System.out.println(wizard.isCancelled() ? "Cancelled." : "Finished.");
        wizard.exit();
    }
}
