/*
 * Robolectric tests, with native graphics so that real pixels can be read, of the lists filled
 * from the test server. They cover the theme and app catalogue tabs of ThemesActivity, the
 * lock-screen and live-wallpaper lists of LiveWallpaperActivity, and the ad icon on the desktop.
 * Each list is checked by row text and by the centre pixel colour of each row's image. Tapping a
 * row must open its store page. The default-theme row must clear themed desktop icons through
 * MainActivity's result handling. The ad icon must be added once and be removable from its menu.
 * An unreachable server must produce a toast. lists and waitForRows poll the window until exactly
 * one visible list shows the expected rows.
 */
package com.fenvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitra.desktop.CustomViews.DesktopView;
import com.fenvitra.desktop.DB.ViewItemDB;
import com.fenvitra.desktop.Entity.ViewItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentTest {

    @Before
    public void serve() throws Exception {
        TestSupport.startServer();
        // Turns off the remove-ads offer, which AdsTest shows MainActivity raising when this
        // preference is true or unset, so it cannot cover the views under test.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("showRemoveAdDialog", false).commit();
    }

    /** The lists and grids shown in this activity's window. */
    static ArrayList<AbsListView> lists(Activity activity) {
        ArrayList<AbsListView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, ArrayList<AbsListView> found) {
        // getGlobalVisibleRect returns false for a view that is not visible on screen. Lists on
        // ViewPager pages that are not shown are therefore left out, which lets waitForRows expect
        // exactly one list.
        if (view instanceof AbsListView && view.getGlobalVisibleRect(new Rect())) found.add((AbsListView) view);
        if (view instanceof ViewGroup) {
            // Also descends into lists themselves, so nested lists are found.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    static int centerColor(View view) {
        // createBitmap throws on a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Waits until the activity shows one list whose rows have these texts (unless textId is 0) and images of these colours. */
    static AbsListView waitForRows(final Activity activity, final int textId, final int imageId, final String[] texts, final int[] colors) throws Exception {
        TestSupport.waitFor(() -> {
            ArrayList<AbsListView> shown = lists(activity);
            // colors.length sets the expected row count. The check stays false until data has
            // loaded and the rows exist.
            if (shown.size() != 1 || shown.get(0).getChildCount() != colors.length) return false;
            for (int i = 0; i < colors.length; i++) {
                View row = shown.get(0).getChildAt(i);
                // && binds tighter than ||, so the text is compared only when textId is nonzero,
                // while the colour is always compared. texts must have one entry for each colour
                // unless textId is 0.
                if (textId != 0 && !texts[i].equals(((TextView) row.findViewById(textId)).getText().toString())
                        || centerColor(row.findViewById(imageId)) != colors[i]) return false;
            }
            return true;
        });
        return lists(activity).get(0);
    }

    private static ThemesActivity themes(boolean isThemeActivity, int tab) {
        // isThemeActivity selects theme catalogues (true) or app catalogues (false). The pager
        // then jumps to the tab with no animation.
        ThemesActivity activity = Robolectric.buildActivity(ThemesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThemesActivity.class).putExtra("isThemeActivity", isThemeActivity)).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab, false);
        return activity;
    }

    @Test
    public void themeTabsListTheCataloguesWithTheirImages() throws Exception {
        ThemesActivity activity = themes(true, 0);
        AbsListView grid = waitForRows(activity, R.id.app_name_theme, R.id.app_icon_theme,
                new String[]{"Aurora", "Ember"}, new int[]{Color.rgb(0x7E, 0x57, 0xC2), Color.rgb(0xEF, 0x6C, 0x00)});
        // Clicking the second theme starts an activity whose data is that theme's store page.
        grid.getChildAt(1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.theme.ember",
                shadowOf(activity).getNextStartedActivity().getDataString());
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        waitForRows(activity, R.id.app_name_theme, R.id.app_icon_theme,
                new String[]{"Glacier", "Moss"}, new int[]{Color.rgb(0x4F, 0xC3, 0xF7), Color.rgb(0x55, 0x8B, 0x2F)});
    }

    @Test
    public void theDefaultThemeRowResetsTheDesktopIconsAndAnotherRowOpensItsApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewItemDB themed = ViewItemDB.getItemByLabel("Settings", "Desktop").get(0);
        // Marks the desktop's Settings item as themed and saves it, so the reset can be seen
        // later.
        themed.useTheme = true;
        themed.themeResIdName = "settings_icon";
        themed.themePackage = "com.example.theme.ocean";
        themed.save();

        ThemesActivity activity = themes(true, 2);
        // The first row is the default theme, followed by the catalogue themes.
        AbsListView list = waitForRows(activity, R.id.launcher_name, R.id.launcher_icon,
                new String[]{activity.getString(R.string.default_theme), "Ocean", "Forest"},
                new int[]{Color.rgb(0xEC, 0xEF, 0xF1), Color.rgb(0x01, 0x57, 0x9B), Color.rgb(0x1B, 0x5E, 0x20)});
        list.getChildAt(1).findViewById(R.id.rl_main).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.theme.ocean",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The default row finishes the activity with RESULT_OK instead of opening a page.
        list.getChildAt(0).findViewById(R.id.rl_main).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        Intent request = new Intent(main, ThemesActivity.class);
        // Hands that result back to MainActivity under request code 20. Its handling must clear
        // the theme fields of the stored Settings item.
        main.startActivityForResult(request, 20);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        ViewItemDB reset = ViewItemDB.getItemByLabel("Settings", "Desktop").get(0);
        assertTrue(!reset.useTheme && reset.themeResIdName == null);
    }

    @Test
    public void moreAppsListTheAppCatalogues() throws Exception {
        ThemesActivity activity = themes(false, 0);
        waitForRows(activity, R.id.app_name_theme, R.id.app_icon_theme,
                new String[]{"Notes", "Weather"}, new int[]{Color.rgb(0xFF, 0xCA, 0x28), Color.rgb(0x29, 0x79, 0xFF)});
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2, false);
        waitForRows(activity, R.id.launcher_name, R.id.launcher_icon,
                new String[]{"Calculator", "Compass"}, new int[]{Color.rgb(0x26, 0xA6, 0x9A), Color.rgb(0xC6, 0x28, 0x28)});
    }

    @Test
    public void lockScreensAndLiveWallpapersAreListed() throws Exception {
        // The fetchString extra selects the lock-screen catalogue.
        Activity lock = Robolectric.buildActivity(LiveWallpaperActivity.class,
                new Intent().putExtra("fetchString", "AppLockScreen")).setup().get();
        waitForRows(lock, R.id.launcher_name, R.id.launcher_icon, new String[]{"Slide Lock", "Pattern Lock"},
                new int[]{Color.rgb(0x88, 0x0E, 0x4F), Color.rgb(0x00, 0x69, 0x5C)});

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.desktopView.createWallpaperMenu();
        ((ViewGroup) main.desktopView.wallpaperMenu.getMenu().findViewById(R.id.menu_container)).getChildAt(3).performClick();
        Intent live = shadowOf(main).getNextStartedActivity();
        Activity wallpapers = Robolectric.buildActivity(LiveWallpaperActivity.class, live).setup().get();
        waitForRows(wallpapers, R.id.launcher_name, R.id.launcher_icon, new String[]{"Rain", "Stars"},
                new int[]{Color.rgb(0x37, 0x47, 0x4F), Color.rgb(0x1A, 0x23, 0x7E)});
    }

    @Test
    public void anAdIconAppearsOnceWithItsImageAndItsMenuWorks() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final DesktopView desktop = main.desktopView;
        // Waits for the Puzzle item to get its icon, which shows the ad catalogue has loaded.
        TestSupport.waitFor(() -> desktop.getItems().stream().anyMatch(item -> item.icon != null && "Puzzle".equals(item.label)));
        // The ad item is expected as the last desktop item.
        ViewItem ad = desktop.getItems().get(desktop.getItems().size() - 1);
        assertEquals("AppAdIcon", ad.type);
        assertEquals(Color.rgb(0xE9, 0x1E, 0x63), ad.icon.getPixel(ad.icon.getWidth() / 2, ad.icon.getHeight() / 2));

        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> true);
        // Starting MainActivity a second time must not store another ad row.
        assertEquals(1, ViewItemDB.getAdsItem("Desktop").size());

        // Centre of the ad's cell in portrait coordinates; for example, xP 2 with a width of 1000
        // and 5 columns gives 2.5 × 200 = 500.
        float x = (ad.xP + 0.5f) * desktop.getWidth() / DesktopView.COLUMNS, y = (ad.yP + 0.5f) * desktop.getHeight() / DesktopView.ROWS;
        // A press held across DesktopTest.idle(1000) and then released opens the item's menu,
        // which is found as the desktop's first child.
        desktop.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
        DesktopTest.idle(1000);
        desktop.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ViewGroup rows = desktop.getChildAt(0).findViewById(R.id.menu_container);
        // The first menu row opens the ad app's store page.
        rows.getChildAt(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.puzzle",
                shadowOf(main).getNextStartedActivity().getDataString());
        desktop.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
        DesktopTest.idle(1000);
        desktop.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ((ViewGroup) desktop.getChildAt(0).findViewById(R.id.menu_container)).getChildAt(1).performClick();
        assertEquals("AppEmpty", ad.type);
        assertTrue(ViewItemDB.getAdsItem("Desktop").isEmpty());
    }

    @Test
    public void anUnreachableServerGivesAMessage() throws Exception {
        TestSupport.unreachableServer();
        themes(true, 0);
        String message = RuntimeEnvironment.getApplication().getString(R.string.server_unreachable);
        // Polls until the latest toast carries the unreachable-server message.
        TestSupport.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }
}
