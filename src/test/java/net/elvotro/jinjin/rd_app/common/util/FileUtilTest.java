/*
 * Checks FileUtil's log files in Robolectric's file system. appendLog adds timestamped lines to a
 * per-day file in PATH_DOWNLOADTEMP. delLogFile deletes log files more than seven days old and
 * moves the rest from PATH_SDCARD into the temp folder. Util supplies the date parts of the file
 * names.
 */
package net.elvotro.jinjin.rd_app.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.elvotro.jinjin.rd_app.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FileUtil's log files in external storage: written by appendLog (DLog's file copy), pruned by delLogFile; the file helpers under them. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    private final Util util = new Util();

    @Test
    public void appendLogAddsLinesToTodaysLogFile() throws Exception {
        FileUtil.appendLog("first");
        FileUtil.appendLog("second");

        // The file name is the prefix plus today's date from Util plus ".txt".
        File log = new File(Constants.PATH_DOWNLOADTEMP, "RD_Home_log_" + util.getTodayDate() + ".txt");
        List<String> lines = Files.readAllLines(log.toPath());
        // The stamp is "yyyy-MM-dd HH:mm:ss : " ahead of the message.
        String stamp = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d : ";
        // Only the last two lines are checked, because today's file may already hold lines from
        // earlier appends.
        assertTrue(lines.get(lines.size() - 2), lines.get(lines.size() - 2).matches(stamp + "first"));
        assertTrue(lines.get(lines.size() - 1), lines.get(lines.size() - 1).matches(stamp + "second"));
    }

    @Test
    public void delLogFileKeepsSevenDaysAndMovesSdCardLogsToTheTempFolder() throws Exception {
        File sd = FileUtil.makeDirectory(Constants.PATH_SDCARD);
        File temp = FileUtil.makeDirectory(Constants.PATH_DOWNLOADTEMP);
        // The dates mark the cutoff: the file from 8 days ago is deleted and the one from exactly
        // 7 days ago is kept.
        String old = "RD_Home_log_" + util.getDateAdd(-8, "yyyyMMdd") + ".txt";
        String kept = "RD_Home_log_" + util.getDateAdd(-7, "yyyyMMdd") + ".txt";
        String recent = "RD_Home_log_" + util.getDateAdd(-1, "yyyyMMdd") + ".txt";
        write(new File(sd, old), "old");
        write(new File(sd, kept), "kept");
        // A file whose name is not a log name is left where it is.
        write(new File(sd, "other.txt"), "other");
        write(new File(temp, old), "old");
        write(new File(temp, recent), "recent");

        FileUtil.delLogFile();

        assertFalse(new File(sd, old).exists());
        assertFalse(new File(sd, kept).exists());
        assertTrue(new File(sd, "other.txt").exists());
        assertFalse(new File(temp, old).exists());
        // The kept log was moved from the sd folder into temp with its contents intact.
        assertEquals("kept", FileUtil.readFile(new File(temp, kept).getPath()));
        assertEquals("recent", FileUtil.readFile(new File(temp, recent).getPath()));
    }

    @Test
    public void makeFileAndCopyFileWorkInTheGivenPlaces() throws Exception {
        File dir = FileUtil.makeDirectory(Constants.PATH_DOWNLOADTEMP);
        File made = FileUtil.makeFile(dir, "made.txt");
        // makeFile returns the file in the given directory and creates it on disk.
        assertEquals(new File(dir, "made.txt"), made);
        assertTrue(made.isFile());

        write(made, "data");
        assertTrue(FileUtil.copyFile(made, new File(dir, "copy.txt").getPath()));
        assertEquals("data", FileUtil.readFile(new File(dir, "copy.txt").getPath()));
        // A copy that cannot be written reports false, so callers keep the source.
        assertFalse(FileUtil.copyFile(made, new File(dir, "missing/copy.txt").getPath()));
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes());
    }
}
