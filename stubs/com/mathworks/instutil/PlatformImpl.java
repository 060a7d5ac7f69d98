/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil;

import com.mathworks.util.PlatformInfo;

public class PlatformImpl {
    public boolean isWindows() {
        return PlatformInfo.isWindows();
    }

    public boolean isMac() {
        return PlatformInfo.isMacintosh();
    }
}
