/*
 * Builds and runs a two-row popup, Open and Remove, for one desktop item. The container is
 * inflated once and reused. createMenu stores the item and appends fresh rows, showMenu places and
 * reveals the container, and onClick dispatches on the tapped view's integer tag before hideMenu
 * empties the rows and hides it. Because the rows are removed on every hide, createMenu must run
 * again before each showMenu, or the popup appears empty. The context must be a MainActivity,
 * because opening an item casts it.
 */
package com.fenvitra.desktop.Menus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvitra.MainActivity;
import com.fenvitra.R;
import com.fenvitra.desktop.DB.ViewItemDB;
import com.fenvitra.desktop.Entity.MenuItem;
import com.fenvitra.desktop.Entity.ViewItem;
import com.fenvitra.model.Attributes;

import java.util.ArrayList;

public class AdAppContextMenu implements View.OnClickListener{


    private View viewContainer;
    private Context context;
    private LinearLayout menu;
    private TextView titleTv;
    private ViewItem viewItem;
    private ImageView infoBtn;

    public AdAppContextMenu(Context context) {
        this.context = context;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.contex_menu,null,false);
        menu = viewContainer.findViewById(R.id.menu_container);

        infoBtn = viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);
        infoBtn.setOnClickListener(this);
        // Tag -1 lets onClick tell the info button apart from the rows, which are tagged 0 and up.
        infoBtn.setTag(-1);
        menu.removeAllViews();
    }
    public View getMenu(){
        return viewContainer;
    }
    public void createMenu(ViewItem viewItem){
        this.viewItem = viewItem;
        titleTv.setText(R.string.systemMenu);
        ArrayList<MenuItem> items = new ArrayList<>();

        int[] icons = new int[]{
                R.drawable.folder_icon, R.drawable.remove
        };
        // Index j picks both the label and the matching entry in icons, so the two must stay in
        // the same order.
        for (int j = 0; j < 2; j++) {
            MenuItem item = new MenuItem();
            if (j == 0) {
                item.label = context.getString(R.string.open);
                item.icon = icons[j];


            } else if (j == 1) {
                item.label = context.getString(R.string.remove);
                item.icon = icons[j];


            }

            items.add(item);
        }

        for (int i = 0; i < items.size(); i++) {
            View menuItem = LayoutInflater.from(context).inflate(R.layout.menu_item, null, false);
            TextView label = menuItem.findViewById(R.id.item_text);
            label.setText(items.get(i).label);
            menuItem.findViewById(R.id.item_image).setBackgroundResource(items.get(i).icon);
            menu.addView(menuItem);
            // The last row hides its divider, so no line is drawn below the final entry.
            if (i == items.size() - 1) {
                View divider = menuItem.findViewById(R.id.item_divider);
                divider.setVisibility(View.INVISIBLE);
            }
            // The row's position becomes its tag, and onClick's switch relies on 0 meaning Open
            // and 1 meaning Remove.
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


    @Override
    public void onClick(View view) {

        if ((int)view.getTag() != -1) {
            switch ((int) view.getTag()) {

                case 0:
                    openItem();
                    break;
                case 1:
                    removeItem();
                    break;

            }
        }else {
            startInfoActivity();
        }

        hideMenu();
    }
    public void startInfoActivity() {
        Toast.makeText(context,"TODO Item", Toast.LENGTH_LONG).show();
    }
    private void removeItem(){

        ViewItemDB.deleteItem(viewItem);
        viewItem.type = "AppEmpty";

        // Recycling frees the bitmap's pixels, and nulling the field keeps later code from drawing
        // a recycled bitmap, which Android refuses to draw.
        if (viewItem.icon != null){
            viewItem.icon.recycle();
            viewItem.icon = null;
        }

    }
    /**
     * Hands MainActivity the label and package wrapped in Attributes, together with the item's
     * time string.
     */
    private void openItem(){
        ((MainActivity)context).onItemClickListener(new Attributes(viewItem.label, true, R.drawable.transparent, viewItem.pkg), viewItem.time);

    }
}
