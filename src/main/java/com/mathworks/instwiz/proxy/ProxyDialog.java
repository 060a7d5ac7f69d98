package com.mathworks.instwiz.proxy;

/**
 * The dialog that edits the proxy settings.
 */
public interface ProxyDialog {
    void setVisible(boolean visible);
}
