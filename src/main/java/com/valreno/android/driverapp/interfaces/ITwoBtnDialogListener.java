/*
 * Pair of callbacks, positive and negative, each handed the CustomDialog that triggered it.
 */
package com.valreno.android.driverapp.interfaces;

import com.valreno.android.driverapp.views.CustomDialog;

public interface ITwoBtnDialogListener {
    void onPositiveClickListener(CustomDialog dialog);

    void onNegativeClickListener(CustomDialog dialog);
}
