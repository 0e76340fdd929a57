// Stand-in for the Google Maps SDK (its renderer needs the Play services app, which no machine here has):
// the callback that MapView.getMapAsync hands the map to.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
