/*
 * Builds a floating folder panel from an inflated layout, shows the folder name in a label and
 * lays out the folder's items inside a FolderView. The constructor wires the views and forwards
 * clicks from both the close button and the FolderView to one listener, so setOnViewClickListener
 * must be called before any click arrives. showMenu places the panel at the given coordinates at
 * once and fills the FolderView a short time later.
 */
package com.fenvitra.desktop.windows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenvitra.R;
import com.fenvitra.desktop.CustomViews.DesktopView;
import com.fenvitra.desktop.CustomViews.FolderView;
import com.fenvitra.desktop.Entity.ViewItem;
import com.fenvitra.desktop.Interfaces.OnViewItemClickListener;
import com.fenvitra.desktop.Util.Utils;

import java.util.ArrayList;

public class AppFolderWindow {

    private View viewContainer;
    private FolderView folderView;
    /**
     * Items handed to the FolderView; replaced by whatever setViews returns each time showMenu
     * runs.
     */
    private ArrayList<ViewItem> viewItem;
    private OnViewItemClickListener mOnViewClickListener;
    private Context context;

    public AppFolderWindow(Context context, ArrayList<ViewItem> viewItem, String folderName, DesktopView desktopView) {

        this.context = context;
        this.viewItem = viewItem;

        // Inflated with no parent, so the view from getMenu must be attached by the caller before
        // it can appear.
        viewContainer = LayoutInflater.from(context).inflate(R.layout.apps_folder, null, false);
        folderView = viewContainer.findViewById(R.id.folderView);
        folderView.enableShadow = true;
        folderView.desktopView = desktopView;
        folderView.setIconBg(desktopView.getIconBg());
        folderView.setFolderViewScroll(viewContainer.findViewById(R.id.folderViewScroll));

        viewContainer.findViewById(R.id.cross_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close button reports action 0 at position 0 through the same
                        // listener that receives folder item events.
                        mOnViewClickListener.onItemClick(0, 0);
                    }
                });

        TextView tv = viewContainer.findViewById(R.id.item_lable);
        tv.setText(folderName);
        folderView.setOnViewClickListener(
                new OnViewItemClickListener() {
                    @Override
                    public void onItemClick(int eventAction, int eventPos) {

                        mOnViewClickListener.onItemClick(eventAction, eventPos);
                    }
                });

    }

    public void setOnViewClickListener(OnViewItemClickListener listener) {
        mOnViewClickListener = listener;
    }

    public View getMenu() {
        return viewContainer;
    }

    public void showMenu(int x, int y) {

        // Items are laid out 100 ms after this call, while the visibility and position set below
        // take effect immediately.
        folderView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both sizes are given in dp, 80 and 30, and converted to pixels for the current
                // display before layout.
                viewItem = folderView.setViews(viewItem, Utils.convertDpToPixel(context, 80.f), Utils.convertDpToPixel(context, 30.f));
                folderView.invalidate();
            }
        }, 100);
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }


}
