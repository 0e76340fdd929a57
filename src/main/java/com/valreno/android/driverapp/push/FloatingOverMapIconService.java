/*
 * Shows a floating icon over other apps from the moment the service is created until it is
 * destroyed. A tap on the icon brings DriverTrackingActivity forward and stops the service, and
 * onDestroy then removes the icon. The static DriverTrackingActivity.isFloatingIconServiceAlive
 * flag follows the same lifetime: it is set after the icon is added and cleared after it is
 * removed.
 */
package com.valreno.android.driverapp.push;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.activities.DriverTrackingActivity;

/**
 * While the driver navigates in the maps app: a floating icon over it whose tap brings the ride
 * screen back and removes the icon.
 */
public class FloatingOverMapIconService extends Service {
    private WindowManager mWindowManager;
    private ImageView mFloatingIcon;

    @Override
    public void onCreate() {
        super.onCreate();
        // The overlay is added directly through the window manager rather than through an activity
        // layout.
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mFloatingIcon = new ImageView(this);
        mFloatingIcon.setImageResource(R.drawable.cab_icon);
        mFloatingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ride = new Intent(FloatingOverMapIconService.this, DriverTrackingActivity.class);
                // NEW_TASK is required to start an activity from a service. REORDER_TO_FRONT
                // brings an existing instance forward instead of creating a second one.
                ride.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(ride);
                // Stopping here triggers onDestroy, which removes the icon, so one tap both
                // returns to the ride and clears the overlay.
                stopSelf();
            }
        });
        // From Android O on, app overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE. Either way, the app needs the draw-over-other-apps permission or addView
        // throws. FLAG_NOT_FOCUSABLE lets key input keep going to the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        // Places the icon 200 pixels down from the top-left corner of the screen.
        params.y = 200;
        mWindowManager.addView(mFloatingIcon, params);
        // Set only after addView returns, so the flag is not raised if adding the icon fails.
        DriverTrackingActivity.isFloatingIconServiceAlive = true;
    }

    @Override
    public void onDestroy() {
        mWindowManager.removeView(mFloatingIcon);
        DriverTrackingActivity.isFloatingIconServiceAlive = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so binding returns nothing.
        return null;
    }
}
