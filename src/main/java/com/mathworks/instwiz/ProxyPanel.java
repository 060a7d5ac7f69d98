/*
 * Shows a modal dialog that collects a proxy host, port, user name and password, prefilled from
 * the JVM's http proxy system properties and from credentials kept in static fields shared by
 * every instance. OK can be pressed by the user, by a one-shot timer when the app is not
 * interactive, or by the console prompts in command-line mode. Pressing it writes host and port
 * into both the http and https proxy properties and tests them by reading from the given URL with
 * a Basic Proxy-Authorization header. On success the credentials are kept for later dialogs and
 * the dialog is disposed. On failure the error is logged, shown when interactive, and the previous
 * proxy properties are put back.
 */
package com.mathworks.instwiz;

import com.mathworks.instutil.InstUtilResourceBundle;
import com.mathworks.instwiz.resources.WIComponentName;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Base64;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

/*
 * A modal dialog that asks for the proxy server, port, user name and password
 * and tests them by opening a connection to the given URL.
 */
public final class ProxyPanel extends JDialog {
    /**
     * JVM-wide system property keys; OK writes the same host and port under both the http and
     * https keys, so one dialog configures both schemes.
     */
    private static final String HTTP_PROXY_HOST = "http.proxyHost";
    private static final String HTTP_PROXY_PORT = "http.proxyPort";
    private static final String HTTPS_PROXY_HOST = "https.proxyHost";
    private static final String HTTPS_PROXY_PORT = "https.proxyPort";
    
    /**
     * Static, so a value stored by one dialog, or by setUser and setPassword, prefills the user
     * and password fields of every dialog shown later.
     */
    private static String sUser, sPassword;
    
    private final JTextField fServerTextField;
    private final JTextField fPortTextField;
    private final JTextField fUserTextField;
    private final JTextField fPasswordTextField;
    
    private final JButton fOkButton;
    
    /**
     * Address that OK opens to test the settings; it is parsed only when OK runs, so a malformed
     * value shows up as an OK failure, not as a constructor error.
     */
    private String fURL;
    private InstWizard fApp;
    
    public ProxyPanel(final InstWizard app, final String url) {
        super(app);
        fURL = url;
        fApp = app;
        final SwingComponentFactory factory = app.getSwingComponentFactory();
        fServerTextField   = (JTextField) factory.createTextField(WIComponentName.DEFAULT_PROXY_HOST_FIELD);
        fPortTextField     = (JTextField) factory.createTextField(WIComponentName.DEFAULT_PROXY_PORT_FIELD);
        fUserTextField     = (JTextField) factory.createTextField(WIComponentName.DEFAULT_PROXY_USER_FIELD);
        fPasswordTextField = factory.createPasswordField(WIComponentName.DEFAULT_PROXY_PASSWORD_FIELD);
        final InstUtilResourceBundle resources = app.getResources();
        final ButtonFactory buttonFactory = app.getButtonFactory();
        final JTextComponent serverLabel = factory.createLabel(resources.getString("proxy.label.server"));
        final JTextComponent portLabel = factory.createLabel(resources.getString("proxy.label.port"));
        final JTextComponent userLabel = factory.createLabel(resources.getString("proxy.label.user"));
        final JTextComponent passwordLabel = factory.createLabel(resources.getString("proxy.label.password"));
        final WIEditorPane pane = new WIEditorPane(app, resources.getString("proxy.text"));
        pane.setSize(pane.getPreferredSize());
        final JCheckBox box = new JCheckBox(resources.getString("proxy.checkbox"));
        box.addItemListener(
        		new ItemListener() {
        			public void itemStateChanged(final ItemEvent event) {
        				// enable is true when the box becomes deselected, so ticking the box greys
        				// out all four fields and unticking restores them.
        				final boolean enable = (event.getStateChange() != ItemEvent.SELECTED);
        				fServerTextField.setEnabled(enable);
                        fPortTextField.setEnabled(enable);
                        fUserTextField.setEnabled(enable);
                        fPasswordTextField.setEnabled(enable);  					
        			}
                }
        );
        
        fOkButton     = buttonFactory.createButton(WIButtonProperties.OK, new OkAction(), WIComponentName.OK_BUTTON);
        final JButton cancelButton = buttonFactory.createButton(WIButtonProperties.CANCEL, new CancelAction(), WIComponentName.CANCEL_BUTTON);
        final JPanel buttonPanel = new JPanel(new GridBagLayout());
        final GridBagConstraints constraints = new GridBagConstraints();
        final int space = WIPanel.getSpace(app);
        
        // OK gets a space on all sides, while Cancel gets no left inset, so the gap between the
        // two buttons is one space, not two.
        constraints.insets = new Insets(space, space, space, space);
        
        buttonPanel.add(fOkButton, constraints);
        
        constraints.insets = new Insets(space, 0, space, space);
        
        buttonPanel.add(cancelButton, constraints);
        
        final JPanel fieldPanel = new JPanel(new GridBagLayout());
        final GridBagConstraints fieldConstraints = new GridBagConstraints();
        
        fieldConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The explanatory text spans both grid columns in row 0; each later row puts a label in
        // column 0 and its field in column 1.
        fieldConstraints.gridwidth = 2;
        fieldConstraints.gridheight = 1;
        fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        fieldConstraints.insets = new Insets(space, space, 0, space);
        
        fieldPanel.add(pane, fieldConstraints);
        
        fieldConstraints.gridwidth = 1;
        fieldConstraints.gridy = 1;
        fieldConstraints.fill = GridBagConstraints.NONE;
        
        fieldPanel.add(serverLabel, fieldConstraints);
        
        // Only the field column has weightx 1, so extra width goes to the fields while the labels
        // keep their preferred width.
        fieldConstraints.weightx = 1;
        fieldConstraints.insets = new Insets(space, 0, 0, space);
        fieldConstraints.fill = GridBagConstraints.BOTH;
        
        final Insets insets = WIPanel.getTextFieldInsets(app);
        
        fServerTextField.setMargin(insets);
        fieldPanel.add(fServerTextField, fieldConstraints);
        
        fieldConstraints.weightx = 0;
        fieldConstraints.gridy = 2;
        fieldConstraints.insets = new Insets(space, space, 0, space);
        fieldConstraints.fill = GridBagConstraints.NONE;
        
        fieldPanel.add(portLabel, fieldConstraints);
        
        fieldConstraints.weightx = 1;
        fieldConstraints.fill = GridBagConstraints.BOTH;
        fieldConstraints.insets = new Insets(space, 0, 0, space);
        
        fPortTextField.setMargin(insets);
        fieldPanel.add(fPortTextField, fieldConstraints);
        
        fieldConstraints.gridy = 3;
        fieldConstraints.insets = new Insets(space, space, 0, space);
        fieldConstraints.weightx = 0;
        fieldConstraints.fill = GridBagConstraints.NONE;
        
        fieldPanel.add(userLabel, fieldConstraints);
        
        fieldConstraints.weightx = 1;
        fieldConstraints.fill = GridBagConstraints.BOTH;
        fieldConstraints.insets = new Insets(space, 0, 0, space);
        
        fUserTextField.setMargin(insets);
        fieldPanel.add(fUserTextField, fieldConstraints);
        
        fieldConstraints.gridy = 4;
        fieldConstraints.weightx = 0;
        fieldConstraints.insets = new Insets(space, space, 0, space);
        fieldConstraints.fill = GridBagConstraints.NONE;
        
        fieldPanel.add(passwordLabel, fieldConstraints);
        
        fieldConstraints.weightx = 1;
        fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        fieldConstraints.insets = new Insets(space, 0, 0, space);
        
        fPasswordTextField.setMargin(insets);
        fieldPanel.add(fPasswordTextField, fieldConstraints);        
        
        final boolean optOut = app.getProxyPanelOptOutFlag();
        
        // The checkbox is added in row 5 only when the app sets the opt-out flag; weighty 1 gives
        // that row any extra height, so the rows above stay at the top.
        if (optOut) {
        	fieldConstraints.gridy = 5;
                fieldConstraints.insets = new Insets(space, space, 0, space);
                fieldConstraints.gridwidth = 2;
                fieldConstraints.weighty = 1;
                fieldPanel.add(box, fieldConstraints);
        }
        
        // Panel of panels for scrolling
        
        final JPanel panelHolder = new JPanel(new BorderLayout());
        
        panelHolder.add(buttonPanel, BorderLayout.SOUTH);
        panelHolder.add(fieldPanel, BorderLayout.CENTER);
        
        // The field and button panels are wrapped in a scroll pane so their content can still be
        // reached when the dialog is smaller than its packed size.
        final JScrollPane scroller = new JScrollPane(panelHolder);
        
        scroller.setBorder(null);
        add(scroller);
        
        final WIFocusTraversalPolicy policy = new WIFocusTraversalPolicy();
        Component [] components;
        // The tab order follows the form, and it includes the checkbox only when the checkbox was
        // actually added to the panel.
        if (optOut) {
        components = new Component [] {
            fServerTextField, fPortTextField, fUserTextField, fPasswordTextField, box, fOkButton, cancelButton
        };
        } else {
        	components = new Component [] {
        	fServerTextField, fPortTextField, fUserTextField, fPasswordTextField, fOkButton, cancelButton
        }; 	
        }        
        policy.addComponents(components);
        setFocusTraversalPolicy(policy);
        pack();
        setLocationRelativeTo(app);
        // The dialog is modal, so a later setVisible(true) blocks the caller until OK succeeds,
        // Cancel is pressed, or the dialog is otherwise hidden.
        setModal(true);
    }
    
    /**
     * Fired by the non-interactive timer, this presses OK, so the proxy test runs exactly as if
     * the user had clicked it.
     */
    private final class CloseListener implements ActionListener {
        public void actionPerformed(final ActionEvent event) {
            fOkButton.doClick();
        }
    }
    
    /**
     * When showing, the fields are refilled from the current http properties and stored
     * credentials before the focus is chosen. For example, if http.proxyHost is unset, getProperty
     * returns null, the server field is left empty, and getInitialFocus puts the caret there.
     */
    public void setVisible(final boolean needed) {
        if (needed) {
        	final String server = System.getProperty(HTTP_PROXY_HOST);
        	
        	fServerTextField.setText(server);
        	
        	final String port = System.getProperty(HTTP_PROXY_PORT);
        	
        	fPortTextField.setText(port);
        	fUserTextField.setText(sUser);
        	fPasswordTextField.setText(sPassword);
            
            final InstUtilResourceBundle bundle = fApp.getResources();
            final JComponent focus = getInitialFocus();
            final String title = bundle.getString("proxy.title");

            if (fOkButton != null) {
                getRootPane().setDefaultButton(fOkButton);
            }

            if (focus != null) {
                focus.requestFocusInWindow();
            }

            setTitle(title);

            // The Swing timer fires once, after getTimeout milliseconds, on the event thread while
            // the modal dialog is open.
            if (!fApp.isInteractive()) {
                final Timer timer = new Timer(fApp.getTimeout(), new CloseListener());
                
                timer.setRepeats(false);
                timer.start();
            }

            if (fApp.isCommandLine()) {
                // A dialog that OK has already closed is not shown again.
                doCommandLine();
                // A successful OK calls dispose, which makes the window non-displayable, so the
                // dialog is skipped; after a failed OK it is still displayable and is shown for
                // correction.
                if (!isDisplayable()) {
                    return;
                }
            }
        }

        super.setVisible(needed);
    }
    
    /**
     * Prints four localized prompts to standard output and reads one answer after each, filling
     * the server, port, user and password fields in that order. It then presses OK, so console
     * input goes through the same test and property handling as the dialog.
     */
    public void doCommandLine() {
        final InstUtilResourceBundle bundle = fApp.getResources();
        final String serverLabel   = bundle.getString("cl.host") + ' ';
        final String portLabel     = bundle.getString("cl.port") + ' ';
        final String userLabel     = bundle.getString("cl.user") + ' ';
        final String passwordLabel = bundle.getString("cl.pword") + ' ';
        
        System.out.print(serverLabel);
        
        final String server = getInput();
        
        fServerTextField.setText(server);
        
        System.out.print(portLabel);
        
        final String port = getInput();
        
        fPortTextField.setText(port);
        
        System.out.print(userLabel);
        
        final String user = getInput();
        
        fUserTextField.setText(user);
        
        System.out.print(passwordLabel);
        
        final String password = getInput();
        
        fPasswordTextField.setText(password);
        fOkButton.doClick();
    }
    
    /**
     * Does a single read of at most 256 bytes, decodes it with the platform charset and trims it.
     * For example, typing 8080 followed by Enter reads 5 bytes and returns "8080". Any input
     * beyond 256 bytes is left for the next call. An IOException is reported to the app and yields
     * "".
     */
    private String getInput() {
        final byte[] bytes = new byte[256];
        int read = 0;
        
        try {
            read = System.in.read(bytes);
        } catch (final IOException ioe) {
            fApp.exception(ioe, false);
        }
        
        // read is -1 at end of input
        return new String(bytes, 0, Math.max(read, 0)).trim();
    }
    
    /**
     * Returns the first empty field in the order server, port, user, password, or the OK button
     * when all four hold text. For example, a server of "h" with an empty port gives the port
     * field.
     */
    private JComponent getInitialFocus() {
    	final String server = fServerTextField.getText();
        JComponent component = fOkButton;
        
        if ("".equals(server)) {
            component = fServerTextField;
        } else if ("".equals(fPortTextField.getText())) {
        	component = fPortTextField;
        } else if ("".equals(fUserTextField.getText())) {
            component = fUserTextField;
        } else if ("".equals(fPasswordTextField.getText())) {
        	component = fPasswordTextField;
        }
        
        return component;
    }
    
    private class OkAction extends AbstractAction {
        public void actionPerformed(final ActionEvent event) {
            // The old values are captured before being overwritten, so that the failure path can
            // restore them.
            final String oldHttpHost = System.getProperty(HTTP_PROXY_HOST);
            final String oldHttpsHost = System.getProperty(HTTPS_PROXY_HOST);
            final String host = fServerTextField.getText();
            
            System.setProperty(HTTP_PROXY_HOST, host);
            System.setProperty(HTTPS_PROXY_HOST, host);
            
            final String oldHttpPort = System.getProperty(HTTP_PROXY_PORT);
            final String oldHttpsPort = System.getProperty(HTTPS_PROXY_PORT);
           
            final String port = fPortTextField.getText();
            
            System.setProperty(HTTP_PROXY_PORT, port);
            System.setProperty(HTTPS_PROXY_PORT, port);

            try {
                final URL url = new URL(fURL);
                // The connection takes its proxy from the system properties just set, which is why
                // they are written before the URL is opened.
                final URLConnection connection = url.openConnection();
                
                connection.setRequestProperty("User-Agent", fApp.getClass().toString());
                
                final String user = fUserTextField.getText();
                final String password = fPasswordTextField.getText();
                // Basic credentials are "user:password" in UTF-8, encoded as Base64. For example,
                // user "a" with password "b" gives "a:b", which is sent as "Basic YTpi". The
                // header is sent even when both fields are empty, as "Basic Og==".
                String usernamePassword = user + ':' + password;
                connection.setRequestProperty ("Proxy-Authorization",
                        "Basic " + Base64.getEncoder().encodeToString(usernamePassword.getBytes("UTF-8")));
                // Opening the stream sends the request, so an unreachable proxy, a refused
                // connection or an HTTP error status throws here. Reading one byte, even when it
                // returns -1 for an empty body, then counts as success.
                final InputStream stream = connection.getInputStream();

                // Attempt to read a byte from the stream
                stream.read();
                stream.close();
                
                // Credentials become the shared defaults only after the test succeeds.
                sUser = fUserTextField.getText();
                sPassword = fPasswordTextField.getText();
                
                dispose();

            } catch (final Throwable e) {
                final InstUtilResourceBundle bundle = fApp.getResources();
                final WILogger logger = fApp.getLogger();                
                final String message = bundle.getString("proxy.error.text");
                
                logger.log(Level.SEVERE, message);
                fApp.exception(e, true);
                
                if (fApp.isInteractive()) {
                	WIOptionPane.show(fApp, message,
                		bundle.getString("proxy.error.title"),
                		JOptionPane.ERROR_MESSAGE,
                		JOptionPane.DEFAULT_OPTION);
                }
                
                
                // Restoring hinges on the old http values: when the http host was unset, both
                // hosts become "" even if an https host had been set. When it was set, an unset
                // https host also becomes "". The ports follow the same rule.
                if (oldHttpHost == null) {
                	System.setProperty(HTTP_PROXY_HOST, "");
                	System.setProperty(HTTPS_PROXY_HOST, "");
                	
                } else {
                	System.setProperty(HTTP_PROXY_HOST, oldHttpHost);
                	System.setProperty(HTTPS_PROXY_HOST, oldHttpsHost == null ? "" : oldHttpsHost);
                	
                }
                
                if (oldHttpPort == null) {
                	System.setProperty(HTTP_PROXY_PORT, "");
                	System.setProperty(HTTPS_PROXY_PORT, "");
                	
                } else {
                	System.setProperty(HTTP_PROXY_PORT, oldHttpPort);
                	System.setProperty(HTTPS_PROXY_PORT, oldHttpsPort == null ? "" : oldHttpsPort);
                	
                }
                
            }
        }
    }
    
    private class CancelAction extends AbstractAction {
        public void actionPerformed(final ActionEvent event) {
            dispose();
        }
    }
    
    /**
     * Static setters that change the prefilled user and password for every dialog shown
     * afterwards.
     */
    public static void setUser(String user) {
    	sUser = user;
    }
    public static void setPassword(String password) {
    	sPassword = password;
    }
    
    /**
     * Returns the OK button, the control that advances past this dialog.
     */
    public JButton getNextButton() {
        return fOkButton;
    }
}
