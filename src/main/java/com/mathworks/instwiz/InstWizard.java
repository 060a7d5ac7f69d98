/*
 * Serves as the abstract frame shared by installers. It owns the card panel, logger, resource
 * bundle, timeouts, mode flags and a background executor, and exposes them through InstWizardIntf.
 * Construction runs init, which installs the JVM-wide uncaught exception handler and packs the
 * frame; setupGUI then sets look-and-feel fonts and sizes the frame around a scrolled card panel,
 * and showGUI displays it. Errors, service-call dialogs and uncaught exceptions are each moved
 * onto the Swing event dispatch thread before anything is shown. A run ends either by releasing a
 * thread held in waitUntilDone or, when not waiting for finish, by exit, which logs the end, shuts
 * the executor down and disposes the frame.
 */
package com.mathworks.instwiz;

import com.mathworks.instutil.FontHandler;
import com.mathworks.instutil.InstUtilResourceBundle;
import com.mathworks.instutil.InstallerUtilities;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.services.ServiceThread;
import com.mathworks.instutil.services.ServiceThreadFactory;
import com.mathworks.instutil.services.ServiceThreadFactoryImpl;
import com.mathworks.instutil.services.ServiceThreadView;
import com.mathworks.instwiz.arch.ArchGui;
import com.mathworks.instwiz.arch.ArchGuiFactoryImpl;
import com.mathworks.instwiz.services.ServiceDialog;
import com.mathworks.net.transport.MWTransportClientProperties;
import com.mathworks.net.transport.MWTransportClientPropertiesFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Base class to the installers
 * 
 */
public abstract class InstWizard extends JFrame implements ServiceThreadView, InstWizardIntf
{
    /**
     * Base content width; getFrameWidth scales it through the font handler before the side borders
     * are added.
     */
    private final int DEFAULT_FRAME_WIDTH = 635;

    /**
     * Base content height; getFrameHeight scales it, adds the borders and then subtracts the
     * title-bar allowance below.
     */
    private final int DEFAULT_FRAME_HEIGHT = 368;

    // reduce default height to accommodate the dialog title area
    private final int DEFAULT_FRAME_TITLEBAR_HEIGHT = 23; 

    /**
     * Replaced by setResources; only init registers this wizard as the bundle's exception handler,
     * setResources does not.
     */
    private InstUtilResourceBundle res;

    private final WICardPanel fCardPanel = new WICardPanel();

    /**
     * Replaced through setLogger, which exits the previous logger first; disposeAndCloseLog writes
     * the closing entry here.
     */
    private WILogger logger = new WILogger();

    /**
     * Together with commandLine and the justLog argument, this decides whether exception shows a
     * dialog, prints to standard output or only logs.
     */
    private boolean interactive = true;

    private boolean commandLine = false;

    private boolean verbose = false;

    /**
     * Gates showGUI and the service dialogs; when false the frame and progress dialogs stay hidden
     * while the work still runs.
     */
    private boolean fVisibleFlag = true;

    /**
     * Returned by getTimeout; setTimeout(String) keeps this value when the text is not an integer.
     */
    private int timeOut = 1000;
    /**
     * Starts at 0 and changes only through setServiceTimeout(String).
     */
    private int fServiceTimeOut = 0;

    /**
     * Set only by cancel and never cleared, so isCancelled stays true once cancel has run.
     */
    private boolean cancelled = false;

    private boolean fatalError = false;

    private boolean fSetLookAndFeel;

    /**
     * Chooses what cancel and done do: release waitObject when true, call exit when false.
     */
    private boolean fWaitForFinish;

    /**
     * Shared between waitUntilDone, which waits on it, and cancel and done, which call stopwaiting
     * on it.
     */
    private final WIWaitObject waitObject = new WIWaitObject();
    private ButtonFactory buttonFactory;
    protected WIUncaughtExceptionHandler fExceptionHandler;

    private boolean fProxyPanelOptOutFlag;

    /**
     * Resource key passed to InstallerUtilities.getClientVersion by getClientString; setClientKey
     * changes it.
     */
    private String fClientKey = "client.string";

    /**
     * Written by serviceCallStarted and read by serviceCallRunning and serviceCallDone, each of
     * which touches it only on the event dispatch thread.
     */
    private ServiceDialog currentServiceDialog;

    private final MWTransportClientProperties tcp = MWTransportClientPropertiesFactory.create("http");

    /**
     * Shut down by disposeAndCloseLog; getExecutor replaces it with a fresh cached pool once it
     * has been shut down.
     */
    private ExecutorService backgroundExecutor = Executors.newCachedThreadPool();

    private FontHandler fontHandler;
    private ArchGui archGui;
    private SwingComponentFactory swingComponentFactory;

    private final ServiceThreadFactoryImpl serviceThreadFactory = new ServiceThreadFactoryImpl();

    /**
     * Builds its own ArchGui, a WIResourceBundle and a component factory from it, and turns on
     * both look-and-feel setup and waiting for finish.
     */
    public InstWizard() {
        this.archGui = new ArchGuiFactoryImpl().create();
        this.init(archGui, new WIResourceBundle(archGui), new WISwingComponentFactory(archGui), true, true);
    }

    public InstWizard(InstUtilResourceBundle res,
            boolean setLookAndFeel,
            boolean waitForFinish) {
        this.archGui = new ArchGuiFactoryImpl().create();
        this.init(archGui, res, new WISwingComponentFactory(archGui), setLookAndFeel, waitForFinish);
    }

    /**
     * Shared setup for all three constructors. The bundle's handler and the default uncaught
     * handler are installed before pack, so failures during packing already reach this wizard.
     */
    private void init(final ArchGui archGui,
            final InstUtilResourceBundle res,
            final SwingComponentFactory swingComponentFactory,
            final boolean setLookAndFeel,
            final boolean waitForFinish)
    {
        this.archGui = archGui;
        this.swingComponentFactory = swingComponentFactory;
        this.res = res;
        this.res.setExceptionHandler(this);
        this.fSetLookAndFeel = setLookAndFeel;
        this.fWaitForFinish = waitForFinish;

        fExceptionHandler = new WIUncaughtExceptionHandler(this);
        // Replaces the default handler for every thread in the JVM, so any thread without its own
        // handler reports through fExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(fExceptionHandler);

        // pack makes the frame displayable, so getInsets in sizeAndPosition later returns the real
        // decoration sizes rather than zeros.
        pack();

        // The close button then has no built-in effect; closing is left to window listeners, the
        // escape key setup below, cancel, done or exit.
        super.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        EscapeHandler.setUpEscapeKey(this, this);
    }

    /**
     * Derives the resources and component factory from the supplied ArchGui, with look-and-feel
     * setup and waiting for finish both on.
     */
    public InstWizard(final ArchGui archGui) {
        init(archGui, new WIResourceBundle(archGui), new WISwingComponentFactory(archGui), true, true);
    }

    public void setUpIcon()
    {
        // The icon path is itself a resource value, resolved through this class's loader; when it
        // is not found the frame keeps its default icon.
        final URL imgUrl = getClass().getClassLoader().getResource(res.getString("icon"));
        if (imgUrl != null) {
            setIconImage(new ImageIcon(imgUrl).getImage());
        }
    }

    public void showGUI()
    {
        // Shows the frame only when it is hidden, not in command-line mode and the visible flag is
        // set.
        if (!isVisible() && !commandLine && fVisibleFlag) {
            setVisible(true);
            toFront();
        }
    }

    /**
     * Installs UIManager defaults before sizing, so components created afterwards pick up the
     * fonts; fontHandler is created in both branches because sizeAndPosition reads it.
     */
    protected final void setupGUI()
    {
        if (fSetLookAndFeel) {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception e) {
                exception(e, false);
            }
            fontHandler = new WIFontHandler(this);

            FontUIResource font = fontHandler.getFont();

            // highContrast consults getMachineInfo, so the subclass's machine info is used at this
            // point. In high contrast the shared font is bolded and the platform-specific UI
            // properties are skipped.
            if (highContrast())
            {
                font = new FontUIResource(font.deriveFont(Font.BOLD));
            }
            else
            {
                archGui.putArchSpecificUIProperties();
            }

            // Each listed UIManager key gets the same font object, so all these component types
            // render with one size and weight.
            final List<String> uiComponents = new ArrayList<String>();
            uiComponents.add("OptionPane.font");
            uiComponents.add("OptionPane.messageFont");
            uiComponents.add("OptionPane.buttonFont");
            uiComponents.add("Panel.font");
            uiComponents.add("RadioButton.font");
            uiComponents.add("CheckBox.font");
            uiComponents.add("TextField.font");
            uiComponents.add("TableHeader.font");
            uiComponents.add("Table.font");
            uiComponents.add("ScrollPane.font");
            uiComponents.add("Label.font");
            uiComponents.add("TextArea.font");
            uiComponents.add("Button.font");
            uiComponents.add("TitledBorder.font");
            uiComponents.add("PasswordField.font");
            uiComponents.add("ComboBox.font");
            uiComponents.add("Menu.font");
            uiComponents.add("ListBox.font");
            uiComponents.add("MenuItem.font");

            for (final String uiComp : uiComponents) {
                UIManager.getDefaults().put(uiComp, font);
            }

            UIManager.put("TitledBorder.titleColor", Color.BLACK);
            UIManager.put("Table.focusCellHighlightBorder", UIManager.get("Table.selectionBackground"));

            // File choosers show the cancel label without a mnemonic.
            UIManager.put("FileChooser.cancelButtonText",res.getString("button.cancel.nomnemonic"));
        } else {
            fontHandler = new WIFontHandler(this);
        }

        sizeAndPosition();
    }

    /**
     * Sizes the card panel rather than the frame directly: the preferred card size is set and pack
     * grows the frame around it.
     */
    private void sizeAndPosition()
    {
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        final int screenHeight = screenSize.height;
        final int screenWidth = screenSize.width;

        final Insets borders = getInsets();
        int frameWidth;
        int frameHeight;

        try
        {
            // On any failure here the error is reported and the method returns early, so the
            // scroll pane with the card panel is never added and the frame keeps its earlier
            // packed size.
            frameWidth = getFrameWidth(fontHandler, borders);
            frameHeight = getFrameHeight(fontHandler, borders);

        } catch (final Exception e)
        {
            exception(e, false);
            return;
        }

        // Each dimension is clamped to the screen; the scroll pane then lets card content larger
        // than the clamped area scroll.
        if (screenHeight < frameHeight)
        {
            frameHeight = screenHeight;
        }

        if (screenWidth < frameWidth)
        {
            frameWidth = screenWidth;
        }

        // Each call adds a new scroll pane holding the card panel to the frame.
        final JScrollPane scrollPane = new JScrollPane(fCardPanel);

        scrollPane.setBorder(null);
        add(scrollPane);

        // The insets added in getFrameWidth and getFrameHeight are taken back out: a frame width
        // of 643 with 4-pixel left and right borders gives a card width of 635, and if the screen
        // clamps the frame to 600 the card gets 592.
        final Dimension cardSize = new Dimension(frameWidth - borders.left - borders.right,
                frameHeight - borders.top - borders.bottom);

        fCardPanel.setPreferredSize(cardSize);

        pack();

        // A null argument centres the frame on the screen.
        super.setLocationRelativeTo(null);
    }

    public final int getFrameWidth(FontHandler fontHandler, Insets borders)
    {
        // For a scaled width of 635 and left and right borders of 4 each, this returns 643.
        return fontHandler.getSize(DEFAULT_FRAME_WIDTH) + borders.left + borders.right;
    }

    public final int getFrameHeight(FontHandler fontHandler, Insets borders)
    {

        // For a scaled height of 368 with a top border of 30 and a bottom border of 4 this gives
        // 368 + 34 - 23 = 379, leaving the card panel 345 pixels high.
        return fontHandler.getSize(DEFAULT_FRAME_HEIGHT) + borders.top + borders.bottom - DEFAULT_FRAME_TITLEBAR_HEIGHT;
    }

    public ArchGui getArchGui() {
        return archGui;
    }

    public final boolean isInteractive()
    {
        return this.interactive;
    }

    protected final void setInteractive(final boolean value)
    {
        this.interactive = value;
    }

    public final boolean isVerbose()
    {
        return verbose;
    }

    public final void setVerbose(final boolean verbose)
    {
        this.verbose = verbose;
    }

    public final WILogger getLogger()
    {
        return this.logger;
    }

    protected final void setLogger(final WILogger logger)
    {
        // The old logger is exited before the swap; a null current logger is simply replaced.
        if (this.logger != null)
        {
            this.logger.exit();
        }

        this.logger = logger;
    }

    /**
     * Returns the shared background executor.
     * 
     * @return - the sharable ExecutorService
     */
    public ExecutorService getExecutor()
    {
        // recreate the backgroundExecutor if it is missing or has been shut down
        if (backgroundExecutor == null || backgroundExecutor.isShutdown()) {
            backgroundExecutor = Executors.newCachedThreadPool();
        }
        return backgroundExecutor;
    }

    protected void exit()
    {
        disposeAndCloseLog(0);
    }

    /**
     * exitCode serves only as the argument of the "log.end" message, which is followed by two line
     * separators; the process itself is not ended here.
     */
    protected final void disposeAndCloseLog(int exitCode)
    {
        final String osEOL = System.getProperty("line.separator");
        final Object[] logArg = { Integer.toString(exitCode) };
        final String logText = this.res.getString("log.end") + osEOL + osEOL;
        logger.log(Level.INFO, logText, logArg);
        this.logger.exit();
        // shutdown lets tasks already submitted finish but refuses new ones; a later getExecutor
        // call creates a new pool.
        backgroundExecutor.shutdown();
        setVisible(false);
        dispose();
    }

    public final void exception(Throwable e)
    {
        exception(e, false);
    }

    /**
     * Builds one text from the exception, logs it as SEVERE, and then shows it in a dialog or
     * prints it, depending on the mode.
     */
    public final void exception(final Throwable e, final boolean justLog)
    {
        if (SwingUtilities.isEventDispatchThread()) {
            String msg = "";
            StackTraceElement[] elements = e.getStackTrace();
            String osEOL = System.getProperty("line.separator");

            if (elements != null) {
                // Stack frames are appended one per line, each followed by the platform line
                // separator.
                for (StackTraceElement element : elements) {
                    msg = msg.concat(element.toString() + osEOL);
                }
            }

            String eMsg = e.toString();
            String eExpl = e.getMessage();
            // Falls back to the cause's message when the exception has none; if both are absent,
            // only toString and the trace are used.
            if (eExpl == null) {
                Throwable cause = e.getCause();
                if (null != cause) {
                    eExpl = cause.getMessage();
                }
            }

            // For an IOException with message "disk full" this yields "java.io.IOException: disk
            // full", a line break, "disk full", a line break and then the trace lines.
            String message = eExpl == null ? eMsg + osEOL + msg : eMsg + osEOL + eExpl + osEOL + msg; // get the message

            logger.log(Level.SEVERE, message);

            // The dialog appears only in interactive GUI mode and not for justLog; the
            // "exception.msg" pattern is filled with the explanation and the log file path.
            if (isInteractive() && !isCommandLine() && !justLog) {
                String pattern = res.getString("exception.msg");
                MessageFormat msgFormat = new MessageFormat(pattern);
                String logPath = logger.getLogPath();
                WIOptionPane.show(this, msgFormat.format(new Object[] { eExpl, logPath }), res
                        .getString("exception.title"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            } else if (isCommandLine()) {
                System.out.println(eExpl + osEOL + msg);
            }
        } else {
            try {
                // invokeAndWait blocks the calling thread until the exception has been handled on
                // the event dispatch thread; failures of the wait itself are dropped.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        exception(e, justLog);
                    }
                });
            } catch (Exception ex) {
            }

        }
    }

    public final boolean isCommandLine()
    {
        return this.commandLine;
    }

    public final void setCommandLine(final boolean value)
    {
        this.commandLine = value;
    }

    public final InstUtilResourceBundle getResources()
    {
        return this.res;
    }

    public final InstUtilResourceBundle getInstUtilResources()
    {
        return res;
    }

    public final void setResources(final WIResourceBundle res)
    {
        this.res = res;
    }

    public final int getTimeout()
    {
        return this.timeOut;
    }

    public final void setTimeout(final int timeout)
    {
        this.timeOut = timeout;
    }

    public final void setTimeout(final String value)
    {
        try
        {
            // If the text is not an integer, for example "abc" while timeOut is 1000, the timeout
            // stays 1000 and a warning is formatted from "abc" and "1000".
            timeOut = Integer.parseInt(value);
        } catch (final NumberFormatException e) // invalid timeout value
        {
            final String pattern = res.getString("ini.timeout.invalid");
            final MessageFormat msgFormat = new MessageFormat(pattern);
            final String message = msgFormat.format(new Object[] { value, Integer.toString(timeOut) });
            logger.warning(message);
        }
    }

    public final void setServiceTimeout(final String value)
    {
        try
        {
            // Same handling as setTimeout(String): a non-integer value leaves the current service
            // timeout in place and logs a warning.
            fServiceTimeOut = Integer.parseInt(value);
        } catch (final NumberFormatException e) // invalid timeout value
        {
            final String pattern = res.getString("ini.timeout.invalid");
            final MessageFormat msgFormat = new MessageFormat(pattern);
            final String message = msgFormat.format(new Object[] { value, Integer.toString(fServiceTimeOut) });
            logger.warning(message);
        }
    }

    public final int getServiceTimeout()
    {
        return fServiceTimeOut;
    }

    /**
     * Returns the card panel shown in this wizard's frame.
     * 
     */
    public final WICardPanel getCardPanel()
    {
        return fCardPanel;
    }

    // default behavior for cancel
    public final void cancel()
    {
        // The flag is set before the release, so code resuming after waitUntilDone can check
        // isCancelled.
        this.cancelled = true;
        if (fWaitForFinish) {
            waitObject.stopwaiting();
        } else {
            exit();
        }
    }

    public final void done() // default behavior for done
    {
        // Same path as cancel, but without setting the cancelled flag.
        if (fWaitForFinish) {
            waitObject.stopwaiting();
        } else {
            exit();
        }
    }

    public final boolean isCancelled()
    {
        return this.cancelled;
    }

    public final FontHandler getFontHandler()
    {
        return fontHandler;
    }

    protected final void waitUntilDone()
    {
        // Returns at once when not waiting for finish, because in that mode cancel and done call
        // exit instead.
        if (fWaitForFinish) {
            waitObject.waitUntilNotifiedofCompletion();
        }
    }

    /**
     * Reads the file in Java properties format into a new map. Any failure is reported through
     * exception and whatever was read so far is returned, so a missing file yields an empty map;
     * the stream is closed in finally and errors on close are ignored.
     */
    protected final Map<String, String> parseIniFile(final File iniFile)
    {
        final Map<String, String> iniMap = new HashMap<String, String>();
        FileInputStream input = null;

        try
        {
            input = new FileInputStream(iniFile);

            final PropertyResourceBundle bundle = new PropertyResourceBundle(input);
            final Enumeration<String> keyEnum = bundle.getKeys();

            while (keyEnum.hasMoreElements()) {
                String key = keyEnum.nextElement();
                iniMap.put(key, bundle.getString(key));
            }
        } catch (final Throwable oops) {
            exception(oops, false);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        return iniMap;
    }

    /**
     * Set the fatalError flag. This flag specifies whether an exception
     * encountered by the installer is fatal or not.
     */
    public void setFatalError(boolean fatalError) {
        this.fatalError = fatalError;
    }

    public final boolean isFatalError()
    {
        return fatalError;
    }

    public ButtonFactory getButtonFactory()
    {
        // Created on first use unless setButtonFactory has already supplied one.
        if (buttonFactory == null)
        {
            buttonFactory = new WIButtonFactory(this);
        }
        return buttonFactory;
    }

    /**
     * Set the ButtonFactory used to create buttons.
     *
     * @param buttonFactory
     */
    public void setButtonFactory(ButtonFactory buttonFactory)
    {
        this.buttonFactory = buttonFactory;
    }

    // make sure InstWizard can't be serialized
    private void writeObject(ObjectOutputStream stream) throws IOException
    {
        throw new IOException("Object cannot be serialized");
    }

    // make sure it can't be de-serialized
    private void readObject(ObjectInputStream stream) throws IOException
    {
        throw new IOException("Class cannot be deserialized");
    }

    public boolean getVisibleFlag()
    {
        return fVisibleFlag;
    }

    public void setVisibleFlag(boolean flag)
    {
        fVisibleFlag = flag;
    }

    public WIUncaughtExceptionHandler getExceptionHandler()
    {
        return fExceptionHandler;
    }

    public boolean getProxyPanelOptOutFlag()
    {
        return fProxyPanelOptOutFlag;
    }

    public void setProxyPanelOptOutFlag(boolean flag)
    {
        fProxyPanelOptOutFlag = flag;
    }

    public void log(Level level, String msg)
    {
        this.logger.log(level, msg);
    }

    public void logSevere(String msg)
    {
        this.logger.severe(msg);
    }

    public void logWarning(String msg)
    {
        this.logger.warning(msg);
    }

    public void logInfo(String msg)
    {
        this.logger.info(msg);
    }

    public void logConfig(String msg)
    {
        this.logger.config(msg);
    }

    public void logFine(String msg)
    {
        this.logger.fine(msg);
    }

    public void logFiner(String msg)
    {
        this.logger.finer(msg);
    }

    public void logFinest(String msg)
    {
        this.logger.finest(msg);
    }

    public boolean highContrast()
    {
        // Delegates to the ArchGui, passing this frame and the subclass's machine info.
        return getArchGui().isHighContrast(this, this.getMachineInfo());
    }

    /**
     * Abstract method to fetch an instrumented Machine object from an enclosing installer class.
     *
     * @return - an instrumented Machine object
     */
    public abstract Machine getMachineInfo();

    /**
     * Fetch the client string from a mapped resource key
     * 
     * @return - the client version information
     */
    public String getClientString()
    {
        // Looks up the client version through whatever key fClientKey holds at the time of the
        // call.
        return InstallerUtilities.getClientVersion(res, fClientKey);
    }

    /**
     * Set the client string key to fetch from resources
     * 
     * @param key - the client string
     */
    public void setClientKey(String key)
    {
        fClientKey = key;
    }

    /**
     * Translate a resource key to it's internationalized string override method for supporting internationalized strings
     * 
     * @param key - the key to lookup
     * @return the String translation
     */
    public String intlString(String key)
    {
        return res.getString(key);
    }

    public void serviceCallStarted(final ServiceThread serviceThread, final String title, final String message)
    {
        // Called off the event dispatch thread, each service-call method reposts itself with
        // invokeLater and returns without waiting; posted calls run in the order they were posted.
        if (SwingUtilities.isEventDispatchThread()) {
            // Creates a new dialog for this service thread, shown only when the visible flag is
            // set.
            currentServiceDialog = new ServiceDialog(this, serviceThread, title, message);
            if (getVisibleFlag()) {
                currentServiceDialog.setVisible(true);
            }
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    serviceCallStarted(serviceThread, title, message);
                }
            });
        }
    }

    public void serviceCallRunning()
    {
        if (SwingUtilities.isEventDispatchThread()) {
            // Shows the dialog again only if one was started and the visible flag is set.
            if (currentServiceDialog != null && getVisibleFlag()) {
                currentServiceDialog.setVisible(true);
            }
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    serviceCallRunning();
                }
            });
        }
    }

    public void serviceCallDone()
    {
        if (SwingUtilities.isEventDispatchThread()) {
            // The dialog is hidden and disposed, but the reference is kept.
            if (currentServiceDialog != null) {
                currentServiceDialog.setVisible(false);
                currentServiceDialog.dispose();
            }
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    serviceCallDone();
                }
            });
        }
    }

    public void error(final String title, final String message)
    {
        // Shows an error dialog on the event dispatch thread; from any other thread the same call
        // is posted there with invokeLater.
        if (SwingUtilities.isEventDispatchThread()) {
            WIOptionPane.show(this, message, title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        } else {
            try {
                Thread worker = new Thread(new Runnable() {
                    public void run() {
                        error(title, message);
                    }
                });
                SwingUtilities.invokeLater(worker);
                worker.join();
            } catch (Exception e) {
            }
        }
    }

    public void uncaughtException(final Thread thread, final Throwable throwable)
    {
        // Forwards to fExceptionHandler on the event dispatch thread; other threads block in
        // invokeAndWait until it has been handled, and failures of the wait are dropped.
        if (SwingUtilities.isEventDispatchThread()) {
            fExceptionHandler.uncaughtException(thread, throwable);
        } else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        uncaughtException(thread, throwable);
                    }
                });

            } catch (Exception e) {
            }
        }
    }

    public MWTransportClientProperties getTransportClientProperties()
    {
        return tcp;
    }

    public int showPanel(String message, String title, int messageType, int optionType)
    {
        // The showPanel overloads pass this frame as the parent and return whatever
        // WIOptionPane.show returns.
        return WIOptionPane.show(this, message, title, messageType, optionType);
    }

    public int showPanel(String message, String title, int messageType, int optionType, int def)
    {
        return WIOptionPane.show(this, message, title, messageType, optionType, def);
    }

    public int showPanel(Object object, String title, int messageType, int optionType)
    {
        return WIOptionPane.show(this, object, title, messageType, optionType);
    }

    public ServiceThreadFactory getServiceThreadFactory()
    {
        return serviceThreadFactory;
    }

    public JFrame getFrame()
    {
        return this;
    }

    public int showDialog(JFileChooser chooser, String approveText)
    {
        return chooser.showDialog(this, approveText);
    }

    public JDialog createDialog(JOptionPane optionPane, String title)
    {
        return optionPane.createDialog(this, title);
    }

    public void setLocationRelativeTo(JDialog dialog)
    {
        // Overload that places the given dialog relative to this frame, unlike the inherited
        // version that positions the frame itself.
        dialog.setLocationRelativeTo(this);
    }

    public Component getComponentBefore(FocusTraversalPolicy focusTraversalPolicy, Component component)
    {
        // Applies the policy with this frame as the focus cycle root.
        return focusTraversalPolicy.getComponentBefore(this, component);
    }

    public Component getComponentAfter(FocusTraversalPolicy focusTraversalPolicy, Component component)
    {
        return focusTraversalPolicy.getComponentAfter(this, component);
    }

    public String getUName()
    {
        return getMachineInfo().getUName();
    }

    public String getHostName()
    {
        return getMachineInfo().getHostName();
    }

    /**
     * Opens the file and wraps the stream in a channel. On any failure the error is reported, the
     * stream is closed if it was opened, and null is returned.
     */
    public WritableByteChannel createWriteChannel(String fileName)
    {
        WritableByteChannel writableByteChannel = null;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(fileName);
            writableByteChannel = Channels.newChannel(outputStream);
        } catch (Throwable ex)
        {
            exception(ex);
            if (null != outputStream)
            {
                try {
                    outputStream.close();
                } catch (Throwable ex2)
                {
                    exception(ex2);
                }
            }
        }
        return writableByteChannel;
    }
    
    public String getEthernetAddress()
    {
        // Returns an empty string when there is no machine info; getUName and getHostName have no
        // such check.
        return ( getMachineInfo() == null ) ? "" : getMachineInfo().getEthernetAddress();
    }

    public String getIpAddress()
    {
        return ( getMachineInfo() == null ) ? "" : getMachineInfo().getIpAddress();
    }


    public SwingComponentFactory getSwingComponentFactory(){
        return swingComponentFactory;
    }

    public void removeAllWindowListeners()
    {
        // getWindowListeners returns an array, so removing listeners inside the loop does not
        // disturb the iteration.
        WindowListener[] windowListeners = getWindowListeners();
        for(WindowListener windowListener : windowListeners){
            removeWindowListener(windowListener);
        }
    }
}
