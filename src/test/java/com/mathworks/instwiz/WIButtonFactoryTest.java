/*
 * Builds buttons through the wizard's button factory under the Linux and Mac `ArchGui`, on the
 * event thread via `TestWizard.edt`. The checks cover the text, mnemonic and accessible name from
 * the resources, the component name from the enum constant, the cancel action, and the missing
 * mnemonic on Mac.
 */
package com.mathworks.instwiz;

import static org.junit.Assert.assertEquals;

import com.mathworks.instwiz.arch.ArchGuiLinux;
import com.mathworks.instwiz.arch.ArchGuiMacintosh;
import com.mathworks.instwiz.resources.WIComponentName;

import java.awt.event.KeyEvent;

import javax.swing.JButton;

import org.junit.Test;

/** Buttons from the resources, the mnemonic through the wizard's ArchGui. */
public class WIButtonFactoryTest {
    @Test
    public void buttonTakesItsPropertiesFromTheResources() throws Exception {
        TestWizard wizard = new TestWizard(new ArchGuiLinux());
        // A null action is passed; the text still comes from the `NEXT` properties.
        JButton next = TestWizard.edt(() -> wizard.getButtonFactory().createButton(WIButtonProperties.NEXT, null,
                WIComponentName.NEXT_BUTTON));
        assertEquals("Next >", next.getText());
        assertEquals(KeyEvent.VK_N, next.getMnemonic());
        assertEquals("Next", next.getAccessibleContext().getAccessibleName());
        assertEquals("NEXT_BUTTON", next.getName());
        JButton cancel = TestWizard.edt(() -> wizard.getButtonFactory().createCancelButton(WIComponentName.CANCEL_BUTTON));
        assertEquals("Cancel", cancel.getText());
        // `createCancelButton` is expected to attach a `DefaultCancelAction` by itself.
        assertEquals(DefaultCancelAction.class, cancel.getAction().getClass());

        TestWizard mac = new TestWizard(new ArchGuiMacintosh());
        // A mnemonic of 0 means none, so the Mac `ArchGui` suppresses it.
        assertEquals(0, TestWizard.edt(() -> mac.getButtonFactory().createButton(WIButtonProperties.NEXT, null,
                WIComponentName.NEXT_BUTTON)).getMnemonic());
    }
}
