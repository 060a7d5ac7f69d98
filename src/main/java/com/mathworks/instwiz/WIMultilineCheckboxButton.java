package com.mathworks.instwiz;

import javax.swing.JCheckBox;

/**
 * Checkbox with a wrapping label. "CheckBox" forms the UIManager key for the focus colour.
 */
public class WIMultilineCheckboxButton extends
		WIMultilineControlButton<JCheckBox> {
	public WIMultilineCheckboxButton(InstWizardIntf wizard, String label) {
		super(wizard, label, new JCheckBox(), "CheckBox");
	}
}
