/*
 * Answers each platform question by delegating to the matching PlatformInfo static check.
 * ArchGuiFactoryImpl's no-argument create uses this class.
 */
package com.mathworks.instwiz.arch;

import com.mathworks.util.PlatformInfo;

public class ArchDeterminerImpl implements ArchDeterminer {
    public boolean isWindows() {
        return PlatformInfo.isWindows();
    }

    public boolean isLinux() {
        return PlatformInfo.isLinux();
    }

    public boolean isMacintosh() {
        return PlatformInfo.isMacintosh();
    }

    public boolean isUnix() {
        return PlatformInfo.isUnix();
    }
}
