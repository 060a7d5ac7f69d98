/*
 * Blocks a thread until another thread calls stopwaiting, which clears a flag and sends a notify;
 * the waiter rechecks the flag after each wake-up or 20 ms timeout.
 */
package com.mathworks.instwiz;

class WIWaitObject {
    private boolean stillWaitingToExit = true;

    private final Object waitObject = new Object();

    private static final int DELAY = 20;

    void stopwaiting() {
        stillWaitingToExit = false;
        synchronized (waitObject) {
            waitObject.notify();
        }
    }

    void waitUntilNotifiedofCompletion() {
        while (stillWaitingToExit) {
            try {
                synchronized (waitObject) {
                    // The timeout caps the extra wait at DELAY ms when notify fires before this
                    // wait begins.
                    waitObject.wait(DELAY);
                }
            } catch (final InterruptedException ie) {
                // Ignored; keep polling until stopped
            }
        }
    }
}
