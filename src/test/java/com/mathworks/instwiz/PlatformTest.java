/*
 * Covers registry keys read and written through the wizard's Machine, high-contrast detection, the
 * platform part chosen from an ArchDeterminer, and starting the installed program. Registry
 * changes are checked both on TestWizard's machine and in its log. Swapping in BrokenMachine and
 * then null checks that failures are logged and that reads fall back to an empty string.
 */
package com.mathworks.instwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mathworks.instutil.Machine;
import com.mathworks.instwiz.arch.ArchDeterminer;
import com.mathworks.instwiz.arch.ArchGui;
import com.mathworks.instwiz.arch.ArchGuiFactoryImpl;
import com.mathworks.instwiz.arch.ArchGuiLinux;
import com.mathworks.instwiz.arch.ArchGuiMacintosh;
import com.mathworks.instwiz.arch.ArchGuiUnix;
import com.mathworks.instwiz.arch.ArchGuiWindows;
import com.mathworks.instwiz.resources.WIComponentName;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import javax.swing.UIManager;

import org.junit.Test;

/** Registry keys and high contrast; platform parts; launch after install. */
public class PlatformTest {
    /**
     * Key under HKEY_CURRENT_USER whose Current value names the colour scheme; a High Contrast
     * Black value turns high contrast on.
     */
    private static final String APPEARANCE = "Control Panel\\Appearance";

    /** A machine whose registry calls all fail. */
    static class BrokenMachine extends Machine {
        public String getRegKeyValue(String root, String key, String name) {
            throw new IllegalStateException("no registry");
        }

        public void createRegKey(String root, String key) {
            throw new IllegalStateException("no registry");
        }

        public void deleteRegKey(String root, String key) {
            throw new IllegalStateException("registry locked");
        }
    }

    @Test
    public void registryKeysGoThroughTheWizardsMachine() throws Exception {
        TestWizard wizard = new TestWizard();
        // Log level is set before the registry calls whose log lines are checked below.
        wizard.getLogger().setLevel("2");
        wizard.setVisibleFlag(false);
        RegKey key = new RegKeyImpl(wizard, "HKEY_LOCAL_MACHINE", "SOFTWARE\\Vendor", "InstallDir");
        key.create();
        key.setValue("C:\\Program Files\\Vendor");
        assertEquals("C:\\Program Files\\Vendor", wizard.machine.getRegKeyValue("HKEY_LOCAL_MACHINE", "SOFTWARE\\Vendor", "InstallDir"));
        // valueEquals ignores case: the mixed-case stored path matches its lower-case form.
        assertTrue(key.valueEquals("c:\\program files\\vendor"));
        assertEquals("HKEY_LOCAL_MACHINE\\SOFTWARE\\Vendor", key.getFullKeyName());
        // A key made without a value name stands for the whole key; deleting it removes InstallDir
        // too, so the next read is empty.
        RegKey whole = new RegistryKeyFactoryImpl().createRegKey(wizard, "HKEY_LOCAL_MACHINE", "SOFTWARE\\Vendor");
        whole.delete();
        assertEquals("", key.getValue());
        String log = wizard.log();
        assertTrue(log.contains("Created registry key: HKEY_LOCAL_MACHINE\\SOFTWARE\\Vendor"));
        assertTrue(log.contains("Set registry value: HKEY_LOCAL_MACHINE\\SOFTWARE\\Vendor\\InstallDir: C:\\Program Files\\Vendor"));
        assertTrue(log.contains("Deleted registry key: HKEY_LOCAL_MACHINE\\SOFTWARE\\Vendor"));

        // Under BrokenMachine a read gives an empty string, and the three calls leave exactly two
        // registry messages, plus the delete's exception text.
        wizard.machine = new BrokenMachine();
        assertEquals("", key.getValue());
        key.create();
        key.delete();
        log = wizard.log();
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts every
        // occurrence, including one at the end of the log.
        assertEquals(2, log.split("The installer could not access the Windows registry.", -1).length - 1);
        assertTrue(log.contains("java.lang.IllegalStateException: registry locked"));

        // With no machine at all a read still gives an empty string instead of throwing.
        wizard.machine = null;
        assertEquals("", key.getValue());
    }

    @Test
    public void highContrastFromTheRegistryOrTheMachine() throws Exception {
        TestWizard wizard = new TestWizard(new ArchGuiWindows());
        ArchGui windows = wizard.getArchGui();
        Machine contrast = new Machine() {
            public boolean isHighContrast() {
                return true;
            }
        };
        // The wizard's own machine reports no high contrast, the Linux part says no even for a
        // machine that does, and the Windows part takes the machine's answer.
        assertFalse(windows.isHighContrast(wizard, wizard.machine));
        assertFalse(new ArchGuiLinux().isHighContrast(wizard, contrast));
        assertTrue(windows.isHighContrast(wizard, contrast));
        // Once the registry names a high-contrast scheme, the Windows part says yes even with a
        // null machine.
        wizard.machine.setRegKeyValue("HKEY_CURRENT_USER", APPEARANCE, "Current", "High Contrast Black");
        assertTrue(windows.isHighContrast(wizard, null));
        assertTrue(wizard.highContrast());

        // In high contrast a page must paint the look-and-feel panel background; the pixel at
        // 250,10 of a 300 by 200 rendering is compared with it.
        int plain = UIManager.getColor("Panel.background").getRGB();
        int painted = TestWizard.edt(() -> {
            TestWizard.Page page = new TestWizard.Page(wizard, WIComponentName.OK_BUTTON, "Contrast");
            page.setSize(300, 200);
            BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
            page.paint(image.getGraphics());
            return image.getRGB(250, 10);
        });
        assertEquals(plain, painted);
    }

    /**
     * isUnix is true whenever windows is false, so the all-false case reaches the plain Unix part.
     */
    private static ArchDeterminer determiner(boolean windows, boolean linux, boolean mac) {
        return new ArchDeterminer() {
            public boolean isWindows() {
                return windows;
            }

            public boolean isLinux() {
                return linux;
            }

            public boolean isMacintosh() {
                return mac;
            }

            public boolean isUnix() {
                return !windows;
            }
        };
    }

    @Test
    public void platformPartsForEachSystem() throws Exception {
        ArchGuiFactoryImpl factory = new ArchGuiFactoryImpl();
        assertEquals(ArchGuiWindows.class, factory.create(determiner(true, false, false)).getClass());
        assertEquals(ArchGuiLinux.class, factory.create(determiner(false, true, false)).getClass());
        assertEquals(ArchGuiMacintosh.class, factory.create(determiner(false, false, true)).getClass());
        assertEquals(ArchGuiUnix.class, factory.create(determiner(false, false, false)).getClass());
        // The no-argument create uses the running system, which this test expects to be Linux; its
        // system path value is the PATH environment variable.
        ArchGui here = factory.create();
        assertEquals(ArchGuiLinux.class, here.getClass());
        assertEquals(System.getenv("PATH"), here.getSystemPath().getValue());

        Locale locale = Locale.getDefault();
        try {
            // Under a German default locale the Linux part still returns the English external
            // bundle, while the Windows part returns a German one.
            Locale.setDefault(Locale.GERMAN);
            assertEquals("External OK", here.getBundle("external").getString("button.ok"));
            assertEquals("Externes OK", new ArchGuiWindows().getBundle("external").getString("button.ok"));
        } finally {
            Locale.setDefault(locale);
        }

        // Waiting on a shell that exits with status 0 must return without throwing.
        here.waitForInstallProcess(new ProcessBuilder("/bin/sh", "-c", "exit 0").start());
    }

    @Test
    public void launcherStartsTheCommandInTheInstallFolder() throws Exception {
        TestWizard wizard = new TestWizard();
        File dir = Files.createTempDirectory("install").toFile();
        File record = new File(dir, "record.txt");
        // A fake bin/matlab script records its arguments, working folder and PATH, showing that
        // the launcher passes -desktop, starts in the install folder and keeps PATH.
        TestWizard.script(new File(dir, "bin"), "matlab", "echo \"$@ $(pwd) $PATH\" > " + record.getPath());
        MatlabLauncher launcher = new MatlabLauncher();
        launcher.startMatlab(dir.getPath(), wizard);
        assertEquals(0, launcher.getProcess().waitFor());
        assertEquals(List.of("-desktop " + dir.getPath() + " " + System.getenv("PATH")), Files.readAllLines(record.toPath()));

        // In command-line mode a missing program leaves getProcess null and logs the IOException
        // instead of throwing it.
        wizard.setCommandLine(true);
        MatlabLauncher missing = new MatlabLauncher();
        missing.startMatlab(new File(dir, "none").getPath(), wizard);
        assertNull(missing.getProcess());
        assertTrue(wizard.log().contains("java.io.IOException: Cannot run program"));
    }
}
