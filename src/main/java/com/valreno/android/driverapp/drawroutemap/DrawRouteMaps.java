/*
 * Builds a Directions request URL from the two points and the key string resource, sends it
 * through the app-wide Volley queue and, when the reply arrives, turns each route returned by
 * JSONParser into a polyline in the app colour. draw returns at once; the lines appear later, and
 * a failed request draws nothing.
 */
package com.valreno.android.driverapp.drawroutemap;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.constants.ApiConstants;
import com.valreno.android.driverapp.helpers.JSONParser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Draws the driving route between two points on the map, as the Directions service gives it.
 */
public class DrawRouteMaps {
    private static DrawRouteMaps mInstance;
    private Context mContext;

    /**
     * One shared instance; each call replaces the stored context, so the latest caller's context
     * supplies the key and colour.
     */
    public static DrawRouteMaps getInstance(Context context) {
        if (mInstance == null) mInstance = new DrawRouteMaps();
        mInstance.mContext = context;
        return mInstance;
    }

    public DrawRouteMaps draw(LatLng origin, LatLng destination, final GoogleMap map) {
        // Coordinates are appended as plain double text: origin (12.9, 77.6) and destination
        // (13.0, 77.7) give "mode=driving&origin=12.9,77.6&destination=13.0,77.7&key=" followed by
        // the key string.
        String url = ApiConstants.DirectionsAddress + "mode=driving"
                + "&origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + destination.latitude + "," + destination.longitude
                + "&key=" + mContext.getString(R.string.google_directions_key);
        // Resolved now on the calling thread, so the reply listener needs no context.
        final int color = ContextCompat.getColor(mContext, R.color.appColor);
        ApplicationGlobal.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Each parsed entry is one path of points; each point is a map whose "lat"
                        // and "lng" strings are parsed back to doubles.
                        for (List<HashMap<String, String>> path : new JSONParser().parse(response)) {
                            // A fresh 10-pixel polyline per path, so several routes become
                            // separate lines.
                            PolylineOptions line = new PolylineOptions().width(10).color(color);
                            for (HashMap<String, String> point : path) {
                                line.add(new LatLng(Double.parseDouble(point.get("lat")), Double.parseDouble(point.get("lng"))));
                            }
                            map.addPolyline(line);
                        }
                    }
                }, null));
        // Returns this for chaining; the route is not drawn yet.
        return this;
    }
}
