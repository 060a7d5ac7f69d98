/*
 * Exercises, on the Swing event thread through a TestWizard, the login page and an e-mail field,
 * checking when their Next or OK button turns on.
 */
package com.mathworks.instwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mathworks.instwiz.resources.WIComponentName;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

/** Login and e-mail pages. */
public class LoginPanelTest {
    /**
     * LoginPanel whose Next action does nothing, so a click never leaves the page during the test.
     */
    static class Login extends LoginPanel {
        Login(InstWizard app) {
            super(app);
        }

        public Action getNextAction() {
            return new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                }
            };
        }
    }

    @Test
    public void nextNeedsAValidLoginUnlessAnotherChoiceIsMade() throws Exception {
        TestWizard wizard = new TestWizard();
        TestWizard.edt(() -> {
            Login login = new Login(wizard);
            // Prepares the page as if reached moving forward, before the wizard is shown and takes
            // its Log In title.
            login.flipForwardTo(null);
            wizard.showGUI();
            assertEquals("Log In", wizard.getTitle());
            List<JRadioButton> choices = TestWizard.all(login, JRadioButton.class);
            assertTrue(choices.get(0).isSelected());
            assertFalse(login.getNextButton().isEnabled());
            login.getEmailTextField().setText("user@example.com");
            // A five-character password keeps Next off and six turns it on; an address with
            // nothing after the host name's dot turns it off again.
            login.getPasswordField().setText("12345");
            assertFalse(login.getNextButton().isEnabled());
            login.getPasswordField().setText("123456");
            assertTrue(login.getNextButton().isEnabled());
            login.getEmailTextField().setText("user@example");
            assertFalse(login.getNextButton().isEnabled());

            // The third choice enables Next without a login and disables both fields; going back
            // to the first makes the fields decide again.
            choices.get(2).doClick();
            assertTrue(login.getNextButton().isEnabled());
            assertFalse(login.getEmailTextField().isEnabled() || login.getPasswordField().isEnabled());
            assertFalse(login.loginSelected());
            assertFalse(login.createSelected());
            choices.get(0).doClick();
            assertTrue(login.getEmailTextField().isEnabled() && login.getPasswordField().isEnabled());
            assertFalse(login.getNextButton().isEnabled());
        });
        wizard.dispose();
    }

    @Test
    public void emailDocumentEnablesNextForAValidAddress() throws Exception {
        TestWizard wizard = new TestWizard();
        TestWizard.edt(() -> {
            TestWizard.Page page = new TestWizard.Page(wizard, WIComponentName.OK_BUTTON, "E-mail");
            JTextField field = new JTextField();
            field.setDocument(new EmailValidationDocument(page, field));
            assertFalse(page.next.isEnabled());
            field.setText("someone@example.org");
            assertTrue(page.next.isEnabled());
            field.setText("someone@");
            assertFalse(page.next.isEnabled());
            // A 72-character address, 60 letters plus the domain part, is refused as a whole, so
            // the field ends up empty.
            field.setText("a".repeat(60) + "@example.org");
            assertEquals("", field.getText());
        });
    }
}
