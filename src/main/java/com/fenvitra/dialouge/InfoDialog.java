/*
 * Shows a non-cancelable dialog titled "Remove Ads Info" with a fixed message and a single Done
 * button that closes it.
 */
package com.fenvitra.dialouge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;

import com.fenvitra.R;

public class InfoDialog {

    private Activity context;
    private boolean isUsernameInfo;
    private SharedPreferences.Editor editor;

    public InfoDialog(Activity context, boolean isUsernameInfo, SharedPreferences.Editor editor) {
        this.context = context;
        this.isUsernameInfo = isUsernameInfo;
        this.editor = editor;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {

        // Inflated through the activity's own inflater and set as the dialog body, shown beneath
        // the message.
        final View dialogLayout = context.getLayoutInflater().inflate(R.layout.custom_info_alert_dialog_layout, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));

        ImageView view = dialogLayout.findViewById(R.id.iv_usernameInfo);
        alert.setCancelable(false);
        alert.setView(dialogLayout);

        alert.setTitle("Remove Ads Info");
        alert.setMessage(R.string.you_can_remove_ads_later);

        // Done is registered as the negative button. It only closes the dialog and writes nothing
        // to the stored editor.
        alert.setNegativeButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alert.show();
    }
}
