// Stand-in for the Google Maps SDK (its renderer needs the Play services app, which no machine here has):
// makes camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, null);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        // Bearing and tilt are dropped; the SDK's camera position keeps them.
        return new CameraUpdate(position.target, position.zoom, null);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        // Width and height are ignored, unlike the SDK, which fits the bounds into that size.
        return newLatLngBounds(bounds, padding);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Padding is ignored and no fitting zoom is computed: the target is the bounds' centre at
        // zoom 0, where the SDK picks the zoom that fits the bounds inside the map.
        return new CameraUpdate(bounds.getCenter(), 0, bounds);
    }
}
