/*
 * Base for proxy dialogs owned by the given frame. The constructor sets up the Escape key through
 * EscapeHandler before any subclass constructor body runs.
 */
package com.mathworks.instwiz.proxy;

import com.mathworks.instwiz.EscapeHandler;

import java.awt.Frame;

import javax.swing.JDialog;

public abstract class AbstractProxyDialog extends JDialog implements ProxyDialog {
    protected AbstractProxyDialog(Frame app) {
        super(app);
        setUpEscapeKey();
    }

    private void setUpEscapeKey() {
        EscapeHandler.setUpEscapeKey(this, this);
    }
}
