/*
 * A separate singleton from the other two, so its observers receive only what is published here,
 * not what goes to ObservableObject.
 */
package com.valreno.android.driverapp.push;

import java.util.Observable;

/**
 * Pushes for the ride screen: each published RemoteMessage goes to its observers.
 */
public class ObservableTracking extends Observable {
    private static final ObservableTracking INSTANCE = new ObservableTracking();

    public static ObservableTracking getInstance() {
        return INSTANCE;
    }

    public void publish(Object message) {
        // The flag is set on each call because each notify resets it.
        setChanged();
        notifyObservers(message);
    }
}
