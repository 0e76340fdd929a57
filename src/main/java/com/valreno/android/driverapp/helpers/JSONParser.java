/*
 * Flattens a directions JSON response into one list of lat/lng points per route by decoding each
 * step's encoded polyline. As a side effect parse stores the first leg's distance and duration
 * text, so the getters only hold values after parse has run.
 */
package com.valreno.android.driverapp.helpers;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    private String distance = null;
    private String duration = null;
    // This function parses google parse json data, with a bunch of loops.
    public List<List<HashMap<String, String>>> parse(JSONObject jObject) {

        // Each inner list is one route: the points of all its legs and steps concatenated in
        // order, each a map of "lat" and "lng" as decimal strings.
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jRoutes;
        JSONArray jLegs;
        JSONArray jSteps;

        try {
            jRoutes = jObject.getJSONArray("routes");
            // Traversing all routes
            for (int i = 0; i < jRoutes.length(); i++) {
                jLegs = ((JSONObject) jRoutes.get(i)).getJSONArray("legs");
                List<HashMap<String, String>> path = new ArrayList<>();
                // An empty legs array throws here, which ends the whole parse and returns only the
                // routes collected before it.
                JSONObject firstLeg = jLegs.getJSONObject(0);
                JSONObject distanceObject = firstLeg.getJSONObject("distance");
                JSONObject durationObject = firstLeg.getJSONObject("duration");
                try {
                    // Overwritten for every route, so with several routes the getters report the
                    // last one.
                    this.distance = distanceObject.getString("text");
                    this.duration = durationObject.getString("text");
                } catch (JSONException j) {
                    Log.e("JSONExcep: ", j.getLocalizedMessage() + "");
                }
                for (int j = 0; j < jLegs.length(); j++) {
                    jSteps = ((JSONObject) jLegs.get(j)).getJSONArray("steps");
                    // Traversing all steps
                    for (int k = 0; k < jSteps.length(); k++) {
                        String polyline = (String) ((JSONObject) ((JSONObject) jSteps.get(k)).get("polyline")).get("points");
                        List list = decodePoly(polyline);

                        // Traversing all points
                        for (int l = 0; l < list.size(); l++) {
                            HashMap<String, String> hm = new HashMap<>();
                            hm.put("lat", Double.toString(((LatLng) list.get(l)).latitude));
                            hm.put("lng", Double.toString(((LatLng) list.get(l)).longitude));
                            path.add(hm);
                        }
                    }
                }
                routes.add(path);
            }
        } catch (JSONException e) {
            // On any exception, a malformed polyline included, parsing stops and the routes
            // already added are returned; the route being built is dropped.
            e.printStackTrace();
        } catch (Exception e) {
        }
        return routes;
    }
    // this is for decoding points from google to list.
    private List decodePoly(String encoded) {
        List poly = new ArrayList();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        // Each point is two variable-length values, latitude then longitude: each character minus
        // 63 gives five data bits, lowest group first, and a set 0x20 bit means another group
        // follows; a string ending mid-value makes charAt throw.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit carries the sign: result 4 gives 2, result 3 gives ~1 = −2. Values are
            // deltas from the previous point, so lat and lng accumulate.
            int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lat += dlat;
            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lng += dlng;
            // Coordinates are held as integers times 100000, so lat 3850000 becomes 38.5.
            LatLng p = new LatLng((((double) lat / 1E5)),
                    (((double) lng / 1E5)));
            poly.add(p);
        }
        return poly;
    }
    public String getDuration(){
        return duration;
    }
    public String getDistance(){
        return distance;
    }
}
