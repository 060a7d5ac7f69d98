/*
 * Checks `WILogger` queuing, markup stripping, message formatting and level parsing, and when
 * `AutoCreateLogFileWILogger` starts writing its file. The helpers read a log file as lines, with
 * an empty list for a missing file, and strip each line's "(timestamp)" prefix so the messages can
 * be compared.
 */
package com.mathworks.instwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Level;

import org.junit.Test;

/** The log file. */
public class WILoggerTest {
    private static File tempLog() throws Exception {
        File file = File.createTempFile("logger", ".log");
        // Only the name is kept, so whether the file exists shows whether the logger wrote
        // anything.
        file.delete();
        return file;
    }

    private static List<String> lines(File file) throws Exception {
        return file.exists() ? Files.readAllLines(file.toPath()) : List.of();
    }

    /** The lines without their time stamps. */
    private static List<String> messages(File file) throws Exception {
        // Cuts at the first ')', which closes the time stamp; a ')' inside the message stays.
        return lines(file).stream().map(l -> l.substring(l.indexOf(')') + 1)).toList();
    }

    @Test
    public void recordsQueueUntilStartThenGoToTheFile() throws Exception {
        File file = tempLog();
        WILogger logger = new WILogger("test", "ignored");
        logger.setLogPath(file.getPath());
        logger.info("first<br>second <b>bold</b>");
        logger.warning("queued warning");
        assertFalse(logger.isStarted());
        // Records before `start` are queued, not written, so the file does not exist yet.
        assertFalse(file.exists());
        logger.start("started");
        logger.severe("after start");
        // An unmatched brace with no arguments is expected to be written as it stands.
        logger.info("it's {1");
        logger.log(Level.INFO, "status {0}", new Object[] { "7" });
        List<String> lines = lines(file);
        // Seven lines: the `<br>` splits the first record into two lines with the tags removed,
        // then the queued warning, "started", "after start", "it's {1" and "status 7".
        assertEquals(7, lines.size());
        assertTrue(lines.get(0).matches("\\(\\w+ \\d\\d, \\d{4} \\d\\d:\\d\\d:\\d\\d\\)first"));
        assertEquals("second bold", lines.get(1));
        assertTrue(lines.get(2).endsWith(")queued warning"));
        assertTrue(lines.get(3).endsWith(")started"));
        assertTrue(lines.get(4).endsWith(")after start"));
        assertTrue(lines.get(5).endsWith(")it's {1"));
        assertTrue(lines.get(6).endsWith(")status 7"));
        logger.exit();
    }

    @Test
    public void levelsByNumberOrName() {
        WILogger logger = new WILogger();
        // "1"→FINE, "0"→INFO, "2" and "-1"→FINER, names are case-insensitive, and any unknown text
        // gives FINEST.
        String[][] cases = { { "1", "FINE" }, { "0", "INFO" }, { "2", "FINER" },
            { "-1", "FINER" }, { "finest", "FINEST" }, { "nonsense", "FINEST" } };
        for (String[] c : cases) {
            logger.setLevel(c[0]);
            assertEquals(c[0], Level.parse(c[1]), logger.getLevel());
        }
        // Null clears the level instead of raising it.
        logger.setLevel((String) null);
        assertEquals(null, logger.getLevel());
    }

    @Test
    public void autoCreatedLogStartsWhenItMust() throws Exception {
        // a start before path or level waits for one of them, or for a message above INFO
        File file = tempLog();
        AutoCreateLogFileWILogger logger = new AutoCreateLogFileWILogger("test", "auto");
        logger.start("a");
        logger.start("b");
        logger.info("info only");
        assertFalse(logger.isStarted());
        logger.setLogPath(file.getPath());
        assertTrue(logger.isStarted());
        // Setting the path triggers the pending start: the first start message comes first, then
        // the queued info, then the second start message.
        assertEquals(List.of("a", "info only", "b"), messages(file));
        try {
            // Once started, the log path is fixed and changing it throws.
            logger.setLogPath(tempLog().getPath());
            fail("path changed after the start");
        } catch (IllegalStateException expected) {
            // the path is fixed once started
        }
        logger.exit();

        logger = new AutoCreateLogFileWILogger("test", "auto");
        logger.start("pending");
        // A message above INFO starts the logger with no path set; the path it chose is read back
        // so the file can be deleted.
        logger.warning("warned");
        assertTrue(logger.isStarted());
        logger.exit();
        new File(logger.getLogPath()).delete();

        file = tempLog();
        logger = new AutoCreateLogFileWILogger("test", "auto");
        logger.setLevel("1");
        logger.setLogPath(file.getPath());
        // A level plus a path does not start this logger; only the later `start` call does.
        assertFalse(logger.isStarted());
        logger.start("now");
        assertTrue(logger.isStarted());
        logger.exit();

        file = tempLog();
        logger = new AutoCreateLogFileWILogger("test", "auto");
        logger.setLogPath(file.getPath());
        logger.start("first start");
        logger.start("second start");
        logger.severe("severe");
        // After the first start, later start messages are written as ordinary lines in call order.
        assertEquals(List.of("first start", "second start", "severe"), messages(file));
        logger.exit();
    }
}
