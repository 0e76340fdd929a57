/*
 * Asks at startup for a fixed list of runtime permissions. onCreate calls checkPermissions, which
 * collects the ones not yet granted and requests them in a single dialog under request code 100.
 * When the answer arrives, onRequestPermissionsResult calls checkPermissions again if any one was
 * denied, so the missing ones are asked for once more.
 */
package com.valreno.android.driverapp.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissions extends AppCompatActivity {
    private String TAG = "Contacts: ";
    /**
     * Seven permissions are checked. For example, if storage read, camera and contacts are
     * missing, only those three go into the request array.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA};
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        checkPermissions(this);
    }

    /**
     * Returns true when nothing is missing and false after sending a request. The context is cast
     * to Activity, so callers must pass an Activity.
     */
    public boolean checkPermissions(Context mContext) {
        this.mContext = mContext;
        List<String> permissionsNeeded = new ArrayList<>();

        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission((Activity) mContext, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(p);
            }
        }
        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions((Activity) mContext, permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                    100);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100 && grantResults.length > 0) {
            // If request is cancelled, the result arrays are empty. A negative result means
            // denied, and in that case whatever is still missing is requested again.
            for (int grantResult : grantResults) {
                if (grantResult < 0) {
                    checkPermissions(mContext);
                    // One denial is enough to trigger the repeat, so the loop stops at the first
                    // one.
                    break;
                }
            }
        }

    }
}
