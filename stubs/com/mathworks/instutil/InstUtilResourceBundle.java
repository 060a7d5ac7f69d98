/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil;

public interface InstUtilResourceBundle {
    String getString(String key);

    void setExceptionHandler(InstUtilExceptionHandler handler);
}
