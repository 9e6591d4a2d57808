/*
 * Builds and runs the four-row popup for an app shortcut: Open, Remove, Uninstall and change
 * folder icon. The container is inflated once. createMenu stores the item, titles the popup with
 * its label and appends rows from getAppMenu, and showMenu positions it. onClick dispatches on the
 * tapped view's integer tag and then calls hideMenu, which empties the rows, so createMenu is
 * needed before each showMenu. Removing an item also reports back through the
 * OnViewItemClickListener given to the constructor, and the open and uninstall actions cast the
 * context to MainActivity.
 */
package com.fenvitra.desktop.Menus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvitra.MainActivity;
import com.fenvitra.R;
import com.fenvitra.desktop.DB.ViewItemDB;
import com.fenvitra.desktop.Entity.MenuItem;
import com.fenvitra.desktop.Entity.ViewItem;
import com.fenvitra.desktop.Interfaces.OnViewItemClickListener;
import com.fenvitra.model.Attributes;

import java.util.ArrayList;

public class AppContextMenu implements View.OnClickListener{


    private View viewContainer;
    private Context context;
    private LinearLayout menu;
    private TextView titleTv;
    private ViewItem viewItem;
    private OnViewItemClickListener onViewItemClickListener;

    public AppContextMenu(Context context, OnViewItemClickListener onViewItemClickListener) {
        this.context = context;
        this.onViewItemClickListener = onViewItemClickListener;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.contex_menu,null,false);
        menu = viewContainer.findViewById(R.id.menu_container);
        LinearLayout ll_main = viewContainer.findViewById(R.id.ll_main);
        titleTv = viewContainer.findViewById(R.id.item_lable);
        ll_main.setOnClickListener(this);
        // The whole container carries tag -1, so a tap that lands on it rather than on a row opens
        // the system details page for the current item's package.
        ll_main.setTag(-1);
        menu.removeAllViews();
    }
    public View getMenu(){
        return viewContainer;
    }
    public void createMenu(ViewItem viewItem){
        this.viewItem = viewItem;
        titleTv.setText(viewItem.label);
        // Rows are appended, not replaced; the earlier hideMenu call is what cleared the previous
        // set.
        ArrayList<MenuItem> items = getAppMenu();

        for (int i = 0; i < items.size(); i++) {
            View menuItem = LayoutInflater.from(context).inflate(R.layout.menu_item, null, false);
            TextView label = menuItem.findViewById(R.id.item_text);
            label.setText(items.get(i).label);
            menuItem.findViewById(R.id.item_image).setBackgroundResource(items.get(i).icon);
            menu.addView(menuItem);
            if (i == items.size() - 1) {
                View divider = menuItem.findViewById(R.id.item_divider);
                divider.setVisibility(View.INVISIBLE);
            }
            // Tags 0 to 3 follow getAppMenu's order and are matched by onClick's switch, so
            // reordering the list means updating both.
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
        viewContainer.setVisibility(View.GONE);
    }

    private ArrayList<MenuItem> getAppMenu() {
        ArrayList<MenuItem> items = new ArrayList<>();

        int[] icons = new int[]{
                R.drawable.folder_icon, R.drawable.remove, R.drawable.uninstall, R.drawable.theme_black
        };
        // The loop bound must match the length of icons, because index i selects both the label
        // and the icon.
        for (int i = 0; i < 4; i++) {
            MenuItem item = new MenuItem();
            if (i == 0) {
                item.label = context.getString(R.string.open);
                item.icon = icons[i];


            } else if (i == 1) {
                item.label = context.getString(R.string.remove);
                item.icon = icons[i];


            }else if (i == 2) {
                item.label = context.getString(R.string.uninstall);
                item.icon = icons[i];


            }
            else if (i == 3) {
                item.label = context.getString(R.string.change_foler_icon);
                item.icon = icons[i];


            }

            items.add(item);
        }
        return items;
    }



    @Override
    public void onClick(View view) {

        if ((int)view.getTag() != -1) {
                    switch ((int) view.getTag()) {
                        case 0:
                            open();
                            break;
                        case 1:
                            removeItem();
                            break;
                        case 2:
                            unInstallApp();
                            break;
                        case 3:
                            changeIcon();
                            break;
                    }
                }else {
                    // Reached for tag -1, that is, a tap on the container itself.
                    startInfoActivity(viewItem.pkg);
                }

                hideMenu();
    }

    /* Opens the system app details screen for the given package. */
    private void startInfoActivity(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The details screen takes the package name as a package: scheme URI.
        intent.setData(Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }

    /**
     * Passes an empty string where AdAppContextMenu passes the item's time.
     */
    private void open(){
        ((MainActivity)context).onItemClickListener(new Attributes(viewItem.label, true, R.drawable.transparent, viewItem.pkg), "");

    }
    private void removeItem(){

        ViewItemDB.deleteItem(viewItem);
        viewItem.type = "AppEmpty";

        if (viewItem.icon != null) {
            viewItem.icon.recycle();
            viewItem.icon = null;
        }
        // Notifies the listener with the fixed arguments 0 and 0, after the item has already been
        // marked "AppEmpty" and its icon cleared, so the callback sees the updated state.
        onViewItemClickListener.onItemClick(0,0);


    }
    /**
     * Stores the package in MainActivity.appToBeDeletedPkg first, then asks MainActivity to
     * uninstall that package.
     */
    private void unInstallApp(){
        ((MainActivity)context).appToBeDeletedPkg = viewItem.pkg;
        ((MainActivity)context).uninstallApp(viewItem.pkg);
    }

    private void changeIcon() {
        Toast.makeText(context,"TODO ITEM", Toast.LENGTH_LONG).show();
    }
}
