/*
 * Shows a RecyclerView that fills the screen and gives it an adapter once the content server
 * answers. The fetchString extra names the server path and decides whether the reply is read as
 * lock screens or live wallpapers. A null reply shows a toast and leaves the list without an
 * adapter.
 */
package com.fenvitra;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.fenvitra.Adaptar.RecyclerViewAdapter;
import com.fenvitra.Utils.Constants;
import com.fenvitra.desktop.Util.Utils;
import com.fenvitra.model.AppLockScreenObj;
import com.fenvitra.model.LiveWallpaperObj;

import java.util.function.Consumer;

/**
 * Lists the content server's live wallpapers (extra fetchString "LiveWallpaper") or lock screens
 * ("AppLockScreen").
 */
public class LiveWallpaperActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final RecyclerView list = new RecyclerView(this);
        setContentView(list);
        String fetchString = getIntent().getStringExtra("fetchString");
        // Only the exact value "AppLockScreen" selects lock screens; any other value, null
        // included, reads live wallpapers, and comparing from the literal keeps equals off a null
        // extra.
        Class<?> type = "AppLockScreen".equals(fetchString) ? AppLockScreenObj.class : LiveWallpaperObj.class;
        Utils.fetchJson(this, Constants.contentUrl() + fetchString, type, new Consumer<Object>() {
            @Override
            public void accept(Object result) {
                if (result == null) {
                    Toast.makeText(LiveWallpaperActivity.this, R.string.server_unreachable, Toast.LENGTH_LONG).show();
                } else {
                    // The class of the result, not fetchString, picks which field feeds the
                    // adapter; it matches the type requested above.
                    list.setAdapter(new RecyclerViewAdapter(LiveWallpaperActivity.this, result instanceof AppLockScreenObj
                            ? ((AppLockScreenObj) result).AppLock : ((LiveWallpaperObj) result).LiveWallpaper, 26));
                }
            }
        });
    }
}
