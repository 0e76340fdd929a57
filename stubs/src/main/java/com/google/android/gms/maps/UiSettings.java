// Stand-in for the Google Maps SDK (its renderer needs the Play services app, which no machine here has):
// the map's control switches, kept as set.
package com.google.android.gms.maps;

public final class UiSettings {
    public boolean zoomControlsEnabled = true, compassEnabled, myLocationButtonEnabled;

    /**
     * Only stored here; the SDK shows or hides the control.
     */
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
