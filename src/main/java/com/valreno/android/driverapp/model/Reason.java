/*
 * Holds the text of one cancellation reason, with a getter and a setter.
 */
package com.valreno.android.driverapp.model;

/**
 * A ride-cancellation reason.
 */
public class Reason {
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
