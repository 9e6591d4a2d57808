/*
 * Shows a three-column grid of the wallpapers listed by the wallpaper server and returns the
 * tapped one to its caller. The list is fetched asynchronously and read as a JSON array of
 * ImageList, and the adapter and click listener are attached only once it arrives. A tap sets
 * RESULT_OK with the picture's full address as the Intent data and closes the screen. A failed
 * fetch shows a toast and leaves the grid empty.
 */
package com.fenvitra.Wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.fenvitra.R;
import com.fenvitra.Utils.Constants;
import com.fenvitra.desktop.Util.Utils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * A grid of the wallpaper server's wallpapers; the one tapped is returned as the result's data.
 */
public class BackgroundSelection extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        setContentView(grid);
        // The anonymous TypeToken subclass keeps the ArrayList<ImageList> element type that Gson
        // needs at run time.
        Utils.fetchJson(this, Constants.wallpaperUrl() + "wallpapers/list", new TypeToken<ArrayList<ImageList>>() { }.getType(),
                new Consumer<ArrayList<ImageList>>() {
                    @Override
                    public void accept(final ArrayList<ImageList> wallpapers) {
                        if (wallpapers == null) {
                            Toast.makeText(BackgroundSelection.this, R.string.server_unreachable, Toast.LENGTH_LONG).show();
                            return;
                        }
                        grid.setAdapter(new GridViewAdapter(BackgroundSelection.this, wallpapers,
                                getResources().getDisplayMetrics().widthPixels / 3));
                        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                setResult(RESULT_OK, new Intent().setData(Uri.parse(Constants.wallpaperUrl()
                                        + "wallpapers/images/" + wallpapers.get(position).getThumb_image().trim())));
                                finish();
                            }
                        });
                    }
                });
    }
}
