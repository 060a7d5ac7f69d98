/*
 * Makes a RegKey for a root and a key path, given the wizard.
 */
package com.mathworks.instwiz;

public interface RegistryKeyFactory {
    RegKey createRegKey(InstWizardIntf wizard, String root, String key);
}
