/*
 * Gives every caller the same Observable, so observers registered on it hear each publish one
 * after another, in the calling thread.
 */
package com.valreno.android.driverapp.push;

import java.util.Observable;

/**
 * Pushes for the main screen: each published RemoteMessage goes to its observers.
 */
public class ObservableObject extends Observable {
    private static final ObservableObject INSTANCE = new ObservableObject();

    public static ObservableObject getInstance() {
        return INSTANCE;
    }

    public void publish(Object message) {
        // notifyObservers sends nothing unless the changed flag was set first, and it clears the
        // flag again.
        setChanged();
        notifyObservers(message);
    }
}
