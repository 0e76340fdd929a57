/*
 * Holds one process-wide Observable. Its publish hands any message to every registered observer,
 * synchronously, on the caller's thread.
 */
package com.valreno.android.driverapp.push;

import java.util.Observable;

/**
 * Ride channel messages for the ride screen: each published JSONObject goes to its observers.
 */
public class ObservableChannel extends Observable {
    private static final ObservableChannel INSTANCE = new ObservableChannel();

    public static ObservableChannel getInstance() {
        return INSTANCE;
    }

    public void publish(Object message) {
        // Without setChanged, notifyObservers would skip every observer.
        setChanged();
        notifyObservers(message);
    }
}
