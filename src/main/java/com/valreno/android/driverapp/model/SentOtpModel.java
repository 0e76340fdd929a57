/*
 * Base response plus one int field, phone_is, which is zero until set.
 */
package com.valreno.android.driverapp.model;

public class SentOtpModel extends ModelBaseResponse {
    int phone_is;

    public int getPhone_is() {
        return phone_is;
    }

    public void setPhone_is(int phone_is) {
        this.phone_is = phone_is;
    }
}
