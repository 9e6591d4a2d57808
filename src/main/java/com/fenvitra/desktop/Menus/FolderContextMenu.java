/*
 * Builds and runs the popup for one desktop folder, with Open, Rename and Remove rows. The folder
 * item and the DesktopView are fixed at construction, so each folder needs its own instance.
 * createMenu appends the rows, showMenu positions the container, and onClick dispatches by tag and
 * then hides the popup, emptying the rows, so createMenu must run before each showing. All three
 * actions identify the folder by its label: opening asks DesktopView for a folder window, renaming
 * hands the label to FolderRenameDialog, and removing deletes the folder record by label.
 */
package com.fenvitra.desktop.Menus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvitra.R;
import com.fenvitra.desktop.CustomViews.DesktopView;
import com.fenvitra.desktop.DB.ViewItemDB;
import com.fenvitra.desktop.Entity.MenuItem;
import com.fenvitra.desktop.Entity.ViewItem;
import com.fenvitra.dialouge.FolderRenameDialog;

import java.util.ArrayList;

public class FolderContextMenu implements View.OnClickListener{


    private View viewContainer;
    private Context context;
    private LinearLayout menu;
    private TextView titleTv;
    private final ViewItem viewItem;
    private ImageView infoBtn;
    private final DesktopView desktopView;

    public FolderContextMenu(Context context, ViewItem viewItem, DesktopView desktopView) {
        this.viewItem = viewItem;
        this.desktopView = desktopView;
        this.context = context;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.contex_menu,null,false);
        menu = viewContainer.findViewById(R.id.menu_container);
        infoBtn = viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);
        infoBtn.setOnClickListener(this);
        // Tag -1 keeps the info button apart from the rows, which are tagged 0 to 2.
        infoBtn.setTag(-1);
        menu.removeAllViews();
    }
    public View getMenu(){
        return viewContainer;
    }
    public void createMenu(){
        titleTv.setText(R.string.systemMenu);
        ArrayList<MenuItem> items = new ArrayList<>();

        int[] icons = new int[]{
                R.drawable.folder_icon, R.drawable.transparent_icon, R.drawable.remove
        };
        // The icons array and this if-chain share index i, so their orders must match; the Rename
        // row uses a transparent icon.
        for (int i = 0; i < 3; i++) {
            MenuItem item = new MenuItem();
            if (i == 0) {
                item.label = context.getString(R.string.open);
                item.icon = icons[i];


            }else if (i == 1) {
                item.label = context.getString(R.string.rename);
                item.icon = icons[i];


            } else if (i == 2) {
                item.label = context.getString(R.string.remove);
                item.icon = icons[i];


            }

            items.add(item);
        }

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
            // onClick maps tag 0 to open, 1 to rename and 2 to remove.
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
                    renameItem();
                    break;
                case 2:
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

    private void renameItem(){
        // FolderRenameDialog does the renaming and receives the current label and the DesktopView;
        // this method itself leaves viewItem unchanged.
        FolderRenameDialog dialog = new FolderRenameDialog(context, viewItem.label, desktopView);
        dialog.showDialog();

    }

    private void removeItem(){

        // The folder record is looked up by its label. The item is then marked "AppEmpty" and its
        // bitmap is recycled and nulled, so nothing draws it afterwards.
        ViewItemDB.deleteAppFolder(viewItem.label);
        viewItem.type = "AppEmpty";

        if (viewItem.icon != null) {
            viewItem.icon.recycle();
            viewItem.icon = null;
        }

    }
    /**
     * DesktopView builds the folder window from the label alone.
     */
    private void openItem(){
        desktopView.createFolderWindow(viewItem.label);

    }
}
