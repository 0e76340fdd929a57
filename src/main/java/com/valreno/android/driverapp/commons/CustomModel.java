/*
 * Lazily created singleton wrapping one boolean, false until changeState sets it; every caller of
 * getInstance reads and writes the same value.
 */
package com.valreno.android.driverapp.commons;

/**
 * The driver's on-duty state, shared app-wide; read by the home screen.
 */
public class CustomModel {
    private static CustomModel mInstance;
    private boolean mState;

    private CustomModel() {
    }

    public static CustomModel getInstance() {
        if (mInstance == null) {
            mInstance = new CustomModel();
        }
        return mInstance;
    }

    public void changeState(boolean state) {
        mState = state;
    }

    public boolean getState() {
        return mState;
    }
}
