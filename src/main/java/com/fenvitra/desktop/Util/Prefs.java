/*
 * Reads and writes desktop settings as key-value pairs in the application's default
 * SharedPreferences, with one static setter and getter per setting. Every call looks up the
 * preferences through the application context, so any Context works and all callers share one
 * store. Setters write with apply, which updates the in-memory values at once and saves to disk in
 * the background, so a get right after a set sees the new value. Getters return a fixed default
 * when a key was never written. Numeric settings such as blur radius and down sample are stored as
 * strings, and callers must parse them.
 */
package com.fenvitra.desktop.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs {
    /**
     * These strings are the names stored on disk. Renaming one makes earlier saved values
     * unreachable, and its getter falls back to the default.
     */
    private static final String ACTION_CENTER_BUTTON_COLOR = "action_center_button_color";
    private static final String BLUR_ENABLED = "isBlurEnabled";
    private static final String BLUR_OPACITY = "isOpacity";
    private static final String BLUR_RADIUS = "blur_radius";
    private static final String DESKTOP_APP_COLOR = "desktop_app_color";
    private static final String DOWN_SAMPLE = "down_sample";
    private static final String FAHRENHEIT_UNIT = "isFahrenheitUnit";
    private static final String GRID_SIZE = "grid_size";
    private static final String HIDDEN_TASKBAR_ICONS = "isTaskbarIconsHidden";
    private static final String LAND_FIRST_TIME = "isLandFirstTime";
    private static final String NAV_KEYS_ENABLED = "isNavKeysEnabled";
    private static final String NEW_THEME_COUNT = "new_theme_count";
    private static final String PORT_FIRST_TIME = "isPortFirstTime";
    private static final String PUSH_NOTI_ENABLED = "isPushNotiEnabled";
    private static final String RECENT_APPS_ENABLED = "isRecentAppsEnabled";
    private static final String REFRESH_GRID = "refresh_grid";
    private static final String SCALE_TYPE = "scale_type";
    private static final String SHOW_HIDDEN_APPS = "isShowHiddenApp";
    private static final String THEME_FOLDER_NAME = "theme_folder_name";
    private static final String TIME_COLOR = "time_color";
    private static final String TRANSPARENT_TASKBAR = "isTransparentTaskBar";

    /**
     * The color string is stored exactly as given, with no format check here, so callers must pass
     * a value their own parser accepts.
     */
    public static void setDesktopAppColor(Context context, String key){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(DESKTOP_APP_COLOR,key);
        editor.apply();
    }
    public static String getDesktopAppColor(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Returns "#ffffff" when no color has been saved.
        return preferences.getString(DESKTOP_APP_COLOR,"#ffffff");
    }

    public static void setTimeColor(Context context, String key){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TIME_COLOR,key);
        editor.apply();
    }
    /**
     * The time color has the same default as the desktop app color but its own key, so changing
     * one leaves the other unchanged.
     */
    public static String getTimeColor(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return preferences.getString(TIME_COLOR,"#ffffff");
    }

    public static void setActionCenterButtonColor(Context context, String key){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ACTION_CENTER_BUTTON_COLOR,key);
        editor.apply();
    }
    public static String getActionCenterButtonColor(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The action center button has its own default, "#0078d7", unlike the other two color
        // settings.
        return preferences.getString(ACTION_CENTER_BUTTON_COLOR,"#0078d7");
    }

    public static void setBlurRadius(Context context, String key){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        // The radius is kept as a string, and the reader converts it; for example, the default
        // "80" parses to the int 80.
        editor.putString(BLUR_RADIUS,key);
        editor.apply();
    }
    public static String getBlurRadius(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return preferences.getString(BLUR_RADIUS,"80");
    }

    public static void setDownSample(Context context, String key){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(DOWN_SAMPLE,key);
        editor.apply();
    }
    public static String getDownSample(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The down-sample default is the string "8". Like the blur radius, it is parsed by the
        // reader, so a non-numeric value saved here only fails where it is read.
        return preferences.getString(DOWN_SAMPLE,"8");
    }

    public static void setScaleType(Context context, String key){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SCALE_TYPE,key);
        editor.apply();
    }
    public static String getScaleType(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Returns "center" when unset; any string is accepted and the caller interprets it.
        return preferences.getString(SCALE_TYPE,"center");
    }

    /*------------------------
      Setting Options values
     ------------------------*/

    public static void setShowHiddenApps(Context context,Boolean key){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        // The boolean setters take a boxed Boolean and pass it to putBoolean, which takes a
        // primitive. A null argument therefore throws NullPointerException on unboxing.
        editor.putBoolean(SHOW_HIDDEN_APPS,key);
        editor.apply();
    }

    public static boolean getShowHiddenApps(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Hidden apps stay off unless true was saved.
        return preferences.getBoolean(SHOW_HIDDEN_APPS,false);
    }

    public static void setRecentAppsEnabled(Context context,Boolean key){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(RECENT_APPS_ENABLED,key);
        editor.apply();
    }

    public static boolean getRecentAppsEnabled(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Recent apps default to enabled; this is one of four settings in this class whose default
        // is true.
        return preferences.getBoolean(RECENT_APPS_ENABLED,true);
    }

    public static void setTransparentTaskbar(Context context,Boolean key){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TRANSPARENT_TASKBAR,key);
        editor.apply();
    }

    public static boolean getTransparentTaskbar(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Defaults to false, so the transparent taskbar is off until it is set.
        return preferences.getBoolean(TRANSPARENT_TASKBAR,false);
    }

    public static void setFahrenheitUnit(Context context,Boolean key){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(FAHRENHEIT_UNIT,key);
        editor.apply();
    }

    public static boolean getFahrenheitUnit(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Defaults to false, so Fahrenheit is off until it is set.
        return preferences.getBoolean(FAHRENHEIT_UNIT,false);
    }

    public static void setHiddenTaskbarIcons(Context context,Boolean key){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(HIDDEN_TASKBAR_ICONS,key);
        editor.apply();
    }

    public static boolean getHiddenTaskbarIcons(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return preferences.getBoolean(HIDDEN_TASKBAR_ICONS,false);
    }

    public static void setNavKeysEnabled(Context context,Boolean key){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(NAV_KEYS_ENABLED,key);
        editor.apply();
    }

    public static boolean getNavKeysEnabled(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Nav keys default to disabled.
        return preferences.getBoolean(NAV_KEYS_ENABLED,false);
    }

    public static void setPushNotiEnabled(Context context,Boolean key){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PUSH_NOTI_ENABLED,key);
        editor.apply();
    }

    public static boolean getPushNotiEnabled(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Push notifications default to enabled, like recent apps.
        return preferences.getBoolean(PUSH_NOTI_ENABLED,true);
    }

    public static void setThemeCount(Context context, String count) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        // The theme count is stored as a string, not an int, unlike the grid position below.
        editor.putString(NEW_THEME_COUNT, count);
        editor.apply();
    }

    public static String getThemeCount(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Returns an empty string when never set, and that is not a number, so a reader that
        // parses it must handle this case.
        return preferences.getString(NEW_THEME_COUNT, "");
    }

    public static void setThemeFolderName(Context context, String folderName) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(THEME_FOLDER_NAME, folderName);
        editor.apply();
    }

    public static String getThemeFolderName(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Returns null, not an empty string, when no folder name has been saved, so callers must
        // check for null before using it.
        return preferences.getString(THEME_FOLDER_NAME, null);
    }
    public static void setGridPos(Context context, int pos) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        // The position is stored with putInt under the grid_size key; it is the only int setting
        // in this class and defaults to 0.
        editor.putInt(GRID_SIZE, pos);
        editor.apply();
    }
    public static int getGridPos(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return preferences.getInt(GRID_SIZE, 0);
    }
    public static void setRefreshGrid(Context context, boolean bool) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(REFRESH_GRID, bool);
        editor.apply();
    }
    public static boolean getRefreshGrid(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // A plain flag with default false. Nothing here clears it, so it stays true until a caller
        // sets it back to false.
        return preferences.getBoolean(REFRESH_GRID, false);
    }
    public static void setPortFirstTime(Context context, boolean bool) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PORT_FIRST_TIME, bool);
        editor.apply();
    }
    public static boolean getPortFirstTime(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The portrait and landscape first-time flags are separate keys that both default to true.
        // Each one reports first time until its own flag is set to false.
        return preferences.getBoolean(PORT_FIRST_TIME, true);
    }
    public static void setLandFirstTime(Context context, boolean bool) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(LAND_FIRST_TIME, bool);
        editor.apply();
    }
    public static boolean getLandFirstTime(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return preferences.getBoolean(LAND_FIRST_TIME, true);
    }

}
