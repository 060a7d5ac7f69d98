/*
 * Replacement for the outside package this library imports (not shipped with it): written from
 * what the library calls, for building and testing the library.
 */
package com.mathworks.instutil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Starts processes with ProcessBuilder.
 */
public class ProcessExecutorImpl {
    /**
     * Seconds executeWithTimeout waits; the system property instutil.process.timeout sets it.
     */
    private static final String TIMEOUT_PROPERTY = "instutil.process.timeout";

    public Process start(String[] command) throws IOException {
        return new ProcessBuilder(command).start();
    }

    /**
     * Starts the command in dir, with PATH set to the system path when it has a value.
     */
    public Process start(String[] command, File dir, SystemPath path) throws IOException {
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir);
        if (path != null && path.getValue() != null) {
            builder.environment().put("PATH", path.getValue());
        }
        return builder.start();
    }

    /**
     * Waits for the process to end; throws TimeoutException when it outlives the limit.
     */
    public void executeWithTimeout(Process process) throws IOException, TimeoutException, InterruptedException {
        long seconds = Long.getLong(TIMEOUT_PROPERTY, 3600L);
        if (!process.waitFor(seconds, TimeUnit.SECONDS)) {
            throw new TimeoutException("Process still running after " + seconds + " s");
        }
    }
}
