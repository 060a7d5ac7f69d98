package com.mathworks.instwiz;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * WILogger is a Class that allows a logger to be enabled and disabled.
 * Messages logged before the logger is started are queued and written
 * when it starts.
 *
 */
public class WILogger extends Logger {
	
    /**
     * Default directory until a constructor or setLogPath replaces it.
     */
    private String logDir = System.getProperty("java.io.tmpdir");
    
    private static final String DEFAULT_LOG_NAME = "mathworks";
	/**
	 * The public constructors replace this: base "mathworks" and user name "u1" give
	 * "mathworks_u1.log".
	 */
	private String fileName = DEFAULT_LOG_NAME;
    private FileHandler fHandler = null;
    /**
     * Holds records logged before start, in arrival order.
     */
    private ArrayList<LogRecord> logRecordQueue = new ArrayList<LogRecord>(10);
	
	public WILogger() {
		this("com.mathworks.instwiz.InstWizard");
	}
	
	public WILogger(String instName) {
        this(instName, DEFAULT_LOG_NAME);
    }

    public WILogger(String instName, String baseLogName) {
        super(instName, null /* resource bundle name */);
        fileName = baseLogName + "_" + System.getProperty("user.name") + ".log";
        setLevel(Level.INFO);
    }

    /**
     * A bare file name has a null parent, and the log then resolves against the working directory.
     */
    WILogger(String instName, File logFile) {
        super(instName, null);
        fileName = logFile.getName();
        logDir = logFile.getParent();
        setLevel(Level.INFO);
    }

	/**
	 * Enables logging.
	 * @param startLogMessage The first string to log.
	 */
	public void start(String startLogMessage) {
		// On restart the old handler is closed and detached so the file is not written twice.
		if (fHandler != null) {
            fHandler.close();
		    removeHandler(fHandler);
		}
		try {
            // Appends to an existing file. The path is a FileHandler pattern, so a '%' in it is
            // expanded, for example %t as the temp directory.
            fHandler = new FileHandler(getLogPath(), true);
     		fHandler.setFormatter(new WizardLogFormatter());
     		addHandler(fHandler);
        } catch (IOException ioe) {
            // The log file could not be created; logging continues without it.
        }
        // Clear the stored up log records.
       while(!logRecordQueue.isEmpty()) {
           // super.log(LogRecord) bypasses the override below, so queued records are not stripped
           // or queued again. Their level is checked only now, against the level in effect at
           // start.
           super.log(logRecordQueue.remove(0));
       }
        // Logged after the flush, so it follows every earlier queued message.
        info(startLogMessage);
	}
	
	/**
	 * @return <code>true</code> if the logger has been started.
	 */
	public boolean isStarted() {
		// If the first start could not create the file, this stays false and messages keep
		// queueing.
		return fHandler != null;
	}

    /**
     * Set the path of the file to which the log is written.
     *
     * @param newLogPath The full path to the the file to which the log should be 
     * written.
     */
    public void setLogPath(String newLogPath)
    {
        File newLogFile = new File(newLogPath);
        // A bare name such as "x.log" has no parent and is ignored entirely, name included.
        // Changes take effect on the next start.
        String newLogDir = newLogFile.getParent();
        String newLogFileName = newLogFile.getName();
        // Only set if we have been given a directory to write to.
        // Otherwise the log goes to the default location.
        if (newLogDir != null)
        {
            logDir = newLogDir;
            fileName = newLogFileName;
        }

    }

    /**
     * @return The full path to the the file to which the log is written.
     */
    public String getLogPath()
    {
        return new File(logDir, fileName).getAbsolutePath();
    }

    /**
     * Sets the log level to allow various levels of logging.
     * @param level The full log level.
     */
    public void setLevel(final String level) throws SecurityException{
        // Numbers map 0 to INFO, 1 to FINE and 2 or more to FINER. Negative numbers and unknown
        // names keep the current level. Names such as "finest" go through Level.parse, and null
        // clears the level so it is inherited from the parent logger.
        Level jLevel = getLevel();

        if(level == null) { 
            jLevel = null;
        } else {
            Integer levelInt = null;
            try {
                levelInt = new Integer(level);
            } catch(NumberFormatException nfe) {
            	// Allow for direct specification of level type.
                try {
                    jLevel = Level.parse(level.toUpperCase());
                } catch(IllegalArgumentException iae) {
                    // Do Nothing as we have a default.
                }
            }
            if(levelInt != null) {
            	final int value = levelInt.intValue();
                if(value == 0) {
                    jLevel = Level.INFO;
                } else if(value == 1) {
                    jLevel = Level.FINE;
                } else if (value >= 2) {
                    jLevel = Level.FINER;
                }
            }
        }
        if(getLevel() != jLevel) {
            // Calls the Level overload, not this method.
            setLevel(jLevel);
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    /////////////////////////////// Logging methods //////////////////////////////
    //////////////////////////////////////////////////////////////////////////////
    /**
     * Log a config message, if log level is set to CONFIG or all.
     *
     * @param msg  The string message (or a key in the message catalog)
     */
    public final void config(final String msg) {
        log(Level.CONFIG, msg);
    }

    /**
     * Log a fine message, if log level is set to FINE or all.
     *
     * @param msg  The string message (or a key in the message catalog)
     */
    public final void fine(final String msg) {
        log(Level.FINE, msg);
    }

    /**
     * Log a finer message, if log level is set to FINER or all.
     *
     * @param msg  The string message (or a key in the message catalog)
     */
    public final void finer(final String msg) {
        log(Level.FINER, msg);
    }

    /**
     * Log a finest message, if log level is set to FINEST or all.
     *
     * @param msg  The string message (or a key in the message catalog)
     */
    public final void finest(final String msg) {
        log(Level.FINEST, msg);
    }

    /**
     * Log an INFO message.
     *
     * @param msg  The string message (or a key in the message catalog)
     */
    public final void info(final String msg) {
        log(Level.INFO, msg);
    }

    /**
     * Log a record at the given level.
     *
     * If the logger has not been started yet, the record is queued.
     *
     * @param level  One of the message level identifiers.
     * @param msg  The string message (or a key in the message catalog)
     */
    public void log(final Level level, final String msg) {
        // Turn <br> into line breaks and strip the remaining HTML tags.
        final String parsedMsg = msg.replaceAll("<br>", System.getProperty("line.separator"));
        // "a<br>b <b>c</b>" becomes "a", a line break, then "b c". A null msg throws
        // NullPointerException.
        final String noTagMsg = parsedMsg.replaceAll("<[^<>]*>", "");
        if(isStarted()) {
            super.log(level, noTagMsg);
        } else {
        	// Queued records carry no parameters and are not level-filtered until start.
        	logRecordQueue.add(new LogRecord(level, noTagMsg));
        }
    }
    
    /**
     * Log a SEVERE message.
     *
     * @param msg  The string message (or a key in the message catalog)
     */
    public final void severe(final String msg) {
        log(Level.SEVERE, msg);
    }

    /**
     * Log a WARNING message.  The actual output will have line breaks added.
     *
     * @param msg  The string message (or a key in the message catalog)
     */
    public final void warning(final String msg) {
        log(Level.WARNING, msg);
    }

    /**
     * Closes and removes all handlers of the logger. 
     */
    public void exit() {
        // getHandlers returns an array, so removing during the loop is allowed. fHandler is not
        // cleared, so isStarted() still reports true.
        for (final Handler handler : getHandlers()) {
            handler.close();
            removeHandler(handler);
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    ///////// Class LogFormatter - format and print the message strings //////////
    //////////////////////////////////////////////////////////////////////////////
    
    private static final class WizardLogFormatter extends Formatter {
        /**
         * Constructor
         */
        public WizardLogFormatter() {
        }
        
        /**
         * Format the given log record and return the formatted string.
         *
         * @param rec The log record to be formatted.
         */
        @Override
        public String format(final LogRecord rec) {
            final String unformattedMsg = rec.getMessage();
            String formattedMsg = unformattedMsg;
            // Only a message logged with parameters is a pattern, so a plain message keeps its
            // quotes and braces.
            if (rec.getParameters() != null) {
                final MessageFormat mf = new MessageFormat(formattedMsg);
                formattedMsg = mf.format(rec.getParameters());
            }
            // The timestamp is the time the record was logged, also for queued records, and month
            // names follow the default locale.
            final DateFormat df = new SimpleDateFormat("(MMM dd, yyyy HH:mm:ss)");
            final String date = df.format(new Date(rec.getMillis()));
            final StringBuffer sb = new StringBuffer();
            final String lineSep = System.getProperty("line.separator");
            sb.append(formattedMsg + lineSep );
            return (date + sb.toString());
        }
    }
}
