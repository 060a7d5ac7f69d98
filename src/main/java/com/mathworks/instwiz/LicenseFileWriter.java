/*
 * Lists what license-file writing needs from its host: resources, error reporting, machine
 * identity and addresses, file permission utilities, network license classification, messages to
 * the user, license locations and channels for writing files. Several of its methods, such as
 * createWriteChannel, exception(Throwable, boolean), getUName and getIpAddress, have the same
 * signatures as public methods of InstWizard.
 */
package com.mathworks.instwiz;

import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.FilePermissionsUtil;
import com.mathworks.instutil.InstUtilResourceBundle;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.licensefiles.LicenseFileParser;
import com.mathworks.instutil.licensefiles.LicenseLocationFactory;

import java.nio.channels.WritableByteChannel;

public interface LicenseFileWriter
{
    public String getRootDir();

    public InstUtilResourceBundle getInstUtilResources();
    public void exception(Throwable throwable, boolean justLog);
    public Machine getMachineInfo();

    public String getUName();
    public String getHostName();
    public void setMachineInfo(Machine nativeMachine);

    public FilePermissions getFilePermissionsUtility();

    public void setFilePermissionsUtility(FilePermissionsUtil filePermissionsUtil);

    public boolean isNetworkBased();
    
    public boolean isNetworkClient(LicenseFileParser licParser);

    public boolean isNetworkServer(LicenseFileParser licParser);
    
    public void sendMessage(String title, String message);
    
    public LicenseLocationFactory getLicenseLocationFactory();

    /**
     * InstWizard's method with this signature returns null when the file cannot be opened.
     */
    public WritableByteChannel createWriteChannel(String fileName);
    
    public String getEthernetAddress();
    public String getIpAddress();
}
