/*
 * A read-only HTML text pane for wizard panels. It paints no background, takes the label border
 * and styles its body with the look and feel's label font and colour. Every constructor funnels
 * into the five-argument one, which installs a hyperlink handler unless told not to. Whether that
 * handler loaded decides if the pane asks to be skipped in focus traversal.
 */
package com.mathworks.instwiz;

import com.mathworks.mwswing.JEditorPaneHyperlinkHandler;

import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class WIEditorPane extends PrintableEditorPane implements OverridesFocusTraversalRules {

    /**
     * Becomes true only once a JEditorPaneHyperlinkHandler has been built for this pane;
     * alwaysSkipFocusTraversal reads it.
     */
    private boolean fHasHyperlinkHandler = false;

    WIEditorPane(final WIPanel panel, final String text) {
        this(panel.getApp(), text);
    }
    
    WIEditorPane(final WIPanel panel) {
        this(panel, ""); //$NON-NLS-1$
    }

    WIEditorPane(final InstWizardIntf app) {
        this(app, ""); //$NON-NLS-1$
    }
    
    public WIEditorPane(final InstWizardIntf app, final String text) {
        this(app, text,
                app.getSwingComponentFactory().getContextMenu(),
                app.getSwingComponentFactory().getContextMenuListener());
    }
        
    WIEditorPane(final InstWizardIntf app, 
            final String text,
            final JPopupMenu contextMenu,
            final MouseListener contextMenuListener) {
        this(app, text, contextMenu, contextMenuListener, true);
    }
    
    WIEditorPane(final InstWizardIntf app, 
            final String text,
            final JPopupMenu contextMenu,
            final MouseListener contextMenuListener,
            final boolean installHyperlinkHandler) {
        super(app, text, contextMenu, contextMenuListener);
        setOpaque(false);
        if (installHyperlinkHandler) {
            // A NoClassDefFoundError leaves fHasHyperlinkHandler false. The pane still shows its
            // text, and alwaysSkipFocusTraversal then reports true.
            try {
                new JEditorPaneHyperlinkHandler(this);
                fHasHyperlinkHandler = true;
            } catch (final NoClassDefFoundError ex) {
                // Couldn't install the hyperlink handler, so just
                // carry on with no hyperlinks
            }
        }
    }

    @Override
    protected String getHeadText() {
        // The colour is the hex form of the label foreground's hash code with its first two digits
        // dropped: a hash of 0xff336699 prints as ff336699 and becomes #336699.
        final String bodyForeground
        = "#"  //$NON-NLS-1$
        + Integer.toHexString(UIManager.get("Label.foreground").hashCode()) //$NON-NLS-1$
        .substring(2);           

        // The cast requires the Label.font default to be a FontUIResource; any other type throws
        // ClassCastException here.
        final FontUIResource bodyFont
        = (FontUIResource) UIManager.get("Label.font"); //$NON-NLS-1$

        String headText
        = "<html><head><style type=\"text/css\">" //$NON-NLS-1$
        + "body { font-family: " //$NON-NLS-1$
        + bodyFont.getFamily()
        + "; " //$NON-NLS-1$
        + "font-size: " //$NON-NLS-1$
        + bodyFont.getSize()
        + "pt; }" //$NON-NLS-1$
        + "</style></head>" //$NON-NLS-1$
        + "<body text=\"" //$NON-NLS-1$
        + bodyForeground
        + "\">"; //$NON-NLS-1$

        // A bold label font leaves a <b> tag open at the end of the head text, so markup placed
        // after it renders bold.
        if (bodyFont.isBold()) {
            headText = headText.concat("<b>"); //$NON-NLS-1$
        }
        return headText;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Replace the EditorPane UI border with a Label border,
        // in case the non-standard UI is installed
        LookAndFeel.installBorder(this, "Label.border"); //$NON-NLS-1$
    }

    /**
     * Reports true exactly when no hyperlink handler was installed.
     */
    public boolean alwaysSkipFocusTraversal() {
        return !fHasHyperlinkHandler;
    }
    
}
