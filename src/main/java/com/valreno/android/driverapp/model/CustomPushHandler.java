/*
 * Keeps one process-wide instance that stores a boolean state and notifies a single registered
 * listener when it changes. A listener must be set with setListener before onChangeState, because
 * the state is only stored when a listener exists.
 */
package com.valreno.android.driverapp.model;

public class CustomPushHandler {

    private OnCustomStateListener mListener;
    private boolean mState;

    private static CustomPushHandler mInstance = null;

    private CustomPushHandler() {
    }

    public static CustomPushHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CustomPushHandler();
        }
        return mInstance;
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    public void setListener(OnCustomStateListener listener) {
        mListener = listener;
    }

    /**
     * With no listener the whole call is ignored, so getState keeps returning its previous value.
     */
    public void onChangeState(boolean state) {
        if (mListener != null) {
            mState = state;
            notifyStateChange();
        }
    }

    public boolean getState() {
        return mState;
    }

    private void notifyStateChange() {
        // Reached only from onChangeState after its null check, so mListener is non-null here.
        mListener.stateChanged();
    }

    /**
     * Interface which is used to pipe the state of the
     * change back to the caller.
     */
    public interface OnCustomStateListener {
        public void stateChanged();
    }
}
