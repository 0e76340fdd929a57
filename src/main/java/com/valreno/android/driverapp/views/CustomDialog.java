/*
 * Builds a dialog with no title that holds only a spinning progress bar and cannot be dismissed
 * with the back key. displayUiBlockingDialog shows it and ignores a runtime failure to show.
 */
package com.valreno.android.driverapp.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The blocking progress dialog shown while a request runs.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        // Because it is not cancelable, only code can close it.
        setCancelable(false);
    }

    public void displayUiBlockingDialog() {
        try {
            show();
        } catch (RuntimeException e) {
            // The activity is gone; nothing to block.
        }
    }
}
