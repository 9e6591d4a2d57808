/*
 * Shows a non-cancelable dialog that asks for a name and creates a folder entry on the desktop. On
 * Done, an empty name only marks the field with an error. A name that already labels a Desktop
 * item, or that equals "Desktop", is refused with a toast. Any other name becomes a new ViewItem
 * added under "Desktop". After 300 ms the activity's desktop grid is redrawn and the keyboard
 * hidden, so the context passed in must be a MainActivity.
 */
package com.fenvitra.dialouge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvitra.MainActivity;
import com.fenvitra.R;
import com.fenvitra.desktop.DB.ViewItemDB;
import com.fenvitra.desktop.Entity.ViewItem;
import com.fenvitra.desktop.Util.Prefs;
import com.fenvitra.desktop.Util.Utils;

import java.util.ArrayList;

public class FolderNameDialog {

    private Context context;

    public FolderNameDialog(Context context) {
        this.context = context;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {

        final View dialogLayout = LayoutInflater.from(context)
                .inflate(R.layout.custom_alert_dialog_layout, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));

        alert.setTitle("Create Folder");

        final EditText et_folderName = dialogLayout.findViewById(R.id.et_userName);
        et_folderName.setHint("Enter folder name");

        alert.setCancelable(false);
        alert.setView(dialogLayout);

        alert.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                if (!et_folderName.getText().toString().isEmpty()) {
                    // The duplicate check runs before the reserved-name check, so if an item is
                    // already labelled "Desktop" that name gets the "already present" message
                    // instead.
                    if (ViewItemDB.getItemByLabel(et_folderName.getText().toString(), "Desktop").size() > 0) {
                        Toast.makeText(context, R.string.Shortcut_already_present, Toast.LENGTH_SHORT).show();
                        return;
                    }if (et_folderName.getText().toString().equals("Desktop")){
                        Toast.makeText(context, R.string.write_another_folder_name, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ViewItem folderItem = new ViewItem();
                    folderItem.useMask = false;
                    folderItem.type = "AppFolderIcon";
                    // A themed icon is used only when both a theme package and a theme folder name
                    // are available. Otherwise theming is off. Both branches use "filetype_dir" as
                    // the resource name.
                    if (Utils.getPkgName(context) != null && Prefs.getThemeFolderName(context)!=null) {
                        folderItem.themeResIdName = Prefs.getThemeFolderName(context);
                        folderItem.themePackage = Utils.getPkgName(context);
                        folderItem.resIdName = "filetype_dir";
                        folderItem.useTheme = true;
                    } else {
                        folderItem.resIdName = "filetype_dir";
                        folderItem.useTheme = false;
                    }
                    // The label typed by the user is what later lookups match against, both for
                    // duplicates and for renaming.
                    folderItem.label = et_folderName.getText().toString();
                    ArrayList<ViewItem> viewItems = new ArrayList<>();
                    viewItems.add(folderItem);
                    // A false return means the folder was not added. A toast reports the limit,
                    // but the delayed refresh below still runs.
                    if (!Utils.addItems(viewItems, "Desktop")) {
                        Toast.makeText(context, R.string.shortcut_limit_reached, Toast.LENGTH_SHORT).show();
                    }
                    // The grid refresh and keyboard hide are posted on the EditText to run 300 ms
                    // later. The cast requires the context to be a MainActivity.
                    et_folderName.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((MainActivity) context).desktopView.refreshAppGrid();
                            Utils.hideSoftKeyboard(context, et_folderName);
                        }
                    }, 300);
                    dialog.cancel();
                } else {
                    // An empty name adds nothing and only shows an error on the field.
                    et_folderName.setError("Enter folder name");
                }
                dialog.cancel();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Utils.hideSoftKeyboard(context, et_folderName);
                dialog.cancel();
            }
        });

        alert.show();
    }
}
