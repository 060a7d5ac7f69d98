/*
 * Gathers the platform-dependent behaviour the installer wizard delegates to, from look-and-feel
 * tweaks to waiting on processes and reading the environment. ArchGuiFactoryImpl picks one
 * implementation per platform, and ArchGuiBase supplies defaults that the platform classes
 * override where they differ.
 */
package com.mathworks.instwiz.arch;

import com.mathworks.instutil.Machine;
import com.mathworks.instutil.SystemPath;
import com.mathworks.instwiz.InstWizardIntf;

import java.io.IOException;
import java.util.ResourceBundle;
import java.util.concurrent.TimeoutException;

import javax.swing.AbstractButton;

// Platform specific GUI behaviour of the installer wizard.
public interface ArchGui {
    void putArchSpecificUIProperties();

    boolean isHighContrast(InstWizardIntf intf, Machine machine);

    // Waits for the install process to complete
    void waitForInstallProcess(Process installProcess) throws IOException, TimeoutException, InterruptedException;

    void configureButton(AbstractButton button, int mnemonic);

    void loadDotNetFrameworkNativeLibrary(String frameworkDir);

    ResourceBundle getBundle(String resourceBundleName);

    ProductVersionFinder getProductVersionFinder();

    SystemPath getSystemPath();
}
