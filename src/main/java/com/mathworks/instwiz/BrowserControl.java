/*
 * Opens a URL in an external browser. On Windows it hands the URL to the system URL handler. On
 * other platforms it tries a fixed list of browser commands until one launches. If none does, it
 * shows an error dialog built from resource strings.
 */
package com.mathworks.instwiz;

import com.mathworks.instutil.InstUtilResourceBundle;
import com.mathworks.instutil.ProcessExecutorImpl;
import com.mathworks.util.PlatformInfo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class BrowserControl {

    private final InstWizardIntf app;
    /**
     * Each row is a command prefix; the URL is appended as its last argument, and rows are tried
     * top to bottom.
     */
    private static final String [][] BROWSER_COMMANDS = {
        { "firefox" },
        { "mozilla" },
        { "netscape" },
        { "open", "-a", "firefox" },
        { "open", "-a", "safari" },
        { "opera" },
        { "konqueror" },
    };

    public BrowserControl(InstWizardIntf app) {
        this.app = app;
    }

    public void displayURL(String url) {
        if (PlatformInfo.isWindows()) {
            // The URL is wrapped in quotes so it reaches the handler as one argument. A launch
            // failure here is reported through app.exception and no dialog is shown.
            String[] cmd = {"rundll32","url.dll,FileProtocolHandler",
                            "\"" + url + "\""};
            try {
                ProcessExecutorImpl ex = new ProcessExecutorImpl();
                ex.start(cmd);
            } catch (Throwable e) {
                app.exception(e, false);
            }
        }

        else { // non-Windows: try each known browser in turn
            for (String[] cmd : BROWSER_COMMANDS) {
                List<String> l = new ArrayList<>();
                for (String s : cmd) {
                    l.add(s);
                }
                l.add(url);
                try {
                    ProcessExecutorImpl ex = new ProcessExecutorImpl();
                    ex.start(l.toArray(new String [0]));
                    // Success means only that the process started without throwing; a browser that
                    // exits with an error afterwards is not noticed.
                    return;
                } catch (Throwable t) {
                    // try the next browser
                }
            }

            // This is reached only when every command in the list threw on start.
            InstUtilResourceBundle r = app.getResources();
            String title = r.getString("browser.error.title");
            String msg = r.getString("browser.error.msg");
            app.showPanel(msg, title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        }
    }
}
