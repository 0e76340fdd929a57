// Stand-in for the Google Maps SDK (its renderer needs the Play services app, which no machine here has):
// a camera move: a target and a zoom, or bounds to show.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    /**
     * Public fields let a run read the move back; the Maps SDK's CameraUpdate exposes nothing.
     */
    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bounds;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
