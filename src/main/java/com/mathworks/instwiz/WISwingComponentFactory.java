/*
 * Creates the Swing components used on wizard pages, each named from its ComponentName. A single
 * popup menu and a single mouse listener are shared by everything this factory builds. Text inputs
 * get that listener plus a context-menu key binding, and labels and printable panes receive the
 * menu and listener through their constructors. The editor pane, radio buttons and check boxes get
 * neither.
 */
package com.mathworks.instwiz;

import com.mathworks.instwiz.actions.ContextMenuAction;
import com.mathworks.instwiz.arch.ArchGui;
import com.mathworks.instwiz.resources.ComponentName;

import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class WISwingComponentFactory implements SwingComponentFactory {

    /**
     * Created once per factory, so every component built by this factory opens the same menu
     * instance.
     */
    private final JPopupMenu contextMenu;
    private final WIContextMenuListener listener;

    public WISwingComponentFactory(ArchGui arch) {
        this.contextMenu = new WIContextMenu(arch);
        this.listener = new WIContextMenuListener(this.contextMenu);
    }

    public JTextComponent createTextField(ComponentName name) {
        JTextField textField = new JTextField();
        textField.addMouseListener(this.listener);
        this.setupKeyBindings(textField);
        textField.setName(name.toString());
        return textField;
    }

    public JPasswordField createPasswordField(ComponentName name) {
        JPasswordField passwordField = new JPasswordField();
        passwordField.addMouseListener(this.listener);
        this.setupKeyBindings(passwordField);
        passwordField.setName(name.toString());
        return passwordField;
    }

    public JComponent createFormattedTextField(ComponentName name) {
        JFormattedTextField textField = new JFormattedTextField();
        textField.addMouseListener(this.listener);
        this.setupKeyBindings(textField);
        textField.setName(name.toString());
        return textField;
    }

    public JTextComponent createTextArea(ComponentName name) {
        JTextArea textArea = new JTextArea();
        // Wraps at word boundaries instead of splitting words at the edge of the area.
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.addMouseListener(this.listener);
        this.setupKeyBindings(textArea);
        textArea.setName(name.toString());
        return textArea;
    }

    public JTextComponent createSerialNumField(WIPanel panel, String mask, ComponentName name) {
        SerialNumField serialInput = new SerialNumField(panel, mask);
        serialInput.addMouseListener(this.listener);
        this.setupKeyBindings(serialInput);
        serialInput.setName(name.toString());
        return serialInput;
    }

    public JTextComponent createActivationKeyField(WIPanel panel, String mask, ComponentName name) {
        ActivationKeyField activationKeyInput = new ActivationKeyField(panel, mask);
        activationKeyInput.addMouseListener(this.listener);
        this.setupKeyBindings(activationKeyInput);
        // Setting the minimum size to the preferred size stops layouts from shrinking the key
        // field below its natural width.
        activationKeyInput.setMinimumSize(activationKeyInput.getPreferredSize());
        activationKeyInput.setName(name.toString());
        return activationKeyInput;
    }

    public JComponent createPrivacyPolicyLabel(InstWizardIntf app) {
        // Unlike the other creators, this does not set a component name.
        return  new PrivacyPolicyLabel(app, true);
    }

    /**
     * Binds the keyboard context-menu key in the component's WHEN_FOCUSED input map. Each
     * component gets its own ContextMenuAction, all of them wrapping the shared menu.
     */
    private void setupKeyBindings(JComponent c) {
        c.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_CONTEXT_MENU, 0), "context");
        c.getActionMap().put("context", new ContextMenuAction(this.contextMenu));
    }

    /**
     * The three label creators differ only in the extra flags passed to WILabel. The menu and
     * listener are handed to the label rather than attached here.
     */
    public JTextComponent createLabel(String text) {
        return new WILabel(text, this.contextMenu, this.listener);
    }

    public JTextComponent createLabelNonWrapping(String text) {
        return new WILabel(text, false, this.contextMenu, this.listener);
    }

    public JTextComponent createLabelNonWrappingNonAccessible(String text) {
        return new WILabel(text, false, this.contextMenu, this.listener, false);
    }

    public JPopupMenu getContextMenu() {
        return this.contextMenu;
    }

    public MouseListener getContextMenuListener() {
        return this.listener;
    }

    public PrintableEditorPane createPrintableEditorPane(InstWizardIntf app, String content, ComponentName name) {
        PrintableEditorPane pane = new PrintableEditorPane(app, content, this.contextMenu, this.listener);
        pane.setName(name.toString());
        return pane;
    }

    public JEditorPane createWIEditorPane(InstWizardIntf app, String content, ComponentName name) {
        // Unlike createPrintableEditorPane, this pane gets no context menu or listener.
        WIEditorPane pane = new WIEditorPane(app, content);
        pane.setName(name.toString());
        return pane;
    }

    public JRadioButton createRadioButton(String label, ComponentName name) {
        JRadioButton button = new JRadioButton(label);
        button.setName(name.toString());
        return button;
    }

    public JCheckBox createCheckBox(String label, ComponentName name) {
        JCheckBox checkbox = new JCheckBox(label);
        checkbox.setName(name.toString());
        return checkbox;
    }
}
