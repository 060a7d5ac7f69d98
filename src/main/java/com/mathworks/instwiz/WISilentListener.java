/*
 * On each action event, clicks the Next button of the panel the card panel currently shows, and
 * does nothing when that panel returns null.
 */
package com.mathworks.instwiz;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class WISilentListener implements ActionListener {

	private final InstWizardIntf app;

	WISilentListener(InstWizardIntf app) {
		this.app = app;
	}

	public void actionPerformed(ActionEvent e) {
		JButton nextButton = this.app.getCardPanel().getCurrentPanel().getNextButton();
		if (nextButton != null) {
		    nextButton.doClick();
		}
	}
}
