/*
 * Publishes itself through a static instance set in onCreate, so getInstance() returns null until
 * that has run. It builds one Volley queue lazily on the first request, with a disk cache in the
 * app cache directory, and offers a connectivity check, the font asset paths and a record of the
 * activity last started or resumed. That record changes only when the onActivity methods are
 * called with the activity concerned.
 */
package com.valreno.android.driverapp.commons;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.google.firebase.FirebaseApp;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;

import java.io.File;

/**
 * The application: one Volley queue, the stored preferences, the font assets, and which activity
 * is in front (for pushes).
 */
public class ApplicationGlobal extends Application {
    /**
     * Assigned in onCreate, which the platform runs before creating any activity, service or
     * receiver of the app.
     */
    private static ApplicationGlobal mInstance;
    private RequestQueue mRequestQueue;
    private Activity mVisibleActivity;
    private int mCancelRequest = -1;

    public static synchronized ApplicationGlobal getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        FirebaseApp.initializeApp(this);
    }

    /**
     * The queue is built and started on the first call only; every later request shares its
     * threads and cache.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        if (mRequestQueue == null) {
            // Responses are cached on disk under the "volley" folder of the cache directory.
            mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
            mRequestQueue.start();
        }
        mRequestQueue.add(request);
    }

    public UserSharedPrefrence getUserSharedPrefrence() {
        return UserSharedPrefrence.getsharedprefInstance(this);
    }

    /**
     * False when there is no ConnectivityManager or no active network, and also while the active
     * network exists but is not yet connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Font file paths that the screens pass to Utils.getTypeFace.
     */
    public String getFontRegular() {
        return "fonts/Regular.ttf";
    }

    public String getFontBold() {
        return "fonts/Bold.ttf";
    }

    public String getFontMedium() {
        return "fonts/Medium.ttf";
    }

    public String getFontBook() {
        return "fonts/Book.ttf";
    }

    public String getFontBlack() {
        return "fonts/Black.ttf";
    }

    public void onActivityStarted(Activity activity) {
        mVisibleActivity = activity;
    }

    public void onActivityResumed(Activity activity) {
        mVisibleActivity = activity;
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
        // Cleared only if the stopping activity is still the recorded one: A resumes, B starts and
        // is recorded, then A stops, and B stays recorded.
        if (mVisibleActivity == activity) mVisibleActivity = null;
    }

    public void onActivityDestroyed(Activity activity) {
        if (mVisibleActivity == activity) mVisibleActivity = null;
    }

    /**
     * True while the given activity is the one in front.
     */
    public boolean isInterestingActivityVisible(Activity activity) {
        // Null never counts as visible, even while nothing is recorded.
        return activity != null && mVisibleActivity == activity;
    }

    /**
     * 100 while the ride screen is open, -1 once it is gone.
     */
    public void setCancelRequest(int cancelRequest) {
        mCancelRequest = cancelRequest;
    }
}
