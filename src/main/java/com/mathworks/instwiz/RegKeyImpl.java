/*
 * Wraps one registry value, named by root, key and value name, and forwards reads, writes,
 * creation and deletion to the wizard's Machine. When the wizard has no Machine, the calls do
 * nothing but log, and reads yield an empty string. Each method handles failure its own way: reads
 * and creation show an error panel, deletion reports through the wizard's exception handler, and
 * writes let exceptions propagate.
 */
package com.mathworks.instwiz;

import com.mathworks.instutil.InstUtilResourceBundle;
import com.mathworks.instutil.Machine;

import javax.swing.JOptionPane;

public class RegKeyImpl implements RegKey {

    private final InstWizardIntf app;
    private final InstUtilResourceBundle res;
    
    public RegKeyImpl(InstWizardIntf app, String szRoot, String szKey) {
        // An empty value name is used when only the key is given.
        this(app, szRoot, szKey, "");
    }

    public RegKeyImpl(InstWizardIntf anApp, String szRoot, String szKey, String szName) {
        app = anApp;
        res = app.getResources();
        myRoot = szRoot;
        myKey = szKey;
        myName = szName;
    }

    /**
     * Field initializers run before the constructor body, so these empty defaults are always
     * overwritten.
     */
    private String myRoot = "";
    private String myKey = "";
    private String myName = "";

    public String getValue() {
        String value = null;
        try {
            Machine machine = app.getMachineInfo();
            if (machine != null) {
                value = machine.getRegKeyValue(myRoot, myKey, myName);
            }
        } catch (Throwable exc) {
            String title = res.getString("install.regerror.title");
            String msg = res.getString("install.regerror");
            app.showPanel(msg, title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        }
        // A missing Machine, a null result and a failed read all end as an empty string, so
        // callers never get null.
        if (value == null) {
            value = "";
        }
        return value;
    }

    public void setValue(String value) {
        Machine machine = app.getMachineInfo();
        if (machine != null) {
            machine.setRegKeyValue(myRoot, myKey, myName, value);
        }
        // Logged even when no Machine was available and nothing was written.
        app.logFiner(res.getString("install.reg.value") + myRoot + '\\' + myKey + '\\' + myName + ": " + value);
    }

    public void create() {
        try {
            Machine machine = app.getMachineInfo();
            if (machine != null) {
                machine.createRegKey(myRoot, myKey);
            }
            app.logFiner(res.getString("install.reg.create") + myRoot + '\\' + myKey);
        }
        catch (Throwable exc) {
            String title = res.getString("install.regerror.title");
            String msg = res.getString("install.regerror");
            app.showPanel(msg, title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        }
    }

    public void delete() {
        try {
            Machine machine = app.getMachineInfo();
            if (machine != null) {
                machine.deleteRegKey(myRoot, myKey);
            }
            app.logFiner(res.getString("install.reg.delete") + myRoot + '\\' + myKey);
        } catch (Throwable exc) {
            app.exception(exc, false);
        }
    }

    public boolean valueEquals(String pattern) {
        return getValue().equalsIgnoreCase(pattern);
    }
    
    public String getFullKeyName() {
        // The value name is left out: root HKLM and key Software\X give HKLM\Software\X.
        return myRoot + '\\' + myKey;
    }
}
