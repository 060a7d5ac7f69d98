/*
 * Tests the focus order of wizard pages, with the work done inside TestWizard.edt, which returns
 * the lambda's result. The first test walks the page's WILayoutFocusTraversalPolicy once around
 * the cycle. It checks that a plain label and an editor pane without a link handler are skipped,
 * while a linked pane, a text field and the Back button follow in that order. The second test sets
 * an explicit focus order and checks that hidden and disabled entries are passed over and that the
 * order wraps in both directions.
 */
package com.mathworks.instwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mathworks.instwiz.resources.WIComponentName;

import java.awt.Component;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** Focus order of pages. */
public class FocusTraversalTest {
    @Test
    public void layoutOrderSkipsLabelsAndPanesWithoutLinkHandler() throws Exception {
        TestWizard wizard = new TestWizard();
        List<Component> order = TestWizard.edt(() -> {
            TestWizard.Page page = new TestWizard.Page(wizard, WIComponentName.LOGIN_PANEL, "Focus");
            JPanel body = new JPanel();
            JTextComponent label = wizard.getSwingComponentFactory().createLabel("A label");
            // Built with the longer constructor; the test expects this pane to be left out of the
            // order, unlike the two-argument pane with a link.
            WIEditorPane plain = new WIEditorPane(wizard, "No link handler", null, null, false);
            WIEditorPane linked = new WIEditorPane(wizard, "A <a href=\"http://localhost/\">link</a>");
            JTextComponent field = wizard.getSwingComponentFactory().createTextField(WIComponentName.OK_BUTTON);
            body.add(label);
            body.add(plain);
            body.add(linked);
            body.add(field);
            page.add(body);
            page.flipForwardTo(null);
            wizard.showGUI();
            FocusTraversalPolicy policy = page.getFocusTraversalPolicy();
            assertTrue(policy instanceof WILayoutFocusTraversalPolicy);
            List<Component> found = new ArrayList<Component>();
            // Stops at the first component seen twice, so the policy's wrap ends the walk after
            // one full cycle.
            for (Component c = policy.getFirstComponent(page); !found.contains(c); c = policy.getComponentAfter(page, c)) {
                found.add(c);
            }
            assertFalse(found.contains(label));
            assertFalse(found.contains(plain));
            return List.of(found.get(0), found.get(1), found.get(2), found.get(3));
        });
        // The linked pane comes first, then the text field, then the page's own Back button, whose
        // text is "< Back".
        assertEquals(WIEditorPane.class, order.get(0).getClass());
        assertEquals(JTextField.class, order.get(1).getClass());
        assertEquals("< Back", ((javax.swing.JButton) order.get(2)).getText());
        wizard.dispose();
    }

    @Test
    public void explicitOrderSkipsHiddenAndDisabledAndWraps() throws Exception {
        TestWizard wizard = new TestWizard();
        TestWizard.edt(() -> {
            TestWizard.Page page = new TestWizard.Page(wizard, WIComponentName.OK_BUTTON, "Order");
            JTextField a = new JTextField(5);
            JTextField hidden = new JTextField(5);
            JTextField disabled = new JTextField(5);
            JTextField b = new JTextField(5);
            page.add(a, java.awt.BorderLayout.NORTH);
            page.add(hidden, java.awt.BorderLayout.WEST);
            page.add(disabled, java.awt.BorderLayout.EAST);
            page.add(b, java.awt.BorderLayout.CENTER);
            hidden.setVisible(false);
            disabled.setEnabled(false);
            // Order b, hidden, disabled, a: once the hidden and disabled fields are passed over,
            // only b and a remain. So after b comes a, after a it wraps to b, before b comes a,
            // and a is last.
            page.setFocusOrder(new Component[] { b, hidden, disabled, a });
            page.flipForwardTo(null);
            wizard.showGUI();
            FocusTraversalPolicy policy = page.getFocusTraversalPolicy();
            assertEquals(b, policy.getFirstComponent(page));
            assertEquals(a, policy.getComponentAfter(page, b));
            assertEquals(b, policy.getComponentAfter(page, a));
            assertEquals(a, policy.getComponentBefore(page, b));
            assertEquals(a, policy.getLastComponent(page));
        });
        wizard.dispose();
    }
}
