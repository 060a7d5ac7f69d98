/*
 * Creates the ArchGui for a platform, either detected or decided by a supplied ArchDeterminer.
 */
package com.mathworks.instwiz.arch;

public interface ArchGuiFactory {
    ArchGui create();
    ArchGui create(ArchDeterminer archDeterminer);
}
