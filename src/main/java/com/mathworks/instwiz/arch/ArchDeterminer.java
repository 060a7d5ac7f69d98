/*
 * Lets callers such as ArchGuiFactoryImpl get the platform checks from a replaceable object
 * instead of querying the platform directly.
 */
package com.mathworks.instwiz.arch;

public interface ArchDeterminer {
    boolean isWindows();
    boolean isLinux();
    boolean isMacintosh();
    boolean isUnix();
}
