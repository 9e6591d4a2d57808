/*
 * Builds and runs a two-entry context menu for one desktop item. The constructor inflates the
 * shared context-menu layout once. createMenu binds the target ViewItem and adds one inflated row
 * per entry. showMenu places and reveals the container, and onClick runs an action chosen by the
 * row's integer tag, then hides the menu. Each row's tag is its index in the label array, so
 * labels, icons and switch cases must stay in the same order. hideMenu removes the rows, so
 * createMenu has to run again before each showing.
 */
package com.fenvitra.desktop.Menus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitra.MainActivity;
import com.fenvitra.R;
import com.fenvitra.desktop.CustomViews.DesktopView;
import com.fenvitra.desktop.Entity.MenuItem;
import com.fenvitra.desktop.Entity.ViewItem;
import com.fenvitra.model.Attributes;

import java.util.ArrayList;

public class SystemContextMenu implements View.OnClickListener{
    private Context context;
    private LinearLayout menu;
    private View viewContainer;
    private DesktopView desktopView;
    /**
     * The item that open and remove act on. Only createMenu sets it, so it stays null until
     * createMenu has run.
     */
    private ViewItem viewItem;
    private TextView titleTv;
    private ImageView infoBtn;


    public SystemContextMenu(Context context, DesktopView desktopView){
        this.context = context;
        this.desktopView = desktopView;

        viewContainer = LayoutInflater.from(context).inflate(R.layout.contex_menu, null, false);
        menu = viewContainer.findViewById(R.id.menu_container);
        infoBtn = viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);
        infoBtn.setOnClickListener(this);
        // Tag -1 marks the info button, so onClick skips the action switch and only hides the
        // menu.
        infoBtn.setTag(-1);

        // Starts with an empty container, so the first createMenu call adds its rows to nothing
        // left over from the layout.
        menu.removeAllViews();
    }

    public View getMenu(){
        return viewContainer;
    }

    public void createMenu(ViewItem viewItem){
        this.viewItem=viewItem;

        titleTv.setText(R.string.systemMenu);
        // Icons and labels pair by index: 0 is open and 1 is remove, matching the cases in
        // onClick.
        int[] svgArray =
                {R.drawable.folder_icon,
                        R.drawable.remove};
        String[] strArray =
                {context.getString(R.string.open),
                        context.getString(R.string.remove)}
                ;

        ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
        for(int j=0; j<strArray.length;j++){
            MenuItem menuItem  = new MenuItem();
            menuItem.label = strArray[j];
            menuItem.icon = svgArray[j];
            menuItems.add(menuItem);
        }
        for (int i=0; i< menuItems.size(); i++){
            View view = LayoutInflater.from(context).inflate(R.layout.menu_item,null,false);
            ((TextView)view.findViewById(R.id.item_text)).setText(menuItems.get(i).label);
            view.findViewById(R.id.item_image).setBackgroundResource(menuItems.get(i).icon);
            menu.addView(view);
            // Only the final row, index 1 here, hides its divider.
            if(i==menuItems.size()-1){
                view.findViewById(R.id.item_divider).setVisibility(View.INVISIBLE);
            }
            view.setTag(i);
            view.setOnClickListener(this);
        }
    }
    public void showMenu(int x, int y){
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }

    public void hideMenu(){
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Any tag outside 0..1, including the info button's -1, runs no action; every click still
        // ends by hiding the menu.
        if((int)v.getTag()!= -1){
            switch ((int)v.getTag()){
                case 0:
                    open();
                    break;
                case 1:
                    remove();
                    break;
            }
        }
        hideMenu();
    }

    /**
     * Casts the context to MainActivity, so the menu must be built with that activity; the item is
     * forwarded by its label and pkg.
     */
    private void open(){
        ((MainActivity)context).onItemClickListener(new Attributes(viewItem.label,false, R.drawable.transparent,viewItem.pkg),"");
    }

    private void remove(){
        ((MainActivity)context).removeSysIconShortcut(viewItem.label);
        // After the shortcut is removed, the item becomes an empty slot in place. Its type and
        // label are reset and its bitmap is recycled and set to null; the null check keeps a
        // repeated remove from touching a missing bitmap.
        viewItem.type="AppEmpty";
        viewItem.label="";
        if (viewItem.icon != null) {
            viewItem.icon.recycle();
            viewItem.icon=null;
        }
    }
}
