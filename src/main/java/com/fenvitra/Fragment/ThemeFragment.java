/*
 * Builds one tab's content, with the argument url choosing both the content server path to fetch
 * and the Gson type to read it as. The root FrameLayout is returned at once and stays empty until
 * the fetch callback adds a view. App themes and more apps go into a RecyclerView, and any other
 * list goes into a three-column GridView. A null result adds nothing and shows a toast instead.
 */
package com.fenvitra.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.fenvitra.Adaptar.RecyclerViewAdapter;
import com.fenvitra.Adaptar.ThemeListAdaptr;
import com.fenvitra.Entity.ThemeApi;
import com.fenvitra.R;
import com.fenvitra.Utils.Constants;
import com.fenvitra.desktop.Util.Utils;
import com.fenvitra.model.AppCSApps;
import com.fenvitra.model.AppThemeObj;
import com.fenvitra.model.AppThemeOrLockScreen;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * One tab: loads the content server's list named by the argument url and shows it, the app
 * themes and the more-apps list through RecyclerViewAdapter, the others in a grid.
 */
public class ThemeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Held final so the asynchronous callback can still reach it after onCreateView has
        // returned.
        final Activity activity = getActivity();
        // Returned empty right away; the fetch callback adds the list or grid into it later.
        final FrameLayout root = new FrameLayout(activity);
        // Expects arguments holding a non-null "url" string, which is used both as the server path
        // and as the type selector below.
        String url = getArguments().getString("url");
        // Two names map to wrapper objects and every other name is read as a plain JSON array of
        // ThemeApi; e.g. "AppCSApps" reads an AppCSApps, while any other name reads
        // ArrayList<ThemeApi>.
        Type type = url.equals("AppThemesLite") ? AppThemeObj.class : url.equals("AppCSApps") ? AppCSApps.class
                : new TypeToken<ArrayList<ThemeApi>>() { }.getType();
        Utils.fetchJson(activity, Constants.contentUrl() + url, type, new Consumer<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void accept(Object result) {
                // A null result is treated as a failed fetch, and root stays empty.
                if (result == null) {
                    Toast.makeText(activity, R.string.server_unreachable, Toast.LENGTH_LONG).show();
                } else if (result instanceof AppThemeObj) {
                    // The default theme is inserted at index 0 of the fetched list itself, so it
                    // always comes first, ahead of the server's themes.
                    ArrayList<AppThemeOrLockScreen> themes = ((AppThemeObj) result).appThems;
                    themes.add(0, new AppThemeOrLockScreen(activity.getString(R.string.default_theme)));
                    RecyclerView list = new RecyclerView(activity);
                    list.setAdapter(new RecyclerViewAdapter(activity, themes, 20));
                    root.addView(list);
                } else if (result instanceof AppCSApps) {
                    RecyclerView list = new RecyclerView(activity);
                    list.setAdapter(new RecyclerViewAdapter(activity, ((AppCSApps) result).AppsCSApps, 24));
                    root.addView(list);
                } else {
                    // Any result that is neither wrapper is the ThemeApi list requested by the
                    // type above, which is why the unchecked cast holds.
                    GridView grid = new GridView(activity);
                    grid.setNumColumns(3);
                    grid.setAdapter(new ThemeListAdaptr(activity, (ArrayList<ThemeApi>) result));
                    root.addView(grid);
                }
            }
        });
        return root;
    }
}
