/*
 * Asks a Yes/No question with a title and message supplied by the caller. Yes hands off to the
 * activity's remove-ads handler, so the activity must be a MainActivity. No opens InfoDialog only
 * when the title is exactly "Remove Ads". Showing the dialog also records "showRemoveAdDialog" as
 * false.
 */
package com.fenvitra.dialouge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.view.ContextThemeWrapper;

import com.fenvitra.MainActivity;
import com.fenvitra.R;

public class PurchaseDialog {
    private Activity context;
    private String title, message, SKU;
    private SharedPreferences.Editor editor;

    public PurchaseDialog(Activity context, String title, String message, String SKU, SharedPreferences.Editor editor) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.SKU = SKU;
        this.editor = editor;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.AlertDialogCustom));

        alertDialogBuilder.setTitle(title);
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((MainActivity) context).onRemoveAdButtonClicked();
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Case-sensitive exact match. Any other title just closes the dialog.
                        if (title.equals("Remove Ads")) {
                            new InfoDialog(context, false, editor).showDialog();
                        }
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Nothing is shown while the activity is finishing, and in that case the flag below is not
        // written either.
        if (!context.isFinishing()) {
            alertDialog.show();
            editor.putBoolean("showRemoveAdDialog", false);
            // commit writes the change synchronously before returning.
            editor.commit();
        }
    }
}
