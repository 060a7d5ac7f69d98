/*
 * Chooses the platform GUI by asking the determiner in a fixed order: Windows, then Linux, then
 * Macintosh. Anything else gets the Unix GUI. The no-argument create uses the real platform
 * checks.
 */
package com.mathworks.instwiz.arch;

public class ArchGuiFactoryImpl implements ArchGuiFactory {
    public ArchGui create() {
        return create(new ArchDeterminerImpl());
    }

    public ArchGui create(ArchDeterminer ad) {
        if(ad.isWindows()) {
            return new ArchGuiWindows();
        }
        else if (ad.isLinux()) {
            return new ArchGuiLinux();
        }
        else if (ad.isMacintosh()) {
            return new ArchGuiMacintosh();
        }

        // Any other platform is treated as generic Unix
        return new ArchGuiUnix();
    }
}
