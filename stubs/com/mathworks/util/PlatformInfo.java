/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.util;

/**
 * Platform checks read from the os.name system property.
 */
public final class PlatformInfo {
    private PlatformInfo() {
    }

    private static String osName() {
        return System.getProperty("os.name", "").toLowerCase();
    }

    public static boolean isWindows() {
        return osName().startsWith("windows");
    }

    public static boolean isMacintosh() {
        return osName().startsWith("mac");
    }

    public static boolean isLinux() {
        return osName().startsWith("linux");
    }

    /**
     * Every platform that is not Windows counts as a Unix.
     */
    public static boolean isUnix() {
        return !isWindows();
    }

    /**
     * Unix platforms other than Macintosh draw with X Windows.
     */
    public static boolean isXWindows() {
        return isUnix() && !isMacintosh();
    }
}
