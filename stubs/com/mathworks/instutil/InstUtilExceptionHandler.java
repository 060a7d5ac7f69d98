/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil;

public interface InstUtilExceptionHandler {
    /**
     * @param justLog true to only log the exception, without showing it
     */
    void exception(Throwable throwable, boolean justLog);
}
