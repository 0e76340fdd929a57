/*
 * Fills the trip summary layout once in onCreate from string extras of the starting intent and
 * loads the rider's photo from a URL extra; nothing is fetched or saved here. The Done button and
 * the back key both go through onBackPressed, which brings MainActivity forward instead of
 * returning to the screen that started this one.
 */
package com.valreno.android.driverapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.constants.AppConstants;
import com.valreno.android.driverapp.helpers.Utils;

/**
 * The trip summary shown once a ride has ended, from the extras DriverTrackingActivity passes:
 * rider, pickup and drop, times, fare and payment mode. Done returns to the main screen.
 */
public class EndRideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_ride);
        Intent intent = getIntent();
        TextView userName = findViewById(R.id.tv_username);
        // A missing extra gives null, which setText shows as an empty field.
        userName.setText(intent.getStringExtra("USERNAME"));
        userName.setTypeface(Utils.getTypeFace(this, ApplicationGlobal.getInstance().getFontBold()));
        ((TextView) findViewById(R.id.tv_source)).setText(intent.getStringExtra("SADDRESS"));
        ((TextView) findViewById(R.id.tv_dest)).setText(intent.getStringExtra("DADDRESS"));
        ((TextView) findViewById(R.id.tv_time)).setText(time(intent.getStringExtra("STARTTIME")) + " - " + time(intent.getStringExtra("ENDTIME")));
        ((TextView) findViewById(R.id.tripAmount)).setText("Rs." + intent.getStringExtra("PRICE"));
        // The mode extra can be absent, so it is null-checked before Utils.capitalize and the
        // field is then left empty.
        String paymentMode = intent.getStringExtra("payment_mode");
        ((TextView) findViewById(R.id.paymentType)).setText(paymentMode == null ? "" : Utils.capitalize(paymentMode));
        ((TextView) findViewById(R.id.tv_carName)).setText(intent.getStringExtra("CARNAME"));
        String image = intent.getStringExtra("USERIMAGE");
        // With no image URL the layout's own picture stays; the placeholder also covers a load
        // that fails.
        if (!TextUtils.isEmpty(image)) {
            Picasso.with(this).load(image).placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                    .into((ImageView) findViewById(R.id.iv_image_view_click_profile));
        }
        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Returns the AppConstants.getDateTime form of a server timestamp, or "" when the input is
     * null or that helper returns null, so callers can concatenate the result without a null
     * check.
     */
    private static String time(String serverTime) {
        String time = serverTime == null ? null : AppConstants.getDateTime(serverTime);
        return time == null ? "" : time;
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task, finishing the
        // activities above it instead of stacking a new copy; finish() then removes this screen in
        // every case.
        Intent main = new Intent(this, MainActivity.class);
        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(main);
        finish();
    }
}
