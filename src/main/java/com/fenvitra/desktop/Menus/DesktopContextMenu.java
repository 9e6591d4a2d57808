/*
 * Builds and runs the desktop-wide popup with six rows: themes, wallpapers, create folder, lock
 * screen, more settings and more apps. The container is inflated once. createMenu appends the
 * rows, showMenu positions and shows it, and onClick dispatches on the tapped view's integer tag.
 * Rows 1 and 3 show a right arrow and leave the popup open after a tap, while every other tap
 * calls hideMenu, which clears the rows and also calls the DesktopView's hideMenu. Every action
 * except create folder casts the context to MainActivity to start activities, play the slide-in
 * transition or call checkAndShowAd.
 */
package com.fenvitra.desktop.Menus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvitra.LiveWallpaperActivity;
import com.fenvitra.MainActivity;
import com.fenvitra.MoreOption;
import com.fenvitra.R;
import com.fenvitra.ThemesActivity;
import com.fenvitra.desktop.CustomViews.DesktopView;
import com.fenvitra.desktop.Entity.MenuItem;
import com.fenvitra.dialouge.FolderNameDialog;

import java.util.ArrayList;

public class DesktopContextMenu implements View.OnClickListener{

    public SharedPreferences.Editor editor;
    private View viewContainer;
    private Context context;
    private LinearLayout menu;
    private TextView titleTv;
    /**
     * Kept so that hideMenu and the wallpaper action can reach the owning desktop view.
     */
    private final DesktopView desktopView;

    private SharedPreferences sharedPreferences;

    public DesktopContextMenu(Context context, DesktopView desktopView) {
        this.desktopView = desktopView;
        this.context = context;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.contex_menu,null,false);
        menu = viewContainer.findViewById(R.id.menu_container);
        ImageView infoBtn = viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);
        infoBtn.setOnClickListener(this);
        // Tag -1 separates the info button from the rows, which are tagged 0 to 5.
        infoBtn.setTag(-1);
        menu.removeAllViews();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
    }
    public View getMenu(){
        return viewContainer;
    }
    public void createMenu(){
        titleTv.setText(R.string.desktopMenu);
        ArrayList<MenuItem> items = new ArrayList<>();

        int [] icons = new int[]{
                R.drawable.theme_black,R.drawable.change_bg,R.drawable.folder_icon
                ,R.drawable.lock_screen_black, R.drawable.settings_large, R.drawable.disable_recent_apps
        };
        // Index i selects both the label and the icon, so the icons array and this if-chain must
        // stay in the same order.
        for (int i = 0; i < 6; i++) {
            MenuItem item = new MenuItem();
            if (i == 0) {
                item.label = context.getString(R.string.themes);
                item.icon = icons[i];


            }else if (i == 1) {
                item.label = context.getString(R.string.wallpapers);
                item.icon = icons[i];

            } else if (i == 2) {
                item.label = context.getString(R.string.create_folder);
                item.icon = icons[i];
            } else if (i == 3) {
                item.label = context.getString(R.string.lock_screen);
                item.icon = icons[i];


            } else if (i == 4) {
                item.label = context.getString(R.string.more_settings);
                item.icon = icons[i];


            } else if (i == 5) {
                item.label = context.getString(R.string.more_apps);
                item.icon = icons[i];


            }

            items.add(item);
        }

        for (int i = 0; i < items.size(); i++) {
            View menuItem = LayoutInflater.from(context).inflate(R.layout.menu_item, null, false);
            TextView label = menuItem.findViewById(R.id.item_text);
            label.setText(items.get(i).label);
            menuItem.findViewById(R.id.item_image).setBackgroundResource(items.get(i).icon);
            // Rows 1 (wallpapers) and 3 (lock screen) get the arrow, matching the two tags for
            // which onClick leaves the menu open.
            if ((i == 1 || i == 3)){
                menuItem.findViewById(R.id.iv_right_arrow).setVisibility(View.VISIBLE);
            }else{
                menuItem.findViewById(R.id.iv_right_arrow).setVisibility(View.GONE);
            }
            menu.addView(menuItem);
            if (i == items.size() - 1) {
                View divider = menuItem.findViewById(R.id.item_divider);
                divider.setVisibility(View.INVISIBLE);
            }
            // Tags 0 to 5 map to the switch cases in onClick.
            menuItem.setTag(i);
            menuItem.setOnClickListener(this);
        }
    }
    public void showMenu(int x, int  y){
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }
    public void hideMenu(){
        menu.removeAllViews();
        desktopView.hideMenu();
        viewContainer.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {

        // Casting the tag to int assumes every clickable view here was tagged with an Integer.
        if ((int)view.getTag() != -1) {
            switch ((int) view.getTag()) {

                case 0:
                    themes();
                    break;

                case 1:
                    WallPapers();
                    break;

                case 2:
                    CreateFolder();
                    break;

                    case 3:
                    lockScreen();
                    break;
                        case 4:
                    MoreSettings();
                    break;

                        case 5:
                    MoreApps();
                    break;

            }
        }else {
            // Reached for the info button; since its tag is -1, the check below then hides the
            // menu.
            startInfoActivity();
        }
        // Wallpapers and lock screen keep the menu open
        if ((int) view.getTag() != 1 && (int) view.getTag() != 3) {
            hideMenu();
        }
    }
    public void startInfoActivity() {
        Toast.makeText(context,"TODO Item", Toast.LENGTH_LONG).show();
    }
    /**
     * Starts ThemesActivity with isThemeActivity true under request code 20. MoreApps starts the
     * same activity with false and code 24, so the code that comes back to MainActivity tells the
     * two apart.
     */
    private void themes() {
        Intent i = new Intent(context, ThemesActivity.class);
        i.putExtra("isThemeActivity",true);
        ((MainActivity)context).startActivityForResult(i, 20);
        ((MainActivity)context).overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
        ((MainActivity)context).checkAndShowAd();



    }
    private void WallPapers() {
       // Creates the wallpaper menu when none exists or when the existing one is not showing; if
       // it is already showing, nothing is rebuilt and only checkAndShowAd runs.
       if (desktopView.wallpaperMenu == null){
           desktopView.createWallpaperMenu();

       }else if (!desktopView.wallpaperMenu.isWallpaperMenuShowing()){

           desktopView.createWallpaperMenu();
       }
        ((MainActivity)context).checkAndShowAd();



    }
    private void CreateFolder() {
        // FolderNameDialog handles folder creation, and onClick closes this popup right after the
        // dialog is shown.
        FolderNameDialog dialog = new FolderNameDialog(context);
        dialog.showDialog();

    }
    private void lockScreen() {
        // LiveWallpaperActivity receives fetchString "AppLockScreen" and is started with
        // startActivity, so no result comes back to MainActivity.
        context.startActivity(new Intent(context, LiveWallpaperActivity.class).putExtra("fetchString", "AppLockScreen"));
        ((MainActivity)context).overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
        ((MainActivity)context).checkAndShowAd();


    }
    private void MoreApps() {

        ((MainActivity)context).startActivityForResult(new Intent(context, ThemesActivity.class)
                .putExtra("isThemeActivity",false), 24);
        ((MainActivity)context).overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
        ((MainActivity)context).checkAndShowAd();


    }
    /**
     * Request code 1234 identifies the MoreOption result in MainActivity.
     */
    private void MoreSettings() {
        ((MainActivity)context).startActivityForResult(new Intent(context, MoreOption.class), 1234);
        ((MainActivity)context).overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
        ((MainActivity)context).checkAndShowAd();

    }

}
