package com.mathworks.instwiz;

import com.mathworks.instutil.InstUtilResourceBundle;

/**
 * Text, mnemonic and accessible name of a button, read from the resources.
 */
public interface ButtonProperties {
    String getText(InstUtilResourceBundle resources);

    int getMnemonic(InstUtilResourceBundle resources);

    String getAccessibleName(InstUtilResourceBundle resources);
}
