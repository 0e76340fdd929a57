/*
 * Callback receiving a ride status as a plain string value.
 */
package com.valreno.android.driverapp.interfaces;

public interface RideStatusUpdateListener {
    void onRideStatusUpdate(String status);
}
