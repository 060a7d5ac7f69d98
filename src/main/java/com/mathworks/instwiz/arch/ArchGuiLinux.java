package com.mathworks.instwiz.arch;

/**
 * The factory chooses this on Linux.
 */
public class ArchGuiLinux extends ArchGuiBase {
    // Uses the default behaviour of ArchGuiBase
}
