/*
 * Keeps at most one indeterminate, non-cancellable progress dialog in a static field. Showing a
 * new one dismisses the old one first.
 */
package com.valreno.android.driverapp.utility;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time for the payment page.
 */
public class LoadingDialog {
    private static ProgressDialog mDialog;

    public static void showLoadingDialog(Context context, String message) {
        cancelLoading();
        mDialog = ProgressDialog.show(context, "", message, true, false);
    }

    public static void cancelLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The field is cleared even when the dialog is not showing, so a second cancel does
        // nothing.
        mDialog = null;
    }
}
