/*
 * Creates RegKeyImpl objects for a root and key, with an empty value name.
 */
package com.mathworks.instwiz;

public class RegistryKeyFactoryImpl implements RegistryKeyFactory {

    public RegKey createRegKey(InstWizardIntf wizard, String root, String key) {
        return new RegKeyImpl(wizard, root, key);
    }
}
