/*
 * Builds a popup with Cut, Copy, Paste and Select All items. Their labels come from the wizard's
 * resources, and their accelerators use the platform's menu shortcut key. The actions work on the
 * text component that currently has focus. Each time the menu opens, show works out again which
 * items are enabled from the invoker's selection, its editability and the clipboard.
 */
package com.mathworks.instwiz;

import com.mathworks.instwiz.arch.ArchGui;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/** 
 * <B>WIContextMenu</B> provides a cut, copy, paste and select-all
 * context menu for text components.
 * 
 */
public class WIContextMenu extends JPopupMenu {
    
    /**
     * Kept as fields because show toggles their enabled state; Select All stays enabled.
     */
    private final JMenuItem
    fCutItem
    ,fCopyItem
    ,fPasteItem
    ;
    
    public WIContextMenu( final ArchGui gui ) {
	WIResourceBundle resources = 
	    new WIResourceBundle( gui );
    
	int shortcutKeyMask = 
	    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
	
	String menuAction_Cut = resources.getString("text.Cut");
	fCutItem = new JMenuItem( menuAction_Cut );
	// DefaultEditorKit actions find their target through TextAction, which falls back to the
	// focused text component because the event source here is a menu item, so the invoker must
	// hold focus.
	fCutItem.addActionListener(new DefaultEditorKit.CutAction());
	final KeyStroke cutKeyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_X,
							       shortcutKeyMask );
	fCutItem.setAccelerator( cutKeyStroke );
	add( fCutItem );

	String action_copy = resources.getString("text.Copy");
	fCopyItem = new JMenuItem( action_copy );
	fCopyItem.addActionListener(new DefaultEditorKit.CopyAction());
	final KeyStroke copyKeyStroke
	    = KeyStroke.getKeyStroke(KeyEvent.VK_C, shortcutKeyMask);
	fCopyItem.setAccelerator( copyKeyStroke );
	add( fCopyItem );

	String action_paste = resources.getString("text.Paste");
	fPasteItem = new JMenuItem( action_paste );
	fPasteItem.addActionListener(new DefaultEditorKit.PasteAction());
	final KeyStroke pasteKeyStroke 
	    = KeyStroke.getKeyStroke(KeyEvent.VK_V, shortcutKeyMask);
	fPasteItem.setAccelerator( pasteKeyStroke );
	add( fPasteItem );

	String action_selectAll = resources.getString( "text.SelectAll" );
	JMenuItem selectAll = new JMenuItem( action_selectAll );
	selectAll.addActionListener( new TextAction("select-all") {
		public void actionPerformed(ActionEvent evt) {
		    JTextComponent target = getTextComponent(evt);
		    // No text component may have focus, in which case nothing is selected.
		    if (target != null) {
			target.selectAll();
		    }
		}
	    }
	);
	final KeyStroke selectAllKeyStroke
	    = KeyStroke.getKeyStroke(KeyEvent.VK_A, shortcutKeyMask);
	selectAll.setAccelerator( selectAllKeyStroke );
	add( selectAll );
    }
    

    @Override
    public void show( Component invoker, int x, int y ) {

	// setup whether menu item can be enabled
	JTextComponent textComponent = (JTextComponent)invoker;
	boolean hasSelection = ( textComponent.getSelectionStart() !=
				 textComponent.getSelectionEnd() );
	boolean enabled = textComponent.isEditable() && textComponent.isEnabled();
	// A read-only pane with a selection gets Copy enabled but Cut disabled.
	fCutItem.setEnabled( hasSelection & enabled );
	fCopyItem.setEnabled( hasSelection );
	
	Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	Transferable contents = clipboard.getContents(this);
	boolean pasteItemEnabled = contents != null
	    && contents.isDataFlavorSupported( DataFlavor.stringFlavor );
	// Paste needs an editable, enabled field and text on the clipboard; a clipboard holding only
	// non-text data leaves it disabled.
	fPasteItem.setEnabled( enabled & pasteItemEnabled );
	super.show( textComponent, x, y );
    }
    
}
