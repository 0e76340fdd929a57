/*
 * Lazy singleton whose draw adds one marker to the given map at a position, with an icon built
 * from a drawable resource id and a title for the marker's info window. Each call adds a new
 * marker; earlier ones stay on the map.
 */
package com.valreno.android.driverapp.drawroutemap;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Puts a titled marker with a drawable icon on the map.
 */
public class DrawMarker {
    private static DrawMarker mInstance;

    public static DrawMarker getInstance(Context context) {
        if (mInstance == null) mInstance = new DrawMarker();
        return mInstance;
    }

    /**
     * The icon is a resource id read by BitmapDescriptorFactory.fromResource; the map must already
     * be ready when this is called.
     */
    public void draw(GoogleMap map, LatLng position, int icon, String title) {
        map.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromResource(icon)).title(title));
    }
}
