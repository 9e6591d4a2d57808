/*
 * Helpers the Robolectric tests call before building MainActivity. They set the system properties
 * fenvitra.content.url and fenvitra.wallpaper.url, register fake launchable apps with the shadow
 * package manager, and poll the main looper for work that finishes on other threads. The content
 * server is created once and kept in a static field, so later startServer calls reuse it. The
 * properties, however, are rewritten on every call, so whichever of startServer and
 * unreachableServer ran last sets the addresses in effect.
 */
package com.fenvitra;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.fenvitra.stubs.ContentServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the content server stand-in for the app, installs apps, and waits for background work. */
final class TestSupport {
    /**
     * Shared by every test in the JVM; startServer is synchronized so that only one instance is
     * created.
     */
    private static ContentServer server;

    private TestSupport() {
    }

    static synchronized void startServer() throws IOException {
        if (server == null) {
            // Serves files from stubs/content, and its address() supplies the real address used
            // for both URLs below.
            server = new ContentServer(new File("stubs/content"), 0);
        }
        // The content URL adds the "api/" path, while the wallpaper URL is the server root.
        System.setProperty("fenvitra.content.url", server.address() + "api/");
        System.setProperty("fenvitra.wallpaper.url", server.address());
    }

    /** Points both servers at a port where nothing listens. */
    static void unreachableServer() {
        System.setProperty("fenvitra.content.url", "http://127.0.0.1:9/api/");
        System.setProperty("fenvitra.wallpaper.url", "http://127.0.0.1:9/");
    }

    /**
     * The package and its activity share one ApplicationInfo carrying the label. The exported
     * activity, named pkg + ".Main", gets a MAIN/LAUNCHER filter so that launcher queries find it;
     * SearchTest removes it by that same name.
     */
    static void installApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.name = pkg + ".Main";
        activity.packageName = pkg;
        activity.nonLocalizedLabel = label;
        activity.exported = true;
        activity.applicationInfo = info.applicationInfo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(pkg, activity.name), filter);
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round and once more at the end. Each round idles
        // 300 ms of looper time and sleeps 100 ms of real time, giving other threads a chance to
        // finish.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(100);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
