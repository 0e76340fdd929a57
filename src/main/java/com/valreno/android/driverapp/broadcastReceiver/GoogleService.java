/*
 * Two static coordinates, both 0.0 until something assigns them.
 */
package com.valreno.android.driverapp.broadcastReceiver;

/**
 * The last driver position, kept where the ride screen reads it.
 */
public class GoogleService {
    public static double lat;
    public static double lng;
}
