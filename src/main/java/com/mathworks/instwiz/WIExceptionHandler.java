package com.mathworks.instwiz;

/**
 * This class handles uncaught Exceptions by passing them to the
 * application and then ending it.
 */
public class WIExceptionHandler implements Thread.UncaughtExceptionHandler {
    /** The Application with which this Exception handler is associated */
    private InstWizard fApp;

    /**
     * Constructs an WIExceptionHandler with the provided application.
     *
     * @param mainApp The Application with which to associate this handler.
     */
    public WIExceptionHandler(InstWizard mainApp) {
        fApp = mainApp;
    }

    /**
     * Reports the Exception to the application, then calls done().
     */
    public void uncaughtException(Thread thread, Throwable e) {

        fApp.exception(e, false);
        fApp.done();
    }
}
