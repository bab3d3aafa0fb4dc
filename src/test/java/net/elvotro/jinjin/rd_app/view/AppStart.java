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
 * a PNG of the window (target/system-screen.png).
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
            View window = main.getWindow().getDecorView();

            StringBuilder texts = new StringBuilder();
            collectTexts(window, texts);
            Files.write(new File("target/system-screen.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
            System.out.println("System screen shows:\n" + texts);

            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/system-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window written to target/system-screen.png");
        } finally {
            device.close();
            api.stop();
            ftp.stop();
        }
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
