package net.elvotro.jinjin.rd_app.view;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.util.Util;
import net.elvotro.jinjin.rd_app.common.widget.CustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.FtpStandIn;

/**
 * The start: Intro from the launcher intent, its permission prompt answered yes, on to Main and
 * its System screen; with the FTP server up and down.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReadsVersionListAndShowsSystemScreen() throws Exception {
        FakeFtpServer ftp = FtpStandIn.start(21);
        try {
            Main main = launch();
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof Fragment_System);

            List<HashMap<String, String>> versions = AppConfig.getInstance().getFTPVersion();
            List<String> lines = java.nio.file.Files.readAllLines(java.nio.file.Paths.get("stubs/ftp/version.inf"));
            assertEquals(lines.size(), versions.size());
            for (int i = 0; i < lines.size(); i++) {
                String[] fields = lines.get(i).split(",");
                assertEquals(fields.length, versions.get(i).size());
                for (String field : fields) {
                    String[] kv = field.split("=", 2);
                    assertEquals(kv[1].trim(), versions.get(i).get(kv[0].trim()));
                }
            }
        } finally {
            ftp.stop();
        }
    }

    /** FTP settings as FtpInfoInput saves them, for the FTP stand-in on port 2121. */
    static final String[][] FTP_SETTINGS = {{"FTP_HOST_TYPE", "IP"}, {"FTP_HOST", "127.0.0.1"}, {"FTP_HOST_PORT", "2121"},
            {"FTP_DIRECTORY", "/"}, {"FTP_USER", "FTP_USER_PLACEHOLDER"}, {"FTP_PASS", "FTP_PASS_PLACEHOLDER"}};

    @Test
    public void startUsesTheFtpServerSavedInTheSettings() throws Exception {
        for (String[] pref : FTP_SETTINGS) {
            new Util().setPreferences(RuntimeEnvironment.getApplication(), pref[0], pref[1]);
        }
        FakeFtpServer ftp = FtpStandIn.start(2121);
        try {
            launch();
            assertEquals(2121, AppConfig.getInstance().getFtpHostPort());
            assertEquals(java.nio.file.Files.readAllLines(java.nio.file.Paths.get("stubs/ftp/version.inf")).size(),
                    AppConfig.getInstance().getFTPVersion().size());
        } finally {
            ftp.stop();
        }
    }

    @Test
    public void startGoesOnToMainWithoutFtpServer() throws Exception {
        Main main = launch();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof Fragment_System);
        assertTrue(AppConfig.getInstance().getFTPVersion().isEmpty());
    }

    @Test
    public void refusedPermissionsAreAskedAgainOnOkAndCancelEndsIntro() throws Exception {
        Intro intro = startIntro();
        refuse(intro).getButton(BUTTON_POSITIVE).performClick();
        idle();
        // OK asks again: refuse() takes the second prompt.
        refuse(intro).getButton(BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(intro.isFinishing());
        // Intro's wait for the permissions has stopped.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void permissionsRefusedWhileMainRunsAndCancelEndMainAndIntro() throws Exception {
        grantPermissions();
        Intro intro = startIntro();
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, toMain(intro)).setup();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.pause().resume();
        refuse(main.get()).getButton(BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.get().isFinishing());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheAppAndIntroFinishesBehindIt() throws Exception {
        grantPermissions();
        Intro intro = startIntro();
        Intent toMain = toMain(intro);
        Main main = Robolectric.buildActivity(Main.class, toMain).setup().get();
        idle();

        main.onBackPressed();
        assertEquals(main.getString(R.string.toast_app_exit), AccountTest.lastToast());
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        shadowOf(intro).receiveResult(toMain, shadowOf(main).getResultCode(), null);
        assertTrue(intro.isFinishing());
    }

    /**
     * Starts the app as Android does: Intro from the package's launcher intent, the permission
     * prompt answered yes, Intro followed to Main, Main until its System screen shows. Returns
     * Main.
     */
    static Main launch() throws InterruptedException {
        Intro intro = startIntro();

        answerPrompt(intro, PackageManager.PERMISSION_GRANTED);
        Intent toMain = toMain(intro);
        assertEquals(Main.class.getName(), toMain.getComponent().getClassName());

        // Robolectric grants writing settings, so Main opens no settings screen.
        Main main = Robolectric.buildActivity(Main.class, toMain).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) != null);
        return main;
    }

    /** Intro from the package's launcher intent, as Android starts the app. */
    private static Intro startIntro() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        return Robolectric.buildActivity(Intro.class, launcher).setup().get();
    }

    /** The intent with which Intro, its permissions granted, starts Main. */
    private static Intent toMain(Intro intro) throws InterruptedException {
        waitFor(() -> shadowOf(intro).peekNextStartedActivityForResult() != null);
        return shadowOf(intro).getNextStartedActivityForResult().intent;
    }

    /**
     * The screen's permission prompt, started as the permission controller's screen, answered
     * yes (PERMISSION_GRANTED) or no as a user would.
     */
    private static void answerPrompt(CustomActivity screen, int answer) {
        ShadowActivity.IntentForResult prompt = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(prompt);
        String[] names = prompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        int[] results = new int[names.length];
        Arrays.fill(results, answer);
        shadowOf(screen).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** The prompt answered no; returns the MSG923 dialog that follows. */
    private static AlertDialog refuse(CustomActivity screen) {
        answerPrompt(screen, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.MSG923), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /** Grants the permissions the manifest asks for, as to a user who allowed them before. */
    static void grantPermissions() throws PackageManager.NameNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** The data folder and the FTP settings as Intro sets them. */
    public static void setFtpAsIntro(AppConfig appConfig) {
        appConfig.setDataFolder(appConfig.getFilesDir().getAbsolutePath());
        appConfig.setFtpUser("FTP_USER_PLACEHOLDER");
        appConfig.setFtpPass("FTP_PASS_PLACEHOLDER");
        appConfig.setFtpHostType("DOMAIN");
        appConfig.setFtpHost("host.example");
        appConfig.setFtpHostPort(21);
        appConfig.setFtpDirectory("/");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Runs the main looper until done holds, for at most 20 s: worker threads (FTP, HTTP, the
     * socket) post back to it in real time.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
        idle();
    }
}
