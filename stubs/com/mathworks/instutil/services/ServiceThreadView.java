/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil.services;

/**
 * Shows the progress of a service call; told from the calling or the working thread.
 */
public interface ServiceThreadView {
    void serviceCallStarted(ServiceThread serviceThread, String title, String message);

    void serviceCallRunning();

    void serviceCallDone();
}
