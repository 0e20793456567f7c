/*
 * Builds an AlertDialog from the server's update answer and shows its message text. The same
 * context both hosts the dialog and starts the store page, and nothing is kept once show returns.
 */
package com.appupdater;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Tells the user a newer version is out. "Update" opens the app's store page, "Later" closes the
 * dialog.
 */
public class DialogAppUpdater {

    private Context context;
    private AppUpdatemodal appUpdatemodal;

    public DialogAppUpdater(Context context, AppUpdatemodal appUpdatemodal) {
        this.context = context;
        this.appUpdatemodal = appUpdatemodal;
    }

    public void show() {
        // AlertDialog closes itself after either button is pressed, so "Update" needs no explicit
        // dismiss.
        new AlertDialog.Builder(context)
                .setTitle("Update available")
                .setMessage(appUpdatemodal.getMessage())
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStorePage();
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void openStorePage() {
        // The link is built from the running package name, so it always points at this app's own
        // page in the store app.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        context.startActivity(intent);
    }
}
