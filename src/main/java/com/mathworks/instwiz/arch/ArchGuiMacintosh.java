/*
 * Mac overrides set light gray scroll bar tracks and table grid lines in the Swing defaults and
 * always make buttons transparent. Unlike the base class, configureButton here never sets the
 * mnemonic.
 */
package com.mathworks.instwiz.arch;

import java.awt.Color;

import javax.swing.AbstractButton;
import javax.swing.UIManager;

public class ArchGuiMacintosh extends ArchGuiBase {
    public void putArchSpecificUIProperties() {
        UIManager.put("ScrollBar.track", Color.lightGray);
        UIManager.put("Table.gridColor", Color.lightGray);
    }

    public void configureButton(AbstractButton button, int mnemonic) {
        button.setOpaque(false);
    }
}
