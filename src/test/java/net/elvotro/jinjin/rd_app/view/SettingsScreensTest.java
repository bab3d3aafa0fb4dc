/*
 * Robolectric tests drive Pairing_Info and FtpInfoInput as Fragment_System starts them, each built
 * by the start helper from an explicit intent and run to the resumed state. A test seeds
 * preferences through Util, types into fields and clicks with AccountTest's setText and click,
 * then checks what was saved, the result code and whether the screen is finishing, or the toast it
 * showed. The FTP tests start a FakeFtpServer through FtpStandIn and poll with StartTest.waitFor,
 * because the connection runs off the main thread and posts back to the main looper.
 */
package net.elvotro.jinjin.rd_app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static net.elvotro.jinjin.rd_app.view.AccountTest.click;
import static net.elvotro.jinjin.rd_app.view.AccountTest.setText;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import stubs.FtpStandIn;

/**
 * The settings screens Fragment_System opens: Pairing_Info (the hotspot and the
 * system's tethering screen) and FtpInfoInput (the FTP settings, the version list read again).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * The explicit component the configure button is expected to start when nothing stops it; the
     * fallback test checks the Wi-Fi settings action instead.
     */
    private static final ComponentName TETHER = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");

    private Application app;
    private AppConfig appConfig;
    private final Util util = new Util();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The cast holds because the application Robolectric creates for this manifest is
        // AppConfig; the FTP test reads the host, the port and the version list back from it.
        appConfig = (AppConfig) app;
        // Grants every permission the manifest requests, as for a user who allowed them earlier.
        StartTest.grantPermissions();
    }

    @Test
    public void pairingShowsAndSavesTheHotspotAndReturnsOk() {
        // Seeded before start so the fields must already hold these values when the screen
        // appears.
        util.setPreferences(app, "hotspot_ssid", "OldNet");
        util.setPreferences(app, "hotspot_pass", "oldpass");
        Pairing_Info pairing = start(Pairing_Info.class);
        assertEquals("OldNet", text(pairing, R.id.edtssid));
        assertEquals("oldpass", text(pairing, R.id.edtPass));

        setText(pairing, R.id.edtssid, "CarNet");
        setText(pairing, R.id.edtPass, "hot1234");
        click(pairing, R.id.btnSave);

        assertEquals("CarNet", util.getPreferences(app, "hotspot_ssid"));
        assertEquals("hot1234", util.getPreferences(app, "hotspot_pass"));
        assertTrue(pairing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pairing).getResultCode());
    }

    @Test
    public void pairingWithAnEmptyFieldToastsAndSavesNothing() {
        Pairing_Info pairing = start(Pairing_Info.class);
        // A name of only spaces must still get the empty-name toast, so blank input counts as
        // empty.
        setText(pairing, R.id.edtssid, "  ");
        setText(pairing, R.id.edtPass, "hot1234");
        click(pairing, R.id.btnSave);
        // showedCustomToast matches a custom toast whose TextView with id text shows this message.
        assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.MSG_HOTSPOT_NAME_CHECK_NONE), R.id.text));

        setText(pairing, R.id.edtssid, "CarNet");
        setText(pairing, R.id.edtPass, "");
        click(pairing, R.id.btnSave);
        assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.MSG_PASS_CHECK_NONE), R.id.text));

        // Neither click saved anything; an unset key reads back as "" through getPreferences.
        assertEquals("", util.getPreferences(app, "hotspot_ssid"));
        assertEquals("", util.getPreferences(app, "hotspot_pass"));
        // A failed check keeps the screen open so the user can correct the field.
        assertFalse(pairing.isFinishing());
    }

    @Test
    public void configureOpensTheTetheringScreen() {
        Pairing_Info pairing = start(Pairing_Info.class);
        click(pairing, R.id.btnConfigre);
        // With Robolectric's default settings any explicit component counts as started, so the
        // tether screen is recorded.
        assertEquals(TETHER, shadowOf(pairing).getNextStartedActivity().getComponent());
    }

    @Test
    public void configureFallsBackToWifiSettingsWhenTetheringCannotStart() throws Exception {
        // Only what the package manager resolves can start: the Settings app's Wi-Fi screen.
        shadowOf(app).checkActivities(true);
        // TetherSettings is left unregistered, so only this Wi-Fi activity can resolve once
        // checkActivities is on.
        ComponentName wifi = new ComponentName("com.android.settings", "com.android.settings.Settings$WifiSettingsActivity");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(wifi);
        IntentFilter filter = new IntentFilter(Settings.ACTION_WIFI_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(wifi, filter);

        Pairing_Info pairing = start(Pairing_Info.class);
        click(pairing, R.id.btnConfigre);
        // The first recorded start is the Wi-Fi action, so the failed tether start left no record.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(pairing).getNextStartedActivity().getAction());
        // Nothing follows it, so the fallback started exactly one screen.
        assertNull(shadowOf(pairing).getNextStartedActivity());
    }

    @Test
    public void ftpSavesConnectsReadsTheVersionListAndReturnsOk() throws Exception {
        FakeFtpServer ftp = FtpStandIn.start(2121);
        try {
            // With DOMAIN saved, the Domain button must come up selected and the host must fill
            // the URL field.
            util.setPreferences(app, "FTP_HOST_TYPE", "DOMAIN");
            util.setPreferences(app, "FTP_HOST", "old.example");
            FtpInfoInput input = startFtpInput();
            assertTrue(input.findViewById(R.id.btnUrlTypeDomain).isSelected());
            assertEquals("old.example", text(input, R.id.edtUrl));

            // Switching to IP is what makes FTP_HOST_TYPE save as "IP" in FTP_SETTINGS.
            click(input, R.id.btnUrlTypeIP);
            setText(input, R.id.edtUrl, "127.0.0.1");
            setText(input, R.id.edtPort, "2121");
            setText(input, R.id.edtPath, "/");
            setText(input, R.id.edtId, "FTP_USER_PLACEHOLDER");
            setText(input, R.id.edtPass, "FTP_PASS_PLACEHOLDER");
            // One click saves the fields and connects; the screen finishes only after the
            // connection returns.
            click(input, R.id.llBtn1);
            StartTest.waitFor(input::isFinishing);

            assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
            // Each FTP_SETTINGS row is {key, expected value}; the key doubles as the assertion
            // message.
            for (String[] pref : StartTest.FTP_SETTINGS) {
                assertEquals(pref[0], pref[1], util.getPreferences(app, pref[0]));
            }
            // The connection went to the server typed in: the version list below came from it.
            assertEquals("127.0.0.1", appConfig.getFtpHost());
            assertEquals(2121, appConfig.getFtpHostPort());

            // Each line of the served version.inf must come back as one map in the same order;
            // rebuilding "TYPE=FW,VER=1.02,FILE=fw.bin" from the map must give the line unchanged.
            List<String> lines = Files.readAllLines(Paths.get(FtpStandIn.FOLDER, "version.inf"));
            assertEquals(lines.size(), appConfig.getFTPVersion().size());
            for (int i = 0; i < lines.size(); i++) {
                HashMap<String, String> v = appConfig.getFTPVersion().get(i);
                assertEquals(lines.get(i), "TYPE=" + v.get("TYPE") + ",VER=" + v.get("VER") + ",FILE=" + v.get("FILE"));
            }
        } finally {
            // Stopping in finally frees port 2121 even when an assertion fails, so the next test
            // can bind it.
            ftp.stop();
        }
    }

    @Test
    public void ftpServerDownToastsAndEnablesTheButtonAgain() throws Exception {
        // No server is started, so the connection to the saved settings fails.
        FtpInfoInput input = startFtpInput();
        click(input, R.id.llBtn1);
        // The button is disabled as soon as the connect starts, before the worker thread returns.
        assertFalse(input.findViewById(R.id.llBtn1).isEnabled());
        StartTest.waitFor(() -> input.findViewById(R.id.llBtn1).isEnabled());

        // The failure uses a plain toast, so its text is read directly rather than through
        // showedCustomToast.
        assertEquals("FTP Connect Fail", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
        // A failed connect leaves the version list empty.
        assertTrue(appConfig.getFTPVersion().isEmpty());
    }

    /** Started as Fragment_System's buttons start it: an explicit intent, no extras. */
    private <T extends Activity> T start(Class<T> screen) {
        // setup() runs create, start, resume and makes the window visible, so findViewById works
        // at once.
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    private FtpInfoInput startFtpInput() {
        // Intro sets it before any screen shows.
        appConfig.setDataFolder(app.getFilesDir().getAbsolutePath());
        return start(FtpInfoInput.class);
    }

    private static String text(Activity act, int id) {
        // Casting to TextView serves EditText fields as well as labels.
        return ((TextView) act.findViewById(id)).getText().toString();
    }

}
