package net.elvotro.jinjin.rd_app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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

    @Test
    public void startGoesOnToMainWithoutFtpServer() throws Exception {
        Main main = launch();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof Fragment_System);
        assertTrue(AppConfig.getInstance().getFTPVersion().isEmpty());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheAppAndIntroFinishesBehindIt() throws Exception {
        grantPermissions();
        Context app = RuntimeEnvironment.getApplication();
        Intro intro = Robolectric.buildActivity(Intro.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        waitFor(() -> shadowOf(intro).peekNextStartedActivityForResult() != null);
        Intent toMain = shadowOf(intro).getNextStartedActivityForResult().intent;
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
     * prompts answered yes as a user would, Intro followed to Main, Main until its System screen
     * shows. Returns Main.
     */
    static Main launch() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        Intro intro = Robolectric.buildActivity(Intro.class, launcher).setup().get();

        // The prompt, started as the permission controller's screen, answered yes.
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        assertNotNull(request);
        shadowOf(intro).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        waitFor(() -> shadowOf(intro).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toMain = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(Main.class.getName(), toMain.intent.getComponent().getClassName());

        // Robolectric grants writing settings, so Main opens no settings screen.
        Main main = Robolectric.buildActivity(Main.class, toMain.intent).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) != null);
        return main;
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
