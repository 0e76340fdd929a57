/*
 * A started service: the first start command registers it with every enabled provider except the
 * passive one, and each fix then becomes a local broadcast carrying latitude and longitude as
 * strings under the ILocationConstants keys. Later start commands leave that registration as it
 * is, and updates stop only when the service is destroyed.
 */
package com.valreno.android.driverapp.broadcastReceiver;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valreno.android.driverapp.constants.ILocationConstants;

/**
 * While the driver is on duty: reads each fix of the platform location providers and sends it as
 * the local location broadcast the screens listen for.
 */
public class LocationFinder extends Service implements LocationListener, ILocationConstants {
    /**
     * Minimum time in milliseconds between fixes from one provider (5 s); with a minimum distance
     * of 0, distance does not hold updates back.
     */
    private static final long INTERVAL = 5000;
    private LocationManager mLocationManager;

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps a repeated start command from registering the listener a second time.
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            try {
                // getProviders(true) lists only the providers enabled at this moment; one switched
                // on later is not added.
                for (String provider : mLocationManager.getProviders(true)) {
                    // The passive provider repeats the other providers' fixes.
                    if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) mLocationManager.requestLocationUpdates(provider, INTERVAL, 0, this);
                }
            } catch (SecurityException e) {
                // Without location permission the service stops itself instead of running with no
                // updates.
                stopSelf();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, which this method does not read.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        Intent intent = new Intent(LOCATION_ACTION);
        // Coordinates travel as decimal strings, so receivers parse them back to double.
        intent.putExtra(LATITUDE, String.valueOf(location.getLatitude()));
        intent.putExtra(LONGITUDE, String.valueOf(location.getLongitude()));
        // A local broadcast reaches only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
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
        if (mLocationManager != null) mLocationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable: clients only start and stop it.
        return null;
    }
}
