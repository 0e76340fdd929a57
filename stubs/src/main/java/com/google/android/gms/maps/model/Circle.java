// Stand-in for the Google Maps SDK (its renderer needs the Play services app, which no machine here has):
// a circle on the map.
package com.google.android.gms.maps.model;

public final class Circle {
    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public LatLng getCenter() {
        return options.center;
    }

    /**
     * Changes the CircleOptions passed in, which the SDK never does.
     */
    public void setCenter(LatLng center) {
        options.center = center;
    }

    public double getRadius() {
        return options.radius;
    }
}
