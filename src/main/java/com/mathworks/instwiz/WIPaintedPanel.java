package com.mathworks.instwiz;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Panel painted with the wizard's background: the gradient, or the plain look-and-feel colour in
 * high contrast.
 */
public class WIPaintedPanel extends JPanel {
    private final InstWizardIntf fApp;

    public WIPaintedPanel(InstWizardIntf app) {
        fApp = app;
    }

    @Override
    protected void paintComponent(Graphics g) {
        WIUtilities.paintComponent(g, this, fApp.highContrast());
    }
}
