/*
 * A help button action that opens the URL supplied by each subclass in an external browser,
 * through BrowserControl.
 */
package com.mathworks.instwiz;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class HelpAction extends AbstractAction {

    private BrowserControl bc;

    public HelpAction(InstWizardIntf app) {
        bc = new BrowserControl(app);
    }

    public void actionPerformed(ActionEvent ae) {
        bc.displayURL(getURL());
    }

    public abstract String getURL();
}
