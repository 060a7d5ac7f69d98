/*
 * Checks that LicenseUtility writes a licence text to the place its kind calls for, under the
 * temporary root of a stub LicenseFileWriter. The stub Writer has three flags that choose a
 * standalone, network server or network client install. It records every file opened to other
 * users and every message or exception, and it writes through real file channels, so each test
 * reads the results back with read. Installs that share one Writer also share its lists, so later
 * asserts see what earlier installs in the same test left there.
 */
package com.mathworks.instwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.FilePermissionsUtil;
import com.mathworks.instutil.InstUtilResourceBundle;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.licensefiles.LicenseFileParser;
import com.mathworks.instutil.licensefiles.LicenseLocationFactory;
import com.mathworks.instwiz.arch.ArchGuiFactoryImpl;
import com.mathworks.mlwebservices.Account;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Licence file install. */
public class LicenseUtilityTest {
    /** The caller's writer, on a temporary root folder. */
    static class Writer implements LicenseFileWriter {
        /**
         * Temporary folder made per Writer; every relative path passed to read resolves under it.
         */
        final File root;
        /**
         * Returned unchanged by isNetworkBased, isNetworkServer and isNetworkClient whatever
         * parser is passed, so a test picks the install kind by setting these before
         * installLicense.
         */
        boolean network;
        boolean server;
        boolean client;
        /**
         * Each entry is the file name, a space and the user given to allowOtherUserUpdate; the
         * standalone test expects an empty user part, leaving a trailing space.
         */
        final List<String> openedToOthers = new ArrayList<String>();
        /**
         * Default stub ignores writability and reports success for every opening to others,
         * because ArrayList.add returns true.
         */
        FilePermissions permissions = new FilePermissions() {
            public void setFileWriteable(File file, boolean writeable) {
            }

            public boolean allowOtherUserUpdate(File file, String user) {
                return openedToOthers.add(file.getName() + " " + user);
            }
        };
        /**
         * Holds sendMessage output as title, colon, space, message, and the toString of anything
         * passed to exception, in call order, so an empty list means no error was reported.
         */
        final List<String> messages = new ArrayList<String>();
        /**
         * Bundle built on the platform part that ArchGuiFactoryImpl picks for the running system;
         * the message texts asserted below come from it.
         */
        final InstUtilResourceBundle res = new WIResourceBundle(new ArchGuiFactoryImpl().create());

        Writer() throws IOException {
            root = Files.createTempDirectory("root").toFile();
        }

        public String getRootDir() {
            return root.getPath();
        }

        public InstUtilResourceBundle getInstUtilResources() {
            return res;
        }

        public void exception(Throwable throwable, boolean logAndQuit) {
            messages.add(throwable.toString());
        }

        public Machine getMachineInfo() {
            return null;
        }

        public String getUName() {
            return System.getProperty("user.name");
        }

        public String getHostName() {
            return "licensehost";
        }

        public void setMachineInfo(Machine nativeMachine) {
        }

        public FilePermissions getFilePermissionsUtility() {
            return permissions;
        }

        public void setFilePermissionsUtility(FilePermissionsUtil filePermissions) {
            permissions = filePermissions;
        }

        public boolean isNetworkBased() {
            return network;
        }

        public boolean isNetworkClient(LicenseFileParser licParser) {
            return client;
        }

        public boolean isNetworkServer(LicenseFileParser licParser) {
            return server;
        }

        public void sendMessage(String title, String message) {
            messages.add(title + ": " + message);
        }

        public LicenseLocationFactory getLicenseLocationFactory() {
            return new LicenseLocationFactory();
        }

        /**
         * Opens or creates the file for writing without truncating it; an IOException gives null
         * instead of being thrown.
         */
        public WritableByteChannel createWriteChannel(String fileName) {
            try {
                return FileChannel.open(new File(fileName).toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            } catch (IOException e) {
                return null;
            }
        }

        public String getEthernetAddress() {
            return "0a1b2c3d4e5f";
        }

        public String getIpAddress() {
            return "127.0.0.1";
        }

        /**
         * Reads a file under root as a string in the default charset, so asserts compare the exact
         * written text.
         */
        String read(String path) throws IOException {
            return new String(Files.readAllBytes(new File(root, path).toPath()));
        }
    }

    /**
     * Builds a one-feature licence whose VENDOR_STRING lo= field carries the option and whose host
     * ID appears both in the header and as HOSTID; license("IN", "ANY") gives a header with
     * "HostID: ANY" and a line ending "lo=IN:lu=200: HOSTID=ANY SN=123456".
     */
    private static String license(String option, String hostId) {
        return "# LicenseNo: 123456   HostID: " + hostId + "\n"
            + "INCREMENT PRODUCT MLM 99 01-jan-0000 uncounted 0123456789AB \\\n"
            + "\tVENDOR_STRING=vi=30:at=187:lo=" + option + ":lu=200: HOSTID=" + hostId + " SN=123456\n";
    }

    /**
     * Lines the utility generates (SERVER, DAEMON, USE_SERVER, options) end with this separator,
     * while licence text passed in keeps its own \n endings.
     */
    private static final String NL = System.lineSeparator();

    @Test
    public void standaloneLicenceGoesWhereItsTypeSays() throws Exception {
        Writer w = new Writer();
        String user = System.getProperty("user.name");
        // Each row is option, host ID and expected path under root: TS takes E42 from the third
        // constructor argument, DC uses machine, and an upper-case USER= host ID still names the
        // file after the user.name value, under lib/licenses.
        String[][] cases = {
            { "TS", "ANY", "licenses/license_tsur_E42_R1.lic" },
            { "DC", "ANY", "licenses/license_machine_123456_R1.lic" },
            { "IN", "USER=" + user.toUpperCase(), "lib/licenses/license_" + user + "_123456_R1.lic" },
            { "IN", "ID=123456", "licenses/license_123456_R1.lic" },
        };
        for (String[] c : cases) {
            String text = license(c[0], c[1]);
            // All four installs use one Writer, so openedToOthers collects across the loop before
            // the check below.
            assertTrue(new LicenseUtility(w, text, "E42").installLicense(new LicenseFileParser()));
            assertEquals(text, w.read(c[2]));
        }
        // only the DC licence file is opened to other users
        assertEquals(List.of("license_machine_123456_R1.lic "), w.openedToOthers);
        // The overload with a folder and a file name writes there instead, creating the missing
        // chosen folder first.
        File dir = new File(w.root, "chosen");
        assertTrue(new LicenseUtility(w, license("IN", "ANY")).installLicense(new LicenseFileParser(), dir.getPath(), "my.lic"));
        assertTrue(new File(dir, "my.lic").isFile());
        // Empty after five installs, so none reported an error or exception.
        assertEquals(List.of(), w.messages);
    }

    @Test
    public void networkServerGetsServerAndDaemonLinesAndOptionsFile() throws Exception {
        Writer w = new Writer();
        w.network = true;
        w.server = true;
        // Two host ID comment lines and three USER_BASED features; the expected options file
        // leaves out the TMW_Archive one.
        String text = "# HostID: ID=999\n# HostID: 0A1B2C3D4E5F\n"
            + "INCREMENT PRODUCT MLM 99 01-jan-0000 10 0123 USER_BASED=10 SN=1\n"
            + "INCREMENT TMW_Archive MLM 99 01-jan-0000 10 0456 USER_BASED=10 SN=1\n"
            + "INCREMENT TOOLBOX MLM 99 01-jan-0000 10 0789 USER_BASED=10 SN=1\n";
        assertTrue(new LicenseUtility(w, text).installLicense(new LicenseFileParser()));
        String etc = new File(w.root, "etc").getPath();
        // Expected SERVER line: the Writer's host name, a host ID and port 27000. The DAEMON line
        // gives lm_matlab in root's etc folder and an options= path to mlm.opt, and the original
        // text follows unchanged.
        assertEquals("SERVER licensehost 0A1B2C3D4E5F 27000 " + NL + "DAEMON MLM \"" + etc + File.separator
                + "lm_matlab\" options=\"" + etc + File.separator + "mlm.opt\"" + NL + text, w.read("etc/license.dat"));
        String user = System.getProperty("user.name");
        // One INCLUDE line per listed USER_BASED feature, each for the current user name.
        assertEquals("# Options file for named-user licenses" + NL + "INCLUDE PRODUCT USER " + user + NL
                + "INCLUDE TOOLBOX USER " + user + NL, w.read("etc/mlm.opt"));

        // lines already there are not added again; no options without USER_BASED
        Writer again = new Writer();
        again.network = true;
        again.server = true;
        // Already has SERVER and DAEMON lines and no USER_BASED feature, so the file must match
        // the input exactly and no options file is made.
        String complete = "SERVER host ID=999 27000\nDAEMON MLM \"/x/lm_matlab\"\nINCREMENT PRODUCT MLM 99 01-jan-0000 10 0123 SN=1\n";
        assertTrue(new LicenseUtility(again, complete).installLicense(new LicenseFileParser()));
        assertEquals(complete, again.read("etc/license.dat"));
        assertFalse(new File(again.root, "etc/mlm.opt").exists());
    }

    @Test
    public void networkClientKeepsTheServerLinesOrGetsTheTemplate() throws Exception {
        Writer w = new Writer();
        w.network = true;
        w.client = true;
        String text = "SERVER host1 ID=1 27000\nDAEMON MLM \"/x\"\nINCREMENT PRODUCT MLM 99 01-jan-0000 10 0123 SN=1\n";
        assertTrue(new LicenseUtility(w, text).installLicense(new LicenseFileParser()));
        // The client file keeps only the licence's SERVER line and adds USE_SERVER; the DAEMON and
        // INCREMENT lines are not copied.
        assertEquals("SERVER host1 ID=1 27000" + NL + "USE_SERVER" + NL, w.read("licenses/network.lic"));
        assertEquals(List.of(), w.messages);

        // With no SERVER line, a server_name ANY template overwrites the same network.lic, and one
        // message gives that file's full path.
        assertTrue(new LicenseUtility(w, "INCREMENT PRODUCT MLM 99 01-jan-0000 10 0123 SN=1\n").installLicense(new LicenseFileParser()));
        assertEquals("SERVER server_name ANY 27000" + NL + "USE_SERVER" + NL, w.read("licenses/network.lic"));
        assertEquals(1, w.messages.size());
        assertTrue(w.messages.get(0).startsWith("License File: The license has no SERVER line."));
        assertTrue(w.messages.get(0).contains(new File(w.root, "licenses/network.lic").getPath()));
    }

    @Test
    public void failuresAreReported() throws Exception {
        Writer w = new Writer();
        // A text without INCREMENT lines fails before any file is written, with one error message.
        assertFalse(new LicenseUtility(w, "# no features\n").installLicense(new LicenseFileParser()));
        assertEquals(List.of("License Error: The license holds no features."), w.messages);

        w.messages.clear();
        // A plain file named licenses stands where the licence folder must be made, so creating
        // the folder fails.
        File blocker = new File(w.root, "licenses");
        blocker.createNewFile();
        assertFalse(new LicenseUtility(w, license("IN", "ANY")).installLicense(new LicenseFileParser()));
        assertEquals(List.of("License File Error: The folder " + blocker.getPath() + " could not be created."), w.messages);

        w.messages.clear();
        File folder = new File(w.root, "folder");
        // mkdirs turns taken.lic into a directory, so writing that file fails and the message ends
        // with a cause after the colon.
        new File(folder, "taken.lic").mkdirs();
        assertFalse(new LicenseUtility(w, license("IN", "ANY")).installLicense(new LicenseFileParser(), folder.getPath(), "taken.lic"));
        assertTrue(w.messages.get(0).startsWith("License File Error: The license file " + folder.getPath()
                + File.separator + "taken.lic could not be written: "));

        w.messages.clear();
        // Stub that refuses every request to open a file to others.
        w.permissions = new FilePermissions() {
            public void setFileWriteable(File file, boolean writeable) {
            }

            public boolean allowOtherUserUpdate(File file, String user) {
                return false;
            }
        };
        // With an account given, the message names that account's user name, and the refusal from
        // allowOtherUserUpdate makes the install return false.
        Account other = new Account("other@example.com", "otheruser", List.of(), null);
        assertFalse(new LicenseUtility(w, license("IN", "ANY"), "0", other).installLicense(new LicenseFileParser(),
                folder.getPath(), "other.lic"));
        assertEquals(List.of("License Error: The license file permissions could not be set for user otheruser."), w.messages);
    }
}
