/*
 * Drives the proxy dialog and the legacy ProxyPanel against a local TestProxy, with the test URL
 * on a closed port, so the proxy's recorded requests show each test request that went through it.
 * fillAndClick runs on its own thread: it waits for a dialog to show, reads and fills its text
 * fields in order (server, port, user, password), then clicks a button, so the blocking setVisible
 * call on the event thread can return. cancelAfterTheError answers the Proxy Error message and
 * cancels a dialog that stayed open. Proxy system properties are cleared after each test because
 * the legacy panel sets them for the whole JVM.
 */
package com.mathworks.instwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mathworks.instwiz.proxy.DefaultProxyDialog;
import com.mathworks.instwiz.proxy.ProxyUIFactory;
import com.mathworks.net.transport.MWTransportClientProperties;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JCheckBox;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** Proxy dialog; legacy proxy dialog. */
public class ProxyDialogTest {
    /**
     * The legacy panel sets these globally, so clearing them stops one test's proxy from reaching
     * the next.
     */
    @After
    public void clearProxyProperties() {
        for (String p : List.of("http.proxyHost", "https.proxyHost", "http.proxyPort", "https.proxyPort", "http.nonProxyHosts")) {
            System.clearProperty(p);
        }
    }

    /**
     * Once the dialog shows: keeps what its four fields hold in loaded (when given), types the values
     * into them, then clicks the button (on the event thread, later).
     */
    private static Thread fillAndClick(JDialog dialog, List<String> loaded, String button, String... values) {
        // Runs off the event thread, because the test's setVisible call on that thread blocks
        // until the dialog closes; it polls isShowing every 20 ms.
        Thread t = new Thread(() -> {
            try {
                while (!dialog.isShowing()) {
                    Thread.sleep(20);
                }
                TestWizard.edt(() -> {
                    List<JTextField> fields = TestWizard.all(dialog, JTextField.class);
                    for (int i = 0; i < fields.size(); i++) {
                        if (loaded != null) {
                            loaded.add(fields.get(i).getText());
                        }
                        // Fields beyond the given values keep their text; with no values only the
                        // button is clicked.
                        if (i < values.length) {
                            fields.get(i).setText(values[i]);
                        }
                    }
                    for (javax.swing.AbstractButton b : TestWizard.all(dialog, javax.swing.AbstractButton.class)) {
                        if (button.equals(b.getText())) {
                            // Queued with invokeLater so this edt call returns before the click
                            // closes the dialog.
                            javax.swing.SwingUtilities.invokeLater(b::doClick);
                        }
                    }
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Prints any failure, since join on this thread would not rethrow it.
        t.setUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        t.start();
        return t;
    }

    /** Answers the proxy error, then cancels the proxy dialog if it stayed open; gives whether an error was answered. */
    private static CompletableFuture<Boolean> cancelAfterTheError(JDialog dialog, javax.swing.AbstractButton cancelButton) {
        // handle runs whether or not an error dialog was answered; error is that dialog or null,
        // which gives the result. The 200 ms pause comes before checking whether the proxy dialog
        // is still open.
        return TestWizard.answer("Proxy Error", "OK").handle((error, none) -> {
            try {
                Thread.sleep(200);
                if (dialog.isShowing()) {
                    TestWizard.edt(() -> cancelButton.doClick());
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return error != null;
        });
    }

    @Test
    public void proxyDialogKeepsWorkingSettingsAndRollsBackOthers() throws Exception {
        TestWizard wizard = new TestWizard();
        MWTransportClientProperties tcp = wizard.getTransportClientProperties();
        try (TestProxy proxy = new TestProxy()) {
            // The test URL points at this closed port, so the recorded request below shows it was
            // sent through the proxy.
            String closed = TestProxy.closedPort();
            System.setProperty("instutil.proxy.testurl", "http://127.0.0.1:" + closed + "/test");
            // One dialog instance is reused for every case below, so each showing starts from what
            // the last one kept.
            DefaultProxyDialog dialog = TestWizard.edt(() -> (DefaultProxyDialog) ProxyUIFactory.createProxyDialog(wizard));

            // all four blank: closes and changes nothing
            Thread user = fillAndClick(dialog, null, "OK");
            TestWizard.edt(() -> dialog.setVisible(true));
            user.join();
            // A blank OK leaves the transport properties as they were.
            assertNull(tcp.getProxyHost());

            // a server without a port: error, the dialog stays open
            user = fillAndClick(dialog, null, "OK", "127.0.0.1");
            // Set up before showing, since setVisible blocks until cancelAfterTheError cancels the
            // dialog.
            CompletableFuture<Boolean> cancel = cancelAfterTheError(dialog, dialog.getCancelButton());
            TestWizard.edt(() -> dialog.setVisible(true));
            assertTrue(cancel.join());
            assertNull(tcp.getProxyHost());

            // working settings are kept and answer for the default Authenticator
            tcp.setProxyHost("127.0.0.1");
            // Thread-safe list, because the fill thread adds to it while the test thread reads it
            // after join.
            List<String> loaded = new java.util.concurrent.CopyOnWriteArrayList<String>();
            Thread fill = fillAndClick(dialog, loaded, "OK", "127.0.0.1", proxy.port(), "ann", "secret");
            TestWizard.edt(() -> dialog.setVisible(true));
            fill.join();
            // Trimmed because the port field may keep blank places.
            assertEquals(List.of("127.0.0.1", "", "", ""), loaded.stream().map(String::trim).toList());
            assertEquals(proxy.port(), tcp.getProxyPort());
            assertEquals("ann", tcp.getProxyUser());
            // The proxy saw a GET for the test URL carrying basic credentials, with user:password
            // in Base64.
            assertEquals("GET http://127.0.0.1:" + closed + "/test HTTP/1.1 Proxy-Authorization: Basic "
                    + Base64.getEncoder().encodeToString("ann:secret".getBytes()), proxy.requests.get(0));
            // The dialog must install a default Authenticator that gives the saved user and
            // password for a request to the proxy host.
            PasswordAuthentication auth = Authenticator.requestPasswordAuthentication("127.0.0.1", null, 80, "http", "", "basic");
            assertEquals("ann", auth.getUserName());
            assertEquals("secret", new String(auth.getPassword()));

            // failing settings are rolled back and reported
            fill = fillAndClick(dialog, null, "OK", "127.0.0.1", closed, "bob", "other");
            cancel = cancelAfterTheError(dialog, dialog.getCancelButton());
            TestWizard.edt(() -> dialog.setVisible(true));
            assertTrue(cancel.join());
            assertEquals(proxy.port(), tcp.getProxyPort());
            assertEquals("ann", tcp.getProxyUser());

            // the port takes five digits at most
            TestWizard.edt(() -> {
                JFormattedTextField port = TestWizard.all(dialog, JFormattedTextField.class).get(0);
                // A seven-digit entry is cut to the first five digits.
                port.setText("1234567");
                assertEquals("12345", port.getText());

                // digits typed after leading blanks are the port; a text that fails leaves all five places
                JFormattedTextField.AbstractFormatter formatter = port.getFormatter();
                port.setText("");
                // Caret position 2 exists because the emptied field still holds its five blank
                // places; typing there leaves leading blanks, and the text still parses to 80.
                port.setCaretPosition(2);
                port.replaceSelection("80");
                assertEquals("80", formatter.stringToValue(port.getText()));
                try {
                    formatter.stringToValue("8 0  ");
                    fail("a blank between digits");
                } catch (java.text.ParseException expected) {
                    // not a port
                }
                port.setText("12345");
                assertEquals("12345", port.getText());
                return null;
            });
        }
    }

    @Test
    public void proxyDialogRunsSilentlyOrFromTheCommandLine() throws Exception {
        TestWizard wizard = new TestWizard();
        // Non-interactive with 200: setVisible waits at least 200 ms and returns without showing
        // the dialog.
        wizard.setNonInteractive(200);
        DefaultProxyDialog dialog = TestWizard.edt(() -> (DefaultProxyDialog) ProxyUIFactory.createProxyDialog(wizard));
        long start = System.currentTimeMillis();
        TestWizard.edt(() -> dialog.setVisible(true));
        assertTrue(System.currentTimeMillis() - start >= 200);
        assertFalse(dialog.isShowing());

        try (TestProxy proxy = new TestProxy()) {
            System.setProperty("instutil.proxy.testurl", "http://127.0.0.1:" + TestProxy.closedPort() + "/");
            // In command-line mode the dialog prompts on System.out and reads four answers from
            // System.in; both streams are global, so finally puts them back.
            wizard.setCommandLine(true);
            InputStream in = System.in;
            PrintStream out = System.out;
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            try {
                System.setIn(TestWizard.typed("127.0.0.1", proxy.port(), "cl-user", "cl-pass"));
                System.setOut(new PrintStream(printed, true));
                TestWizard.edt(() -> dialog.setVisible(true));
            } finally {
                System.setIn(in);
                System.setOut(out);
            }
            // Each prompt is followed by one space and no line break.
            assertEquals("Proxy server: Port: User name: Password: ", printed.toString());
            assertEquals("cl-user", wizard.getTransportClientProperties().getProxyUser());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void legacyProxyPanelSetsSystemPropertiesAfterATest() throws Exception {
        TestWizard wizard = new TestWizard();
        System.setProperty("http.nonProxyHosts", "");
        try (TestProxy proxy = new TestProxy()) {
            String url = "http://127.0.0.1:" + TestProxy.closedPort() + "/legacy";
            ProxyPanel first = TestWizard.edt(() -> new ProxyPanel(wizard, url));
            Thread fill = fillAndClick(first, null, "OK", "127.0.0.1", proxy.port(), "carl", "pw");
            TestWizard.edt(() -> first.setVisible(true));
            fill.join();
            // The panel sets both http and https properties; one of each kind is checked here.
            assertEquals("127.0.0.1", System.getProperty("https.proxyHost"));
            assertEquals(proxy.port(), System.getProperty("http.proxyPort"));
            assertEquals("GET " + url + " HTTP/1.1 Proxy-Authorization: Basic "
                    + Base64.getEncoder().encodeToString("carl:pw".getBytes()), proxy.requests.get(0));

            // failure restores the properties and reports it
            ProxyPanel panel = TestWizard.edt(() -> new ProxyPanel(wizard, url));
            List<String> loaded = new java.util.concurrent.CopyOnWriteArrayList<String>();
            fill = fillAndClick(panel, loaded, "OK", "127.0.0.1", TestProxy.closedPort());
            // The legacy panel's Cancel button is found by its text.
            CompletableFuture<Boolean> cancel = cancelAfterTheError(panel,
                    TestWizard.all(panel, JButton.class).stream().filter(b -> "Cancel".equals(b.getText())).findFirst().get());
            TestWizard.edt(() -> panel.setVisible(true));
            assertTrue(cancel.join());
            // The second panel loaded the user saved by the first into its third field.
            assertEquals("carl", loaded.get(2));
            // The failed test leaves the earlier working port in place.
            assertEquals(proxy.port(), System.getProperty("https.proxyPort"));

            // With opt-out on, the panel shows a check box that disables every text field once
            // clicked.
            wizard.setProxyPanelOptOutFlag(true);
            TestWizard.edt(() -> {
                ProxyPanel optOut = new ProxyPanel(wizard, url);
                JCheckBox box = TestWizard.all(optOut, JCheckBox.class).get(0);
                box.doClick();
                for (JTextField field : TestWizard.all(optOut, JTextField.class)) {
                    assertFalse(field.isEnabled());
                }
                optOut.dispose();
            });

            wizard.setCommandLine(true);
            InputStream in = System.in;
            try {
                // Answers typed at the command line go through a test via the proxy, which sets
                // the properties and raises its request count to two.
                System.setIn(TestWizard.typed("localhost", proxy.port(), "dora", "pw2"));
                TestWizard.edt(() -> new ProxyPanel(wizard, url).setVisible(true));
            } finally {
                System.setIn(in);
            }
            assertEquals("localhost", System.getProperty("http.proxyHost"));
            assertEquals(2, proxy.requests.size());
        }
    }
}
