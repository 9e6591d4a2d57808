/*
 * Backs a list of search results where each AppInfo is either an installed app or a phone contact,
 * chosen per row by whether its PhoneNo is empty. getView reuses rows through a tagged ViewHolder,
 * then fills an app row with a cached icon, possibly replaced by a drawable resource that
 * utilities.searchPkg picks using defaultApps, or a contact row with a fixed contact icon and the
 * number. Tapping a row launches the app or opens the contact and then records the entry with
 * Constants.addgoogleRecent. The context must be a MainActivity, because app clicks cast it to
 * one.
 */
package com.fenvitra.Adaptar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitra.Entity.AppInfo;
import com.fenvitra.MainActivity;
import com.fenvitra.R;
import com.fenvitra.Utils.Constants;
import com.fenvitra.Utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
    List<AppInfo> apps;
    public ArrayList<AppInfo> defaultApps;
    int sdk;
    public Resources res;
    private static LayoutInflater inflater = null;
    private Context context;
    Utilities utilities;
    private Drawable appIcons;

    /**
     * The instance made here serves only searchPkg; the icon cache read in getView is the static
     * Utilities.appIcons.
     */
    public SearchAdapter(Context mContext, List<AppInfo> mApps, ArrayList<AppInfo> mDefaultApps) {
        this.context = mContext;
        this.apps = mApps;
        this.inflater=LayoutInflater.from(context);
        this.defaultApps=mDefaultApps;
        utilities= new Utilities(mContext);

    }

    @Override
    public int getCount() {
        return apps.size();

    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The JELLY_BEAN requirement comes from ImageView.setBackground, which app rows call.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled row keeps its old listener and icons, which is why every branch below sets
        // the click listener, image and background again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.google_search_list_view, null);
            holder.text = convertView
                    .findViewById(R.id.search_detail);
            holder.appIcon = convertView.findViewById(R.id.a_saerch);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding, such as a null PhoneNo, is printed and the row is returned
        // still showing whatever it held before.
        try {

            sdk = Build.VERSION.SDK_INT;
            holder.text.setTypeface(MainActivity.tf);
            if (apps.get(position).PhoneNo.equalsIgnoreCase("")) {

                holder.text.setText(apps.get(position).getAppname());

                holder.appIcon.setBackground(context.getResources().getDrawable(R.drawable.iconback));
                // The cached icon is looked up by name concatenated with appname.
                holder.appIcon.setImageDrawable(Utilities.appIcons.get(apps.get(position).name+apps.get(position).appname));
                int drawable = utilities.searchPkg(defaultApps, apps.get(position).pname,apps.get(position).appname);
                // A positive result is used as a drawable resource id: it becomes the background
                // and the cached image is cleared so it does not draw over it.
                if (drawable > 0) {
                    holder.appIcon.setImageDrawable(null);
                    holder.appIcon.setBackgroundResource(drawable);
                }
                Log.e("custom Apps>>>", apps.get(position).appname+"");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // These five app names are started through an explicit component built
                        // from pname and name instead of the package's launch intent.
                        if (apps.get(position).appname.equals("Contacts") || apps.get(position).appname.equals("Dialler") || apps.get(position).appname.equals("Phone") || apps.get(position).appname.equals("Voice Search") || apps.get(position).appname.equals("Google")) {
                            Intent cal = new Intent();
                            cal.setComponent(new ComponentName(apps.get(position).pname, apps.get(position).name));
                            context.startActivity(cal);
                        } else {
                            // A package with no launch intent (e.g. uninstalled since listing) starts nothing.
                            Intent launch = context.getPackageManager().getLaunchIntentForPackage(apps.get(position).pname);
                            if (launch == null) return;
                            context.startActivity(new Intent(launch));
                        }

                        ((MainActivity) context).overridePendingTransition(R.anim.fadin, R.anim.fadout);

                        Constants.addgoogleRecent(apps.get(position));
                    }
                });
            } else {
                holder.text.setText(apps.get(position).PhoneNo);
                holder.appIcon.setImageDrawable(null);
                holder.appIcon.setBackgroundResource(R.drawable.phonecontact);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intentA = new Intent(Intent.ACTION_VIEW);
                            Uri lookupUri = Uri.withAppendedPath(
                                    ContactsContract.Contacts.CONTENT_URI,
                                    String.valueOf(apps.get(position).getId()));
                            intentA.setData(lookupUri);
                            context.startActivity(intentA);

                            // Recorded only when startActivity returned without throwing.
                            Constants.addgoogleRecent(apps.get(position));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the two found views in the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        private TextView text;
        private ImageView appIcon;

    }

}
