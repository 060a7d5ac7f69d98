/*
 * Checks that service threads show a modal progress dialog while their work runs, and that web
 * service threads keep their dialog up and wait correctly. `Call` blocks on a latch, so the test
 * decides when the service ends. Each blocking `startAndWait` runs on its own caller thread,
 * leaving the test thread free to find the dialog with the `TestWizard` helpers and send close
 * events on the event thread. Each case changes shared wizard flags (visible, command line), so
 * the order of the cases within a test matters.
 */
package com.mathworks.instwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mathworks.instutil.services.ServiceThread;
import com.mathworks.instutil.services.ServiceThreadState;
import com.mathworks.instwiz.services.ServiceDialog;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;

import javax.swing.JDialog;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** Service calls; web service thread. */
public class ServiceCallsTest {
    /** A call that runs until released. */
    static class Call extends ServiceThread {
        /**
         * Starts at one, so `doService` blocks until the test counts it down; only then can the
         * call return `SUCCESS`.
         */
        final CountDownLatch release = new CountDownLatch(1);

        Call(InstWizardIntf app, boolean cancellable) {
            super(app, "Working", "Please wait.", cancellable);
        }

        protected ServiceThreadState doService() throws Exception {
            release.await();
            return ServiceThreadState.SUCCESS;
        }
    }

    private static ServiceDialog serviceDialog() throws Exception {
        JDialog dialog = TestWizard.showingDialog("Working");
        assertTrue(dialog.isModal());
        return (ServiceDialog) dialog;
    }

    @Test
    public void serviceDialogShowsWhileTheCallRunsAndClosingCancels() throws Exception {
        TestWizard wizard = new TestWizard();
        Call call = new Call(wizard, false);
        // `startAndWait` blocks until the call ends, so it needs its own thread while the test
        // looks for the dialog.
        Thread caller = new Thread(call::startAndWait);
        caller.start();
        ServiceDialog dialog = serviceDialog();
        assertEquals("Please wait.", TestWizard.all(dialog, JTextComponent.class).get(0).getText());
        // The call is not cancellable, so this close request is expected to be ignored; the 200 ms
        // sleep gives the event time to act before the dialog is checked.
        TestWizard.edt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        Thread.sleep(200);
        assertTrue(dialog.isShowing());
        call.release.countDown();
        // The 5 s bound keeps a hung service from hanging the test; the status assertion then
        // fails instead.
        caller.join(5000);
        assertEquals(ServiceThreadState.SUCCESS, call.getStatus());
        TestWizard.edt(() -> assertFalse(dialog.isDisplayable()));

        Call cancellable = new Call(wizard, true);
        caller = new Thread(cancellable::startAndWait);
        caller.start();
        ServiceDialog second = serviceDialog();
        // For the cancellable call, the close alone must end the caller and give `CANCELLED`, even
        // though its latch is never released.
        TestWizard.edt(() -> second.dispatchEvent(new WindowEvent(second, WindowEvent.WINDOW_CLOSING)));
        caller.join(5000);
        assertFalse(caller.isAlive());
        assertEquals(ServiceThreadState.CANCELLED, cancellable.getStatus());
        assertFalse(second.isShowing());

        // started from the event thread, with the visible flag off: no dialog
        wizard.setVisibleFlag(false);
        Call unseen = new Call(wizard, false);
        // Released before the start, so `doService` returns at once; otherwise `startAndWait`
        // would block the event thread it runs on.
        unseen.release.countDown();
        TestWizard.edt(unseen::startAndWait);
        assertEquals(ServiceThreadState.SUCCESS, unseen.getStatus());
        // No title is known here, so every window is scanned for a showing service dialog.
        for (Window w : Window.getWindows()) {
            assertFalse(w instanceof ServiceDialog && w.isShowing());
        }
    }

    /** Finishes after a delay, or throws. */
    static class WebCall extends WebServiceThread {
        /**
         * When true, `run` throws before `finish`, to test how a failing web call is logged and
         * waited for.
         */
        final boolean fail;

        WebCall(InstWizard app, boolean fail) {
            super(app, "proxy.title", "proxy.text");
            this.fail = fail;
        }

        public void run() {
            if (fail) {
                throw new IllegalStateException("service down");
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // An interrupted call returns without calling `finish`.
                return;
            }
            finish();
        }
    }

    @Test
    public void webServiceDialogStaysUpAtLeastOneSecond() throws Exception {
        TestWizard wizard = new TestWizard();
        long start = System.currentTimeMillis();
        WebCall call = new WebCall(wizard, false);
        // The search starts first because `startAndWait` blocks; `shown` polls on its own thread.
        CompletableFuture<JDialog> shown = TestWizard.shown("Proxy Settings");
        call.startAndWait();
        // The work itself takes only 200 ms, so the wait of at least 1000 ms must come from the
        // dialog's minimum display time.
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertTrue(shown.join() instanceof WebServiceDialog);

        WebCall background = new WebCall(wizard, false);
        background.startInBackground();
        background.waitUntilDone();
        assertFalse(background.isAlive());

        // work that is done before startInBackground returns leaves no dialog to wait for
        WebServiceThread quick = new WebServiceThread(wizard, "proxy.title", "proxy.text") {
            public void run() {
                finish();
            }

            // Joining inside `start` makes `run` and `finish` complete before `startInBackground`
            // returns, so `waitUntilDone` must not wait for a dialog.
            public synchronized void start() {
                super.start();
                try {
                    join();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        quick.startInBackground();
        Thread waiting = new Thread(quick::waitUntilDone);
        waiting.start();
        // A `waitUntilDone` stuck on the dialog would leave the thread alive past 3 s and fail the
        // assertion.
        waiting.join(3000);
        assertFalse(waiting.isAlive());

        wizard.setCommandLine(true);
        WebCall failing = new WebCall(wizard, true);
        // The wizard's wait must still return when `run` throws; the log must then contain the
        // exception text.
        Thread waiter = new Thread(wizard::awaitDone);
        waiter.start();
        failing.startAndWait();
        waiter.join(2000);
        assertFalse(waiter.isAlive());
        assertTrue(wizard.log().contains("java.lang.IllegalStateException: service down"));
    }
}
