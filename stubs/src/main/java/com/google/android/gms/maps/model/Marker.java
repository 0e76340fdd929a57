// Stand-in for the Google Maps SDK (its renderer needs the Play services app, which no machine here has):
// a marker on the map; remove() takes it off.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;
    private float rotation;
    private boolean visible = true;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getPosition() {
        return options.position;
    }

    /**
     * Writes into the MarkerOptions it was made from, which the SDK never changes.
     */
    public void setPosition(LatLng position) {
        options.position = position;
    }

    public String getTitle() {
        return options.title;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public void setAnchor(float u, float v) {
        options.anchor(u, v);
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        owner.remove(this);
    }
}
