/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil;

import java.io.File;

public interface FilePermissions {
    void setFileWriteable(File file, boolean writeable);

    /**
     * @return false when the permissions could not be set
     */
    boolean allowOtherUserUpdate(File file, String user);
}
