/*
 * Robolectric tests drive the launcher's desktop with synthetic touch events and check both the
 * in-memory item list and the ViewItemDB rows behind it. Before each test, two fake apps are
 * installed, the content URLs point at a closed port, and the remove-ad dialog preference is off,
 * so the desktop starts with the two system icons and the two apps. Helpers turn grid cells into
 * pixel centres and send down, move and up events. The newest desktop child is treated as the
 * popup a long press opened, and its rows are clicked by index. Started intents and toasts are
 * read back through Robolectric shadows.
 */
package com.fenvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenvitra.desktop.CustomViews.DesktopView;
import com.fenvitra.desktop.CustomViews.FolderView;
import com.fenvitra.desktop.DB.RecentAppPackageDAO;
import com.fenvitra.desktop.DB.ViewItemDB;
import com.fenvitra.desktop.Entity.ViewItem;
import com.fenvitra.desktop.Util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DesktopTest {
    private MainActivity activity;
    /**
     * The activity's desktop view; every helper below measures cells against it and dispatches
     * touches to it.
     */
    private DesktopView desktop;

    @Before
    public void start() {
        // Set before the activity is built; with nothing listening there, the desktop holds only
        // the system icons and installed apps that the first test counts.
        TestSupport.unreachableServer();
        // commit() writes synchronously, so the preference is stored before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("showRemoveAdDialog", false).commit();
        // Apps must be installed before setup, and Mail goes first: the first test expects Mail
        // before Maps.
        TestSupport.installApp("com.example.mail", "Mail");
        TestSupport.installApp("com.example.maps", "Maps");
        // setup() drives the activity through creation to a resumed, laid-out state, so the
        // desktop has a width and height for cell().
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        desktop = activity.desktopView;
    }

    /**
     * Advances the paused main looper's clock by the given time, running every task that falls
     * due; static so SearchTest can reuse it.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Linear search of the live item list, returning the first item with that label or null, which
     * the removal tests assert on.
     */
    private ViewItem find(String label) {
        for (ViewItem item : desktop.getItems()) {
            if (item.label.equals(label)) return item;
        }
        return null;
    }

    /**
     * Pixel centre of grid cell (x, y): the cell index plus one half, times the cell size. For
     * example, with a width of 1000 and 5 columns, x = 3 gives 3.5 * 1000 / 5 = 700.
     */
    private float[] cell(int x, int y) {
        return new float[]{(x + 0.5f) * desktop.getWidth() / DesktopView.COLUMNS, (y + 0.5f) * desktop.getHeight() / DesktopView.ROWS};
    }

    /**
     * Uses the portrait coordinates xP and yP, and throws a NullPointerException if the label is
     * not on the desktop.
     */
    private float[] cellOf(String label) {
        return cell(find(label).xP, find(label).yP);
    }

    /**
     * Single-pointer event whose down time and event time are both now, sent straight to the
     * desktop's dispatch path.
     */
    private void touch(int action, float[] at) {
        desktop.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, at[0], at[1], 0));
    }

    /**
     * One second of looper time passes between down and up, so the long-press delay elapses; the
     * last child added to the desktop is returned as the opened menu.
     */
    private View longPress(float[] at) {
        touch(MotionEvent.ACTION_DOWN, at);
        idle(1000);
        touch(MotionEvent.ACTION_UP, at);
        return desktop.getChildAt(desktop.getChildCount() - 1);
    }

    /**
     * Down and up with no looper time between them, so this is a click rather than a long press.
     */
    private void tap(float[] at) {
        touch(MotionEvent.ACTION_DOWN, at);
        touch(MotionEvent.ACTION_UP, at);
    }

    /**
     * One move jumps straight from the item's cell to the target, and no looper time passes
     * between the three events.
     */
    private void drag(String label, float[] to) {
        touch(MotionEvent.ACTION_DOWN, cellOf(label));
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
    }

    /**
     * Rows are the children of menu_container in order, so each index used by the tests depends on
     * the menu's row order.
     */
    private static void clickRow(View menu, int row) {
        ((ViewGroup) menu.findViewById(R.id.menu_container)).getChildAt(row).performClick();
    }

    /**
     * Opens the name dialog from the given row, types the name, and confirms. It then idles 400 ms
     * for posted work and returns the dialog so the caller can read the field's error.
     */
    private AlertDialog folderDialog(View menu, int row, String name) {
        clickRow(menu, row);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_userName)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(400);
        return dialog;
    }

    /**
     * Each call takes the next intent off the shadow's queue, or null when none is left, so bare
     * calls drain launches a test does not check.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsTheSystemIconsThenTheInstalledApps() {
        // The two system icons come before the apps, and the apps follow install order.
        assertEquals(4, desktop.getItems().size());
        String[] labels = {"Settings", "Wi-Fi", "Mail", "Maps"};
        String[] types = {"SystemIcon", "SystemIcon", "AppIcon", "AppIcon"};
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], desktop.getItems().get(i).label);
            assertEquals(types[i], desktop.getItems().get(i).type);
        }
        assertNotNull(find("Settings").icon);
        // Wi-Fi's pkg holds a settings action string rather than a package name.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, find("Wi-Fi").pkg);
    }

    @Test
    public void tappingAnIconOpensItAndRecordsTheApp() {
        tap(cellOf("Mail"));
        assertEquals("com.example.mail", nextStarted().getComponent().getPackageName());
        tap(cellOf("Maps"));
        nextStarted();
        tap(cellOf("Mail"));
        nextStarted();
        // Three launches of two apps leave two recent rows, so the repeated Mail is stored once
        // and sits at index 0.
        assertEquals(2, new RecentAppPackageDAO().getAll().size());
        assertEquals("com.example.mail", new RecentAppPackageDAO().getAll().get(0).pkg);
        tap(cellOf("Settings"));
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void appMenuOpensShowsDetailsAndChangesIcon() {
        clickRow(longPress(cellOf("Mail")), 0);
        assertEquals("com.example.mail", nextStarted().getComponent().getPackageName());
        // ll_main is clicked on the menu itself, not on a row, and opens the package's app-details
        // screen.
        longPress(cellOf("Mail")).findViewById(R.id.ll_main).performClick();
        Intent details = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.mail", details.getDataString());
        clickRow(longPress(cellOf("Mail")), 3);
        assertEquals("TODO ITEM", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appMenuRemovesAndUninstalls() {
        // Row 1 keeps the cell: the item turns into an AppEmpty slot, and one empty-slot row is
        // stored.
        clickRow(longPress(cellOf("Mail")), 1);
        assertEquals("AppEmpty", find("Mail").type);
        assertEquals(1, ViewItemDB.getEmptySlots("Desktop").size());

        // Row 2 starts ACTION_DELETE for a result; the desktop changes only once that result
        // arrives.
        clickRow(longPress(cellOf("Maps")), 2);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, request.intent.getAction());
        assertEquals("package:com.example.maps", request.intent.getDataString());
        // A cancelled uninstall must leave the Maps row in place.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, ViewItemDB.getItemByLabel("Maps", "Desktop").size());
        // The package is deleted before RESULT_OK is sent, matching a finished uninstall;
        // afterwards both the row and the item are gone.
        shadowOf(activity.getPackageManager()).deletePackage("com.example.maps");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(ViewItemDB.getItemByLabel("Maps", "Desktop").isEmpty());
        assertNull(find("Maps"));
    }

    @Test
    public void systemMenuOpensAndRemoves() {
        clickRow(longPress(cellOf("Wi-Fi")), 0);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
        // This reference is kept across the removal, and the assertion below shows the same
        // instance's type is changed in place.
        ViewItem wifi = find("Wi-Fi");
        clickRow(longPress(cellOf("Wi-Fi")), 1);
        assertEquals("AppEmpty", wifi.type);
        assertEquals("AppEmpty", ViewItemDB.getEmptySlots("Desktop").get(0).type);
    }

    @Test
    public void createFolderRefusesBadNamesAndAFullDesktop() {
        // A long press here opens the desktop menu rather than an item menu; in that menu, row 2
        // creates a folder.
        float[] free = cell(3, 4);
        AlertDialog dialog = folderDialog(longPress(free), 2, "");
        assertEquals("Enter folder name", ((EditText) dialog.findViewById(R.id.et_userName)).getError().toString());
        // A name equal to an existing label is refused with a toast, and so is "Desktop", the
        // parent name that top-level rows use.
        folderDialog(longPress(free), 2, "Mail");
        assertEquals(activity.getString(R.string.Shortcut_already_present), ShadowToast.getTextOfLatestToast());
        folderDialog(longPress(free), 2, "Desktop");
        assertEquals(activity.getString(R.string.write_another_folder_name), ShadowToast.getTextOfLatestToast());

        // CELLS minus the four starting items fills every remaining cell; with 20 cells that would
        // be 16 fillers, so a new folder hits the limit and no folder row is written.
        ArrayList<ViewItem> filler = new ArrayList<>();
        for (int i = 0; i < DesktopView.CELLS - 4; i++) filler.add(new ViewItem("App" + i, "AppIcon", null, "p" + i));
        assertTrue(Utils.addItems(filler, "Desktop"));
        folderDialog(longPress(free), 2, "Work");
        assertEquals(activity.getString(R.string.shortcut_limit_reached), ShadowToast.getTextOfLatestToast());
        assertTrue(ViewItemDB.getFolderByLabel("Work", "AppFolderIcon").isEmpty());
    }

    @Test
    public void foldersTakeDraggedIconsOpenRenameAndRemove() {
        folderDialog(longPress(cell(3, 4)), 2, "Work");
        assertEquals("AppFolderIcon", find("Work").type);
        assertNotNull(find("Work").icon);
        // Dropping Mail on the folder's cell stores it with Work as its parent and takes it off
        // the desktop list.
        drag("Mail", cellOf("Work"));
        assertEquals("Mail", ViewItemDB.getFolderItems("Work").get(0).label);
        assertNull(find("Mail"));

        // Row 0 of the folder menu opens the folder window as the newest child, and 200 ms of idle
        // lets it lay out before its height is checked.
        clickRow(longPress(cellOf("Work")), 0);
        View window = desktop.getChildAt(desktop.getChildCount() - 1);
        idle(200);
        FolderView folder = window.findViewById(R.id.folderView);
        assertTrue(folder.getHeight() > 0);
        // With Mail as the only item, an up event near the top-left corner launches it, and the
        // launch closes the window, leaving the desktop with no children.
        folder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("com.example.mail", nextStarted().getComponent().getPackageName());
        assertEquals(0, desktop.getChildCount());
        // A plain tap also opens the window, and its cross button closes it.
        tap(cellOf("Work"));
        desktop.getChildAt(0).findViewById(R.id.cross_btn).performClick();
        assertEquals(0, desktop.getChildCount());

        // Row 1 renames the folder, and its stored items follow the new name.
        folderDialog(longPress(cellOf("Work")), 1, "Office");
        assertEquals("Mail", ViewItemDB.getFolderItems("Office").get(0).label);
        assertEquals("AppFolderIcon", find("Office").type);

        // Row 2 removes the folder: its cell becomes an empty slot and its items are deleted.
        clickRow(longPress(cellOf("Office")), 2);
        assertEquals("AppEmpty", ViewItemDB.getEmptySlots("Desktop").get(0).type);
        assertTrue(ViewItemDB.getFolderItems("Office").isEmpty());
    }

    @Test
    public void draggingAnIconMovesItToAFreeCellOnly() {
        // A drop on a free cell updates the portrait position both in the item and in its stored
        // row.
        drag("Maps", cell(2, 3));
        assertEquals(2, find("Maps").xP);
        assertEquals(3, find("Maps").yP);
        assertEquals("Maps", ViewItemDB.getItemByXpYp(2, 3, true).get(0).label);
        // Dropping on Mail's occupied cell leaves Maps at row 3.
        drag("Maps", cellOf("Mail"));
        assertEquals(3, find("Maps").yP);
    }

    @Test
    public void desktopMenuRowsOpenTheirScreens() {
        // Row 0 of the desktop menu starts ThemesActivity for a result with the flag set true; the
        // request code is checked as a plain value.
        clickRow(longPress(cell(3, 4)), 0);
        ShadowActivity.IntentForResult themes = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ThemesActivity.class.getName(), themes.intent.getComponent().getClassName());
        assertTrue(themes.intent.getBooleanExtra("isThemeActivity", false));
        assertEquals(20, themes.requestCode);

        clickRow(longPress(cell(3, 4)), 5);
        ShadowActivity.IntentForResult apps = shadowOf(activity).getNextStartedActivityForResult();
        assertFalse(apps.intent.getBooleanExtra("isThemeActivity", true));
        assertEquals(24, apps.requestCode);

        clickRow(longPress(cell(3, 4)), 3);
        assertEquals("AppLockScreen", nextStarted().getStringExtra("fetchString"));
        clickRow(longPress(cell(3, 4)), 4);
        assertEquals(1234, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // item_info must be fully on screen: its visible width equals its real width, and it ends
        // at or before the desktop's right edge.
        View info = longPress(cell(3, 4)).findViewById(R.id.item_info);
        Rect seen = new Rect();
        assertTrue(info.getGlobalVisibleRect(seen) && seen.width() == info.getWidth() && desktop.getWidth() >= seen.right);
        info.performClick();
        assertEquals("TODO Item", ShadowToast.getTextOfLatestToast());

        // Row 1 opens the wallpaper menu while the desktop menu stays visible; a tap on another
        // cell closes the wallpaper menu and clears every desktop child.
        View menu = longPress(cell(3, 4));
        clickRow(menu, 1);
        assertTrue(desktop.wallpaperMenu.isWallpaperMenuShowing());
        assertEquals(View.VISIBLE, menu.getVisibility());
        tap(cell(0, 0));
        assertFalse(desktop.wallpaperMenu.isWallpaperMenuShowing());
        assertEquals(0, desktop.getChildCount());
    }
}
