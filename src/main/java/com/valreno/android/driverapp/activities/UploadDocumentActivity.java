package com.valreno.android.driverapp.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Takes or picks the picture of one vehicle document.
 */
public class UploadDocumentActivity extends AppCompatActivity {
}
