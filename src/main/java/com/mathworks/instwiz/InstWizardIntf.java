/*
 * Declares what installer code may ask of the wizard frame: resources, logger, timeouts, mode
 * flags, dialogs, fonts, buttons, focus handling, the background executor and machine info. It
 * extends ServiceThreadView and InstUtilExceptionHandler, so the same object also receives
 * service-call progress and exception reports. InstWizard implements it, partly with its own
 * methods and partly with methods it inherits from JFrame.
 */
package com.mathworks.instwiz;

import com.mathworks.instutil.FontHandler;
import com.mathworks.instutil.InstUtilExceptionHandler;
import com.mathworks.instutil.InstUtilResourceBundle;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.services.ServiceThreadFactory;
import com.mathworks.instutil.services.ServiceThreadView;
import com.mathworks.instwiz.arch.ArchGui;
import com.mathworks.net.transport.MWTransportClientProperties;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.WindowListener;
import java.util.concurrent.ExecutorService;

import javax.accessibility.AccessibleContext;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;

public interface InstWizardIntf extends ServiceThreadView, InstUtilExceptionHandler
{
    InstUtilResourceBundle getResources();

    WILogger getLogger();

    int getServiceTimeout();

    int showPanel(String msg, String title, int messageType, int optionType);

    int showPanel(String msg, String title, int messageType, int optionType, int defaultOption);

    /**
     * getInsets, getSize, getRootPane, setTitle, getTitle, getGraphics, toFront, getState,
     * getAccessibleContext and the window-listener methods are satisfied in InstWizard by its
     * JFrame superclass.
     */
    Insets getInsets();

    Dimension getSize();

    WICardPanel getCardPanel();

    JRootPane getRootPane();

    void setTitle(String title);

    boolean isCommandLine();

    boolean isInteractive();

    boolean isCancelled();

    JFrame getFrame();

    int getTimeout();

    boolean highContrast();

    FontHandler getFontHandler();

    ButtonFactory getButtonFactory();

    MWTransportClientProperties getTransportClientProperties();

    Graphics getGraphics();

    boolean getVisibleFlag();

    void toFront();

    void done();

    AccessibleContext getAccessibleContext();

    void cancel();

    void logFiner(String msg);

    void showGUI();

    void setFatalError(boolean fatalError);

    void removeWindowListener(WindowListener windowListener);

    void addWindowListener(WindowListener windowListener);

    Machine getMachineInfo();

    boolean isVerbose();

    String getTitle();

    int showDialog(JFileChooser fileChooser, String approveText);

    JDialog createDialog(JOptionPane optionPane, String msg);

    int getState();

    /**
     * In InstWizard these focus and placement methods apply the argument with the wizard frame as
     * the parent or root.
     */
    void setLocationRelativeTo(JDialog dialog);

    Component getComponentBefore(FocusTraversalPolicy focusTraversalPolicy, Component component);
    
    Component getComponentAfter(FocusTraversalPolicy focusTraversalPolicy, Component component);
    
    ExecutorService getExecutor();

    ArchGui getArchGui();

    SwingComponentFactory getSwingComponentFactory();

    void removeAllWindowListeners();

    int showPanel(Object object, String title, int messageType, int optionType);

    ServiceThreadFactory getServiceThreadFactory();
}
