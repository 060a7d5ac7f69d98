/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil;

import java.io.File;

/**
 * Sets file permissions through java.io.File, as this host allows.
 */
public class FilePermissionsUtil implements FilePermissions {
    public void setFileWriteable(File file, boolean writeable) {
        if (file.exists()) {
            file.setWritable(writeable);
        }
    }

    /**
     * Without an account database to consult, other users are given read and write access to the
     * file; a missing file or a refused change gives false.
     */
    public boolean allowOtherUserUpdate(File file, String user) {
        return file.isFile() && file.setReadable(true, false) && file.setWritable(true, false);
    }
}
