/*
 * Bound service whose binder hands clients this instance directly; they call startUpdatingLocation
 * and stopUpdatingLocation and read locationList and isLogging from it. Each fix from any enabled
 * non-passive provider is appended to the list, which nothing in this class clears, so it grows
 * for as long as logging runs.
 */
package com.valreno.android.driverapp.drawroutemap;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * Logs the driver's fixes into locationList while the ride screen is bound to it.
 */
public class LocationService extends Service implements LocationListener {
    /**
     * True once listeners are registered; keeps startUpdatingLocation from registering twice.
     */
    public boolean isLogging;
    /**
     * Read directly by bound clients; entries are in arrival order, with fixes from different
     * providers interleaved.
     */
    public ArrayList<Location> locationList = new ArrayList<>();
    private final LocationServiceBinder binder = new LocationServiceBinder();
    private LocationManager mLocationManager;

    /**
     * Lets a client in the same process call getService() to reach this instance.
     */
    public class LocationServiceBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @SuppressLint("MissingPermission")
    public void startUpdatingLocation() {
        // A second call while logging would register this listener again.
        if (isLogging) return;
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                // The passive provider repeats the other providers' fixes.
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) mLocationManager.requestLocationUpdates(provider, 1000, 0, this);
            }
            isLogging = true;
        } catch (SecurityException e) {
            // Without permission logging is reported off.
            isLogging = false;
        }
    }

    public void stopUpdatingLocation() {
        // Null if startUpdatingLocation was never called.
        if (mLocationManager != null) mLocationManager.removeUpdates(this);
        isLogging = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        locationList.add(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        // Unregisters so the location manager stops calling the destroyed service.
        stopUpdatingLocation();
        super.onDestroy();
    }
}
