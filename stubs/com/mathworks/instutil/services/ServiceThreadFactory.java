/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil.services;

import com.mathworks.instwiz.InstWizardIntf;

public interface ServiceThreadFactory {
    /**
     * A thread that tests the proxy settings held in the wizard's transport client properties.
     */
    ServiceThread createProxyTestThread(InstWizardIntf app);
}
