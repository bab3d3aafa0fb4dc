/*
 * Robolectric tests of Fragment_System inside Main: setup builds Main with permissions granted,
 * idles the main looper 100 ms so the fragment is attached, and the tests then click its buttons
 * or call onFinishScan directly with a client list. The socket tests turn on Robolectric's real
 * service binding so SocketService connects to a DeviceStandIn on port 6000 while the link label
 * follows the connection; the @After step clears that property so it does not reach later tests.
 * The update tests start FtpStandIn on port 21, set the FTP settings as Intro does and wait for
 * the fragment's isUpdateCheck1 flag to drop.
 */
package net.elvotro.jinjin.rd_app.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.Constants;
import net.elvotro.jinjin.rd_app.common.hotspot.ClientScanResult;
import net.elvotro.jinjin.rd_app.common.hotspot.WifiApManager;
import net.elvotro.jinjin.rd_app.common.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.DeviceStandIn;
import stubs.FtpStandIn;

/**
 * The System screen as Main shows it. Robolectric reads the hotspot as off, so the hotspot's
 * client list is handed to the screen by the test, as the scan would.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemScreenTest {


    /** Main's MSG_COM_P_LOGOUT: what Main.onLogout posts. */
    private static final int MAIN_MSG_COM_P_LOGOUT = 2;

    private Application app;
    private AppConfig appConfig;
    private Main main;
    private Fragment_System fragment;

    @Before
    public void showSystemScreen() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StartTest.grantPermissions();
        appConfig = (AppConfig) app;
        // Main is built with its default intent rather than the one Intro passes it.
        main = Robolectric.buildActivity(Main.class).setup().get();
        // Main shows the System screen 10 ms after onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The cast and lookup need the fragment already attached, which the idle above ensures.
        fragment = (Fragment_System) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @After
    public void clearRealServices() {
        // A system property lives for the whole JVM, so clearing it after each test keeps later
        // tests on stubbed services.
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void connectReachesTheDeviceAndShowsTheLink() throws Exception {
        // Robolectric, as Android does, creates SocketService and calls its onBind when the app binds.
        System.setProperty("robolectric.bindRealServices", "true");
        // The device listens on 6000, so this is the port SocketService connects to for the IP
        // taken from the scan.
        DeviceStandIn device = DeviceStandIn.start(6000);
        try {
            assertEquals(string(R.string.layout_system_link_off), text(R.id.tvLinkState));

            // Handing over one client makes its IP the TCP server and flags a socket connection.
            fragment.onFinishScan(clients("127.0.0.1"));
            assertEquals("127.0.0.1", appConfig.getTCPServerIP());
            assertTrue(appConfig.getIsSocket());

            StartTest.waitFor(() -> text(R.id.tvLinkState).equals(string(R.string.layout_system_link_on)));
            assertEquals(string(R.string.layout_system_link_on), text(R.id.tvLinkState));
            // awaitClient confirms the device side really accepted a connection within 1000 ms.
            assertTrue(device.awaitClient(1000));
            assertTrue(appConfig.getIsSocketConnect());
            // The progress dialog shown for the connect is dismissed once the link is up.
            assertFalse("the progress ends", ShadowDialog.getLatestDialog().isShowing());

            // The device ends the link: the screen shows it, and the service counts it as gone.
            device.close();
            StartTest.waitFor(() -> text(R.id.tvLinkState).equals(string(R.string.layout_system_link_off)));
            assertFalse(appConfig.getIsSocketConnect());
            // The app's flag and the service's own state must both drop when the peer closes.
            assertFalse(main.getSocketService().isSocketClientConnected());
        } finally {
            // Unbinding in finally stops the service from outliving the test.
            main.disconnectSocketService();
            device.close();
        }
    }

    @Test
    public void connectWithNoDeviceListeningEndsTheProgress() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            fragment.onFinishScan(clients("127.0.0.1"));
            // The progress dialog shows while the connect is in flight.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());

            // SocketService reports the refused connect as an error (RESULT_STATE 1).
            StartTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // The refused connect still ends the progress, and the link label stays off.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(string(R.string.layout_system_link_off), text(R.id.tvLinkState));
            assertFalse(appConfig.getIsSocketConnect());
        } finally {
            main.disconnectSocketService();
        }
    }

    @Test
    public void connectErrorsToastAndSendNothing() {
        // No test may read this machine's client table: the hotspot must read as off here.
        assertFalse(new WifiApManager(app).isWifiApEnabled());

        // With the hotspot off, Connect only shows a toast.
        click(R.id.btnConnect);
        assertTrue(ShadowToast.showedCustomToast(string(R.string.MSG_SYSTEM_HOTSPOT_OFF), R.id.text));

        // An empty scan result gets its own toast.
        fragment.onFinishScan(new ArrayList<ClientScanResult>());
        assertTrue(ShadowToast.showedCustomToast(string(R.string.MSG_SYSTEM_HOTSPOT_NO_CLIENT), R.id.text));

        // Neither error path set a server IP, flagged a socket or started a service.
        assertEquals("", appConfig.getTCPServerIP());
        assertFalse(appConfig.getIsSocket());
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        // assertStarted takes each recorded start off the queue, so the three checks must follow
        // the clicks in this order.
        click(R.id.btnLogin);
        assertStarted(Login.class, Constants.ACT_LOGIN);
        click(R.id.btnPairing);
        assertStarted(Pairing_Info.class, Constants.ACT_PAIRING_INPUT);
        click(R.id.btnFtpInfo);
        assertStarted(FtpInfoInput.class, Constants.ACT_FTP_INFO_INPUT);

        click(R.id.btnDriving);
        // The fragment swap is a posted transaction, so the looper must run before the frame is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof Fragment_Driving);
    }

    @Test
    public void loginShownWhenLoginReturnsThenLogout() {
        // Logged out: the label reads off, and only Login is visible.
        assertEquals(string(R.string.layout_system_login_off), text(R.id.tvLoginState));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnLogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnLogout).getVisibility());

        click(R.id.btnLogin);
        IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        // what Login leaves on success
        appConfig.setLogin(true);
        appConfig.setLogin_Member_Id("SN-0001");
        // Returning RESULT_OK makes Main refresh the screen from the login state just set in
        // AppConfig.
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, new Intent());

        // The logged-in label is formatted with the member id, here "SN-0001".
        assertEquals(main.getString(R.string.layout_system_login_on, "SN-0001"), text(R.id.tvLoginState));
        assertEquals(View.GONE, main.findViewById(R.id.btnLogin).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnLogout).getVisibility());

        click(R.id.btnLogout);
        // Logout only posts MAIN_MSG_COM_P_LOGOUT to Main's ComHandler.
        assertTrue(main.ComHandler.hasMessages(MAIN_MSG_COM_P_LOGOUT));
        // the request itself is tested in AccountTest; it is not sent here
        main.ComHandler.removeMessages(MAIN_MSG_COM_P_LOGOUT);
    }

    @Test
    public void updateDownloadsTheListedFiles() throws Exception {
        // Port 21 matches the port setFtpAsIntro saves.
        FakeFtpServer ftp = FtpStandIn.start(21);
        try {
            StartTest.setFtpAsIntro(appConfig);
            ArrayList<HashMap<String, String>> versions = readVersionInf();
            // The version list is set directly, in place of Intro reading it at start.
            appConfig.setFTPVersion(versions);

            click(R.id.btnUpdate);
            // The flag is set during the click itself, before any download finishes.
            assertTrue(fragment.isUpdateCheck1);
            StartTest.waitFor(() -> !fragment.isUpdateCheck1);

            assertFalse(fragment.isUpdateCheck1);
            assertFalse(fragment.isDownloadCheck1);
            String list = "";
            for (HashMap<String, String> version : versions) {
                String file = version.get("FILE");
                // Each listed file must arrive in the data folder byte for byte as the server
                // holds it.
                assertArrayEquals(file, Files.readAllBytes(new File(FtpStandIn.FOLDER, file).toPath()),
                        Files.readAllBytes(new File(appConfig.getDataFolder(), file).toPath()));
                // Builds the expected label, one "FILE VER version" line per entry, e.g. "fw.bin
                // VER 1.02", joined by newlines.
                list += (list.isEmpty() ? "" : "\n") + file + " VER " + version.get("VER");
            }
            // The served version.inf lists three files.
            assertEquals(3, versions.size());
            assertEquals(list, text(R.id.tvUpdateList));
        } finally {
            ftp.stop();
        }
    }

    @Test
    public void updateErrorPaths() throws Exception {
        FakeFtpServer ftp = FtpStandIn.start(21);
        try {
            StartTest.setFtpAsIntro(appConfig);
            // With no version list, Update shows a toast and starts nothing.
            click(R.id.btnUpdate);
            assertTrue(ShadowToast.showedCustomToast(string(R.string.MSG_SYSTEM_UPDATE_LIST_NONE), R.id.text));
            assertFalse(fragment.isUpdateCheck1);

            ArrayList<HashMap<String, String>> versions = new ArrayList<>();
            // splitToMap splits on "," then "=", giving TYPE→FW, VER→1.02, FILE→fw.bin.
            versions.add(new Util().splitToMap("TYPE=FW,VER=1.02,FILE=fw.bin", ",", "="));
            // The server holds no missing.bin, so this download fails.
            versions.add(new Util().splitToMap("TYPE=DB,VER=9.9,FILE=missing.bin", ",", "="));
            appConfig.setFTPVersion(versions);

            click(R.id.btnUpdate);
            StartTest.waitFor(() -> !fragment.isUpdateCheck1);

            assertFalse(fragment.isUpdateCheck1);
            assertFalse(fragment.isDownloadCheck1);
            // Only the downloaded file is listed; the failed one is left out, yet the update still
            // finishes.
            assertEquals("fw.bin VER 1.02", text(R.id.tvUpdateList));
            // The failed download leaves no file behind.
            assertFalse(new File(appConfig.getDataFolder(), "missing.bin").exists());
        } finally {
            ftp.stop();
        }
    }

    /** The version list as Intro reads it from version.inf. */
    private ArrayList<HashMap<String, String>> readVersionInf() throws Exception {
        ArrayList<HashMap<String, String>> versions = new ArrayList<>();
        String inf = new String(Files.readAllBytes(new File(FtpStandIn.FOLDER, "version.inf").toPath()), StandardCharsets.UTF_8);
        // One map per line in file order, so entry i matches line i.
        for (String line : inf.split("\n")) {
            versions.add(new Util().splitToMap(line, ",", "="));
        }
        return versions;
    }

    /** The hotspot's client list as the scan hands it on: one client at ip. */
    static ArrayList<ClientScanResult> clients(String ip) {
        ArrayList<ClientScanResult> clients = new ArrayList<>();
        // Only the IP is checked afterwards; the hardware address and interface are fixed values.
        clients.add(new ClientScanResult(ip, "02:00:00:00:00:01", "wlan0"));
        return clients;
    }

    private void assertStarted(Class<?> screen, int requestCode) {
        // Takes the next recorded start off the queue, so successive calls see starts in the order
        // they happened.
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
    }

    private void click(int id) {
        // performClick runs the listener at once on the calling thread.
        main.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String string(int id) {
        return main.getString(id);
    }
}
