/*
 * Namespace interface holding one nested listener that is handed an otp string.
 */
package com.valreno.android.driverapp.interfaces;

public interface Common {

    public interface OTPListener {
        void onOTPReceived(String otp);
    }

}
