/*
 * Writes a license text to disk in the form an installation needs: for a network install a server
 * file, with DAEMON and SERVER lines prepended when absent, and a client file holding only server
 * lines plus USE_SERVER; for a standalone install a file whose location depends on the first
 * parsed license entry. installLicense drives the process and calls writeLicenseFile for each
 * target, which creates the directory, overwrites the file and then adjusts permissions through
 * ensureFilePermissions. A network user-based server also gets an options file with an include
 * line per feature. The LicenseFileWriter supplies paths, host data, resources and message and
 * error reporting, and dcLicense carries a flag from installLicense to the permission step.
 */
package com.mathworks.instwiz;

import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.InstUtilResourceBundle;
import com.mathworks.instutil.InstallerUtilities;
import com.mathworks.instutil.licensefiles.LicenseFileLocation;
import com.mathworks.instutil.licensefiles.LicenseFileParser;
import com.mathworks.instutil.licensefiles.LicenseInfo;
import com.mathworks.mlwebservices.Account;
import com.mathworks.util.PlatformInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LicenseUtility {

    /**
     * Marker whose presence anywhere in the license text makes a network install named-user; see
     * isNetworkNamedUser.
     */
    public static final String USER_BASED = "USER_BASED";
    /**
     * A system property key, not a separator; every use reads the platform line separator through
     * it.
     */
    public static final String LINE_SEPARATOR = "line.separator";
    /**
     * Port written into generated SERVER lines.
     */
    public static final String PORT_NUMBER = "27000";
    public static final String DAEMON_MLM = "DAEMON MLM";
    public static final String SERVER = "SERVER";

    /**
     * Set only by installLicense in the standalone branch and never cleared, so a reused instance
     * keeps true from an earlier call.
     */
    private boolean dcLicense = false;
    private LicenseFileWriter app;
    private String license;
    private String entitlementID;
    /**
     * When set, ensureFilePermissions grants update rights on written files to this account's user
     * name.
     */
    private Account fAccountForOther;

    public LicenseUtility(LicenseFileWriter app, String license, String entitlementID) {
        this.app = app;
        this.license = license;
        this.entitlementID = entitlementID;

    }

    public LicenseUtility(LicenseFileWriter app, String license, String entitlementID,
            Account accountForOther) {
        this.app = app;
        this.license = license;
        this.entitlementID = entitlementID;
        this.fAccountForOther = accountForOther;     
    }

    public LicenseUtility(LicenseFileWriter app, String license) {
        // Uses "0" as the entitlement ID, which only feeds the TSUR location chosen in
        // installLicense.
        this(app, license, "0");
    }

    /**
     * Directory of the network server license location under the root dir; the options file and
     * the daemon executable path are both built from it.
     */
    String getFlexPath() {
        final String rootDir = app.getRootDir();
        LicenseFileLocation networkServerLicenseLocation = app.getLicenseLocationFactory().getNetworkServerLicenseLocation(
                rootDir);
        return networkServerLicenseLocation.getLicenseLocation();
    }

    String getOptionsFilePath() {
        return getFlexPath() + File.separator + "mlm.opt";
    }

    void createOptsFile(LicenseFileParser parser, WritableByteChannel outChannel)
            throws IOException {
        // First write the header
        final InstUtilResourceBundle resources = app.getInstUtilResources();
        String msg = resources.getString("optionsFile");
        final MessageFormat headerForm = new MessageFormat(msg);
        final String lineSeparator = System.getProperty(LINE_SEPARATOR);
        // The header pattern receives only the line separator, as argument 0.
        String output = headerForm.format(new Object[] { lineSeparator });

        // Now write info for each INCLUDE

        // Collect the feature names from the license
        final List<String> features = getFeatureNames(parser);

        String includeLineFormat = resources.getString("optionsFile.includeline");
        final MessageFormat includeLineForm = new MessageFormat(includeLineFormat);
        String user = app.getUName();
        for (String key : features) {
            // Features named TMW_Archive in any case are skipped; repeated feature names each get
            // their own include line.
            if (key.equalsIgnoreCase("TMW_Archive")) {
                continue;
            }

            // Placeholders are the feature name, the writer's user name and the line separator, in
            // that order.
            String includeLine = includeLineForm.format(new Object[] { key, user, lineSeparator });
            output = output.concat(includeLine);
        }
        ByteBuffer buffer = ByteBuffer.wrap(output.getBytes());
        outChannel.write(buffer);
    }

    /**
     * Parses the stored license text, not a file, and returns each entry's feature name in parser
     * order, duplicates included; an empty parse gives an empty list.
     */
    List<String> getFeatureNames(LicenseFileParser parser) {
        Reader licenseBufferedReader = null;
        final List<String> features = new ArrayList<String>();
        try {
            licenseBufferedReader = new StringReader(license);
            Collection<LicenseInfo> currentLicenseInfo = parser.parseLicenseFile(licenseBufferedReader);
            for (LicenseInfo info : currentLicenseInfo) {
                features.add(info.getFeatureName());
            }
        } finally {
            if (null != licenseBufferedReader) {
                try {
                    licenseBufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return features;
    }

    /*
     * Ensures the options file exists.
     */
    boolean createOptsFile(LicenseFileParser parser) {

        // An existing options file is left untouched and counts as success; otherwise a new one is
        // written, and any IOException while writing or closing is reported and returns false.
        boolean result = true;
        String optsfilePath = this.getOptionsFilePath();
        File optsFile = new File(optsfilePath);
        if (!optsFile.isFile()) {
            WritableByteChannel outChannel = null;
            try {

                outChannel = app.createWriteChannel(optsfilePath);
                createOptsFile(parser, outChannel);

            } catch (IOException e) {
                app.exception(e, false);
                result = false;
            } finally {
                if (null != outChannel) {
                    try {
                        outChannel.close();
                    } catch (IOException e) {
                        app.exception(e, false);
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    String getServerLicense(LicenseFileParser parser) {
        // Both helpers prepend, and the DAEMON line is added first, so the result starts with the
        // SERVER line, then the DAEMON line, then the original license.
        return addServerLine(parser, addDaemonMLM(license));
    }

    /**
     * If there is no SERVER line, adds it in.
     */
    String addServerLine(LicenseFileParser parser, String serverLicense) {
        String tempLicense = serverLicense;
        // Checks the original license field rather than the serverLicense argument, so the DAEMON
        // line added just before does not affect the test.
        if (!parser.containsServerLine(license)) {
            // Builds "SERVER host hostid 27000 " plus a separator; host lab1 with hostid ID=1234
            // gives "SERVER lab1 ID=1234 27000 ". When getHostidFromComment returns null, string
            // concatenation writes the text null in that field.
            tempLicense = SERVER + " " + app.getHostName() + " " + getHostidFromComment() + " " + PORT_NUMBER + " "
                    + System.getProperty(LINE_SEPARATOR) + serverLicense;
        }
        return tempLicense;
    }

    /**
     * If there is no DAEMON MLM line, adds it in.
     */
    String addDaemonMLM(String serverPath) {
        String tempServerPath = serverPath;
        // A case-sensitive substring search anywhere in the text, not only at a line start.
        if (!tempServerPath.contains(DAEMON_MLM)) {
            // The daemon path is quoted so a path with spaces stays one token; getOptionsString
            // supplies its own leading space.
            tempServerPath = DAEMON_MLM + " \"" + getDaemonPath() + 
                '"' + getOptionsString() + System.getProperty(LINE_SEPARATOR) + tempServerPath;
        }
        return tempServerPath;
    }

    String getOptionsString() {
        String result = "";
        // Gives a leading space plus the quoted options file path, or an empty string when the
        // install is not network named-user.
        if (isNetworkNamedUser()) {
            result = " options=\"" + getOptionsFilePath() + 
                '"';
        }
        return result;
    }

    /**
     * Keeps only lines the parser reports as server lines and appends USE_SERVER. With none found
     * the client template is returned instead, and the user is told which client license file
     * needs a SERVER line; that template still gets written. A read failure is reported and yields
     * an empty string, because result is assigned only after the loop.
     */
    String getClientLicense(LicenseFileParser parser, String tempLicense) {
        String result = "";
        StringBuilder modLicense = new StringBuilder(result);
        BufferedReader instream = null;
        String tmp;
        final String lineSeparator = System.getProperty(LINE_SEPARATOR);
        try {
            instream = new BufferedReader(new StringReader(tempLicense));
            while ((tmp = instream.readLine()) != null) {
                if (parser.containsServerLine(tmp)) {
                    modLicense.append(tmp).append(lineSeparator);
                }
            }

            // For input with one SERVER line and two feature lines, the output is that SERVER line
            // followed by USE_SERVER.
            if (modLicense.length() == 0) {
                InstUtilResourceBundle resources = app.getInstUtilResources();
                MessageFormat currform = new MessageFormat(resources.getString("client_template"));
                modLicense.append(currform.format(new Object[] { lineSeparator }));
                final String rootDir = app.getRootDir();
                LicenseFileLocation networkClientLicenseLocation = app.getLicenseLocationFactory().getNetworkClientLicenseLocation(
                        rootDir);
                String licensePath = networkClientLicenseLocation.getLicenseLocation();
                String licenseName = networkClientLicenseLocation.getLicenseName();
                File file = new File(licensePath, licenseName);
                String absolutePath = file.getAbsolutePath();
                String msgTitle = resources.getString("exception.serverline.title");
                String text = resources.getString("exception.serverline");
                final MessageFormat messageForm = new MessageFormat(text);
                String msg = messageForm.format(new Object[] { absolutePath });
                app.sendMessage(msgTitle, msg);
            } else {
                modLicense.append("USE_SERVER").append(lineSeparator);
            }
            result = modLicense.toString();
        } catch (IOException excep) {
            app.exception(excep, false);
        } finally {
            if (null != instream) {
                try {
                    instream.close();
                } catch (IOException ex) {
                    app.exception(ex, false);
                }
            }
        }
        return result;
    }

    private String getDaemonPath() {
        // The executable name depends only on whether the platform is Windows.
        if (PlatformInfo.isWindows()) {
            return getFlexPath() + File.separator + "mlm.exe";
        } else {
            return getFlexPath() + File.separator + "lm_matlab";
        }
    }

    boolean isDCLicense() {
        return dcLicense;
    }

    void setDCLicense(boolean dcLicense) {
        this.dcLicense = dcLicense;
    }

    public boolean installLicense(final LicenseFileParser parser) {
        // Null directory and file name make writeLicenseFile use the location's own directory and
        // name.
        return installLicense(parser, null, null);
    }
    
    /**
     * Network installs start both role results at true so a role that does not apply counts as
     * success; a machine that is both server and client writes the server file and then derives
     * the client file from that server text. Standalone installs use only the first parsed entry
     * to choose the location. The options file is attempted last, only if everything before
     * succeeded.
     */
    public boolean installLicense(final LicenseFileParser parser, String dir, String fname) {
        String tempLicense;
        LicenseFileLocation licenseLocation = null;
        boolean serverResult = false;
        boolean clientResult = false;
        boolean writeResult = false;
        boolean allResults = false;

        final String rootDir = app.getRootDir();
        final String libPath = InstallerUtilities.getLibDirPath(rootDir);
        String user = app.getUName();
        if (app.isNetworkBased()) {
            serverResult = true;
            clientResult = true;
            tempLicense = license;
            boolean isServer = app.isNetworkServer(parser);
            if (isServer) {
                licenseLocation = app.getLicenseLocationFactory().getNetworkServerLicenseLocation(
                        rootDir);
                tempLicense = getServerLicense(parser);
                serverResult = writeLicenseFile(licenseLocation, tempLicense, dir, fname);
            }
            boolean isClient = app.isNetworkClient(parser);
            if (isClient) {
                licenseLocation = app.getLicenseLocationFactory().getNetworkClientLicenseLocation(
                        rootDir);
                // tempLicense is the server text when this machine is also the server, otherwise
                // the raw license.
                String newLicense = getClientLicense(parser,tempLicense);
                clientResult = writeLicenseFile(licenseLocation, newLicense, dir, fname);
            }
            allResults = clientResult && serverResult;
        } else {
            InstUtilResourceBundle resources = app.getInstUtilResources();
            final String productDir = resources.getString("releasenum.text");

            Collection<LicenseInfo> currentLicenseInfo = parser.parseLicenseFile(new StringReader(
                    license));

            // An empty parse writes nothing, shows an error and leaves allResults false.
            if (currentLicenseInfo.size() > 0) {
                LicenseInfo info = currentLicenseInfo.iterator().next();
                final String licenseNum = info.getLicenseNumber();

                // TSUR locations are keyed by entitlement ID, the others by the entry's license
                // number.
                if (info.isTSURLicense()) {
                    licenseLocation = app.getLicenseLocationFactory().getStandaloneTSURLicenseLocation(
                            rootDir, productDir, entitlementID);
                } else if (info.isDCLicense()) {
                    // Recorded so ensureFilePermissions, run inside writeLicenseFile below, opens
                    // the file to other users on non-Windows platforms.
                    setDCLicense(true);
                    licenseLocation = app.getLicenseLocationFactory().getMachineLicenseLocation(
                            rootDir, productDir, licenseNum);
                } else {
                    // The lib-dir user location is used only when the license is locked to the
                    // current login name.
                    if (info.isLockedToUserLoginName(user)) {
                        licenseLocation = app.getLicenseLocationFactory().getUserLicenseLocation(
                                libPath, productDir, licenseNum);
                    } else {
                        licenseLocation = app.getLicenseLocationFactory().getOtherUserLicenseLocation(rootDir,
                                productDir, licenseNum);
                    }
                }
                allResults = writeLicenseFile(licenseLocation, license, dir, fname);

            } else {
               
                String msgTitle = resources.getString("error.license.title");
                String msg = resources
                        .getString("error.license");
                app.sendMessage(msgTitle, msg);
            }

        }

        // A network named-user server also needs the options file
        if (allResults && app.isNetworkServer(parser) && isNetworkNamedUser()) {

            writeResult = createOptsFile(parser);
            allResults = writeResult && allResults;
        }

        return allResults;
    }

    /**
     * Joins dir and fname, each defaulting from the location, creates missing parent directories,
     * makes the file writable, overwrites it and returns ensureFilePermissions' result. A
     * directory that cannot be created, an IOException or any other Throwable is reported and
     * gives false.
     */
    private boolean writeLicenseFile(LicenseFileLocation location, String licenseToWrite, String dir, String fname) {
        boolean writeResult = false;
        if (dir == null) {
            dir = location.getLicenseLocation();
        }
        if (fname == null) {
            fname = location.getLicenseName();
        }
        String licenseFilePath = dir + File.separator + fname;
        // Encoded with the platform default charset.
        ByteBuffer buffer = ByteBuffer.wrap(licenseToWrite.getBytes());
        WritableByteChannel outChannel = null;
        FileOutputStream fos = null;
        try {
            File file = new File(licenseFilePath);
            File parentDir = file.getParentFile();
            if (!parentDir.isDirectory() && !parentDir.mkdirs()) {
                final InstUtilResourceBundle resources = app.getInstUtilResources();
                String msgTitle = resources.getString("error.license.title2");
                String message = resources.getString("error.license.dir");
                final MessageFormat messageForm = new MessageFormat(message);
                String msg = messageForm.format(new Object[] { parentDir.getAbsolutePath() });
                app.sendMessage(msgTitle, msg);
            } else {
                // Making the file writable before opening lets an earlier read-only license be
                // overwritten.
                app.getFilePermissionsUtility().setFileWriteable(file, true);
                fos = new FileOutputStream(file, false);
                outChannel = Channels.newChannel(fos);

                outChannel.write(buffer);
                outChannel.close();
                writeResult = ensureFilePermissions(file);
            }
        } catch (IOException ex) {
            final InstUtilResourceBundle resources = app.getInstUtilResources();
            final String msgTitle = resources.getString("error.license.title2");
            final String message = resources.getString("error.license.file");
            final MessageFormat messageForm = new MessageFormat(message);
            // Falls back to the cause's message when the exception has none, so the dialog can
            // name the underlying error; both may still be null.
            String exmessage = ex.getMessage();
            if (exmessage == null) {
                Throwable cause = ex.getCause();
                if (null != cause) {
                    exmessage = cause.getMessage();                      
                }
            }
            final String errorMessage = messageForm.format(new Object[] {licenseFilePath, exmessage});
            app.sendMessage(msgTitle, errorMessage);
        } catch (Throwable excep) {
            app.exception(excep, false);
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    app.exception(e, false);
                }
            }
        }
        return writeResult;
    }

    /**
     * Returns true without acting when the writer has no permissions utility; on failure it tells
     * the user which account could not be granted access.
     */
    boolean allowOthersUpdate(File file, String user) {
        boolean success = true;
        FilePermissions filePermissionsUtility = app.getFilePermissionsUtility();
        if (filePermissionsUtility != null) {
            success = filePermissionsUtility.allowOtherUserUpdate(file, user);
            if (!success) {
                final InstUtilResourceBundle resources = app.getInstUtilResources();
                String msgTitle = resources.getString("error.license.title");
                String message = resources.getString("error.permissions.notset");
                final MessageFormat messageForm = new MessageFormat(message);
                String msg = messageForm.format(new Object[] { user });
                app.sendMessage(msgTitle, msg);
            }
        }
        return success;
    }

    /**
     * An other-user account with a non-empty name gets update rights on any platform. With an
     * empty name, or with no account, rights are opened only for DC licenses on non-Windows
     * platforms, passing an empty user name. An account whose name is null changes nothing and
     * succeeds.
     */
    boolean ensureFilePermissions(File file) {
        boolean success = true;

        String user = "";
        if(fAccountForOther != null) {
            user = fAccountForOther.getUserName();
            if(!(user == null || user.equalsIgnoreCase(""))) {
                success = allowOthersUpdate(file, user);
            }
            else {
                // only non-windows need to update
                if(user != null && user.equalsIgnoreCase("") && isDCLicense() && !PlatformInfo.isWindows()) {
                    success = allowOthersUpdate(file, user);
                }
            }
        }
        // Let other users update DC license files; only non-windows need to update
        else if (isDCLicense() && !PlatformInfo.isWindows()) {
            success = allowOthersUpdate(file, user);
        }  
                
        return success;
    }

    boolean isNetworkNamedUser() {
        // Requires both a network-based install and the USER_BASED marker somewhere in the license
        // text.
        return (app.isNetworkBased() && license.contains(USER_BASED));
    }

    /*
     * Parses the license string and returns the HostID associated with this
     * computer. If none matches, returns the only HostID if there is exactly
     * one, otherwise null.
     */
    String getHostidFromComment() {
        String match = null;
        final List<String> hostidStrings = new ArrayList<String>();
        // Captures the token after "HostID: " up to the next whitespace, for every occurrence in
        // the license.
        final Pattern hostidPattern = Pattern.compile("HostID: ([^\\s]+)");
        final Matcher licMatcher = hostidPattern.matcher(license);
        while (licMatcher.find()) {
            hostidStrings.add(licMatcher.group(1));
        }

        // Check to see if the hostidStrings contain ethernetAddress or
        // ipAddress and use it as an override
        final String ethernetAddress = app.getEthernetAddress();
        final String ipAddress = app.getIpAddress();
        for (final String hostid : hostidStrings) {
            // For a key=value token only the part after the first equals sign is compared, but the
            // full token is what gets returned.
            final Pattern hostidPairPattern = Pattern.compile("[^=]*=(.+)");
            final Matcher licPairMatcher = hostidPairPattern.matcher(hostid);
            String currval;
            if (licPairMatcher.find()) {
                currval = licPairMatcher.group(1);
            } else {
                currval = hostid;
            }
            // The first token matching the ethernet or IP address ignoring case wins; with tokens
            // ID=1234 and 00aa11bb22cc and ethernet address 00AA11BB22CC, the second is returned.
            if (currval.equalsIgnoreCase(ethernetAddress) || currval.equalsIgnoreCase(ipAddress)) {
                match = hostid;
                break;
            }
        }

        if (match == null) {
            if (hostidStrings.size() == 1) {
                match = hostidStrings.get(0);
            }
        }
        return match;
    }

    void setAccountForOther(Account account) {
        // Replaces the account ensureFilePermissions uses for later writes.
        this.fAccountForOther = account;
    }
}
