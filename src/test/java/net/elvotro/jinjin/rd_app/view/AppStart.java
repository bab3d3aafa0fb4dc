package net.elvotro.jinjin.rd_app.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.ApiStandIn;
import stubs.DeviceStandIn;
import stubs.FtpStandIn;

/**
 * The README's start command (not part of the test run): brings up the stand-ins from stubs/,
 * starts the app under Robolectric as Android does, follows Intro to Main's System screen and
 * writes what that screen shows: its visible texts (target/system-screen.txt, also printed) and
 * a PNG of the window (target/system-screen.png). Then it connects to the device stand-in, which
 * plays stubs/device/drive.txt, opens the driving screen's map page and, once the drive is over,
 * writes that screen the same way (target/driving-screen.txt and .png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        FakeFtpServer ftp = FtpStandIn.start(21);
        ApiStandIn api = ApiStandIn.start(443);
        DeviceStandIn device = DeviceStandIn.start(6000);
        try {
            Main main = StartTest.launch();
            writeScreen(main, "system-screen");

            // Robolectric, as Android does, creates SocketService and calls its onBind when the app
            // binds. The hotspot reads as off here: its client list is handed to the screen.
            System.setProperty("robolectric.bindRealServices", "true");
            device.play(new File("stubs/device/drive.txt"), 1000);
            ((Fragment_System) main.getSupportFragmentManager().findFragmentById(R.id.frame_container))
                    .onFinishScan(SystemScreenTest.clients("127.0.0.1"));
            StartTest.waitFor(() -> ((AppConfig) main.getApplication()).getIsSocketConnect());
            main.findViewById(R.id.btnDriving).performClick();
            StartTest.waitFor(() -> main.findViewById(R.id.btnMap) != null);
            main.findViewById(R.id.btnMap).performClick();
            StartTest.waitFor(() -> ((TextView) main.findViewById(R.id.tvSpeedMap)).getText().toString().equals("40"));
            StartTest.waitFor(() -> ((TextView) main.findViewById(R.id.tvSpeedMap)).getText().toString().equals("0"));
            writeScreen(main, "driving-screen");
            main.disconnectSocketService();
        } finally {
            System.clearProperty("robolectric.bindRealServices");
            device.close();
            api.stop();
            ftp.stop();
        }
    }

    private static void writeScreen(Main main, String name) throws Exception {
        View window = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(window, texts);
        Files.write(new File("target/" + name + ".txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println(name + " shows:\n" + texts);

        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to target/" + name + ".png");
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
