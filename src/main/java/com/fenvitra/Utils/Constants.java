package com.fenvitra.Utils;

import com.fenvitra.Entity.AppInfo;

import java.util.ArrayList;

/**
 * Server addresses and the search results tapped before, newest first.
 */
public class Constants {
    public static final String REMOVE_ADS_SKU = "remove_ads";
    /**
     * Shared by every screen in the process and never persisted.
     */
    public static final ArrayList<AppInfo> googleRecent = new ArrayList<>();

    /** The content server; the system property fenvitra.content.url points it elsewhere. */
    public static String contentUrl() {
        return System.getProperty("fenvitra.content.url", "http://launcher-content.example/api/");
    }

    /** The wallpaper server; the system property fenvitra.wallpaper.url points it elsewhere. */
    public static String wallpaperUrl() {
        return System.getProperty("fenvitra.wallpaper.url", "http://203.0.113.10/");
    }

    /**
     * AppInfo does not override equals, so only this same object is removed before it goes to the
     * front. A new object with the same fields is added again.
     */
    public static void addgoogleRecent(AppInfo appInfo) {
        googleRecent.remove(appInfo);
        googleRecent.add(0, appInfo);
    }
}
