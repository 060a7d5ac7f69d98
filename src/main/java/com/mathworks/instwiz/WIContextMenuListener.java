package com.mathworks.instwiz;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** 
 * Register an instance of <B>WIContextMenuListener</B> with a 
 * Swing object to show a JPopupMenu whenever a mouse press or
 * release on that object is a popup trigger.
 * 
 */
public class WIContextMenuListener extends MouseAdapter {

    private final JPopupMenu contextMenu;

    public WIContextMenuListener( final JPopupMenu aContextMenu ) {
        super();
        contextMenu = aContextMenu;
    }

    /**
     * Focus moves first so that the text actions, which fall back to the focused component, act on
     * the clicked component.
     */
    public void mouseReleased( MouseEvent mouseEvent ) {
        if ( mouseEvent.isPopupTrigger() ) {
            Component component = mouseEvent.getComponent();
            component.requestFocus();
            int x = mouseEvent.getX();
            int y = mouseEvent.getY();
            // Shows the menu at the click point, in the component's coordinates.
            contextMenu.show( component, x, y );
        }
    }

    /**
     * Under X11 the press, not the release, is the popup trigger.
     */
    public void mousePressed( MouseEvent mouseEvent ) {
        mouseReleased( mouseEvent );
    }
    
}
