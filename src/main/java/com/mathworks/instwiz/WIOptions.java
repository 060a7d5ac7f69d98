package com.mathworks.instwiz;

import javax.swing.AbstractButton;

/**
 * The buttons of an option pane and its default one.
 */
public interface WIOptions {
    AbstractButton[] getOptions();

    AbstractButton getDefaultOption();
}
