/*
 * Shows a grid of ThemeApi entries, each with a remotely loaded preview, a name and a tap that
 * opens the entry's package page on the Play Store. getView inflates a fresh grid_theme_list view
 * on every call, ignoring convertView, then starts a Glide load whose listener hides that row's
 * progress spinner whether the load succeeds or fails.
 */
package com.fenvitra.Adaptar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenvitra.Entity.ThemeApi;
import com.fenvitra.R;
import com.fenvitra.Utils.Constants;

import java.util.ArrayList;

public class ThemeListAdaptr extends BaseAdapter {
    private Context mContext;
    public ArrayList<ThemeApi> themeApis;
    private LayoutInflater inflater = null;


    public ThemeListAdaptr(Context context, ArrayList<ThemeApi> themeApis) {
        this.mContext = context;
        this.themeApis = themeApis;
    }

    @Override
    public int getCount() {
        return themeApis.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the ThemeApi itself, while getItemId just echoes the position.
        return themeApis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // A new view is built on each call, so no state from a previous row carries over and each
        // call starts its own image load into its own ImageView.
        final View view = layoutInflater.inflate(R.layout.grid_theme_list, null);

        final ProgressBar progressBar=view.findViewById(R.id.progress);

        final ImageView imageView = view.findViewById(R.id.app_icon_theme);
        TextView textView = view.findViewById(R.id.app_name_theme);

        // Captured as final so the click listener uses this exact entry's package.
        final ThemeApi themeApi = themeApis.get(position);
        // The image path is appended to the content server's base URL. Both callbacks hide the spinner and
        // return false so Glide still handles the result itself, showing the image or its error.
        Glide.with(mContext)
                .load(Constants.contentUrl() + "games/theme_images/"+themeApi.getImage())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
        textView.setText(themeApi.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name fills the id parameter, so a package a.b opens details?id=a.b.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="+themeApi.getAppPackage())));
            }
        });
        return view;
    }
}
