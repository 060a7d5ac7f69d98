package com.mathworks.instwiz.proxy;

import javax.swing.JPanel;

/**
 * Base of the panels that hold the proxy fields.
 */
public abstract class AbstractProxyPanel extends JPanel implements ProxyPanel {
}
