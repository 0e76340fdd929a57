// Stand-in for the Google Maps SDK (its renderer needs the Play services app, which no machine here has):
// a line on the map; getPoints() hands out a copy, setPoints() replaces them, remove() takes it off.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> owner;

    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.options = options;
        this.owner = owner;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(options.points);
    }

    public void setPoints(List<LatLng> points) {
        // Refills the given PolylineOptions' own list, which the SDK leaves untouched.
        options.points.clear();
        options.points.addAll(points);
    }

    public void remove() {
        owner.remove(this);
    }
}
