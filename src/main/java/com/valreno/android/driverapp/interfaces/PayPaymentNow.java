/*
 * Declares one no-argument callback, onPayDues, for implementers to handle.
 */
package com.valreno.android.driverapp.interfaces;

public interface PayPaymentNow {
    public void onPayDues();
}
