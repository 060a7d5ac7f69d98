/*
 * Shows one WIPanel at a time with a CardLayout, using each panel's name as its card key. A panel
 * is added the first time it is selected, its index is remembered as the current one, and doSilent
 * is then called on it. getCurrentPanel returns the panel at that index.
 */
package com.mathworks.instwiz;

import java.awt.CardLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

/** Panel that collects multiple panels using a CardLayout. */
public class WICardPanel extends JPanel
{
    private final ArrayList<WIPanel> panels = new ArrayList<>(8);
    private int current;
    
    public WICardPanel() { setLayout(new CardLayout()); }
    
    private void addPanel(final WIPanel panel) {
        final String name = panel.getName();
        CardLayout layout = (CardLayout) getLayout();
        layout.addLayoutComponent(panel, name);
        panels.add(panel);
        add(panel, name);
    }
    
    /**
     * Comparison uses equals, so selecting an already-added panel only switches to it. Before any
     * selection, current is 0 and getCurrentPanel fails on the empty list.
     */
    public void selectPanel(final WIPanel panel) {
        if (panels.indexOf(panel) == -1) {
            addPanel(panel);
        }
        
        current = panels.indexOf(panel);
        
        final CardLayout layout = (CardLayout) getLayout();
        final String name = panel.getName();
        
        try {
            layout.show(this, name);
        } catch (Throwable e) {
            System.out.println();
        }
        
        panel.doSilent();
    }
    
    WIPanel getCurrentPanel() {
        return panels.get(current);
    }
}
