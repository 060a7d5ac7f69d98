/*
 * Reports any throwable that no thread caught to the wizard's exception method with false, then
 * calls done on the wizard.
 */
package com.mathworks.instwiz;

public class WIUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private InstWizard fApp;

    public WIUncaughtExceptionHandler(InstWizard app) {
        this.fApp = app;
    }

    public void uncaughtException(Thread t, Throwable e) {
        this.fApp.exception(e, false);
        this.fApp.done();
    }
}
