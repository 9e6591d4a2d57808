/*
 * Robolectric tests for the wallpaper menu's three choices: row 0 opens the camera, row 1 opens
 * the server wallpaper list and row 2 opens the gallery. Each request's result is handed back to
 * MainActivity through its shadow, and the picture that reaches WallpaperServiceShadow is
 * identified by the colour of its centre pixel. Native graphics mode makes decoded bitmaps hold
 * real pixels, and the shadow's static bitmap is reset before every test.
 */
package com.fenvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fenvitra.Wallpaper.BackgroundSelection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperServiceShadow.class)
public class WallpaperTest {
    /**
     * Centre colours of the dunes.png and lake.png test images, compared exactly.
     */
    private static final int DUNES = Color.rgb(0xD7, 0xA8, 0x6E);
    private static final int LAKE = Color.rgb(0x00, 0x83, 0x8F);
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        WallpaperServiceShadow.reset();
        TestSupport.startServer();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("showRemoveAdDialog", false).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Builds the wallpaper menu directly instead of by a long press, clicks a row, and returns the
     * next for-result request, or null if there is none.
     */
    private ShadowActivity.IntentForResult chooseRow(int row) {
        activity.desktopView.createWallpaperMenu();
        ((ViewGroup) activity.desktopView.wallpaperMenu.getMenu().findViewById(R.id.menu_container)).getChildAt(row).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private Bitmap wallpaper() {
        return WallpaperServiceShadow.wallpaper;
    }

    /**
     * Waits until some bitmap is set, then checks its centre pixel.
     */
    private void waitForWallpaper(int color) throws Exception {
        TestSupport.waitFor(() -> wallpaper() != null);
        assertEquals(color, wallpaper().getPixel(wallpaper().getWidth() / 2, wallpaper().getHeight() / 2));
    }

    /**
     * Opening the URI through the content resolver then reads this file; it must be registered
     * before the result is delivered.
     */
    private void picture(Uri uri, String name) throws Exception {
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream("stubs/content/wallpapers/images/" + name));
    }

    @Test
    public void theCameraPictureBecomesTheWallpaper() throws Exception {
        ShadowActivity.IntentForResult request = chooseRow(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        assertEquals(101, request.requestCode);
        // The camera writes to activity.imageUri, and orientation stays locked to portrait until
        // the result arrives.
        assertEquals(activity.imageUri, request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        picture(activity.imageUri, "lake.png");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        waitForWallpaper(LAKE);
    }

    @Test
    public void theGalleryPictureBecomesTheWallpaperAndAMissingGalleryIsSaid() throws Exception {
        ShadowActivity.IntentForResult request = chooseRow(2);
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals(200, request.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        picture(picked, "dunes.png");
        // The gallery result carries the picked URI as its data.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitForWallpaper(DUNES);

        // With activity checking on, starting an intent that no activity resolves fails, so the
        // second pick finds no gallery and shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        chooseRow(2);
        assertEquals(activity.getString(R.string.gallery_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChosenServerWallpaperBecomesTheWallpaper() throws Exception {
        ShadowActivity.IntentForResult request = chooseRow(1);
        assertEquals(22, request.requestCode);
        // Built from the same request intent. Clicking grid position 1, whose expected colour is
        // LAKE (second in the array passed above), must set RESULT_OK, and that result intent is
        // handed back to MainActivity.
        BackgroundSelection selection = Robolectric.buildActivity(BackgroundSelection.class, request.intent).setup().get();
        AbsListView grid = ContentTest.waitForRows(selection, 0, R.id.thumbnail, null, new int[]{DUNES, LAKE});
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(selection).getResultIntent());
        waitForWallpaper(LAKE);
    }

    @Test
    public void aCancelledResultChangesNothing() throws Exception {
        ShadowActivity.IntentForResult camera = chooseRow(0);
        // Even a cancelled camera result unlocks the orientation.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        shadowOf(activity).receiveResult(chooseRow(2).intent, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(chooseRow(1).intent, Activity.RESULT_CANCELED, null);
        TestSupport.waitFor(() -> true);
        assertNull(wallpaper());
    }

    @Test
    public void anUnreachableWallpaperServerGivesAMessage() throws Exception {
        // Set after MainActivity is built, so only the BackgroundSelection built next sees the
        // closed port; waitFor throws if the toast never shows server_unreachable.
        TestSupport.unreachableServer();
        Robolectric.buildActivity(BackgroundSelection.class).setup();
        String message = activity.getString(R.string.server_unreachable);
        TestSupport.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }
}
