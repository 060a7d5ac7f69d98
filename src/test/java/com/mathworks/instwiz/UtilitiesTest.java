/*
 * Checks the static string and component helpers, and name clash detection across component name
 * enums. It then checks the wizard's ini parsing and write channels, where failures are expected
 * to be logged to the wizard's log file rather than thrown.
 */
package com.mathworks.instwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mathworks.instwiz.resources.ComponentName;
import com.mathworks.instwiz.resources.ComponentNameUtility;
import com.mathworks.instwiz.resources.WIComponentName;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.nio.file.Files;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

/** Utilities. */
public class UtilitiesTest {
    /**
     * `OK_BUTTON` repeats a `WIComponentName` constant so its string clashes; `ELSEWHERE` is
     * expected to clash with nothing.
     */
    enum Other implements ComponentName { OK_BUTTON, ELSEWHERE }

    @Test
    public void stringAndComponentHelpers() {
        // The doubled quote is an escaped apostrophe, and `{0}` takes the first argument, 3.
        assertEquals("it's 3", WIUtilities.formatString("it''s {0}", new Object[] { 3 }));
        // Each byte becomes two lowercase hex digits, read as unsigned: 10→0a, -16→f0, -1→ff.
        assertEquals("0af0ff", WIUtilities.toHex(new byte[] { 10, -16, -1 }));
        String home = System.getenv("HOME");
        // Every `%HOME%` occurrence is replaced, not just the first; text without markers comes
        // back unchanged.
        assertEquals(home + "/x/" + home, WIUtilities.replaceEnvVarsWithValues("%HOME%/x/%HOME%"));
        assertEquals("no vars", WIUtilities.replaceEnvVarsWithValues("no vars"));

        JPanel outer = new JPanel();
        JPanel inner = new JPanel();
        JLabel label = new JLabel();
        label.setOpaque(true);
        inner.add(label);
        outer.add(inner);
        WIUtilities.setChildrenOpaque(outer, false);
        // Only the descendants are changed; the root panel keeps its opacity.
        assertTrue(outer.isOpaque());
        assertFalse(inner.isOpaque() || label.isOpaque());

        Map<String, Collection<ComponentName>> clashes = ComponentNameUtility
                .getComponentNamesWithNonUniqueStrings(WIComponentName.values(), Other.values());
        assertEquals(1, clashes.size());
        // Exactly one clash, keyed by the shared string, with its names in the order the arrays
        // were passed.
        assertEquals(List.of(WIComponentName.OK_BUTTON, Other.OK_BUTTON), List.copyOf(clashes.get("OK_BUTTON")));
    }

    @Test
    public void wizardFilesAndClientString() throws Exception {
        TestWizard wizard = new TestWizard();
        wizard.setNonInteractive(100);
        assertEquals("Installer wizard client", wizard.getClientString());

        File ini = File.createTempFile("setup", ".ini");
        Files.write(ini.toPath(), "destinationFolder=/opt/x\nmode=silent\n".getBytes());
        assertEquals(Map.of("destinationFolder", "/opt/x", "mode", "silent"), wizard.parseIniFile(ini));
        ini.delete();
        // After the delete, a missing ini file gives an empty map and a logged
        // `FileNotFoundException` instead of an exception.
        assertEquals(Map.of(), wizard.parseIniFile(ini));
        assertTrue(wizard.log().contains("java.io.FileNotFoundException: " + ini.getPath()));

        File out = File.createTempFile("channel", ".txt");
        WritableByteChannel channel = wizard.createWriteChannel(out.getPath());
        channel.write(ByteBuffer.wrap("written".getBytes()));
        channel.close();
        assertEquals("written", Files.readString(out.toPath()));
        // A path below a regular file cannot be opened, so the result is null and the path appears
        // in the log.
        assertNull(wizard.createWriteChannel(new File(out, "not-a-folder").getPath()));
        assertTrue(wizard.log().contains("not-a-folder"));
    }
}
