/*
 * Modal dialog that collects a proxy host, port, user and password, tests them, and on success
 * keeps them in the wizard's transport client properties and installs a default Authenticator. The
 * constructor builds the panel and the buttons. setVisible fills the fields from the stored
 * properties and picks the initial focus. When the wizard is not interactive it clicks OK after a
 * timeout, and in command-line mode it reads the four values from standard input before showing
 * the dialog. doOkButtonAction is the single commit path: it writes the candidate values into the
 * shared properties, runs the proxy test thread, and either keeps the values or restores the
 * previous ones.
 */
package com.mathworks.instwiz.proxy;

import com.mathworks.instutil.InstUtilResourceBundle;
import com.mathworks.instutil.services.ServiceThread;
import com.mathworks.instutil.services.ServiceThreadState;
import com.mathworks.instwiz.ButtonFactory;
import com.mathworks.instwiz.InstWizardIntf;
import com.mathworks.instwiz.WIButtonProperties;
import com.mathworks.instwiz.WILayoutFocusTraversalPolicy;
import com.mathworks.instwiz.WIPaintedPanel;
import com.mathworks.instwiz.WIPanel;
import com.mathworks.instwiz.resources.WIComponentName;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.Authenticator;
import java.net.PasswordAuthentication;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

public class DefaultProxyDialog extends AbstractProxyDialog {

    /**
     * The timeout timer and doCommandLine both click this button programmatically, so every commit
     * goes through OkAction.
     */
    private final JButton fOkButton;

    private final JButton fCancelButton;

    private final InstWizardIntf fApp;
    
    /**
     * Holds the four text fields; the dialog reaches them only through the get...TextField
     * accessors.
     */
    private final AbstractProxyPanel fProxyPanel;

    /**
     * The buttons are created before the DefaultProxyPanel because the panel receives the OK
     * button, and getMainPanel needs both. pack runs before setLocationRelativeTo so centring uses
     * the final size.
     */
    protected DefaultProxyDialog(final InstWizardIntf app) {
        super(app.getFrame());
        fApp = app;
        ButtonFactory factory = fApp.getButtonFactory();
        fOkButton = factory.createButton(WIButtonProperties.OK,
            new OkAction(), WIComponentName.DEFAULT_PROXY_OK);
        fCancelButton = factory.createButton(WIButtonProperties.CANCEL, 
            new AbstractAction() {
                public void actionPerformed(ActionEvent ae) {
                    // Cancel only disposes the dialog; the stored proxy settings are left
                    // untouched.
                    dispose();
                }
            }, WIComponentName.DEFAULT_PROXY_CANCEL);
        fProxyPanel = new DefaultProxyPanel(fApp, fOkButton);
        
        JPanel mainPanel = getMainPanel();
        // Put the main panel in a scroller
        JScrollPane mainScroller = new JScrollPane(mainPanel);
        // Clearing the border keeps the scroll pane from drawing a frame around the painted panel.
        mainScroller.setBorder(null);
        add(mainScroller);
        
        setFocusTraversalPolicy(new WILayoutFocusTraversalPolicy());
        pack();
        setLocationRelativeTo(fApp.getFrame());
        // Because the dialog is modal, super.setVisible(true) in setVisible blocks until the
        // dialog is disposed.
        setModal(true);
    }

    protected JPanel getMainPanel() {
        JPanel buttonPanelOutside = getButtonPanel();

        // This leaves a 10-pixel gap above the proxy panel and none on the other sides.
        Border emptyBorder = BorderFactory.createEmptyBorder(10, 0, 0, 0);
        fProxyPanel.setBorder(emptyBorder);

        JPanel panel = new WIPaintedPanel(fApp);
        panel.setLayout(new BorderLayout());
        panel.add(fProxyPanel, BorderLayout.CENTER);
        panel.add(buttonPanelOutside, BorderLayout.SOUTH);

        // make everything transparent
        fProxyPanel.setOpaque(false);
        buttonPanelOutside.setOpaque(false);

        return panel;
    }

    protected JPanel getButtonPanel() {
        JPanel buttonPanelInside = new JPanel(new GridBagLayout());
        GridBagConstraints buttonGC = new GridBagConstraints();
        int space = WIPanel.getSpace(fApp);
        // OK gets the space on its left, right and bottom, and Cancel only on its right and
        // bottom. With a space of 5, that gives a margin of 5 on the left, a gap of 5 between the
        // buttons and 5 on the right, not a 10-pixel gap.
        buttonGC.insets = new Insets(0, space, space, space);
        buttonPanelInside.add(fOkButton, buttonGC);
        buttonGC.insets = new Insets(0, 0, space, space);
        buttonPanelInside.add(fCancelButton, buttonGC);
        return buttonPanelInside;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            
            // The fields are refilled from the stored properties on every showing, so text typed
            // before an earlier cancel is discarded.
            String initialVal = getProxyHost();
            getServerTextField().setText(initialVal);

            initialVal = getProxyPort();
            getPortTextField().setText(initialVal);

            initialVal = getProxyUser();                   
            getUserTextField().setText(initialVal);

            initialVal = getProxyPassword();
            getPasswordTextField().setText(initialVal);
            
            InstUtilResourceBundle messages = fApp.getResources();
            // This runs after the fields are filled because it looks for the first empty one.
            JComponent initialFocus = getInitialFocus();
            String title = messages.getString("proxy.title");

            if(fOkButton != null) {
                getRootPane().setDefaultButton(fOkButton);
            }
            if(initialFocus != null) {
                initialFocus.requestFocusInWindow();
            }
            setTitle(title);
            
            if(!fApp.isInteractive()) {
                // The value goes straight to a Swing Timer, so it is read as milliseconds.
                int timeout = fApp.getTimeout();
                // Click the ok button after the timeout
                Timer timer = new Timer(timeout, new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        fOkButton.doClick();
                    }
                });
                // One-shot timer: OK is clicked once. If that click leaves the dialog open, for
                // example because server or port is blank, nothing clicks it again.
                timer.setRepeats(false);
                timer.start();
            }
            if(fApp.isCommandLine()) {
                // Runs before the modal super.setVisible call, which blocks until the dialog is
                // closed. A dialog that OK has already closed is not shown again.
                doCommandLine();
                if (!isDisplayable()) {
                    return;
                }
            }
            getRootPane().setDefaultButton(fOkButton);
        }
        // When visible is true this call blocks until disposal because the dialog is modal; hiding
        // goes straight to the superclass.
        super.setVisible(visible);
    }

    public void doCommandLine() {
        InstUtilResourceBundle messages = fApp.getResources();
        // Each prompt is the localized label plus a space, printed without a newline so the input
        // follows on the same line.
        String hostLabel = messages.getString("cl.host") + ' ';
        String portLabel = messages.getString("cl.port") + ' ';
        String userLabel = messages.getString("cl.user") + ' ';
        String passLabel = messages.getString("cl.pword") + ' ';
                     
        System.out.print(hostLabel);
        // The fields are filled in prompt order and OK is then clicked, so console input goes
        // through the same validation and proxy test as typed input.
        String input = getInput();
        getServerTextField().setText(input);

        System.out.print(portLabel);
        input = getInput();
        getPortTextField().setText(input);

        System.out.print(userLabel);
        input = getInput();
        getUserTextField().setText(input);

        System.out.print(passLabel);
        input = getInput();
        getPasswordTextField().setText(input);
        // If this click ends in an error panel, the dialog stays displayable and setVisible goes
        // on to show it.
        fOkButton.doClick();
    }
    private String getInput() {
        // A single read of at most 256 bytes, decoded with the platform charset. Longer input is
        // cut off, and the rest stays in the stream for the next prompt. On an IOException the
        // count stays 0, giving an empty string. Trimming drops the line terminator, so typing
        // host1 and Enter yields host1.
        byte []inputBytes = new byte[256];

        int bytesRead = 0;
        try {
            bytesRead = System.in.read(inputBytes);
        } catch(IOException e) {
            fApp.exception(e, false);
        }
        // read returns -1 at the end of the stream
        return (new String(inputBytes, 0, Math.max(bytesRead, 0))).trim();
    }
    private JComponent getInitialFocus() {
        JTextComponent serverTextComponent = getServerTextField();
        JTextField portTextComponent = getPortTextField();
        JTextComponent userTextComponent = getUserTextField();
        JTextComponent passTextComponent = getPasswordTextField();
        
        // OK gets the focus when all four fields hold text; otherwise the first empty field in
        // server, port, user, password order gets it. For example, a filled server field and an
        // empty port field put the focus on the port field.
        JComponent initialFocus = fOkButton;


        String textFieldEntry = serverTextComponent.getText();
        if("".equals(textFieldEntry)) {
            initialFocus = serverTextComponent;
        } else {
            textFieldEntry = portTextComponent.getText();
            if("".equals(textFieldEntry)) {
                initialFocus = portTextComponent;
            } else {
                textFieldEntry = userTextComponent.getText();
                if("".equals(textFieldEntry)) {
                    initialFocus = userTextComponent;
                } else {
                    textFieldEntry = passTextComponent.getText();
                    if("".equals(textFieldEntry)) {
                        initialFocus = passTextComponent;
                    }
                }
            }
        }
        return initialFocus;
    }

    protected void doOkButtonAction() {
        // Values are trimmed before they are checked and stored, so a field of only spaces counts
        // as empty.
        final String serverTemp = getServerTextField().getText().trim();
        final String portTemp = getPortTextField().getText().trim();
        final String userTemp = getUserTextField().getText().trim();
        final String pwordTemp = getPasswordTextField().getText().trim();

        if("".equalsIgnoreCase(serverTemp) && "".equalsIgnoreCase(portTemp) &&
           "".equalsIgnoreCase(userTemp) && "".equalsIgnoreCase(pwordTemp)) {
            // If the user left all four fields blank, we assume they meant for
            //  the program to ignore them.
            dispose();
        } else {
            // When all four fields are blank, the dialog closes without writing anything to the
            // stored properties.
            boolean badEntry = false; // No errors by default
                                      
            // Server and port are both required; user and password may be blank and are stored as
            // entered. For example, a filled host with a blank port goes straight to the error
            // panel.
            if(!"".equalsIgnoreCase(serverTemp) && !"".equalsIgnoreCase(portTemp)) {
                // The previous values are captured first so a failed test can put them back.
                String tempProxyHost = getProxyHost();
                String tempProxyPort = getProxyPort();
                String tempProxyUser = getProxyUser();
                String tempProxyPword = getProxyPassword();
                
                // The test thread is given only fApp, so the candidate values are written into the
                // app's properties before it starts.
                setProxyHost(serverTemp);
                setProxyPort(portTemp);
                setProxyUser(userTemp);
                setProxyPassword(pwordTemp);
                ServiceThread serviceThread = fApp.getServiceThreadFactory().createProxyTestThread(fApp);
                // Blocks the caller until the test thread finishes.
                serviceThread.startAndWait();

                ServiceThreadState threadStatus = serviceThread.getStatus();
                if(threadStatus == ServiceThreadState.SUCCESS) {

                    // The process-wide default Authenticator now answers every password request
                    // with the trimmed user and password, replacing any earlier one.
                    Authenticator.setDefault(new Authenticator() {
                            protected PasswordAuthentication getPasswordAuthentication() {
                                return new PasswordAuthentication(userTemp, pwordTemp.toCharArray());
                            }});
                    dispose();

                } else {
                    // reset these fields to what they were before we changed them
                    if (tempProxyHost == null) {
                        // A previous null is restored as an empty string, so a failed test leaves
                        // "" wherever there was no value before.
                        setProxyHost("");
                    } else {
                        setProxyHost(tempProxyHost);
                    }           
                    if (tempProxyPort == null) {
                        setProxyPort("");
                    } else {
                        setProxyPort(tempProxyPort);        
                    }
                    if (tempProxyUser == null) {
                        setProxyUser("");
                    } else {
                        setProxyUser(tempProxyUser);
                    }
                    if (tempProxyPword == null) {
                        setProxyPassword("");
                    } else {
                        setProxyPassword(tempProxyPword);
                    }
                    // Only report a failed test when running interactively
                    if (threadStatus == ServiceThreadState.FAIL && fApp.isInteractive()) {
                        badEntry = true;
                    }
                }
            } else {
                // A blank server or port is reported whether or not the wizard is interactive.
                badEntry = true;
            }
            // The error is shown without disposing the dialog, so the fields stay open for
            // correction.
            if(badEntry) {
                InstUtilResourceBundle messages = fApp.getResources();
                String errorText = messages.getString("proxy.error.text");
                String errorTitle = messages.getString("proxy.error.title");
                fApp.showPanel(errorText, errorTitle, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            }
        }
    }

    /**
     * Sends every OK click, real or from doClick, to doOkButtonAction.
     */
    private class OkAction extends AbstractAction {
        public void actionPerformed(ActionEvent ae) {
            doOkButtonAction();
        }
    }

    public JButton getOkButton() {
        return fOkButton;
    }

    public JButton getCancelButton() {
        return fCancelButton;
    }

    protected AbstractProxyPanel getProxyPanel() {
        return fProxyPanel;
    }

    /**
     * The field accessors delegate to the panel; overriding them changes which fields setVisible,
     * doCommandLine and the OK logic read and fill.
     */
    protected JTextComponent getServerTextField() {
        return fProxyPanel.getServerTextField();
    }

    protected JTextField getPortTextField() {
        return fProxyPanel.getPortTextField();
    }

    protected JTextComponent getUserTextField() {
        return fProxyPanel.getUserTextField();
    }

    protected JTextComponent getPasswordTextField() {
        return fProxyPanel.getPasswordTextField();
    }
    
    /**
     * These accessors are the only route to the stored proxy settings in the wizard's transport
     * client properties, so setVisible and the OK logic see the same values.
     */
    protected String getProxyHost() {
        return fApp.getTransportClientProperties().getProxyHost();
    }
    
    protected void setProxyHost(String host) {
        fApp.getTransportClientProperties().setProxyHost(host);
    }
    
    protected String getProxyPort() {
        return fApp.getTransportClientProperties().getProxyPort();
    }
    
    protected void setProxyPort(String port) {
        fApp.getTransportClientProperties().setProxyPort(port);
    }
    
    protected String getProxyUser() {
        return fApp.getTransportClientProperties().getProxyUser();
    }
    
    protected void setProxyUser(String user) {
        fApp.getTransportClientProperties().setProxyUser(user);
    }
    
    protected String getProxyPassword() {
        return fApp.getTransportClientProperties().getProxyPassword();
    }

    protected void setProxyPassword(String password) {
        fApp.getTransportClientProperties().setProxyPassword(password);
    }

	/**
	 * Returns the wizard this dialog was built for.
	 */
	public InstWizardIntf getWizard() {
		return fApp;
	}
}
