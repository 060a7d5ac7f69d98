/*
 * Hands the builder components given to the constructor instead of creating them, and makes its
 * panels non-opaque; getThis returns this instance typed as WIPanelBuilder.
 */
package com.mathworks.instwiz;

import com.mathworks.instutil.wizard.AbstractPanelBuilder;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

final class WIPanelBuilderImpl extends AbstractPanelBuilder<WIPanelBuilder> implements WIPanelBuilder {

    private final JComponent mainImageLabel;
    private final JComponent privacyPolicyLabel;

    WIPanelBuilderImpl(final JComponent mainImageLabel, final JComponent privacyPolicyLabel) {
        this.mainImageLabel = mainImageLabel;
        this.privacyPolicyLabel = privacyPolicyLabel;
    }

    @Override
    protected WIPanelBuilder getThis() {
        return this;
    }

    protected JPanel createPanel(final LayoutManager manager) {
        final JPanel panel = new JPanel(manager);
        // Without its own background fill, the panel lets whatever lies behind it show through.
        panel.setOpaque(false);
        return panel;
    }

    protected JComponent createPrivacyPolicyLabel() {
        // Every call returns the same instance, and a Swing component can belong to only one
        // container at a time.
        return privacyPolicyLabel;
    }

    protected JPanel createBackgroundPanel() {
        return createPanel(new BorderLayout());
    }

    protected JComponent createMainImage() {
        return mainImageLabel;
    }

    /**
     * The icon is not used; the constructor's image component is returned.
     */
    protected JComponent createMainImage(final ImageIcon icon) {
        return createMainImage();
    }

}
