/*
 * Shows a dialog in the given theme that asks the user to rate the app. The positive button opens
 * the app's store page. The negative button only closes the dialog.
 */
package com.fennelor.eidmehndidesigns;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user to rate the app on its store page.
 */
public class RateThisApp {

    public static void showRateDialog(final Context context, int themeResId) {
        new AlertDialog.Builder(context, themeResId)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package name is read at run time, so the link follows the id of
                        // whichever app runs this code.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }
}
