/*
 * Runs the launcher's home screen. onCreate prepares the database, fills the desktop on a first
 * start, refreshes the grid and fetches ad icons. It also wires the search box so every edit
 * rebuilds the results from launchable apps and, with permission, from contacts. Desktop taps come
 * back through onItemClickListener, which launches the app or Settings action and records it in
 * recent apps. onActivityResult routes results by request code to uninstall clean-up, icon resets,
 * grid refreshes or wallpaper changes, and the wallpaper is written on a background thread.
 */
package com.fenvitra;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.fenvitra.Adaptar.SearchAdapter;
import com.fenvitra.Entity.AppInfo;
import com.fenvitra.Utils.Constants;
import com.fenvitra.Utils.Utilities;
import com.fenvitra.desktop.CustomViews.DesktopView;
import com.fenvitra.desktop.DB.RecentAppPackageDAO;
import com.fenvitra.desktop.DB.RecentAppPackageTable;
import com.fenvitra.desktop.DB.ViewItemDB;
import com.fenvitra.desktop.Entity.ViewItem;
import com.fenvitra.desktop.Util.Prefs;
import com.fenvitra.desktop.Util.Utils;
import com.fenvitra.dialouge.PurchaseDialog;
import com.fenvitra.model.AppIcon;
import com.fenvitra.model.AppIconObj;
import com.fenvitra.model.Attributes;
import com.fenvitra.stubs.AdStandIn;
import com.fenvitra.stubs.BillingStandIn;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The launcher's home screen: the desktop, a search box with its results, and the results of the
 * screens that the desktop's menus start.
 */
public class MainActivity extends Activity {
    /**
     * Request code of the uninstall dialog, checked first in onActivityResult.
     */
    private static final int REQUEST_UNINSTALL = 21;
    public static Typeface tf = Typeface.DEFAULT;
    public DesktopView desktopView;
    /**
     * The picture that setWallpaper uses when request 101 returns RESULT_OK.
     */
    public Uri imageUri;
    /**
     * onActivityResult reads this package when the uninstall request returns, to see whether it is
     * gone.
     */
    public String appToBeDeletedPkg;
    private ListView searchList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any ViewItemDB or RecentAppPackageDAO query below.
        ActiveAndroid.initialize(this);
        setContentView(R.layout.activity_main);
        desktopView = findViewById(R.id.desktopView);
        searchList = findViewById(R.id.search_list);
        // The desktop is filled only when the Desktop table has no rows at all.
        if (ViewItemDB.getAll("Desktop", "ASC").isEmpty()) {
            fillDesktop();
        }
        // Runs after fillDesktop so the rows saved there are loaded and given cells.
        desktopView.refreshAppGrid();
        // The fetch is asynchronous; its callback refreshes the grid again once ad rows are added.
        loadAdIcons();

        ((EditText) findViewById(R.id.search_box)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit rebuilds the whole result list; an empty box shows the recent results
                // instead.
                search(s.toString());
            }
        });
        // Without this permission, search still lists apps but skips contacts.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The dialog shows on each start while this key is missing or true; PurchaseDialog
        // receives an editor of the same preferences.
        if (preferences.getBoolean("showRemoveAdDialog", true)) {
            new PurchaseDialog(this, "Remove Ads", getString(R.string.remove_ads_message),
                    Constants.REMOVE_ADS_SKU, preferences.edit()).showDialog();
        }
    }

    /** First start: the system icons, then the launchable installed apps while cells last. */
    private void fillDesktop() {
        ArrayList<ViewItem> items = new ArrayList<>();
        // A system icon carries its Settings action string, which onItemClickListener later starts
        // as an intent action.
        items.add(new ViewItem("Settings", "SystemIcon", "settings_large", Settings.ACTION_SETTINGS));
        items.add(new ViewItem("Wi-Fi", "SystemIcon", "widget_icon", Settings.ACTION_WIFI_SETTINGS));
        PackageManager pm = getPackageManager();
        for (ResolveInfo info : launchableApps()) {
            // The launcher skips its own entry; each launchable activity gets a row, so a package
            // with two launcher activities appears twice.
            if (!info.activityInfo.packageName.equals(getPackageName())) {
                items.add(new ViewItem(info.loadLabel(pm).toString(), "AppIcon", null, info.activityInfo.packageName));
            }
        }
        Utils.addItems(items, "Desktop");
    }

    private List<ResolveInfo> launchableApps() {
        // Activities that answer MAIN with the LAUNCHER category; both fillDesktop and search draw
        // from this set.
        return getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
    }

    /** Puts each ad app of the content server that the desktop does not hold yet on it, unless ads are removed. */
    private void loadAdIcons() {
        if (BillingStandIn.isOwned(Constants.REMOVE_ADS_SKU)) {
            return;
        }
        Utils.fetchJson(this, Constants.contentUrl() + "AppIcons", AppIconObj.class, new Consumer<AppIconObj>() {
            @Override
            public void accept(AppIconObj icons) {
                if (icons == null || icons.AppIcons == null) {
                    return;
                }
                ArrayList<ViewItem> ads = new ArrayList<>();
                for (AppIcon icon : icons.AppIcons) {
                    // Matches on title and package in Desktop, so an ad already placed is not
                    // added again on a later start.
                    if (ViewItemDB.getItemByPkg(icon.title, icon.pkg, "Desktop").isEmpty()) {
                        // The image address is built from the content server and the icon's name;
                        // e.g. icon "x" gives AppIcons/images/x.png under contentUrl.
                        ads.add(new ViewItem(icon.title, "AppAdIcon", icon.pkg,
                                Constants.contentUrl() + "AppIcons/images/" + icon.icon + ".png", icon.time));
                    }
                }
                Utils.addItems(ads, "Desktop");
                // refreshAppGrid loads the new rows and gives any row without a free cell of its
                // own the first free one.
                desktopView.refreshAppGrid();
            }
        });
    }

    private void search(String text) {
        ArrayList<AppInfo> results = new ArrayList<>();
        if (text.isEmpty()) {
            // The shared recent list is copied into a new list, so the adapter never holds
            // Constants.googleRecent itself.
            results.addAll(Constants.googleRecent);
        } else {
            PackageManager pm = getPackageManager();
            for (ResolveInfo info : launchableApps()) {
                String label = info.loadLabel(pm).toString();
                // Case-insensitive substring match on the label; e.g. "cam" matches "Camera".
                if (label.toLowerCase().contains(text.toLowerCase())) {
                    AppInfo app = new AppInfo(info.activityInfo.name, label, info.activityInfo.packageName);
                    // Cached in Utilities.appIcons under activity class name plus label, the key
                    // that map uses.
                    Utilities.appIcons.put(app.name + app.appname, info.loadIcon(pm));
                    results.add(app);
                }
            }
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                try (Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                        new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                        ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?", new String[]{"%" + text + "%"}, null)) {
                    // query may return null, and the loop then adds nothing. Columns follow the
                    // projection: 0 is the id and 1 the display name, stored as the result's
                    // PhoneNo text.
                    while (cursor != null && cursor.moveToNext()) {
                        results.add(new AppInfo(cursor.getLong(0), cursor.getString(1)));
                    }
                }
            }
        }
        // A new adapter on every edit; the third list is always passed empty.
        searchList.setAdapter(new SearchAdapter(this, results, new ArrayList<AppInfo>()));
    }

    /** Opens an app (its store page when it is not installed) and records it, or a system icon's Settings action. */
    public void onItemClickListener(Attributes attributes, String time) {
        // Items that are not apps carry a Settings action in pkg, which is started as a plain
        // intent action.
        if (!attributes.isApp) {
            startActivity(new Intent(attributes.pkg));
            return;
        }
        // getLaunchIntentForPackage gives null for a package that is not installed or has no
        // launcher activity, and the store page opens then.
        Intent launch = getPackageManager().getLaunchIntentForPackage(attributes.pkg);
        startActivity(launch != null ? launch : new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + attributes.pkg)));
        if (Prefs.getRecentAppsEnabled(this)) {
            RecentAppPackageDAO recentApps = new RecentAppPackageDAO();
            List<RecentAppPackageTable> all = recentApps.getAll();
            // The new position is one past the first row that getAll returns; e.g. a first row at
            // 4 gives 5, and an empty table starts at 0.
            int position = all.isEmpty() ? 0 : all.get(0).position + 1;
            // Deleting the package first keeps one row per package, so reopening an app moves its
            // entry instead of duplicating it.
            recentApps.deleteItemByPkg(attributes.pkg);
            recentApps.save(attributes.name, attributes.pkg, attributes.infoName, true, position);
        }
    }

    public void uninstallApp(String pkg) {
        // The result comes back to onActivityResult under REQUEST_UNINSTALL.
        startActivityForResult(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg)), REQUEST_UNINSTALL);
    }

    public void removeSysIconShortcut(String label) {
        // Only SystemIcon rows with this label are deleted; an app or folder with the same label
        // stays.
        for (ViewItemDB row : ViewItemDB.getItemByLabel(label, "Desktop")) {
            if ("SystemIcon".equals(row.type)) {
                // deleteItem receives a ViewItem that carries only the row's id.
                ViewItem item = new ViewItem();
                item.mID = row.getId();
                ViewItemDB.deleteItem(item);
            }
        }
    }

    public void checkAndShowAd() {
        if (!BillingStandIn.isOwned(Constants.REMOVE_ADS_SKU)) {
            AdStandIn.showInterstitial();
        }
    }

    public void onRemoveAdButtonClicked() {
        boolean owned = BillingStandIn.purchase(Constants.REMOVE_ADS_SKU);
        Toast.makeText(this, owned ? R.string.ads_removed : R.string.purchase_not_completed, Toast.LENGTH_LONG).show();
    }

    private boolean isInstalled(String pkg) {
        try {
            // Flags 0 only asks whether the package exists; NameNotFoundException means it is
            // absent.
            getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the package manager instead of resultCode, so a cancelled dialog leaves the rows,
        // because the app is still installed.
        if (requestCode == REQUEST_UNINSTALL && !isInstalled(appToBeDeletedPkg)) {
            // Removes the package's desktop rows and recent entries before the grid reloads.
            ViewItemDB.deleteItemByPkg(appToBeDeletedPkg);
            new RecentAppPackageDAO().deleteItemByPkg(appToBeDeletedPkg);
            desktopView.refreshAppGrid();
        } else if (requestCode == 20 && resultCode == RESULT_OK) {
            ViewItemDB.setDefaultIcons();
            desktopView.refreshAppGrid();
        } else if (requestCode == 1234) {
            desktopView.refreshAppGrid();
        } else if (requestCode == 101) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (resultCode == RESULT_OK) {
                setWallpaper(imageUri);
            }
        } else if ((requestCode == 200 || requestCode == 22) && resultCode == RESULT_OK && data != null) {
            // The returned Uri may be a content address or an http address; setWallpaper handles
            // both.
            setWallpaper(data.getData());
        }
    }

    /** Makes the picture at uri (a content or a server address) the device wallpaper, off the main thread. */
    private void setWallpaper(final Uri uri) {
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean set = false;
                // The scheme picks the stream: http and https open a network connection, and
                // anything else goes through the content resolver. A null uri or scheme throws
                // inside the try and is reported as not set.
                try (InputStream in = uri.getScheme().startsWith("http") ? new URL(uri.toString()).openStream()
                        : getContentResolver().openInputStream(uri)) {
                    wallpaperManager.setStream(in);
                    set = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // set stays false after any failure, so the toast tells which outcome happened.
                final int message = set ? R.string.wallpaper_set : R.string.wallpaper_not_set;
                // Toasts must be shown on the main thread, hence runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
