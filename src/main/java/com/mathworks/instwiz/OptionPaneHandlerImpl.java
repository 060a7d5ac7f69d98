package com.mathworks.instwiz;

import com.mathworks.instutil.InstUtilResourceBundle;

public class OptionPaneHandlerImpl implements OptionPaneHandler {

    private InstWizardIntf instwiz;

    public OptionPaneHandlerImpl(InstWizardIntf instwiz) {
        this.instwiz = instwiz;
    }
    
    /**
     * Every call passes 3 and 0 to WIOptionPane, whatever messageType and optionType hold.
     */
    public int show(String message, String title, int messageType, int optionType) {
        return WIOptionPane.show( instwiz, message, title, 3, 0 );
    }

    public InstUtilResourceBundle getResources() {
        return instwiz.getResources();
    }
}
