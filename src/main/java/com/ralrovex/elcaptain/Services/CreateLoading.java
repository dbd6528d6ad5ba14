/*
 * Shows and hides one blocking progress dialog through static methods, so any screen can put up a
 * loading message and later close it.
 */
package com.ralrovex.elcaptain.Services;

import android.app.ProgressDialog;
import android.content.Context;

import com.ralrovex.elcaptain.R;

public class CreateLoading {

    /**
     * Only the most recent dialog is kept, so Dismiss closes the one opened by the latest Show and
     * not any earlier one.
     */
    private static ProgressDialog dialog;

    public static void Show(Context context, String Text) {
        dialog = new ProgressDialog(context);
        // The dialog cannot be closed by the back key or by an outside tap, so it stays until
        // Dismiss is called.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // A null text falls back to the app's loading string resource.
        if (Text==null) {
            Text = context.getResources().getString(R.string.loading);
        }
        dialog.setMessage(Text);
        dialog.show();
    }

    public static void Dismiss() {
        dialog.dismiss();
    }
}
