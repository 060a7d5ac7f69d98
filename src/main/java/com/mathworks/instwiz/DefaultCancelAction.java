/*
 * Confirms and performs a cancel of the wizard. The same object can be attached as a button Action
 * and as a window listener, and both paths call execute. A Yes answer logs the quit message and
 * tells the app to cancel. The answer is returned either way.
 */
package com.mathworks.instwiz;

import com.mathworks.instutil.InstUtilResourceBundle;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class DefaultCancelAction
extends WindowAdapter
implements Action {

    private final InstWizardIntf app;

    private final String fText;
    private final String fTitle;
    /**
     * This flag is only stored; no property change is fired when it changes.
     */
    private boolean enabled = true;

    public DefaultCancelAction(InstWizardIntf app) {
        this.app = app;
        InstUtilResourceBundle r = app.getResources();
        fText = r.getString("cancel.text");
        fTitle = r.getString("cancel.title");
    }

    /**
     * Uses the caller's title and text instead of the cancel.* resource strings.
     */
    public DefaultCancelAction(InstWizardIntf app, String title, String text) {
        this.app = app;
        fText = text;
        fTitle = title;
    }

    public void actionPerformed(ActionEvent e) {
        execute();
    }

    public void windowClosing(WindowEvent e) {
        execute();
        // WindowAdapter.windowClosing does nothing, so this call has no effect whatever the user
        // answered.
        super.windowClosing(e);
    }

    public int execute() {

        // The bundle is used only for the log message when cancelling.
        InstUtilResourceBundle r = app.getResources();
        int response = app.showPanel(fText, fTitle,
            JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);

        // When not interactive, a closed dialog counts as confirmation
        if (!app.isInteractive() && response == JOptionPane.CLOSED_OPTION)
                response = JOptionPane.YES_OPTION;

        if (response == JOptionPane.YES_OPTION) {
            app.getLogger().log(Level.INFO, r.getString("log.quit"));
            app.cancel();
        }

        // The caller gets the answer after the non-interactive adjustment, for example YES_OPTION
        // instead of CLOSED_OPTION.
        return response;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
    }

    /**
     * This returns null for every key, so Action properties such as a name or icon are never
     * supplied.
     */
    public Object getValue(String s) {
        return null;
    }

    public void putValue(String k, Object v) {
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
    }

    public InstWizardIntf getApp() {
        return app;
    }
}
