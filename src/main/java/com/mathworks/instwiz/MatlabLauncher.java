/*
 * Starts MATLAB as a separate process from an installation root. startMatlab picks a command array
 * for the current platform and runs it in the root folder, using the system path from the wizard's
 * ArchGui. The resulting Process is kept for getProcess. Any failure goes to the wizard's
 * exception handler instead of being thrown.
 */
package com.mathworks.instwiz;

import com.mathworks.instutil.ProcessExecutorImpl;
import com.mathworks.instutil.SystemPath;
import com.mathworks.util.PlatformInfo;

import java.io.File;

/**
 * The purpose of this class is to launch MATLAB. It is somewhat
 * platform specific.
 */
public class MatlabLauncher {

    /**
     * Null until a start succeeds; a failed start leaves the earlier value in place.
     */
    private Process process;
    public MatlabLauncher() {
    }

    public void startMatlab(String strMrl, InstWizard frame) {
        try {
            String[] cmds;
            
            if (PlatformInfo.isWindows()) {
                cmds = getWindowsCommand(strMrl);
            } else if (PlatformInfo.isMacintosh()) {
                cmds = getMacCommand(strMrl);
            } else {
                cmds = getLinuxCommand(strMrl);
            }
            File workDir = new File(strMrl);
            final SystemPath systemPath = frame.getArchGui().getSystemPath();
            this.process = new ProcessExecutorImpl().start( cmds, workDir, systemPath );
          
        }
        catch (Throwable exc) {
            frame.exception(exc, false);
        }
    }

    static String[] getWindowsCommand( final String strMrl ) {
        // For root C:\R this gives C:\R\bin\matlab.exe, followed by -sd and a path under the
        // literal $documents.
        String strCmd = strMrl + File.separator + "bin" + File.separator + "matlab.exe";
        return new String[] { strCmd 
                              , "-sd"
                              , "$documents" + File.separator + "MATLAB"};
    }

    static String[] getMacCommand( final String strMrl ) {
        return new String[] { "open", strMrl};
    }

    static String[] getLinuxCommand( final String strMrl ) {
        String strCmd = strMrl + File.separator + "bin" + File.separator + "matlab";
        return new String[] { strCmd
                              , "-desktop"};
    }

	public Process getProcess() {
		return process;
	}
}
