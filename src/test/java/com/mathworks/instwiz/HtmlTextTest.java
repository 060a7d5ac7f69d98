/*
 * Tests how WIEditorPane renders HTML and how links are opened. waitForRecord waits for the file
 * the browser-named scripts write, and pressEnter fires whatever action Enter is bound to. The
 * first test checks several things about the pane: its HTML carries the label font and colour, a
 * newline becomes a br tag, a slash or backslash gets a dummy tag after it, and the accessible
 * name reads as plain text. The second test installs scripts that each write their own path and
 * arguments to the record file, then checks which script a link or the help action starts. It also
 * checks the log when no browser can start, and that a PROXY link opens a proxy dialog.
 */
package com.mathworks.instwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mathworks.instwiz.proxy.ProxyDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;

import org.junit.Test;

/** HTML text, links and the browser. */
public class HtmlTextTest {
    private static String waitForRecord(File record) throws Exception {
        // Polls up to 100 times at 50 ms, about five seconds in all. The shell creates the file
        // before echo writes to it, so the extra 100 ms gives the write time to finish.
        for (int i = 0; i < 100 && !record.exists(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        String text = new String(Files.readAllBytes(record.toPath())).trim();
        // Deleting the record lets the next wait see only a new run's output.
        record.delete();
        return text;
    }

    private static void pressEnter(JComponent c) {
        Object key = c.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        c.getActionMap().get(key).actionPerformed(new ActionEvent(c, 0, "enter"));
    }

    @Test
    public void editorPaneRendersHtmlInTheLabelStyle() throws Exception {
        TestWizard wizard = new TestWizard();
        TestWizard.edt(() -> {
            WIEditorPane pane = new WIEditorPane(wizard, "First line\nsee a/b and <b>bold</b>");
            Font font = UIManager.getFont("Label.font");
            Color color = UIManager.getColor("Label.foreground");
            String html = pane.getText();
            assertTrue(html.contains("font-family: " + font.getFamily()));
            assertTrue(html.contains("font-size: " + font.getSize() + "pt"));
            // The RGB value is masked to 24 bits, so for example opaque black 0xff000000 becomes
            // "#000000".
            assertTrue(html.contains(String.format("#%06x", color.getRGB() & 0xffffff)));
            assertEquals("c:\\<dummy>x", PrintableEditorPane.addDummyTagsIfNecessary("c:\\x"));
            String shown = pane.getAccessibleContext().getAccessibleName();
            // the break and the dummy tag each show as one character of the document text
            assertEquals("First line see a/ b and bold", shown.trim());
            assertTrue(html.contains("First line<br>see a/<dummy>b and <b>bold</b>"));
            assertTrue(new PrivacyPolicyLabel(wizard, true).getAccessibleContext().getAccessibleName()
                    .contains("privacy policy"));
        });
    }

    @Test
    public void linksOpenTheBrowserOrTheProxyDialog() throws Exception {
        TestWizard wizard = new TestWizard();
        File record = File.createTempFile("browser", ".txt");
        // Only the temp file's path is kept; its absence means no script has run yet.
        record.delete();
        // $0 is the script's own path and $@ its arguments, so the record reads as the script path
        // followed by the URL.
        String body = "echo \"$0 $@\" > " + record.getPath();
        File mozilla = TestWizard.script(null, "mozilla", body);
        File opera = TestWizard.script(null, "opera", body);

        WIEditorPane linked = TestWizard.edt(() -> new WIEditorPane(wizard, "Read <a href=\"http://localhost/doc\">this</a>."));
        TestWizard.edt(() -> pressEnter(linked));
        // With the first two scripts present, the link starts the first one.
        assertEquals(mozilla.getPath() + " http://localhost/doc", waitForRecord(record));

        // Once the third script exists, the help action starts it rather than the first.
        File firefox = TestWizard.script(null, "firefox", body);
        new DefaultHelpAction(wizard, "http://localhost/help").actionPerformed(null);
        assertEquals(firefox.getPath() + " http://localhost/help", waitForRecord(record));

        firefox.delete();
        mozilla.delete();
        opera.delete();
        wizard.setVisibleFlag(false);
        // With all scripts deleted and the wizard flagged not visible, the failure shows up only
        // in the log, and no record is written.
        new BrowserControl(wizard).displayURL("http://localhost/none");
        assertTrue(wizard.log().contains("No web browser could be started."));
        assertFalse(record.exists());

        wizard.setVisibleFlag(true);
        // Set up before the link is activated; the dialog it yields must be a ProxyDialog.
        CompletableFuture<JDialog> answer = TestWizard.answer("Cancel");
        TestWizard.edt(() -> new WILinkListener(wizard).hyperlinkUpdate(
                new HyperlinkEvent(linked, HyperlinkEvent.EventType.ACTIVATED, null, "PROXY")));
        assertTrue(answer.join() instanceof ProxyDialog);
    }
}
