/*
 * Checks the option-pane layer: each option type gives its buttons in a fixed order with fixed
 * result codes, a shown dialog returns the pressed button's code and writes its message to the
 * wizard log, and a non-interactive or hidden wizard answers with the default code. Dialogs are
 * answered through TestWizard.answer, which is set up before the blocking show call.
 */
package com.mathworks.instwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

/** Message dialogs and their button sets. */
public class WIOptionPaneTest {
    @Test
    public void eachOptionTypeHasItsButtonsAndCodes() throws Exception {
        TestWizard wizard = new TestWizard();
        // Each row is the option type followed by label and code pairs in button order; for
        // example, the RETRY_SKIP_OPTION row expects "Retry" giving 92, then "Skip" giving 96, so
        // it has five entries.
        Object[][] sets = {
            { JOptionPane.DEFAULT_OPTION, "OK", 0 },
            { JOptionPane.OK_CANCEL_OPTION, "OK", 0, "Cancel", 2 },
            { JOptionPane.YES_NO_OPTION, "Yes", 0, "No", 1 },
            { JOptionPane.YES_NO_CANCEL_OPTION, "Yes", 0, "No", 1, "Cancel", 2 },
            { WIOptionPane.RETRY_SKIP_OPTION, "Retry", 92, "Skip", 96 },
            { WIOptionPane.RETRY_IGNORE_CANCEL_OPTION, "Retry", 92, "Ignore", 91, "Cancel", 2 },
            { WIOptionPane.RESUME_RESTART_SKIP_CANCEL_OPTION, "Resume", 90, "Restart", 89, "Skip", 96, "Cancel", 2 },
            { WIOptionPane.YES_TO_ALL_OPTION, "Yes", 0, "Yes to All", 98, "No", 1, "Cancel", 2 },
            { WIOptionPane.YES_TO_ALL_NO_TO_ALL_OPTION, "Yes", 0, "Yes to All", 98, "No", 1, "No to All", 95, "Cancel", 2 },
            { WIOptionPane.OK_SKIP_OPTION, "OK", 0, "Skip", 96 },
        };
        TestWizard.edt(() -> {
            for (Object[] set : sets) {
                JOptionPane pane = new JOptionPane();
                // The default-code argument -1 matches no code in the table, so the first button
                // is expected to be the default.
                WIOptions options = new WIOptionPaneOptionsFactory(pane, wizard.getButtonFactory())
                        .createOptions((Integer) set[0], -1);
                List<Object> found = new ArrayList<Object>();
                found.add(set[0]);
                for (AbstractButton b : options.getOptions()) {
                    // Each click must set the pane's value to that button's code, which is read
                    // back at once, so found rebuilds the row only when labels, order and codes
                    // all match.
                    b.doClick();
                    found.add(b.getText());
                    found.add(pane.getValue());
                }
                assertEquals(Arrays.asList(set), found);
                assertEquals(options.getOptions()[0], options.getDefaultOption());
                // a code passed as the default makes its button the default
                assertEquals(set[set.length - 2], new WIOptionPaneOptionsFactory(pane, wizard.getButtonFactory())
                        .createOptions((Integer) set[0], (Integer) set[set.length - 1]).getDefaultOption().getText());
            }
        });
    }

    @Test
    public void showReturnsThePressedButtonAndLogsTheMessage() throws Exception {
        TestWizard wizard = new TestWizard();
        // The answer is set up before show because show blocks until a button is pressed; join
        // then waits for the answering side to finish.
        CompletableFuture<JDialog> answer = TestWizard.answer("No");
        assertEquals(JOptionPane.NO_OPTION, WIOptionPane.show(wizard, "Keep the files?", "Question",
                JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION));
        answer.join();
        assertTrue(wizard.log().contains("Keep the files?"));

        answer = TestWizard.answer("OK");
        wizard.error("Failure", "It failed.");
        answer.join();
        TestWizard.edt(() -> { });
        assertTrue(wizard.log().contains("It failed."));
    }

    @Test
    public void nonInteractiveOrUnseenDialogsAnswerTheDefault() throws Exception {
        TestWizard wizard = new TestWizard();
        // The 300 ms non-interactive delay is what the elapsed-time check measures: the call must
        // block at least that long before it returns the default passed in, NO_OPTION.
        wizard.setNonInteractive(300);
        long start = System.currentTimeMillis();
        assertEquals(JOptionPane.NO_OPTION, wizard.showPanel("Timed", "Question", JOptionPane.QUESTION_MESSAGE,
                JOptionPane.YES_NO_OPTION, JOptionPane.NO_OPTION));
        assertTrue(System.currentTimeMillis() - start >= 300);

        // With the visible flag cleared, the dialog must return its default, CANCEL_OPTION, in
        // under 300 ms, and still be logged.
        wizard.setVisibleFlag(false);
        start = System.currentTimeMillis();
        assertEquals(JOptionPane.CANCEL_OPTION, wizard.showPanel("Unseen", "Question", JOptionPane.QUESTION_MESSAGE,
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.CANCEL_OPTION));
        assertTrue(System.currentTimeMillis() - start < 300);
        assertEquals(JOptionPane.YES_OPTION, new OptionPaneHandlerImpl(wizard).show("Handled", "Title",
                JOptionPane.ERROR_MESSAGE, JOptionPane.OK_CANCEL_OPTION));
        assertTrue(wizard.log().contains("Unseen"));
        assertTrue(wizard.log().contains("Handled"));
    }
}
