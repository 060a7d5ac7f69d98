/*
 * A read-only text area that looks like a label. On each UI update it takes the label border,
 * colours and font, and it paints no background and can wrap at word boundaries. Its text becomes
 * its accessible name unless accessibility is switched off. A context menu is reached through the
 * given mouse listener or the context-menu key.
 */
package com.mathworks.instwiz;

import com.mathworks.instwiz.actions.ContextMenuAction;

import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;

import javax.accessibility.AccessibleContext;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;

public class WILabel extends JTextArea implements OverridesFocusTraversalRules {
    
    /**
     * Read by setText to choose between the text and an empty string as the accessible name.
     */
    private boolean fAccessible = true;

    public WILabel(JPopupMenu contextMenu,
            MouseListener contextMenuListener) {
        this("", true, contextMenu, contextMenuListener, true); //$NON-NLS-1$
    }
    
    WILabel(final String text, 
            JPopupMenu contextMenu,
            MouseListener contextMenuListener) {
        this(text, true, contextMenu, contextMenuListener, true);
    }

    WILabel(final boolean wrap, 
            JPopupMenu contextMenu,
            MouseListener contextMenuListener) {
        this("", wrap, contextMenu, contextMenuListener, true); //$NON-NLS-1$
    }
    
    WILabel(final String text, 
            boolean wrap,
            JPopupMenu contextMenu,
            MouseListener contextMenuListener) {
        this(text, wrap, contextMenu, contextMenuListener, true);
    }

    WILabel(final String text, 
            boolean wrap,
            JPopupMenu contextMenu,
            MouseListener contextMenuListener,
            boolean accessible) {
        
        setLineWrap(wrap);
        setWrapStyleWord(wrap);

        setEditable(false);
        // Each literal <br> becomes a newline, so "a<br>b" shows as two lines. The text must not
        // be null, or replaceAll throws.
        final String str = text.replaceAll("<br>", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
        // Assigned before setText so that the first accessible name already follows the accessible
        // argument.
        fAccessible = accessible;
        setText(str);

        // Add the appropriate listeners
        addMouseListener(contextMenuListener);
        // The context-menu key with no modifiers runs the "context" action, which hands
        // contextMenu to a ContextMenuAction.
        getInputMap().put(KeyStroke.getKeyStroke(
                KeyEvent.VK_CONTEXT_MENU, 0), "context"); //$NON-NLS-1$
        getActionMap().put("context", //$NON-NLS-1$
                new ContextMenuAction(contextMenu));
        setOpaque(false);
    }

    @Override
    public void setText(final String t) {
        super.setText(t);
        // Add the default accessible label.
        {
            final AccessibleContext ac = getAccessibleContext();
            if (fAccessible)
                ac.setAccessibleName(t);
            else
                ac.setAccessibleName(""); //$NON-NLS-1$
        }
    }

    @Override
    public void updateUI() {

        super.updateUI();
        // Setup the border first in case the non-standard UI is installed
        LookAndFeel.installBorder(this, "Label.border"); //$NON-NLS-1$

        // Now setup the normal colors and font
        LookAndFeel.installColorsAndFont(this, "Label.background", //$NON-NLS-1$
                "Label.foreground",  //$NON-NLS-1$
                "Label.font"); //$NON-NLS-1$

    }

    /**
     * Re-applies the current text so that the accessible name switches at once between the text
     * and an empty string.
     */
    public void setAccessible( final boolean b ) {
        fAccessible = b;
        setText( getText() );
    }

    public boolean alwaysSkipFocusTraversal() {
        return true;
    }
    
}
