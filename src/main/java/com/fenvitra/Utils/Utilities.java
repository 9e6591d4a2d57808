package com.fenvitra.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fenvitra.Entity.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Icons of the apps found by search, kept under name + appname, and the built-in icons of default
 * apps.
 */
public class Utilities {
    /**
     * Static, so the icons last as long as the process, and the same key overwrites the earlier
     * icon.
     */
    public static final HashMap<String, Drawable> appIcons = new HashMap<>();
    private final Context context;

    public Utilities(Context context) {
        this.context = context;
    }

    /**
     * The drawable of the default app with this package and label, whose name is the drawable's
     * name; 0 when none matches.
     */
    public int searchPkg(ArrayList<AppInfo> defaultApps, String pname, String appname) {
        for (AppInfo app : defaultApps) {
            // Both package and label must match, so one package can carry several default entries.
            if (app.pname.equals(pname) && app.appname.equals(appname)) {
                // This is also 0 when the package matches but no drawable with that name exists.
                return context.getResources().getIdentifier(app.name, "drawable", context.getPackageName());
            }
        }
        return 0;
    }
}
