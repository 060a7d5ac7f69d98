/*
 * On Windows, high contrast is reported when the Machine says so or when the current user's
 * registry appearance scheme name contains "High Contrast". Resource bundles are looked up for the
 * default locale.
 */
package com.mathworks.instwiz.arch;

import com.mathworks.instutil.Machine;
import com.mathworks.instwiz.InstWizardIntf;
import com.mathworks.instwiz.RegKeyImpl;

import java.util.ResourceBundle;

public class ArchGuiWindows extends ArchGuiBase {
    public boolean isHighContrast(InstWizardIntf app, Machine machine) {
        String displayScheme = getDisplayScheme(app);
        // getDisplayScheme runs before the Machine check, so the registry is read on every call,
        // whatever the Machine answers.
        return (machine != null && machine.isHighContrast()) || displayScheme.contains("High Contrast");
    }

    private String getDisplayScheme(InstWizardIntf app) {
        String base = "HKEY_CURRENT_USER";
        String path = "Control Panel\\Appearance";
        String key = "Current";
        RegKeyImpl regKey = new RegKeyImpl(app, base, path, key);
        return regKey.getValue();
    }

    public ResourceBundle getBundle(String base) {
        return ResourceBundle.getBundle(base);
    }
}
