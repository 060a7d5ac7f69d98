/*
 * Tests LicenseTable built from an Account's entitlements. press fires the action bound to a key
 * stroke in the table's maps. The test checks the column names and cell values, and that the
 * account's chosen entitlement starts selected. It also checks that Enter runs the action passed
 * in while Left does nothing, and that Tab and Shift+Tab give focus to the fields after and before
 * the table. Finally, setAccount keeps the rows for the same e-mail in another letter case but
 * rebuilds them for a different address.
 */
package com.mathworks.instwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.mathworks.instwiz.actions.DoNothingAction;
import com.mathworks.instwiz.resources.WIComponentName;
import com.mathworks.mlwebservices.Account;
import com.mathworks.mlwebservices.mwaws.MWAEntitlement;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.Test;

/** The licence table. */
public class LicenseTableTest {
    private static void press(LicenseTable table, KeyStroke key) {
        table.getActionMap().get(table.getInputMap().get(key)).actionPerformed(new ActionEvent(table, 0, "key"));
    }

    @Test
    public void rowsComeFromTheAccountsEntitlements() throws Exception {
        TestWizard wizard = new TestWizard();
        AtomicInteger next = new AtomicInteger();
        TestWizard.edt(() -> {
            TestWizard.Page page = new TestWizard.Page(wizard, WIComponentName.OK_BUTTON, "Licences");
            MWAEntitlement student = new MWAEntitlement("E1", "288", "111", "Student", "Standalone", "Home");
            MWAEntitlement campus = new MWAEntitlement("E2", "1", "222", "Campus", "Network", "Lab");
            // The account's last argument is the entitlement that starts selected.
            LicenseTable table = new LicenseTable(page, new Account("a@example.com", "a", List.of(student, campus), campus),
                    new AbstractAction() {
                        public void actionPerformed(ActionEvent e) {
                            next.incrementAndGet();
                        }
                    });
            assertEquals(List.of("License", "Label", "Option"),
                    List.of(table.getColumnName(0), table.getColumnName(1), table.getColumnName(2)));
            // The Option cell joins two fields as "Student (Standalone)", and the Label cell is
            // "Home".
            assertEquals(List.of("E1", "Home", "Student (Standalone)"),
                    List.of(table.getValueAt(0, 0), table.getValueAt(0, 1), table.getValueAt(0, 2)));
            assertEquals("222", table.getValueAt(1, 0));
            assertSame(campus, table.getSelectedEntitlement());
            assertEquals("E1", table.getEntitlementIdAtRow(0));
            // Row 2 is past the two rows and gives an empty string rather than failing.
            assertEquals("", table.getEntitlementIdAtRow(2));

            press(table, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
            assertEquals(1, next.get());
            // Left is bound to DoNothingAction, so it does not move within the table.
            assertEquals(DoNothingAction.class, table.getActionMap().get(table.getInputMap()
                    .get(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0))).getClass());

            // Tab and Shift+Tab leave the table for the fields after and before it
            List<String> focused = new ArrayList<String>();
            JPanel body = new JPanel(new BorderLayout());
            for (String where : List.of(BorderLayout.NORTH, BorderLayout.SOUTH)) {
                // requestFocus records the field's text, its BorderLayout position, so focus moves
                // can be seen without real focus.
                body.add(new JTextField(where) {
                    public void requestFocus() {
                        focused.add(getText());
                    }
                }, where);
            }
            body.add(table, BorderLayout.CENTER);
            page.add(body, BorderLayout.CENTER);
            page.flipForwardTo(null);
            wizard.showGUI();
            press(table, KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
            press(table, KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK));
            // Tab reached the field below the table and Shift+Tab the one above it.
            assertEquals(List.of(BorderLayout.SOUTH, BorderLayout.NORTH), focused);

            // the same e-mail keeps the rows; another rebuilds them
            table.setAccount(new Account("A@example.com", "a", List.of(campus), null));
            assertEquals(2, table.getRowCount());
            table.setAccount(new Account("b@example.com", "b", List.of(campus), null));
            assertEquals(1, table.getRowCount());
            // A rebuilt table selects what the new account names, here null.
            assertNull(table.getSelectedEntitlement());
        });
        wizard.dispose();
    }
}
