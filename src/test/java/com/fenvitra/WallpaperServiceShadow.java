package com.fenvitra;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;

/**
 * Stands in for the device's wallpaper service: Robolectric 4.18.1's own WallpaperManager shadow
 * can't be loaded on SDK 35, so this one keeps the picture that was set.
 */
@Implements(WallpaperManager.class)
public class WallpaperServiceShadow {
    /**
     * Static so tests can read it directly; it survives between tests, so reset() runs before each
     * one.
     */
    static Bitmap wallpaper;

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = BitmapFactory.decodeStream(data);
        return 1;
    }

    static void reset() {
        wallpaper = null;
    }
}
