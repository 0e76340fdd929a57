// Stand-in for the location manager library's LocationBaseActivity (not served by any registry here): an
// AppCompatActivity whose getLocation() asks the platform LocationManager for a fix and hands it to
// onLocationChanged, or reports onLocationFailed.
package com.yayandroid.locationmanager.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.yayandroid.locationmanager.configuration.LocationConfiguration;

public abstract class LocationBaseActivity extends AppCompatActivity {
    /** Failure types handed to onLocationFailed. */
    public static final int FAIL_PERMISSION_DENIED = 2;
    public static final int FAIL_NO_FIX = 4;

    public abstract LocationConfiguration getLocationConfiguration();

    public abstract void onLocationChanged(Location location);

    public abstract void onLocationFailed(int type);

    protected void getLocation() {
        // The configuration is ignored here; the library uses it for permission requests and
        // providers.
        getLocationConfiguration();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            onLocationFailed(FAIL_PERMISSION_DENIED);
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // Only a cached fix; the library can also wait for new updates.
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                onLocationChanged(location);
                return;
            }
        }
        onLocationFailed(FAIL_NO_FIX);
    }
}
