/*
 * Shows the wizard's localized online privacy text in an editor pane.
 */
package com.mathworks.instwiz;

class PrivacyPolicyLabel extends WIEditorPane {
    
    PrivacyPolicyLabel(InstWizardIntf wizard, boolean isOnline) {
        super(wizard, "");
        String text = wizard.getResources().getString("privacy.online");
        this.setText(text);
      
    }
}
