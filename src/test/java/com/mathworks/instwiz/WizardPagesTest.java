/*
 * Checks the frame's setup and page flow: the system look and feel and the font handler's font are
 * installed, and the card panel's preferred width is the scaled 635. Pages flip forward and back,
 * with the title, the visible card and the default button following the current page.
 */
package com.mathworks.instwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mathworks.instwiz.resources.WIComponentName;

import javax.swing.UIManager;

import org.junit.Test;

/** Pages shown as cards of the wizard frame. */
public class WizardPagesTest {
    @Test
    public void pagesFlipForwardAndBack() throws Exception {
        TestWizard wizard = new TestWizard();
        assertEquals(UIManager.getSystemLookAndFeelClassName(), UIManager.getLookAndFeel().getClass().getName());
        assertEquals(wizard.getFontHandler().getFont(), UIManager.getFont("Label.font"));
        assertEquals(wizard.getFontHandler().getSize(635), wizard.getCardPanel().getPreferredSize().width);

        // Both pages are built through TestWizard.edt, and the first is flipped to before showGUI,
        // so the frame opens on it.
        TestWizard.Page first = TestWizard.edt(() -> new TestWizard.Page(wizard, WIComponentName.LOGIN_PANEL, "First"));
        TestWizard.Page second = TestWizard.edt(() -> new TestWizard.Page(wizard, WIComponentName.OK_BUTTON, "Second"));
        TestWizard.edt(() -> first.flipForwardTo(null));
        wizard.showGUI();
        TestWizard.edt(() -> {
            assertTrue(wizard.isShowing());
            assertTrue(first.isVisible());
            assertEquals("First", wizard.getTitle());
            assertSame(first.next, wizard.getRootPane().getDefaultButton());
            second.flipForwardTo(first);
            assertTrue(second.isVisible() && !first.isVisible());
            assertEquals("Second", wizard.getTitle());
            assertSame(second, wizard.getCardPanel().getCurrentPanel());
            // Back on the second page returns to the page that was passed to flipForwardTo, here
            // first, and restores its title.
            second.back.doClick();
            assertTrue(first.isVisible());
            assertEquals("First", wizard.getTitle());
        });
        wizard.dispose();
    }
}
