package com.valreno.android.driverapp.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The floating icon shown over the navigation app during a ride.
 */
public class FloatingOverMapIconService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
