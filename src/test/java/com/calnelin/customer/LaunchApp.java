package com.calnelin.customer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * "Start the app" (README): starts the stand-in servers, launches the launcher activity from the
 * manifest, waits the splash's second, opens MainActivity, lets the home tab load from the server
 * and prints what the screen shows; -Dshot.file=launch.png also saves a screenshot.
 * Its name keeps it out of the plain test run: mvn -q test -Dtest=LaunchApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestCase {

    @Test
    public void launch() throws Exception {
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(SplashActivity.class, start);
        System.out.println("=== launched " + start.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        MainActivity main = openNext(MainActivity.class);
        TextView banner = main.findViewById(R.id.tv_banner);
        waitUntil(() -> !"欢迎使用金大咖".contentEquals(banner.getText()));
        Thread.sleep(500); // the tiles' images
        shadowOf(Looper.getMainLooper()).idle();
        View decor = main.getWindow().getDecorView();
        System.out.println("=== " + main.getClass().getName());
        System.out.print(ScreenDump.dump(decor));
        String shot = System.getProperty("shot.file");
        if (shot != null && !shot.isEmpty()) {
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            try (OutputStream os = new FileOutputStream(shot)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("=== screenshot " + shot);
        }
    }
}
