/*
 * Tests the input fields made by the wizard's SwingComponentFactory and related classes. It covers
 * the shared context menu on text fields, password fields and labels, and the password panel's
 * length limit. It also covers masked serial and activation-key fields that click Next on a
 * complete entry, the serial-number document listener, and multiline radio and check buttons whose
 * text labels toggle them. enabledItems reads the enabled state of the menu's first four items and
 * hides the menu again; click sends a left-button press, release and click.
 */
package com.mathworks.instwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mathworks.instwiz.resources.WIComponentName;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** Input fields. */
public class InputFieldsTest {
    /**
     * Expects the menu's first four children to be JMenuItems. Across the three cases below, the
     * first item needs a selection in an editable component, the second a selection, the third an
     * editable component, and the fourth is enabled in all of them.
     */
    private static List<Boolean> enabledItems(WIContextMenu menu) {
        Boolean[] states = new Boolean[4];
        for (int i = 0; i < 4; i++) {
            states[i] = ((JMenuItem) menu.getComponent(i)).isEnabled();
        }
        // Hides the menu so that the next visibility check reflects a fresh opening.
        menu.setVisible(false);
        return Arrays.asList(states);
    }

    @Test
    public void fieldsShareTheContextMenu() throws Exception {
        TestWizard wizard = new TestWizard();
        TestWizard.edt(() -> {
            SwingComponentFactory factory = wizard.getSwingComponentFactory();
            TestWizard.Page page = new TestWizard.Page(wizard, WIComponentName.OK_BUTTON, "Fields");
            JTextComponent field = factory.createTextField(WIComponentName.OK_BUTTON);
            JTextComponent label = factory.createLabel("Label text");
            page.add(field, java.awt.BorderLayout.NORTH);
            page.add(label, java.awt.BorderLayout.CENTER);
            page.flipForwardTo(null);
            wizard.showGUI();
            WIContextMenu menu = (WIContextMenu) factory.getContextMenu();
            // The factory hands the same context menu listener to text fields and to password
            // fields.
            assertTrue(Arrays.asList(field.getMouseListeners()).contains(factory.getContextMenuListener()));
            assertTrue(Arrays.asList(factory.createPasswordField(WIComponentName.OK_BUTTON).getMouseListeners())
                    .contains(factory.getContextMenuListener()));

            // Text is put on the system clipboard before the menu is opened.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("clip"), null);
            field.setText("some text");
            // Fires the action bound to the context-menu key, which shows the menu with the field
            // as its invoker.
            field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_CONTEXT_MENU, 0)))
                    .actionPerformed(new java.awt.event.ActionEvent(field, 0, "context"));
            assertTrue(menu.isVisible());
            assertSame(field, menu.getInvoker());
            assertEquals(List.of(false, false, true, true), enabledItems(menu));
            field.selectAll();
            menu.show(field, 0, 0);
            assertEquals(List.of(true, true, true, true), enabledItems(menu));
            label.selectAll();
            menu.show(label, 0, 0);
            assertEquals(List.of(false, true, false, true), enabledItems(menu));

            // a popup trigger on the field opens the same menu, on the release or (X11) on the press
            for (int id : new int[] { MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_PRESSED }) {
                field.dispatchEvent(new MouseEvent(field, id, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
                assertTrue(menu.isVisible());
                menu.setVisible(false);
            }
        });
        wizard.dispose();
    }

    @Test
    public void passwordPanelTakesFiftyCharacters() throws Exception {
        TestWizard wizard = new TestWizard();
        TestWizard.edt(() -> {
            TestWizard.Page page = new TestWizard.Page(wizard, WIComponentName.OK_BUTTON, "Password");
            // The panel's field takes at most 50 characters.
            WIPasswordPanel panel = new WIPasswordPanel(page, "Password:", WIComponentName.LOGIN_PASSWORD_FIELD);
            JPasswordField field = (JPasswordField) panel.getInputField();
            field.replaceSelection("secret");
            assertEquals("secret", panel.getValue());
            // 6 + 45 = 51 characters is over the limit, so the whole insert is refused and the
            // value stays "secret".
            field.replaceSelection("x".repeat(45));
            assertEquals("secret", panel.getValue());
            // setValue replaces the earlier text, so exactly 50 characters are accepted; appended
            // to "secret" they would make 56.
            panel.setValue("y".repeat(50));
            assertEquals(50, panel.getValue().length());
        });
    }

    @Test
    public void maskedFieldsCommitAndClickNext() throws Exception {
        TestWizard wizard = new TestWizard();
        TestWizard.edt(() -> {
            TestWizard.Page page = new TestWizard.Page(wizard, WIComponentName.OK_BUTTON, "Serial");
            SwingComponentFactory factory = wizard.getSwingComponentFactory();
            JTextComponent serial = factory.createSerialNumField(page, "####-####", WIComponentName.OK_BUTTON);
            JTextComponent key = factory.createActivationKeyField(page, "AAAA-AAAA-AAAA", WIComponentName.OK_BUTTON);
            for (JTextComponent field : List.of(serial, key)) {
                // Reset for each field, so every incomplete entry must leave the Next count at
                // zero.
                page.nextClicks = 0;
                // Two characters fill neither mask, so the entry is incomplete and commitEdit may
                // refuse it.
                field.setText("12");
                try {
                    ((javax.swing.JFormattedTextField) field).commitEdit();
                } catch (java.text.ParseException refused) {
                    // an incomplete entry is refused
                }
                assertEquals(0, page.nextClicks);
            }
            // A complete "####-####" entry commits and clicks the page's Next exactly once.
            serial.setText("1234-5678");
            try {
                ((javax.swing.JFormattedTextField) serial).commitEdit();
            } catch (java.text.ParseException e) {
                throw new AssertionError(e);
            }
            assertEquals(1, page.nextClicks);
        });
    }

    @Test
    public void serialNumberNeedsTwentyDigits() throws Exception {
        AtomicInteger changes = new AtomicInteger();
        JTextField field = new JTextField();
        // The listener gets a callback that counts changes and the field it validates.
        SerialNumValidationDocumentListener listener = new SerialNumValidationDocumentListener(e -> changes.incrementAndGet(), field);
        field.getDocument().addDocumentListener(listener);
        // Valid only with twenty digits in dash-separated groups of four; nineteen digits, a
        // letter in the last group, or empty text are all invalid.
        String[][] cases = { { "1234-5678-9012-3456-7890", "true" }, { "1234-5678-9012-3456-789", "false" },
            { "1234-5678-9012-3456-789a", "false" }, { "", "false" } };
        for (String[] c : cases) {
            int before = changes.get();
            field.setText(c[0]);
            assertEquals(c[0], Boolean.valueOf(c[1]), listener.getSerialNumValid());
            // Every setText must reach the callback, even when validity stays the same, as it does
            // from the second case to the third.
            assertTrue(changes.get() > before);
        }
    }

    @Test
    public void multilineButtonsToggleFromTheirLabels() throws Exception {
        TestWizard wizard = new TestWizard();
        TestWizard.edt(() -> {
            TestWizard.Page page = new TestWizard.Page(wizard, WIComponentName.OK_BUTTON, "Choices");
            WIMultilineRadioButton radio = new WIMultilineRadioButton(wizard, "A long radio button text");
            WIMultilineCheckboxButton check = new WIMultilineCheckboxButton(wizard, "A long check box text");
            page.add(radio, java.awt.BorderLayout.NORTH);
            page.add(check, java.awt.BorderLayout.CENTER);
            page.flipForwardTo(null);
            wizard.showGUI();
            for (javax.swing.JPanel control : List.of(radio, check)) {
                // The label is the first WIEditorPane inside the control, and it carries the
                // shared context menu listener.
                WIEditorPane label = TestWizard.all(control, WIEditorPane.class).get(0);
                assertTrue(Arrays.asList(label.getMouseListeners()).contains(wizard.getSwingComponentFactory().getContextMenuListener()));
            }
            WIEditorPane label = TestWizard.all(check, WIEditorPane.class).get(0);
            click(label);
            assertTrue(check.getButton().isSelected());
            // Deselected so the space key's effect can be seen.
            check.getButton().setSelected(false);
            // space pressed on the label, as its key listeners get it when it has focus
            KeyEvent space = new KeyEvent(label, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' ');
            for (java.awt.event.KeyListener l : label.getKeyListeners()) {
                l.keyPressed(space);
            }
            assertTrue(check.getButton().isSelected());
        });
        wizard.dispose();
    }

    private static void click(Component c) {
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
            // Each event carries the button-1 down mask and a click count of 1, and none is a
            // popup trigger.
            c.dispatchEvent(new MouseEvent(c, id, 0, MouseEvent.BUTTON1_DOWN_MASK, 3, 3, 1, false, MouseEvent.BUTTON1));
        }
    }
}
