/*
 * Declares the creators the wizard uses for its Swing widgets, so panels build fields, labels,
 * editor panes and buttons through one factory. Many creators take a ComponentName for the
 * component they build.
 */
package com.mathworks.instwiz;

import com.mathworks.instwiz.resources.ComponentName;

import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

/**
 * <B>SwingComponentFactory</B> is a factory for Swing components.
 *
 */
public interface SwingComponentFactory {
    
    JTextComponent createTextField(ComponentName name);
    
    JPasswordField createPasswordField(ComponentName name);
    
    JComponent createFormattedTextField(ComponentName accessibleName);
    
    JTextComponent createTextArea(ComponentName name);
        
    JTextComponent createSerialNumField( WIPanel panel, final String mask, ComponentName name );
 
    JTextComponent createActivationKeyField( WIPanel panel, final String mask, ComponentName name );
    
    JComponent createPrivacyPolicyLabel( final InstWizardIntf wizard );
    
    JTextComponent createLabel( String text );
    
    JTextComponent createLabelNonWrapping( String text );
    
    
    JTextComponent createLabelNonWrappingNonAccessible( String text );
    
    
    /**
     * The context menu and its mouse listener form the pair that PrintableEditorPane's constructor
     * expects, giving text components a shared popup.
     */
    JPopupMenu getContextMenu();
    
    MouseListener getContextMenuListener();
    
    /**
     * Returns the PrintableEditorPane type rather than a plain JEditorPane, so callers can use it
     * as a Printable.
     */
    PrintableEditorPane createPrintableEditorPane( InstWizardIntf wizard, String panelText, ComponentName name );
    
    JEditorPane createWIEditorPane( InstWizardIntf wizard, String text, ComponentName name );
    
    JRadioButton createRadioButton( String text, ComponentName name );
    
    JCheckBox createCheckBox( String text, ComponentName name );
}
