/*
 * Adapts the wizard to the OptionPaneHandler interface: questions are shown through WIOptionPane,
 * which is passed the wizard, and resources are read from the wizard.
 */
package com.mathworks.instwiz;

import com.mathworks.instutil.InstUtilResourceBundle;

import javax.swing.JOptionPane;

public class OptionPaneHandlerImpl implements OptionPaneHandler {

    private InstWizardIntf instwiz;

    public OptionPaneHandlerImpl(InstWizardIntf instwiz) {
        this.instwiz = instwiz;
    }
    
    /**
     * Every call shows a yes/no question, whatever messageType and optionType hold.
     */
    public int show(String message, String title, int messageType, int optionType) {
        return WIOptionPane.show( instwiz, message, title, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION );
    }

    /**
     * Read from the wizard on every call; nothing is cached here.
     */
    public InstUtilResourceBundle getResources() {
        return instwiz.getResources();
    }
}
