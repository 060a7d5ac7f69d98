package com.mathworks.instwiz.proxy;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * ProxyPanel - Interface to access a panel to set/display zero, one, or more
 * proxy settings.  This interface does not assume that all fields will be
 * editable; it just allows access to the visual components that present the
 * information
 *
 *
 */
public interface ProxyPanel
{
    /**
     * The text field or other component that can be loaded with the desired
     * HTTP server info.
     * @return JTextComponent
     */
    JTextComponent getServerTextField();

    /**
     * The port field to load with the proxy host port, if one is required.
     * Return null if there is no port component.
     *
     * @return JTextField
     */
    JTextField getPortTextField();

    /**
     * The user component to load with the proxy user ID, if one is required.
     * Return null if there is no user component.
     *
     * @return JTextComponent
     */
    JTextComponent getUserTextField();

    /**
     * The password component to load with the proxy password, if one is required.
     * Return null if there is no password component.
     *
     * @return JTextComponent
     */
    JTextComponent getPasswordTextField();

}
