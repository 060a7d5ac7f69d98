package com.mathworks.instwiz;

import com.mathworks.instutil.InstUtilResourceBundle;

/**
 * Shows messages for code that has no wizard of its own.
 */
public interface OptionPaneHandler {
    int show(String message, String title, int messageType, int optionType);

    InstUtilResourceBundle getResources();
}
