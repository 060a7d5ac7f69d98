/*
 * Runs a task on its own thread while a modal progress dialog, built from resource keys, is shown.
 * Callers either use startAndWait, or use startInBackground and later waitUntilDone. finish clears
 * the shared running flag and closes the dialog, and the uncaught-exception handler also calls it.
 */
package com.mathworks.instwiz;

import com.mathworks.instutil.InstUtilResourceBundle;

public abstract class WebServiceThread extends Thread {
    /**
     * Volatile because finish may write it on one thread while startAndWait polls it on another.
     */
    private volatile boolean fRunning = false;
    private WebServiceDialog fDialog;
    private long fStartTime = System.currentTimeMillis();
    private InstWizard fApp;

    /**
     * @param app parent InstWizard.
     * @param titleKey Title resource.
     * @param messageKey String resource.
     */
    public WebServiceThread(InstWizard app, String titleKey, String messageKey) {
        setName("WebServiceThread");
        setUncaughtExceptionHandler(new WebServiceExceptionHandler(app));

        InstUtilResourceBundle rb = app.getResources();
        String title = rb.getString(titleKey);
        String message = rb.getString(messageKey);

        fDialog = new WebServiceDialog(app, title, message);
        fApp = app;
    }

    public void run() {
        super.run();
        fStartTime = System.currentTimeMillis();
    }

    public void startAndWait() {
        // The flag is set before start so the polling loop below cannot see false before the
        // thread begins.
        fRunning = true;
        start();

        if (fApp.getVisibleFlag()) {
            // On a modal dialog this call blocks until finish hides it; otherwise the loop below
            // does the waiting.
            fDialog.setVisible(true);
        }

        while (fRunning) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt is only reported; the loop keeps polling every 100 ms until
                // fRunning is false.
                fApp.exception(e, false);
            }
        }
    }

    public void startInBackground() {
        fRunning = true;
        start();
    }

    public void waitUntilDone() {
        if (fRunning) {
            fDialog.setVisible(true);
        }

        try {
            this.join();
        } catch (InterruptedException e) {
            fApp.exception(e, false);
        }
    }

    public void finish() {
        fRunning = false;
        dialogDispose();
    }

    private void dialogDispose() {
        /* Keep the dialog up until at least one second has passed
         * since the start time.
         */
        final long minimumDialogTime = 1000; /* in milliseconds */
        long now = System.currentTimeMillis();
        // For example, if finish runs 300 ms after fStartTime, this loop sleeps in 50 ms steps for
        // about 700 ms more before hiding the dialog.
        while ((now - fStartTime) < minimumDialogTime) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                fApp.exception(e, false);
            }
            now = System.currentTimeMillis();
        }
        fDialog.setVisible(false);
        fDialog.dispose();
    }

    private class WebServiceExceptionHandler
        extends WIUncaughtExceptionHandler {

        /**
         * Uses parent Exception handling first, then finishes the webservice
         * thread.
         * @see com.mathworks.instwiz.WIUncaughtExceptionHandler#uncaughtException(java.lang.Thread, java.lang.Throwable)
         * @param app parent app.
         */
        WebServiceExceptionHandler(InstWizard app) {
            super(app);
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            super.uncaughtException(t, e);
            // Calling finish after the usual handling ends the polling in startAndWait and closes
            // the dialog.
            finish();
        }
    }

    public InstWizard getApp() {

        return fApp;
    }
}
