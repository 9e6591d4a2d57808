/*
 * Runs with native graphics so that drawing the decor view yields real pixels. The launcher is
 * pointed at the local content server and given two apps before the activity is built. The test
 * then polls until the desktop holds an AppAdIcon item with a loaded icon, so the printout and the
 * PNG include server content.
 */
package com.fenvitra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenvitra.desktop.Entity.ViewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start example: starts the launcher, prints its desktop and saves target/launch.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        TestSupport.installApp("com.example.mail", "Mail");
        TestSupport.installApp("com.example.maps", "Maps");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Server items arrive asynchronously, so this polls the looper, and waitFor throws an
        // AssertionError if no such item appears in time.
        TestSupport.waitFor(() -> activity.desktopView.getItems().stream()
                .anyMatch(item -> "AppAdIcon".equals(item.type) && item.icon != null));
        for (ViewItem item : activity.desktopView.getItems()) {
            System.out.println(item.type + "\t" + item.label);
        }
        View window = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; PNG is lossless, so the quality value 100 has no
        // effect, and the target directory must already exist.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launch.png");
    }
}
