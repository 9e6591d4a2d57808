/*
 * Builds the desktop background's context menu with four entries (camera, wallpapers, gallery,
 * live) on the shared context-menu layout, and sends each tapped row to an activity launch. The
 * constructor inflates the layout once. createMenu adds one row per entry, tagged with its index.
 * showMenu places and reveals the container and raises a showing flag. onClick runs the matching
 * action and then hides the menu. hideMenu also calls the desktop view's hideMenu, while
 * hideWallpaperMenu only clears and hides this menu. The context is cast to Activity and
 * MainActivity, so it must be such an activity.
 */
package com.fenvitra.desktop.Menus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvitra.LiveWallpaperActivity;
import com.fenvitra.MainActivity;
import com.fenvitra.R;
import com.fenvitra.Wallpaper.BackgroundSelection;
import com.fenvitra.desktop.CustomViews.DesktopView;
import com.fenvitra.desktop.Entity.MenuItem;
import com.fenvitra.desktop.Util.Utils;

import java.util.ArrayList;

public class WallpaperContextMenu implements View.OnClickListener{
    private Context context;
    /**
     * True only between showMenu and either hide method; callers read it through
     * isWallpaperMenuShowing.
     */
    private boolean isWallpaperMenuShowing=false;
    private LinearLayout menu;
    private View viewContainer;
    private TextView titleTv;
    private DesktopView desktopView;
    private final int orientation;
    public WallpaperContextMenu(Context context, DesktopView desktopView){
        this.context = context;
        this.desktopView = desktopView;

        viewContainer= LayoutInflater.from(context).inflate(R.layout.contex_menu,null,false);
        // The ll_main view inside the inflated layout starts invisible, and nothing in this class
        // makes it visible again.
        viewContainer.findViewById(R.id.ll_main).setVisibility(View.INVISIBLE);
        menu = viewContainer.findViewById(R.id.menu_container);
        ImageView infoBtn = viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);
        infoBtn.setOnClickListener(this);
        infoBtn.setTag(-1);

        orientation= context.getResources().getConfiguration().orientation;
        menu.removeAllViews();
    }
    public boolean isWallpaperMenuShowing() {
        return isWallpaperMenuShowing;
    }
    public View getMenu(){
        return viewContainer;
    }
    public void createMenu(){
        titleTv.setText(R.string.desktopMenu);
        // Icon order must match the label branches below and the switch cases in onClick: 0
        // camera, 1 wallpapers, 2 gallery, 3 live.
        int[] svgArray =
                {R.drawable.camera_black,R.drawable.change_bg,R.drawable.gallery_black,
                        R.drawable.widget_icon};
        ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
        for(int j=0; j<svgArray.length;j++){
            MenuItem menuItem  = new MenuItem();
            if(j==0){
                menuItem.label = context.getString(R.string.camera);
                menuItem.icon = svgArray[j];
            }else if(j==1){
                menuItem.label = context.getString(R.string.wallpapers);
                menuItem.icon = svgArray[j];
            }else if(j==2){
                menuItem.label = context.getString(R.string.gallery);
                menuItem.icon = svgArray[j];
            }else if(j==3){
                menuItem.label = context.getString(R.string.live);
                menuItem.icon = svgArray[j];
            }
            menuItems.add(menuItem);
        }
        for (int i=0; i< menuItems.size(); i++){
            View menu_item = LayoutInflater.from(context).inflate(R.layout.menu_item,null,false);
            ((TextView)menu_item.findViewById(R.id.item_text)).setText(menuItems.get(i).label);
            menu_item.findViewById(R.id.item_image).setBackgroundResource(menuItems.get(i).icon);
            menu.addView(menu_item);
            // Only the final row, index 3, hides its divider.
            if(i==menuItems.size()-1){
                menu_item.findViewById(R.id.item_divider).setVisibility(View.INVISIBLE);
            }
            menu_item.setTag(i);
            menu_item.setOnClickListener(this);
        }
    }
    public void showMenu(int x, int y){
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
        isWallpaperMenuShowing =true;
    }
    public void hideMenu(){
        // Clearing the rows here means createMenu must run again before the next showMenu;
        // otherwise an empty container is shown.
        menu.removeAllViews();
        desktopView.hideMenu();
        viewContainer.setVisibility(View.GONE);
        isWallpaperMenuShowing =false;
    }
    public void hideWallpaperMenu(){
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
        isWallpaperMenuShowing =false;
    }

    @Override
    public void onClick(View v) {
        // Row tags 0..3 pick an action, and the info button's -1 goes to startInfoActivity. Either
        // way the menu then closes through hideMenu, which also hides the desktop view's menu.
        if((int)v.getTag()!= -1){
            switch ((int)v.getTag()){
                case 0:
                    camera();
                    break;
                case 1:
                    wallpaper();
                    break;
                case 2:
                    gallery();
                    break;
                case 3:
                    live();
                    break;
            }
        }else
        {
            startInfoActivity();
        }
        hideMenu();
    }

    public void startInfoActivity(){
        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
    }

    private void camera(){
        ((MainActivity)context).imageUri = Utils.CameraRequest(context);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ((MainActivity)context).imageUri);
        ((Activity)context).startActivityForResult(intent,101);
        Utils.lockOrientation(context);
    }
    private void gallery(){
        // The gallery launch catches ActivityNotFoundException and shows a short toast when no app
        // handles ACTION_PICK on external images; the result comes back under request code 200.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ((Activity)context).startActivityForResult(intent, 200);
        }catch(ActivityNotFoundException e)
        {
            Toast.makeText(context,R.string.gallery_not_found,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens BackgroundSelection for a result under request code 22, then applies the slide-in
     * transition right after the launch.
     */
    private void wallpaper(){
        ((Activity)context).startActivityForResult(new Intent(context, BackgroundSelection.class),22);
        ((Activity)context).overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }

    private void live(){
        // The live wallpaper screen starts without a result and gets the extra
        // fetchString=LiveWallpaper; the same transition follows.
        context.startActivity(new Intent(context, LiveWallpaperActivity.class).putExtra("fetchString","LiveWallpaper"));
        ((Activity)context).overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }
}
