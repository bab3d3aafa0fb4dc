package net.elvotro.jinjin.rd_app.common.networkutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ProgressBar;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.view.StartTest;
import net.elvotro.jinjin.rd_app.view.dialog.CommonProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.DeviceStandIn;
import stubs.FtpStandIn;

/** FTPUtil against the FTP stand-in; the UDP and TCP request managers against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    private AppConfig app;
    private File data;

    @Before
    public void setUp() {
        app = (AppConfig) RuntimeEnvironment.getApplication();
        StartTest.setFtpAsIntro(app);
        app.setUDPServerIP("127.0.0.1");
        app.setTCPServerIP("127.0.0.1");
        data = new File(app.getDataFolder());
    }

    @Test
    public void ftpLogInSearchTransferAndLogOut() throws Exception {
        // The served folder is listed before the server starts so the final check can show the
        // uploads did not touch it.
        List<String> served = Arrays.asList(new File(FtpStandIn.FOLDER).list());
        FakeFtpServer ftp = FtpStandIn.start(21);
        try {
            FTPUtil ftpUtil = new FTPUtil(app);
            assertTrue(ftpUtil.FTPConnectionLogIn());
            assertTrue(ftpUtil.ftpFileSearch("version.inf"));
            // The reported size must equal the byte length of the file in the served folder.
            assertEquals(served("fw.bin").length, ftpUtil.ftpFileSearchSize("fw.bin"));
            assertTrue(ftpUtil.FTPDownloadFile("version.inf"));
            // A download is written to the data folder under its remote name.
            assertArrayEquals(served("version.inf"), Files.readAllBytes(new File(data, "version.inf").toPath()));
            Files.write(new File(data, "note.txt").toPath(), "note\n1".getBytes());
            // The arguments are the local path, the remote name and the remote directory.
            assertTrue(ftpUtil.FTPUploadFile(new File(data, "note.txt").getPath(), "note.txt", "/"));
            assertEquals("note\n1", onServer(ftp, "note.txt"));
            assertTrue(ftpUtil.FTPConnectionOut());

            // ftpDownload and ftpUpload are given a shown dialog whose progress bar must end at
            // 100.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            CommonProgressDialog dialog = new CommonProgressDialog(activity);
            dialog.show();
            ProgressBar progress = dialog.findViewById(R.id.progress);
            assertTrue(new FTPUtil(activity).ftpDownload("db.bin", dialog));
            assertArrayEquals(served("db.bin"), Files.readAllBytes(new File(data, "db.bin").toPath()));
            assertEquals(100, progress.getProgress());

            // Progress is reset so that the 100 checked below comes from the upload alone.
            dialog.setProgress(0);
            Files.write(new File(data, "report.txt").toPath(), "report".getBytes());
            assertTrue(new FTPUtil(activity).ftpUpload("report.txt", dialog));
            assertEquals("report", onServer(ftp, "report.txt"));
            assertEquals(100, progress.getProgress());
        } finally {
            ftp.stop();
        }
        // the uploads stayed in the server's memory
        assertEquals(served, Arrays.asList(new File(FtpStandIn.FOLDER).list()));
    }

    @Test
    public void ftpErrorPaths() throws Exception {
        FakeFtpServer ftp = FtpStandIn.start(21);
        try {
            FTPUtil ftpUtil = new FTPUtil(app);
            assertTrue(ftpUtil.FTPConnectionLogIn());
            // For a missing file, search gives false, size gives 0 and download gives false; the
            // upload below fails because its local file does not exist.
            assertFalse(ftpUtil.ftpFileSearch("missing.bin"));
            assertEquals(0, ftpUtil.ftpFileSearchSize("missing.bin"));
            assertFalse(ftpUtil.FTPDownloadFile("missing.bin"));
            assertFalse(ftpUtil.FTPUploadFile(new File(data, "none.txt").getPath(), "none.txt", "/"));
            ftpUtil.FTPConnectionOut();
            CommonProgressDialog dialog = new CommonProgressDialog(app);
            assertFalse(new FTPUtil(app).ftpDownload("missing.bin", dialog));
            // A failed download must not leave a partial file behind.
            assertFalse(new File(data, "missing.bin").exists());

            app.setFtpPass("wrong");
            ftpUtil = new FTPUtil(app);
            // With the wrong password, login fails and a later search also fails instead of
            // throwing.
            assertFalse(ftpUtil.FTPConnectionLogIn());
            assertFalse(ftpUtil.ftpFileSearch("version.inf"));
            ftpUtil.FTPConnectionOut();
        } finally {
            ftp.stop();
        }

        // server down: as Intro goes on to search after a failed login
        app.setFtpPass("FTP_PASS_PLACEHOLDER");
        FTPUtil ftpUtil = new FTPUtil(app);
        assertFalse(ftpUtil.FTPConnectionLogIn());
        assertFalse(ftpUtil.ftpFileSearch("version.inf"));
        assertFalse(new FTPUtil(app).ftpUpload("report.txt", new CommonProgressDialog(app)));
        assertFalse(new FTPUtil(app).ftpDownload("db.bin", new CommonProgressDialog(app)));
    }

    @Test
    public void udpAndFtpTasksHandTheDeviceReplyToTheListener() throws Exception {
        DeviceStandIn device = DeviceStandIn.start(6000);
        try {
            List<String> replies = new ArrayList<>();
            new RequestManagerUDPTask(replies::add).execute("<REQ UDP/>");
            // execute returns at once; waitFor blocks until the listener has been called on the
            // main thread.
            StartTest.waitFor(() -> replies.size() == 1);
            new RequestManagerFTPTask(replies::add).execute("<REQ FTP/>");
            StartTest.waitFor(() -> replies.size() == 2);
            assertEquals(Arrays.asList("<REQ UDP/>", "<REQ FTP/>"), replies);
            assertEquals(replies, device.received());
        } finally {
            device.close();
        }
    }

    @Test
    public void tcpTaskSendsLinesAndHandsTheDeviceLinesToTheListener() throws Exception {
        DeviceStandIn device = DeviceStandIn.start(6000);
        // The listener runs on the task's thread while the test thread reads, so the list is
        // synchronized.
        List<String> lines = Collections.synchronizedList(new ArrayList<String>());
        RequestManagerTCPTask task = new RequestManagerTCPTask(lines::add);
        try {
            task.setRequestTCPConnect();
            // sent at once: it waits for the connect
            task.getRequestTCPSend("<CMD A/>");
            assertTrue(device.awaitClient(5000));
            StartTest.waitFor(() -> !device.received().isEmpty());
            assertEquals(Collections.singletonList("<CMD A/>"), device.received());

            // A line pushed by the device reaches the listener unchanged.
            device.send("<DRIVE SPEED=60/>");
            StartTest.waitFor(() -> !lines.isEmpty());
            assertEquals(Collections.singletonList("<DRIVE SPEED=60/>"), lines);
        } finally {
            // Disconnecting in finally ends the connection thread even when an assertion fails.
            task.setRequestTCPDisConnect("");
            device.close();
        }
    }

    @Test
    public void tcpTaskWithNothingListeningEndsWithoutACrash() throws Exception {
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception that escapes a background thread lands in crashes rather than going
        // unseen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            RequestManagerTCPTask task = new RequestManagerTCPTask(line -> { });
            task.setRequestTCPConnect();
            task.getRequestTCPSend("<CMD A/>");
            // The sleep gives the refused connect and the send time to fail before the check.
            Thread.sleep(300);
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void udpRequestWithoutAReplyEndsAndIsNoSuccess() throws Exception {
        // Something takes the datagram on the device's port and never answers.
        try (DatagramSocket silent = new DatagramSocket(5000, InetAddress.getLoopbackAddress())) {
            ExecutorService waiting = Executors.newSingleThreadExecutor();
            // sendToServer blocks, so it runs on an executor and is bounded by the 15 s wait; a
            // null result means no reply came back.
            Future<String> reply = waiting.submit(() -> new RequestUDPUnit("<REQ UDP/>").sendToServer());
            assertNull(reply.get(15, TimeUnit.SECONDS));
            waiting.shutdown();
        }
        // A host that cannot be found: the listener hears nothing.
        app.setUDPServerIP("no-such-host.invalid");
        List<String> replies = new ArrayList<>();
        RequestManagerUDPTask task = new RequestManagerUDPTask(replies::add);
        task.execute("<REQ UDP/>");
        assertNull(task.get(15, TimeUnit.SECONDS));
        // Idling the main looper runs any pending result delivery before the listener is checked
        // for silence.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), replies);
    }

    private static byte[] served(String name) throws Exception {
        return Files.readAllBytes(new File(FtpStandIn.FOLDER, name).toPath());
    }

    /**
     * The cast assumes the path names a file on the fake server; it reads the bytes back from the
     * server's in-memory file system.
     */
    private static String onServer(FakeFtpServer ftp, String name) throws Exception {
        return new String(((FileEntry) ftp.getFileSystem().getEntry("/" + name)).createInputStream().readAllBytes());
    }
}
