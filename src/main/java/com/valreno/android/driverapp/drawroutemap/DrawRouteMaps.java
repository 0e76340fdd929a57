package com.valreno.android.driverapp.drawroutemap;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Draws the driving route between two points on the map.
 */
public class DrawRouteMaps {
    private static DrawRouteMaps mInstance;

    public static DrawRouteMaps getInstance(Context context) {
        if (mInstance == null) mInstance = new DrawRouteMaps();
        return mInstance;
    }

    public DrawRouteMaps draw(LatLng origin, LatLng destination, GoogleMap map) {
        return this;
    }
}
