/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil.services;

import javax.swing.SwingUtilities;

/**
 * Runs a service call on a thread of its own while its view shows progress. The view is told
 * started before the work can end (from the event thread, after the work starts, since the view
 * may block there in a modal dialog until done), running as the work begins, and done after it.
 */
public abstract class ServiceThread {
    private final ServiceThreadView fView;
    private final String fTitle;
    private final String fMessage;
    private final boolean fCancellable;
    private ServiceThreadState fStatus;
    private Thread fThread;

    protected ServiceThread(ServiceThreadView view, String title, String message, boolean cancellable) {
        fView = view;
        fTitle = title;
        fMessage = message;
        fCancellable = cancellable;
    }

    /**
     * The service call itself, run on the service thread.
     */
    protected abstract ServiceThreadState doService() throws Exception;

    /**
     * Returns once the call has ended or has been cancelled.
     */
    public void startAndWait() {
        fThread = new Thread(new Runnable() {
            public void run() {
                fView.serviceCallRunning();
                ServiceThreadState state = ServiceThreadState.FAIL;
                try {
                    state = doService();
                } catch (Exception e) {
                    // the call failed
                } finally {
                    fView.serviceCallDone();
                    setStatus(state);
                }
            }
        }, "ServiceThread");
        boolean onEventThread = SwingUtilities.isEventDispatchThread();
        if (!onEventThread) {
            fView.serviceCallStarted(this, fTitle, fMessage);
        }
        fThread.start();
        if (onEventThread) {
            fView.serviceCallStarted(this, fTitle, fMessage);
        }
        synchronized (this) {
            while (fStatus == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    cancel();
                }
            }
        }
    }

    private synchronized void setStatus(ServiceThreadState state) {
        if (fStatus == null) {
            fStatus = state;
        }
        notifyAll();
    }

    /**
     * SUCCESS, FAIL or CANCELLED once the call has ended; null before.
     */
    public synchronized ServiceThreadState getStatus() {
        return fStatus;
    }

    public boolean isCancellable() {
        return fCancellable;
    }

    /**
     * Ends the wait of a cancellable call at once and interrupts its thread.
     */
    public void cancel() {
        if (fCancellable) {
            setStatus(ServiceThreadState.CANCELLED);
            if (fThread != null) {
                fThread.interrupt();
            }
        }
    }
}
