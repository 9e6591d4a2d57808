/*
 * Binds a list of AppThemeOrLockScreen entries to RecyclerView rows, where the int whichScreen
 * given at construction picks both the row layout and how each row's image URL is built.
 * onCreateViewHolder inflates one of two layouts, the ViewHolder caches the image, name and
 * clickable container, and onBindViewHolder loads the image with Picasso, sets the name and
 * attaches a click handler. A click either resets theme settings in the default SharedPreferences
 * and finishes the hosting Activity with RESULT_OK, or launches the entry's package, falling back
 * to its Play Store page.
 */
package com.fenvitra.Adaptar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvitra.R;
import com.fenvitra.Utils.Constants;
import com.fenvitra.model.AppThemeOrLockScreen;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * Held as an Activity rather than a Context because clicks call setResult and finish on it.
     */
    private Activity context;
    private ArrayList<AppThemeOrLockScreen> appThems;
    /**
     * Compared only against 20, 24, 25 and 26; any other value gets the second layout and loads no
     * image.
     */
    private int whichScreen;



    public RecyclerViewAdapter(Activity context, ArrayList<AppThemeOrLockScreen> appThems, int whichScreen) {
        this.context = context;
        this.appThems = appThems;
        this.whichScreen = whichScreen;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView name;
        private RelativeLayout rl_main;

        ViewHolder(View view) {
            super(view);
            rl_main = view.findViewById(R.id.rl_main);
            name = view.findViewById(R.id.launcher_name);
            image = view.findViewById(R.id.launcher_icon);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = context.getLayoutInflater();
        View view;
        if (whichScreen==20) {
            view = inflater.inflate(R.layout.recycler_view_list_items, viewGroup, false);
        }else{
            view = inflater.inflate(R.layout.recycler_view_lock_screen_list_items, viewGroup, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor=sharedPreferences.edit();

        // Under 20, row 0 always shows the fixed default icon from the content server; other rows
        // treat their image field as a full URL.
        if(whichScreen==20 && position==0){
            Picasso.with(context)
                    .load(Constants.contentUrl() + "AppThemes/images_2/default_icon.png")
                    .placeholder(R.drawable.place_holder)
                    .into(viewHolder.image);
        }else if (whichScreen==20) {
            Picasso.with(context)
                    .load(appThems.get(position).image)
                    .placeholder(R.drawable.place_holder)
                    .into(viewHolder.image);
        } else if(whichScreen==24){
            // Here the image field is a bare name that replaces the marker, so a name x loads
            // contentUrl() + AppCSApps/images/x.png, with no placeholder while loading.
            Picasso.with(context)
                    .load((Constants.contentUrl() + "AppCSApps/images/append_image_name_here.png").replace("append_image_name_here",appThems.get(position).image))
                    .into(viewHolder.image);
        }else if(whichScreen==25) {
            Picasso.with(context)
                    .load((Constants.contentUrl() + "AppIcons/images/append_image_name_here.png").replace("append_image_name_here", appThems.get(position).image))
                    .into(viewHolder.image);
        }else if(whichScreen==26){
            Picasso.with(context)
                    .load(appThems.get(position).image)
                    .into(viewHolder.image);
        }

        viewHolder.name.setText(appThems.get(position).name);

        viewHolder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset runs only for row 0 under 20 and only while isApplyDefaultTheme is
                // unset; otherwise the tap falls through to the else branch.
                if(whichScreen==20 && position==0 && !sharedPreferences.getBoolean("isApplyDefaultTheme",false)) {
                    editor.putBoolean("isApplyDefaultTheme",true);
                    // Putting null with putString removes these keys from the preferences, while
                    // color_pos is set to -1.
                    editor.putString("taskbar_color",null);
                    editor.putString("startmenu_color",null);
                    editor.putInt("color_pos",-1);
                    editor.putString("taskbar_height",null);
                    editor.apply();
                    Toast.makeText(context, "Default theme applied", Toast.LENGTH_LONG).show();
                    context.setResult(Activity.RESULT_OK);
                    context.finish();

                }else {

                    // An entry with a null pkg launches nothing. Any exception while getting or
                    // starting the launch intent opens the package's store page instead.
                    try {
                        if (appThems.get(position).pkg != null) {
                            Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(appThems.get(position).pkg);
                            context.startActivity(new Intent(LaunchIntent));
                        }
                    } catch (Exception e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="+appThems.get(position).pkg)));
                    }
                    // Every tap through this branch marks the default theme as not applied, so a
                    // later tap on row 0 under 20 resets the settings again.
                    editor.putBoolean("isApplyDefaultTheme", false);
                    editor.apply();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return appThems.size();
    }
}
