/*
 * Static factory that cannot be instantiated; createProxyDialog returns a new DefaultProxyDialog
 * for the given wizard on each call.
 */
package com.mathworks.instwiz.proxy;

import com.mathworks.instwiz.InstWizardIntf;

public final class ProxyUIFactory {
    private ProxyUIFactory() {
    }

    public static ProxyDialog createProxyDialog(InstWizardIntf app) {
        return new DefaultProxyDialog(app);
    }
}
