/*
 * One callback that is handed the CustomDialog whose positive action occurred.
 */
package com.valreno.android.driverapp.interfaces;

import com.valreno.android.driverapp.views.CustomDialog;

public interface IOneBtnDialogListener {
    void onPositiveClickListener(CustomDialog dialog);
}
