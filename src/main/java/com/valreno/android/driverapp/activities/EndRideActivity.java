package com.valreno.android.driverapp.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The trip summary shown once a ride has ended.
 */
public class EndRideActivity extends AppCompatActivity {
}
