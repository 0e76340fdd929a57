// Stand-in for the Google Maps SDK (its renderer needs the Play services app, which no machine here has):
// the drawable resource a marker shows.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
