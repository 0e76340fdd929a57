// Stand-in for the Google Maps SDK (its renderer needs the Play services app, which no machine here has):
// a map that keeps what is added to it (markers, circles, polylines) and where its camera is, so a run can see it.
package com.google.android.gms.maps;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    /**
     * Public lists of added shapes, which the SDK's GoogleMap does not expose.
     */
    public final List<Marker> markers = new ArrayList<>();
    public final List<Circle> circles = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public CameraUpdate camera;
    public boolean myLocationEnabled;
    private final UiSettings uiSettings = new UiSettings();
    private final MapView view;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only records the flag; the SDK throws a SecurityException when location permission is
     * missing.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) marker.remove();
        circles.clear();
        polylines.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    /**
     * Sets the camera at once with no animation, where the SDK moves it over time.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        camera = update;
        // onFinish runs at once, before this method returns, and onCancel never runs; the SDK
        // calls back only when the animation ends or is interrupted.
        if (callback != null) callback.onFinish();
    }

    /**
     * Draws the MapView's own view tree into a bitmap of at least 1 by 1 and calls back before
     * returning. The SDK renders the map itself and calls back later.
     */
    public void snapshot(SnapshotReadyCallback callback) {
        int width = Math.max(1, view.getWidth()), height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        callback.onSnapshotReady(bitmap);
    }
}
