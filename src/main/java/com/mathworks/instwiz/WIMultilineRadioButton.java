/*
 * A multiline radio button whose label is a WIEditorPane wired to the wizard app and a context
 * menu. The focus mark is drawn on the label rather than on the button. The four-argument
 * constructor stores what createLabel needs. createLabel builds the pane and adds a platform focus
 * outline whenever the radio button itself has focus.
 */
package com.mathworks.instwiz;

import com.mathworks.mwswing.MJMultilineRadioButton;
import com.mathworks.util.PlatformInfo;

import java.awt.Graphics;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.JTextComponent;

/**
 * Subclass of the MJMultilineRadioButton that allows a context menu and provides
 * for proper focus by passing the wiz app to the WIEditorPane label 
 */
public class WIMultilineRadioButton extends MJMultilineRadioButton {

    private final InstWizardIntf app;
    private final JToggleButton button;
    private final JPopupMenu contextMenu;
    private final MouseListener contextMenuListener;

    public WIMultilineRadioButton(final InstWizardIntf app,
            final String text) {
        this(app, text,
                app.getSwingComponentFactory().getContextMenu(),
                app.getSwingComponentFactory().getContextMenuListener());
    }

    public WIMultilineRadioButton(final InstWizardIntf app,
            final String text, 
            final JPopupMenu contextMenu,
            final MouseListener contextMenuListener) {

        super(text);
        this.app = app;
        // Kept so that the label's paintBorder can ask the button whether it has focus.
        this.button = getButton();
        this.contextMenu = contextMenu;
        this.contextMenuListener = contextMenuListener;
    }

    protected JTextComponent createLabel(final String text, final boolean wrap) {
        final WIEditorPane pane = 
            new WIEditorPane(app, text, contextMenu, contextMenuListener) {
            @Override
            public void paintBorder(final Graphics g) {
                // Only a focused button gets an outline. On platforms other than X Windows or
                // Windows, Mac included, nothing is drawn.
                if (button.hasFocus()) {
                    if (PlatformInfo.isXWindows()) {
                        // No stylistic regulation, use the radio button focus color
                        g.setColor(UIManager.getColor("RadioButton.focus")); //$NON-NLS-1$
                        // The outline starts one pixel below the top and stays inside the right
                        // and bottom edges. A 100 by 20 pane gets a rectangle from x 0 to 99 and y
                        // 1 to 19.
                        g.drawRect(0, 1, getWidth() - 1, getHeight() - 2);
                    } else if (PlatformInfo.isWindows()) {
                        // Windows native focus outline
                        BasicGraphicsUtils.drawDashedRect(g, 
                                0, 
                                3, 
                                getWidth() - 1, 
                                getHeight() - 4);
                    }
                }
            }
        };
        pane.setOpaque(false);
        // Empty insets are 3 top, 1 bottom and 1 right. Mac also gets 2 pixels on the left, where
        // other platforms get none.
        pane.setBorder(PlatformInfo.isMacintosh() ?
                BorderFactory.createEmptyBorder(3, 2, 1, 1):
                BorderFactory.createEmptyBorder(3, 0, 1, 1));
        return pane;

    }
}
