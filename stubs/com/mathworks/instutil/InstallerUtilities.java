/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil;

import java.io.File;

public final class InstallerUtilities {
    private InstallerUtilities() {
    }

    /**
     * The client version text held in the resources under key.
     */
    public static String getClientVersion(InstUtilResourceBundle res, String key) {
        return res.getString(key);
    }

    /**
     * The folder of the installation's libraries: lib below the root folder.
     */
    public static String getLibDirPath(String rootDir) {
        return new File(rootDir, "lib").getPath();
    }
}
