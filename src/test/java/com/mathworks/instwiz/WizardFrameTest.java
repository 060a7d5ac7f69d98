/*
 * Checks the wizard frame's end-of-run paths. Both done and a confirmed cancel release a thread
 * blocked in awaitDone, and Escape becomes a windowClosing event. Silent or command-line pages
 * press Next by themselves after the timeout unless cancelled. Exceptions are logged, shown in an
 * error dialog or printed, depending on the mode. Waiting threads are joined with a 2 s limit, so
 * a missed release fails the test rather than hanging it.
 */
package com.mathworks.instwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mathworks.instwiz.resources.WIComponentName;

import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

import org.junit.Test;

/** Finish, cancel and close; silent and command-line runs; exception reports. */
public class WizardFrameTest {
    @Test
    public void doneReleasesTheWaitingCallerAndExitWritesTheLogEnd() throws Exception {
        TestWizard wizard = new TestWizard();
        Thread waiter = new Thread(wizard::awaitDone);
        waiter.start();
        // The 100 ms pause lets the waiter block in awaitDone, so its still being alive shows that
        // awaitDone does not return before done.
        Thread.sleep(100);
        assertTrue(waiter.isAlive());
        wizard.done();
        waiter.join(2000);
        assertFalse(waiter.isAlive());
        assertFalse(wizard.isCancelled());
        // After closeLog, the log ends with the exit status 0 line, and later logger calls no
        // longer reach it.
        wizard.closeLog();
        assertTrue(wizard.log().contains("Installer exit status: 0"));
        wizard.getLogger().info("after exit");
        assertFalse(wizard.log().contains("after exit"));
    }

    @Test
    public void cancelButtonAsksAndYesCancels() throws Exception {
        TestWizard wizard = new TestWizard();
        JButton cancel = TestWizard.edt(() -> wizard.getButtonFactory().createCancelButton(WIComponentName.CANCEL_BUTTON));
        // Answering "No" to the confirmation leaves the wizard running; only the later "Yes"
        // cancels it and releases awaitDone.
        CompletableFuture<JDialog> answer = TestWizard.answer("No");
        TestWizard.edt(() -> cancel.doClick());
        answer.join();
        assertFalse(wizard.isCancelled());

        Thread waiter = new Thread(wizard::awaitDone);
        waiter.start();
        answer = TestWizard.answer("Yes");
        TestWizard.edt(() -> cancel.doClick());
        answer.join();
        waiter.join(2000);
        assertFalse(waiter.isAlive());
        assertTrue(wizard.isCancelled());
        assertTrue(wizard.log().contains("The user cancelled the installation."));
        assertTrue(wizard.log().contains("Are you sure you want to exit the installer?"));
    }

    @Test
    public void escapeSendsWindowClosingToTheListeners() throws Exception {
        TestWizard wizard = new TestWizard();
        List<WindowEvent> events = new ArrayList<WindowEvent>();
        wizard.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                events.add(e);
            }
        });
        JComponent layered = wizard.getLayeredPane();
        // The Escape binding is looked up in the layered pane's WHEN_IN_FOCUSED_WINDOW map and its
        // action is invoked directly, with a null event, so no real key press or focus is needed.
        Object key = layered.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        TestWizard.edt(() -> layered.getActionMap().get(key).actionPerformed(null));
        assertEquals(1, events.size());
        assertEquals(wizard, events.get(0).getWindow());
    }

    @Test
    public void silentPageClicksNextAfterTheTimeoutUnlessCancelled() throws Exception {
        TestWizard wizard = new TestWizard();
        wizard.setTimeout(100);
        // A timeout text that is not a number leaves the earlier 100 ms in place and logs the
        // rejected value.
        wizard.setTimeout("x");
        assertEquals(100, wizard.getTimeout());
        assertTrue(wizard.log().contains("Invalid timeout value x; keeping 100 ms."));

        wizard.setInteractive(false);
        TestWizard.Page page = TestWizard.edt(() -> new TestWizard.Page(wizard, WIComponentName.OK_BUTTON, "Silent"));
        // The automatic Next must come after the timeout, not at once: there is no click right
        // after the flip and one after 500 ms, five times the 100 ms timeout.
        TestWizard.edt(() -> page.flipForwardTo(null));
        assertEquals(0, page.nextClicks);
        Thread.sleep(500);
        assertEquals(1, page.nextClicks);

        wizard.setInteractive(true);
        // Command-line mode alone, with interactive mode back on, also leads to the automatic
        // Next.
        wizard.setCommandLine(true);
        TestWizard.edt(() -> page.flipForwardTo(null));
        Thread.sleep(500);
        assertEquals(2, page.nextClicks);

        // Once the wizard is cancelled, a flip no longer leads to an automatic Next, so the count
        // stays at 2.
        wizard.cancel();
        TestWizard.edt(() -> page.flipForwardTo(null));
        Thread.sleep(500);
        assertEquals(2, page.nextClicks);

        InputStream in = System.in;
        try {
            // In command-line mode, page input is read as one line from System.in; the real stream
            // is restored in finally so that later code does not read this buffer.
            System.setIn(new ByteArrayInputStream("proxy.example\n".getBytes()));
            assertEquals("proxy.example", page.getInput());
        } finally {
            System.setIn(in);
        }
    }

    @Test
    public void exceptionsAreLoggedShownOrPrinted() throws Exception {
        TestWizard wizard = new TestWizard();
        // With justLog true, the exception goes to the log with its stack trace, which names this
        // test method.
        wizard.exception(new IllegalStateException("only logged"), true);
        assertTrue(wizard.log().contains("java.lang.IllegalStateException: only logged"));
        assertTrue(wizard.log().contains("WizardFrameTest.exceptionsAreLoggedShownOrPrinted"));

        List<String> shown = new ArrayList<String>();
        // The reader is started before exception(..., false) so that it can find the error dialog,
        // record its title and editor-pane text, and close it with its first button.
        Thread reader = new Thread(() -> {
            try {
                javax.swing.JDialog dialog = TestWizard.showingDialog();
                shown.add(dialog.getTitle());
                for (WIEditorPane pane : TestWizard.all(dialog.getContentPane(), WIEditorPane.class)) {
                    shown.add(pane.getDocument().getText(0, pane.getDocument().getLength()));
                }
                TestWizard.edt(() -> TestWizard.all(dialog.getContentPane(), JButton.class).get(0).doClick());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        reader.start();
        wizard.exception(new IllegalStateException("shown"), false);
        reader.join();
        assertEquals("Error", shown.get(0));
        assertTrue(shown.get(1).contains("shown"));
        // the dummy tags after slashes show as spaces in the document text
        assertTrue(shown.get(1).replace(" ", "").contains(wizard.getLogger().getLogPath().replace(" ", "")));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        wizard.setCommandLine(true);
        try {
            System.setOut(new PrintStream(printed, true));
            // In command-line mode, both the reported exception and an uncaught one from another
            // thread reach System.out. The waiter must have returned from awaitDone within 2 s.
            wizard.exception(new IllegalStateException("printed"), false);
            Thread waiter = new Thread(wizard::awaitDone);
            waiter.start();
            Thread thrower = new Thread(() -> {
                throw new IllegalArgumentException("uncaught");
            });
            thrower.start();
            thrower.join();
            waiter.join(2000);
            assertFalse(waiter.isAlive());
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("printed"));
        assertTrue(printed.toString().contains("uncaught"));
        assertTrue(wizard.log().contains("java.lang.IllegalArgumentException: uncaught"));
    }
}
