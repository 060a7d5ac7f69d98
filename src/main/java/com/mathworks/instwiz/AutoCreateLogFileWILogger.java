package com.mathworks.instwiz;

import java.io.File;
import java.util.logging.Level;

/**
 * A logger that does not start writing its log file until it must.
 * A call to {@link #start(String)} made before the log path or level is
 * set is deferred; the logger then starts once the log path or level is
 * set, or once a message above the logger's initial level is logged.
 * After a message above the initial level has been logged without a
 * pending start, or after the log path or level has been set, calls to
 * {@link #start(String)} start the logger immediately.
 */

public class AutoCreateLogFileWILogger extends WILogger {

    public AutoCreateLogFileWILogger(String instName, String baseLogName) {
        super(instName, baseLogName);
    }

    protected AutoCreateLogFileWILogger(String instName, File logFile) {
        super(instName, logFile);
    }

//************  Logger settings overrides ***********************************

    private LoggerState fState = new InitialState(getLevel());

    /**
     * Same as superclass implementation, but may be deferred
     * depending on the current state.
     */
    @Override
    public final void start(String date) {
        fState.start(date);
    }
    /**
     * The super* helpers let the state classes reach the superclass methods directly; calling the
     * public final methods instead would route back through fState.
     */
    private void superStart(String date) {
        super.start(date);
    }

    /**
     * Same as superclass implementation; may also trigger a deferred start.
     */
    @Override
    public final void setLogPath(String path) {
        fState.setLogPath(path);
    }
    private void superSetLogPath(String path) {
        super.setLogPath(path);
    }

    /**
     * Same as superclass implementation; may also trigger a deferred start.
     */
    @Override
    public final void setLevel(String name) throws SecurityException {
        fState.setLevel(name);
    }
    private void superSetLevel(String name) throws SecurityException {
        super.setLevel(name);
    }

    /**
     * Same as superclass implementation; a message above the logger's
     * initial level may also trigger a deferred start.
     *
     * @param level the level of the message
     * @param text the text of the message
     */
    @Override
    public final void log(Level level, String text) {
        fState.log(level, text);
    }
    private void superLog(Level level, String text) {
        super.log(level, text);
    }

    /**
     * States only move forward: Initial, then StartRequested or StartWhenRequested, then Started.
     */
    private void setLoggerState(LoggerState state) {
        fState = state;
    }

//********************  The state machine ************************************

    private interface LoggerState {
        void start(String date);
        void setLogPath(String path);
        void setLevel(String name) throws SecurityException;
        void log(Level level, String text);
    }

    /**
     * No start requested and no path or level set yet; a start call is held back.
     */
    private class InitialState implements LoggerState {

        private final Level fDefaultLevel;

        InitialState(Level defaultLevel) {
            fDefaultLevel = defaultLevel;
        }

        public void start(String date) {
            setLoggerState(new StartRequestedState(fDefaultLevel, date));
        }

        public void setLogPath(String path) {
            superSetLogPath(path);
            setLoggerState(new StartWhenRequestedState());
        }

        public void setLevel(String name) throws SecurityException {
            superSetLevel(name);
            setLoggerState(new StartWhenRequestedState());
        }

        public void log(Level level, String text) {
            superLog(level, text);
            // Strictly greater, so a message at exactly the initial level leaves the state
            // unchanged.
            if (level.intValue() > fDefaultLevel.intValue()) {
                setLoggerState(new StartWhenRequestedState());
            }
        }
    }

    /**
     * A start is pending; fStartMsg holds the argument to pass to superStart when it finally runs.
     */
    private class StartRequestedState implements LoggerState {

        private final Level fDefaultLevel;
        private String fStartMsg;

        StartRequestedState(Level defaultLevel, String startMsg) {
            fDefaultLevel = defaultLevel;
            fStartMsg = startMsg;
        }

        public void start(String date) {
            // A second start while one is pending logs the earlier argument as an INFO message,
            // and the newest argument becomes the pending one.
            superLog(Level.INFO, fStartMsg);
            fStartMsg = date;
        }

        public void setLogPath(String path) {
            superSetLogPath(path);
            // The path is set before the deferred start runs, so the start uses the new path.
            superStart(fStartMsg);
            setLoggerState(new StartedState());
        }

        public void setLevel(String name) throws SecurityException {
            superSetLevel(name);
            superStart(fStartMsg);
            setLoggerState(new StartedState());
        }

        public void log(Level level, String text) {
            superLog(level, text);
            if (level.intValue() > fDefaultLevel.intValue()) {
                superStart(fStartMsg);
                setLoggerState(new StartedState());
            }
        }
    }

    /**
     * Path or level already set, or a message above the initial level seen; the next start runs
     * immediately.
     */
    private class StartWhenRequestedState implements LoggerState {

        public void start(String date) {
            superStart(date);
            setLoggerState(new StartedState());
        }

        public void setLogPath(String path) {
            superSetLogPath(path);
        }

        public void setLevel(String name) throws SecurityException {
            superSetLevel(name);
        }

        public void log(Level level, String text) {
            superLog(level, text);
        }
    }

    private class StartedState implements LoggerState {

        public void start(String date) {
            superStart(date);
        }

        public void setLogPath(String path) {
            // Once started, the log path can no longer change; any call throws.
            throw new IllegalStateException();
        }

        public void setLevel(String name) throws SecurityException {
            superSetLevel(name);
        }

        public void log(Level level, String text) {
            superLog(level, text);
        }
    }
}
