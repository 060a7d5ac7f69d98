package com.mathworks.instwiz.arch;

/**
 * The factory chooses this for any platform that is not Windows, Linux or Macintosh.
 */
public class ArchGuiUnix extends ArchGuiBase {
    // Uses the default behaviour of ArchGuiBase
}
