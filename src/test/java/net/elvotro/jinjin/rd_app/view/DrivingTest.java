package net.elvotro.jinjin.rd_app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.util.Util;
import net.elvotro.jinjin.rd_app.common.widget.SeekArc;

import org.json.JSONArray;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiStandIn;
import stubs.DeviceStandIn;

/**
 * The driving screen as the app joins it: the System screen's connect binds SocketService to the
 * device stand-in on 127.0.0.1:6000, whose messages reach Main and the driving screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingTest {

    /**
     * A fix at 37.5, 127.0 at speed 72, heading 90. Tests derive variants with String.replace:
     * changing "37.500000" moves the car, and changing "SERVER=0" to "SERVER=1" requests a search.
     */
    private static final String DRIVE = "<DRIVE LATITUDE=37.500000,LONGITUDE=127.000000,SPEED=72,DIRECTION=90,SERVER=0/>";
    /**
     * A camera record. Its DIST of 150 and ASPEED of 55 appear on the dashboard as tvDashMiter1_1
     * and tvDashAvg1_1.
     */
    private static final String DB = "<DB TYPE=S,LATITUDE=37.501,LONGITUDE=127.001,ANGLE=90,LSPEED=60,ASPEED=55,DIST=150/>";
    /**
     * An alert whose BAND Ka and SSM 3 appear in the second dashboard row, or in the map page's
     * alert panel.
     */
    private static final String ALERT = "<ALERT TYPE=2,BAND=Ka,LATITUDE=37.502,LONGITUDE=127.002,ANGLE=90,SPEED=60,SSM=3/>";

    /**
     * Shared by every test in the class, so accounts and reports from earlier tests stay on the
     * server.
     */
    private static ApiStandIn api;
    private AppConfig appConfig;
    private DeviceStandIn device;
    private ActivityController<Main> controller;
    private Main main;
    private Fragment_Driving driving;

    @BeforeClass
    public static void startApi() {
        api = ApiStandIn.start(443);
    }

    @AfterClass
    public static void stopApi() {
        api.stop();
    }

    @Before
    public void connectAndDrive() throws Exception {
        appConfig = (AppConfig) RuntimeEnvironment.getApplication();
        // One LocalBroadcastManager for this test's app, as in a process of its own: the support
        // library keeps it in a static field, which would hand this test's socket messages to the
        // screens that earlier tests left.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        // Clearing the field makes the next getInstance build a new manager bound to this test's
        // application.
        broadcasts.set(null, null);
        StartTest.grantPermissions();
        appConfig.setUrl("https://host.example/api-v1");
        // Robolectric, as Android does, creates SocketService and calls its onBind when the app binds.
        System.setProperty("robolectric.bindRealServices", "true");
        device = DeviceStandIn.start(6000);
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        // Gives Main's fragment transaction time to run, so the cast on the next line finds
        // Fragment_System in the frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((Fragment_System) screen()).onFinishScan(SystemScreenTest.clients("127.0.0.1"));
        // The driving screen is opened only after the socket is up, so the first device message is
        // not lost.
        StartTest.waitFor(appConfig::getIsSocketConnect);
        click(R.id.btnDriving);
        // Waits for the map as well as the fragment, because the tests read markers and the camera
        // from mGoogleMap.
        StartTest.waitFor(() -> screen() instanceof Fragment_Driving && ((Fragment_Driving) screen()).mGoogleMap != null);
        driving = (Fragment_Driving) screen();
    }

    @After
    public void disconnect() throws Exception {
        // The 5 s watchdog of the last DRIVE must not fire into the next test.
        Field check = Main.class.getDeclaredField("mConnectCheck");
        check.setAccessible(true);
        // Null when no watchdog was started. The thread is stopped through its private stopThread
        // method.
        if (check.get(main) != null) {
            Method stop = check.get(main).getClass().getDeclaredMethod("stopThread");
            stop.setAccessible(true);
            stop.invoke(check.get(main));
        }
        try {
            // Unbinding before device.close() means the service does not see a dropped link as a
            // failure to act on.
            main.disconnectSocketService();
        } catch (IllegalArgumentException alreadyUnbound) {
            // the watchdog test ends unbound
        }
        device.close();
        // Cleared so that test classes run later do not bind real services.
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void driveMovesTheCarAndShowsTheSpeed() throws Exception {
        device.send(DRIVE);
        StartTest.waitFor(() -> text(R.id.tvSpeed).equals("72"));

        // The last car position is stored as the strings sent, with all six decimals kept.
        assertEquals("37.500000", new Util().getPreferences(main, "lanLastMyCar"));
        assertEquals("127.000000", new Util().getPreferences(main, "lonLastMyCar"));
        assertEquals(37.5, driving.markerCar.getPosition().latitude, 1e-9);
        assertEquals(127.0, driving.markerCar.getPosition().longitude, 1e-9);
        assertEquals(90f, driving.mGoogleMap.getCameraPosition().bearing, 0f);
        // Both compass images turn opposite to the heading: DIRECTION 90 gives a rotation of -90.
        assertEquals(-90f, main.findViewById(R.id.ivCompass).getRotation(), 0f);
        assertEquals(-90f, main.findViewById(R.id.ivToolbarCompass).getRotation(), 0f);
        assertEquals("72", text(R.id.tvSpeedMap));
        assertEquals(72, field(main.findViewById(R.id.seekSpeed), SeekArc.class, "mProgress"));
    }

    @Test
    public void searchOnServerFlagFillsMapAndAlertListAndSendsCams() throws Exception {
        // A search needs a login, so an account is registered before SERVER=1 is sent.
        AccountTest.register();
        device.send(DRIVE.replace("SERVER=0", "SERVER=1"));
        StartTest.waitFor(() -> device.received().stream().anyMatch(line -> line.startsWith("<CAMS ")));

        // The five cameras of cams.csv within 5 km of the car; each a marker, besides the car.
        assertEquals(5, appConfig.getAlAlertList().size());
        // Six markers: the five cameras plus the car.
        assertEquals(6, markers());
        String cams = device.received().stream().filter(line -> line.startsWith("<CAMS ")).findFirst().get();
        // Requires exactly five bracketed entries joined by ", " inside a single CAMS line.
        assertTrue(cams, cams.matches("<CAMS (\\[[^\\]]*\\], ){4}\\[[^\\]]*\\]/>"));
        // One entry is checked verbatim.
        assertTrue(cams, cams.contains("[7,37.505,127.005,-1,-1]"));
    }

    @Test
    public void searchRules() throws Exception {
        AccountTest.register();
        String serial = appConfig.getLogin_Member_Id();
        // 41 reports near 37.7,127.0, far from cams.csv: at most 40 go to the device
        for (int i = 0; i < 41; i++) {
            // The latitudes run from "37.7010" (i=0) to "37.7050" (i=40), which gives 41 type-2
            // reports.
            AccountTest.post(main, false, "37.70" + (10 + i), "127.000000");
        }
        // with the alert list empty, the tenth fix searches, not the ninth
        for (int i = 0; i < 9; i++) {
            // Nine fixes, at 37.7000 through 37.7008.
            device.send(DRIVE.replace("37.500000", "37.700" + i));
        }
        StartTest.waitFor(() -> new Util().getPreferences(main, "lanLastMyCar").equals("37.7008"));
        // After the ninth fix is stored, the sleep and idle give any search time to reach the
        // device. The empty received list then shows that none was sent.
        Thread.sleep(300);
        StartTest.idle();
        assertTrue(device.received().isEmpty());
        device.send(DRIVE.replace("37.500000", "37.7009"));
        StartTest.waitFor(() -> device.received().stream().anyMatch(line -> line.startsWith("<CAMS ")));
        // Splitting on "], [" counts the entries: 40 are sent even though the alert list holds all
        // 41.
        assertEquals(40, device.received().get(0).split("\\], \\[").length);
        assertEquals(41, appConfig.getAlAlertList().size());

        // a search refused by the server shows its message
        appConfig.setAuth_Token("stale");
        // SERVER=1 forces a search with the stale token. The server refuses it and its message is
        // shown as a toast.
        device.send(DRIVE.replace("SERVER=0", "SERVER=1"));
        StartTest.waitFor(() -> "Not logged in: please log in again.".equals(AccountTest.lastToast()));
        assertEquals(serial, appConfig.getLogin_Member_Id());
        // The refused search empties the alert list, and only the car's marker is left.
        assertEquals(0, appConfig.getAlAlertList().size());
        assertEquals(1, markers());
    }

    @Test
    public void alertsShowOnTheDashboardAndHideAfterThreeSeconds() throws Exception {
        device.send(DB);
        device.send(DB);
        // The DB line is sent twice, yet the alert list holds one entry, so the repeat is not
        // added again.
        StartTest.waitFor(() -> markers() == 3);
        assertEquals(1, appConfig.getAlAlertList().size());
        assertEquals(View.VISIBLE, visibility(R.id.llDashAlert1_1));
        assertEquals(View.VISIBLE, visibility(R.id.vDashAlramBack));
        assertEquals("150", text(R.id.tvDashMiter1_1));
        assertEquals("55", text(R.id.tvDashAvg1_1));

        device.send(ALERT);
        StartTest.waitFor(() -> visibility(R.id.llDashAlert2_1) == View.VISIBLE);
        assertEquals("Ka", text(R.id.tvDashBand2_1));
        assertEquals("3", text(R.id.tvDashSSM2_1));
        // The alarm background and both rows hide on their own after the three-second display.
        StartTest.waitFor(() -> visibility(R.id.vDashAlramBack) == View.GONE);
        assertEquals(View.GONE, visibility(R.id.llDashAlert1_1));
        assertEquals(View.GONE, visibility(R.id.llDashAlert2_1));

        // landscape, handled by Main itself: the side panels
        Configuration land = new Configuration(main.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Main handles the change itself, so the same instance stays and only its layout switches
        // to the side panels.
        controller.configurationChange(land);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, visibility(R.id.llToolBar));
        assertEquals(View.VISIBLE, visibility(R.id.btnSystem));
        // In landscape, a new camera goes to the _2 panel and the portrait _1 row stays hidden.
        device.send(DB.replace("37.501", "37.503"));
        StartTest.waitFor(() -> visibility(R.id.llDashAlert1_2) == View.VISIBLE);
        assertEquals(View.GONE, visibility(R.id.llDashAlert1_1));
        assertEquals(2, appConfig.getAlAlertList().size());
    }

    @Test
    public void alertsOnTheMapPageAndMessageErrors() throws Exception {
        click(R.id.btnMap);
        assertEquals(View.VISIBLE, visibility(R.id.rlMap));
        assertEquals(View.GONE, visibility(R.id.rlDashboard));
        device.send(ALERT);
        StartTest.waitFor(() -> visibility(R.id.llAlramMap2) == View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(R.id.rlAlramMap));
        assertEquals("Ka", text(R.id.tvMainBand2));
        device.send(DB);
        StartTest.waitFor(() -> visibility(R.id.llAlramMap1) == View.VISIBLE);
        assertEquals("150", text(R.id.tvMainMiter1));
        StartTest.waitFor(() -> visibility(R.id.rlAlramMap) == View.GONE);

        // a message with a field missing is dropped; the link and the screen go on
        device.send("<ALERT TYPE=2,LATITUDE=37.6,LONGITUDE=127.1/>");
        device.send("<DB TYPE=6,LATITUDE=37.7,LONGITUDE=127.2/>");
        device.send(DB.replace("37.501", "37.504"));
        StartTest.waitFor(() -> appConfig.getAlAlertList().size() == 2);
        assertEquals(37.504, appConfig.getAlAlertList().get(1).getLat(), 1e-9);
        assertTrue(appConfig.getIsSocketConnect());
    }

    @Test
    public void alertOfTypeOneReportsWhileLoggedIn() throws Exception {
        AccountTest.register();
        // A type-1 alert is posted as a report while logged in and is not added to the alert list.
        // The test polls a search at its position until the camera appears.
        device.send("<ALERT TYPE=1,BAND=X,LATITUDE=37.8,LONGITUDE=127.3,ANGLE=45,SPEED=50,SSM=2/>");
        StartTest.waitFor(() -> {
            try {
                return AccountTest.post(main, true, "37.8", "127.3").getJSONArray("cams").length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("X", AccountTest.post(main, true, "37.8", "127.3").getJSONArray("cams").getJSONObject(0).getString("band"));
        assertEquals(0, appConfig.getAlAlertList().size());
    }

    @Test
    public void settingsShowCityModeAndSwitchTheSpeedUnit() throws Exception {
        device.send("<SETTINGS CITYMODE=2,GPSUNIT=1/>");
        StartTest.waitFor(() -> text(R.id.tvSpeedUnit).equals(main.getString(R.string.layout_driving_08)));
        assertEquals("2", text(R.id.tvCityMode));
        // GPSUNIT=1 switches the unit label and raises the speed arc's maximum to 199.
        assertEquals(199, field(main.findViewById(R.id.seekSpeed), SeekArc.class, "mMax"));
        device.send("<SETTINGS CITYMODE=1,GPSUNIT=0/>");
        StartTest.waitFor(() -> text(R.id.tvSpeedMapUnit).equals(main.getString(R.string.layout_driving_02)));
        assertEquals("1", text(R.id.tvCityMode));
    }

    @Test
    public void popupAreaCommandsAndPointPopup() throws Exception {
        click(R.id.btnPop);
        assertEquals(View.VISIBLE, visibility(R.id.llPopup));
        click(R.id.llPopup);
        assertEquals(View.GONE, visibility(R.id.llPopup));
        click(R.id.btnPop);
        // A back press with the popup open only closes the popup; Main does not finish.
        main.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.llPopup));
        assertFalse(main.isFinishing());

        click(R.id.btnRA);
        click(R.id.btnUA);
        click(R.id.btnDashboardIcon5);
        StartTest.waitFor(() -> device.received().size() == 3);
        // Compared as a set because the three commands may arrive in any order.
        assertEquals(Set.of("<AREA user/>", "<AREA rejection/>", "<RESET USERAREA/>"), new HashSet<>(device.received()));

        click(R.id.btnPoint);
        // PointPopup is built from the intent Main started. Its llBtn2 button finishes it.
        PointPopup popup = Robolectric.buildActivity(PointPopup.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AccountTest.click(popup, R.id.llBtn2);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void reportButtonsNeedALoginAndPostTheirTypes() throws Exception {
        click(R.id.btnDashboardIcon1);
        // Without a login, the report button only shows MSG106.
        assertEquals(main.getString(R.string.MSG106), ShadowToast.getTextOfLatestToast());

        AccountTest.register();
        // Moves the car to 37.9 so these reports land away from the ones other tests leave.
        device.send(DRIVE.replace("37.500000", "37.9"));
        StartTest.waitFor(() -> new Util().getPreferences(main, "lanLastMyCar").equals("37.9"));
        int[] icons = {R.id.btnDashboardIcon1, R.id.btnDashboardIcon2, R.id.btnDashboardIcon3, R.id.btnDashboardIcon4, R.id.btnDashboardIcon6};
        for (int icon : icons) {
            ShadowToast.reset();
            click(icon);
            // The icon is disabled while its report is in flight and enabled again once MSG107
            // shows.
            assertFalse(main.findViewById(icon).isEnabled());
            StartTest.waitFor(() -> main.getString(R.string.MSG107).equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(main.findViewById(icon).isEnabled());
        }
        JSONArray cams = AccountTest.post(main, true, "37.9", "127.000000").getJSONArray("cams");
        Set<String> types = new HashSet<>();
        for (int i = 0; i < cams.length(); i++) {
            types.add(cams.getJSONObject(i).getString("type"));
        }
        // The five icons post five distinct types, read back with a search at the car's position.
        assertEquals(Set.of("2", "3", "4", "6", "5"), types);
    }

    @Test
    public void noDriveForFiveSecondsReconnectsThenGivesUp() throws Exception {
        device.send(DRIVE);
        StartTest.waitFor(() -> text(R.id.tvSpeed).equals("72"));
        // Closing the device after a DRIVE stops the fixes. The watchdog retries, then gives up
        // and returns to the System screen with the server IP cleared and no dialog left showing.
        device.close();
        StartTest.waitFor(() -> screen() instanceof Fragment_System);
        assertEquals("", appConfig.getTCPServerIP());
        assertFalse(appConfig.getIsSocket());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private android.support.v4.app.Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private int markers() {
        // Counts the map object's private markers list, which includes the car's marker.
        return ((List<?>) field(driving.mGoogleMap, GoogleMap.class, "markers")).size();
    }

    /** A private field of the map stand-in or SeekArc, which have no getter for it. */
    private static Object field(Object owner, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void click(int id) {
        // Uses AccountTest.click, which asserts that a listener handled the click.
        AccountTest.click(main, id);
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
