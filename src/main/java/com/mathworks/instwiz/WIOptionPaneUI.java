package com.mathworks.instwiz;

import javax.swing.plaf.basic.BasicOptionPaneUI;

/**
 * Option pane UI whose inner panels are transparent, so the pane's painted background shows.
 */
public class WIOptionPaneUI extends BasicOptionPaneUI {
    @Override
    protected void installComponents() {
        super.installComponents();
        WIUtilities.setChildrenOpaque(optionPane, false);
    }
}
