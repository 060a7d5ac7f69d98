package com.mathworks.instwiz;

import com.mathworks.instutil.InstUtilResourceBundle;
import com.mathworks.instutil.licensefiles.LicenseFileExt;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Simple subclass of <CODE>JFileChooser</CODE> to restrict the file filtering
 * used when browsing for license files.
 */
public class WILicenseFileChooser extends JFileChooser {

    private final InstUtilResourceBundle fRes;

    /**
     * Class constructor.
     * @param wizard Main class.
     * @param licenseLocation Location of the chosen license file that is being
     * used to specify the open location of the dialog.
     */
    public WILicenseFileChooser(InstWizardIntf wizard, String licenseLocation) {
        // Get a valid starting directory for the chooser.
        File currentDirectory = new File(licenseLocation);
        // A null licenseLocation throws NullPointerException from the File constructor.
        File validDir = currentDirectory;
        // Walks up to the nearest existing directory, so "/a/b/x.lic" with b missing starts in /a.
        // If no ancestor exists, null is passed, and JFileChooser then uses the user's default
        // directory.
        while (validDir != null && !validDir.isDirectory() ) {
            validDir = validDir.getParentFile();
        }
        setCurrentDirectory(validDir);
        // Setup the file chooser the way we want.
        fRes = wizard.getResources();
        setDialogTitle(fRes.getString("licensefile.browse.title"));
        setFileSelectionMode(JFileChooser.FILES_ONLY);
        setApproveButtonText(fRes.getString("button.select"));
        // Uses the string's hash code as the key code. For a one-character string this equals that
        // character, for example "S" gives 83; longer strings give unrelated values.
        setApproveButtonMnemonic(fRes.getString("button.select.mnemonic").hashCode());
        // This filter is added next to the chooser's accept-all filter, which remains selectable.
        addChoosableFileFilter(new LicenseFileFilter());
    }

    /**
     * Inner class which allows only license files (or directories) to be
     * selected.
     */
    private class LicenseFileFilter extends FileFilter {

        /**
         * See superclass.
         */
        public boolean accept(File f) {
            boolean isLicenseFile;
            // Non-files such as directories are accepted so the user can browse into them.
            if (f.isFile()) {
                isLicenseFile = false;
                for (LicenseFileExt ext : LicenseFileExt.values()) {
                    // The name is lowercased before matching, so an extension containing
                    // upper-case letters never matches.
                    isLicenseFile = f.getName().toLowerCase().endsWith(ext.getExt());
                    if (isLicenseFile) { break; }
                }
            } else {
                isLicenseFile = true;
            }
            return isLicenseFile;
        }

        /**
         * See superclass.
         */
        public String getDescription() {
            StringBuffer exts = new StringBuffer();
            LicenseFileExt[] values = LicenseFileExt.values();
            for (int i = 0; i < values.length; i++) {
                exts.append("*");
                // For two values A and B the list reads "*A; *B".
                exts.append(values[i]);
                if (i < values.length-1) {
                    exts.append("; ");
                }
            }
            Object[] args = {exts.toString()};
            // The resource string is a MessageFormat pattern; {0} receives the extension list, and
            // single quotes in it act as escapes.
            return MessageFormat.format(fRes.getString("licensefile.browse.filterdesc"), args);
        }
        
    }

}
