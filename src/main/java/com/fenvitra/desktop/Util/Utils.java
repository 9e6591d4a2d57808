package com.fenvitra.desktop.Util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenvitra.desktop.CustomViews.DesktopView;
import com.fenvitra.desktop.DB.ViewItemDB;
import com.fenvitra.desktop.Entity.ViewItem;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Helpers shared by the desktop, its menus and dialogs.
 */
public class Utils {

    /**
     * Saves the items in the folder. On the desktop each takes an "AppEmpty" cell first, then a new
     * cell while the desktop has fewer than its fixed number; false when a cell was missing.
     */
    public static boolean addItems(ArrayList<ViewItem> items, String folderName) {
        // folderName must not be null. Only the exact name "Desktop" gets cell handling.
        boolean isDesktop = folderName.equals("Desktop");
        for (ViewItem item : items) {
            ViewItemDB row;
            // Read again on each pass, since the previous save may have filled a slot.
            List<ViewItemDB> empty = ViewItemDB.getEmptySlots(folderName);
            if (isDesktop && !empty.isEmpty()) {
                row = empty.get(0);
            } else if (!isDesktop || ViewItemDB.getAll(folderName, "ASC").size() < DesktopView.CELLS) {
                row = new ViewItemDB();
                // Only new desktop rows take the item's positions. A reused slot keeps its own
                // cell coordinates.
                if (isDesktop) {
                    row.xP = item.xP;
                    row.yP = item.yP;
                    row.xL = item.xL;
                    row.yL = item.yL;
                }
            } else {
                // Items saved before this point stay saved. Nothing is undone.
                return false;
            }
            row.label = item.label;
            row.type = item.type;
            row.pkg = item.pkg;
            row.url = item.url;
            row.infoName = item.infoName;
            row.themeResIdName = item.themeResIdName;
            row.resIdName = item.resIdName;
            row.time = item.time;
            row.notiColor = item.notiColor;
            row.folderIconIndex = item.folderIconIndex;
            row.useMask = item.useMask;
            row.themePackage = item.themePackage;
            row.useTheme = item.useTheme;
            row.isSystemWidget = item.isSystemWidget;
            row.widgetId = item.widgetId;
            // The row always goes to folderName, whatever folder the item named.
            row.parentFolder = folderName;
            row.save();
        }
        return true;
    }

    public static float convertDpToPixel(Context context, float dp) {
        // E.g. 48 dp at density 2.0 is 96 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** The applied theme's package, null when no theme is applied. */
    public static String getPkgName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("theme_package", null);
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** A new picture's writable content Uri, for the camera to fill. */
    public static Uri CameraRequest(Context context) {
        ContentValues values = new ContentValues();
        // The millisecond time keeps titles distinct between calls.
        values.put(MediaStore.Images.Media.TITLE, "Wallpaper " + System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Keeps the activity in its current orientation until it asks for SCREEN_ORIENTATION_UNSPECIFIED. */
    public static void lockOrientation(Context context) {
        // context must be an Activity or the cast throws. Any orientation other than landscape is
        // locked to portrait.
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        ((Activity) context).setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Reads the JSON at url off the main thread and hands the object, or null when the server
     * can't be reached or read, to done on the main thread.
     */
    public static <T> void fetchJson(final Activity activity, final String url, final Type type, final Consumer<T> done) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                // try-with-resources closes the stream on success and on failure alike.
                try (Reader reader = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
                    result = new Gson().fromJson(reader, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the inner Runnable can capture it.
                final T loaded = result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        done.accept(loaded);
                    }
                });
            }
        }).start();
    }
}
