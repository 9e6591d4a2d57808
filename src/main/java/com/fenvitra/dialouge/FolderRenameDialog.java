/*
 * Shows a non-cancelable dialog that renames a desktop folder. The new name is refused if it is
 * empty, if a Desktop item already has it, or if it equals "Desktop". Otherwise each item whose
 * parentFolder is the old name is moved to the new name and saved. Then the folder's own Desktop
 * entry is relabelled and saved, and the DesktopView passed in is refreshed.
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

import com.fenvitra.R;
import com.fenvitra.desktop.CustomViews.DesktopView;
import com.fenvitra.desktop.DB.ViewItemDB;
import com.fenvitra.desktop.Util.Utils;

import java.util.List;

public class FolderRenameDialog {

    private Context context;
    /**
     * Label of the folder entry being renamed, and also the parentFolder value held by the items
     * inside it.
     */
    private String oldFolderName;
    private DesktopView desktopView;

    public FolderRenameDialog(Context context, String oldFolderName, DesktopView desktopView) {
        this.context = context;
        this.oldFolderName = oldFolderName;
        this.desktopView = desktopView;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {

        final View dialogLayout = LayoutInflater.from(context)
                .inflate(R.layout.custom_alert_dialog_layout, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));

        alert.setTitle("Rename " + oldFolderName + " Folder");

        final EditText et_folderName = dialogLayout.findViewById(R.id.et_userName);
        et_folderName.setHint("Enter folder name");

        alert.setCancelable(false);
        alert.setView(dialogLayout);

        alert.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (!et_folderName.getText().toString().isEmpty()) {

                    // Typing the current name counts as a duplicate, because the folder itself is
                    // a Desktop item with that label.
                    List<ViewItemDB> folderItem = ViewItemDB.getItemByLabel(et_folderName.getText().toString(), "Desktop");
                    if (folderItem.size() > 0) {
                        Toast.makeText(context, R.string.Shortcut_already_present, Toast.LENGTH_SHORT).show();
                        return;
                    }if (et_folderName.getText().toString().equals("Desktop")){
                        Toast.makeText(context, R.string.write_another_folder_name, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    List<ViewItemDB> prevFolderItem = ViewItemDB.getItemByLabel(oldFolderName, "Desktop");
                    if (prevFolderItem.size() > 0) {

                        // Child items are found by their parentFolder matching the old name. They
                        // are repointed before the folder entry is relabelled, so both end up on
                        // the new name.
                        List<ViewItemDB> viewItemDB = ViewItemDB.getAll(oldFolderName, "ASC");

                        for (int i = 0; i < viewItemDB.size(); i++) {
                            viewItemDB.get(i).parentFolder = et_folderName.getText().toString();
                            viewItemDB.get(i).save();
                        }

                        // If several Desktop items share the old label, only the first one
                        // returned is relabelled.
                        prevFolderItem.get(0).label = et_folderName.getText().toString();
                        prevFolderItem.get(0).save();

                    } else {
                        // If no entry has the old label, nothing is changed, but the grid below is
                        // still refreshed.
                        Toast.makeText(context, R.string.unable_to_rename, Toast.LENGTH_SHORT).show();
                    }

                    desktopView.refreshAppGrid();

                    dialog.cancel();
                    Utils.hideSoftKeyboard(context, et_folderName);
                } else {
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
