/*
 * Callback receiving a new latitude and longitude pair as doubles.
 */
package com.valreno.android.driverapp.interfaces;

public interface OnLocationUpdate {
    void onUpdate(double lat, double lng);

}
