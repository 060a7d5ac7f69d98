/*
 * Supplies the default platform behaviour that the platform GUIs inherit unless they override it.
 * Most hooks do nothing or return fixed answers. The install process is awaited through
 * ProcessExecutorImpl, and the system path object only reads the path variable and ignores
 * changes.
 */
package com.mathworks.instwiz.arch;

import com.mathworks.instutil.Machine;
import com.mathworks.instutil.ProcessExecutorImpl;
import com.mathworks.instutil.SystemPath;
import com.mathworks.instwiz.InstWizardIntf;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.TimeoutException;

import javax.swing.AbstractButton;
import javax.swing.border.EmptyBorder;

public abstract class ArchGuiBase implements ArchGui {
    public void putArchSpecificUIProperties() {
        // Nothing to do in the base case
    }

    public boolean isHighContrast(InstWizardIntf app, Machine machine) {
        // Only determined on Windows; by default we return false.
        return false;
    }

    /**
     * A new executor is made for each call; its timeout decides when TimeoutException is thrown.
     */
    public void waitForInstallProcess(Process installProcess) throws IOException, TimeoutException, InterruptedException {
        ProcessExecutorImpl executor = new ProcessExecutorImpl();
        executor.executeWithTimeout(installProcess);
    }

    public void configureButton(AbstractButton button, int mnemonic) {
        // Buttons with an empty border are made transparent so the painted background shows
        // through; other buttons keep their opacity. The mnemonic is set in both cases.
        if (button.getBorder() instanceof EmptyBorder) {
            button.setOpaque(false);
        }
        button.setMnemonic(mnemonic);
    }

    public void loadDotNetFrameworkNativeLibrary(String frameworkDir) {
        // Nothing to do in the base case
    }

    public ResourceBundle getBundle(String base) {
        // With the root locale the base bundle is returned without the default-locale variants
        // that ArchGuiWindows' plain getBundle would pick.
        return ResourceBundle.getBundle(base, new Locale(""));
    }

    public ProductVersionFinder getProductVersionFinder() {
        return new ProductVersionFinder() {
            public String getVerResource(String productName) {
                // No lookup is done: every product name gets the version string "0".
                return "0";
            }
        };
    }

    public SystemPath getSystemPath() {
        return new SystemPath() {
            public String getValue() {
                Map<String,String> envMap = System.getenv();
                // Environment names are matched case-insensitively, so Path, PATH or path all
                // match; if several spellings exist, the first in the map's iteration order wins.
                for(String key : envMap.keySet()) {
                    if(key.equalsIgnoreCase("Path")) {
                        return envMap.get(key);
                    }
                }
                // Callers get null, not an empty string, when no such variable exists.
                return null;
            }

            // Removing and adding path elements have no effect here; only getValue reads real
            // state.
            public void removeElement(String element) {
                // NOP
            }

            public void addElementBeforeOlderAndSameProductVersions(String productName, String productVersion) {
                // NOP
            }
        };
    }
}
