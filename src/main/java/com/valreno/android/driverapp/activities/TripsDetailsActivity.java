/*
 * Shows the fare, distance, payment and earning breakdown of one trip and lets the driver call a
 * support number. onCreate reads the EarningModel passed under the "earning" extra and binds views
 * in initView. getTripDetails then posts the trip's CRN and fills the views from the JSON reply,
 * or shows an error dialog on failure. The help button places a phone call, which needs the
 * CALL_PHONE runtime permission: the button starts disabled when it is missing, the permission is
 * requested, and onRequestPermissionsResult enables the button once it is granted.
 */
package com.valreno.android.driverapp.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.commons.CallBackInterface;
import com.valreno.android.driverapp.commons.CallWebService;
import com.valreno.android.driverapp.constants.ApiConstants;
import com.valreno.android.driverapp.constants.AppConstants;
import com.valreno.android.driverapp.helpers.Utils;
import com.valreno.android.driverapp.model.EarningModel;

import in.workarounds.typography.AppCompatTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripsDetailsActivity extends AppCompatActivity {
    private  TextView  taxMsg ;
    private Button needHelp;
    private Context mContext;
    private ImageView backImgNumber, carProfile;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the CALL_PHONE answer.
     */
    private static final int MAKE_CALL_PERMISSION_REQUEST_CODE = 1;
    /**
     * Trip chosen on the previous screen; it stays null when the intent carries no extras or no
     * "earning" parcel.
     */
    private EarningModel model;
    // payment details
    private TextView totalRideFare, totalRideFareValue, totalRideDistance,
             totalRideDistanceValue, paymentType, paymentTypeValue, cabType,
            cabTypeValue, rideDate, rideDateValue, totalTax, totalTaxValue, totalEarning, totalEarningValue, totalFare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_details);
        mContext = this;
        try {
            // getExtras() returns null when the intent has no extras; the resulting exception is
            // only logged and model stays null.
            model = getIntent().getExtras().getParcelable("earning");
        } catch (Exception e) {
            Log.e("Exception: ", "" + e.getLocalizedMessage());
       }
        // initView must run before getTripDetails, because the reply callback writes into the
        // views it binds. initView itself also reads model to show the ride date.
        initView();
        getTripDetails();
        // backImgNumber is null if the layout has no back_img view or initView stopped early, so
        // the listener is attached only when the view exists.
        if (null != backImgNumber) {
            backImgNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        needHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Permission is checked again at tap time. ACTION_CALL dials the support
                    // number directly, without a dialer confirmation step.
                    if (checkPermission(Manifest.permission.CALL_PHONE)) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + getResources().getString(R.string.support_number)));
                        startActivity(callIntent);
                    } else {
                        Toast.makeText(TripsDetailsActivity.this, "Permission Call Phone denied", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("Exception: call: ", "" + e.getLocalizedMessage());
                }
            }
        });

        // Without CALL_PHONE the button starts disabled and the permission is requested. The
        // answer comes back in onRequestPermissionsResult under MAKE_CALL_PERMISSION_REQUEST_CODE.
        if (checkPermission(Manifest.permission.CALL_PHONE)) {
            needHelp.setEnabled(true);
        } else {
            needHelp.setEnabled(false);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MAKE_CALL_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * True only when the permission is currently granted to this activity.
     */
    private boolean checkPermission(String permission) {

        int permissionCheck = ContextCompat.checkSelfPermission(this,
                permission);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case MAKE_CALL_PERMISSION_REQUEST_CODE: {
                // Only the first result is read, because exactly one permission was requested. A
                // denial leaves the button disabled and shows no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    needHelp.setEnabled(true);
                    Toast.makeText(this, "You can call the number by clicking on the button", Toast.LENGTH_SHORT).show();


                }

            }
            break;

        }
    }

    // loads the details of the selected trip
    private void getTripDetails() {

        // When offline, no request is sent and only a toast is shown.
        if (Utils.isInternetOn(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                // If model is null, the NullPointerException is caught here and the request still
                // goes out without booking_crn.
                jsonObject.put("booking_crn", model.getCrn());
            } catch (JSONException | NullPointerException e) {
                Log.e("Excep: ", "" + e.getLocalizedMessage());
            }
            try {
                // The reply is handled in the callback below, where only the JSONObject success
                // method and onFailure act.
                CallWebService.getInstance(this, false).hitJSONObjectVolleyWebServiceforPost(
                        Request.Method.POST, ApiConstants.URL.TRIPDETAILS.path, jsonObject, true,
                        new CallBackInterface() {
                            @Override
                            public void onJsonObjectSuccess(JsonObject object) {

                            }

                            @Override
                            public void onJsonObjectSuccess(JSONObject object) {
                                try {
                                    Log.d("TripDetails Response: ", "" + object.toString());

                                    // All fields are read in one try block, so the first missing
                                    // key stops the rest. For example, with no "cab_category_name"
                                    // the distance, fares and earnings are set but the cab type
                                    // and payment mode are not.
                                    totalRideDistanceValue.setText(object.getString("distance"));
                                    // total_fare fills both the header fare and the fare row, each
                                    // with a rupee prefix; the distance is shown as received.
                                    totalFare.setText("₹ " + object.getString("total_fare"));
                                    totalRideFareValue.setText("₹ " + object.getString("total_fare"));
                                    totalEarningValue.setText("₹ " + object.getString("driver_earning"));
                                    // The "zybo_earning" value goes into the tax row.
                                    totalTaxValue.setText("₹ " + object.getString("zybo_earning"));
                                    cabTypeValue.setText(object.getString("cab_category_name"));
                                    // payment_mode is optional. has() keeps its absence from
                                    // throwing, and the value is capitalized via AppConstants.
                                    if (object.has("payment_mode"))
                                        paymentTypeValue.setText(AppConstants.capitalize(object.getString("payment_mode")));

                                } catch (Exception e) {
                                    Log.e("JSONEXcep: ", "" + e.getLocalizedMessage());
                                }
                            }

                            @Override
                            public void onJsonArrarSuccess(JSONArray array) {
                            }

                            @Override
                            public void onStringObjectSuccess(String response) {
                            }

                            @Override
                            public void onFailure(String error) {
                                // Every failure, whatever its error string, shows the same fixed
                                // message in a dialog.
                                errordialog("No earnings found");
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showToast(this, getString(R.string.check_internet_connection));
        }
    }

    /**
     * Builds a one-button dialog from single_button_dialog_new1 that shows Msg, and the OK text
     * view dismisses it. A RuntimeException anywhere here is swallowed, in which case no dialog
     * appears.
     */
    private void errordialog(final String Msg) {
        try {


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = this.getLayoutInflater();
            final View dialogView = inflater.inflate(
                    R.layout.single_button_dialog_new1, null);
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            // The window background is made transparent so that only the inflated layout's own
            // background shows.
            alertDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            // The views are found in dialogView, which is already inflated, so looking them up
            // after show() still works.
            AppCompatTextView okButton = (AppCompatTextView) dialogView
                    .findViewById(R.id.txt_ok);


            AppCompatTextView dialog_msg = dialogView
                    .findViewById(R.id.dialog_msg);
            dialog_msg.setText(Msg);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

        } catch (RuntimeException e) {

        }

    }
    /**
     * Looks up every view and sets the medium font on all text except the help button, which gets
     * bold. It finishes by writing the ride date from model.
     */
    private void initView() {

        // A ClassCastException or NullPointerException anywhere stops binding at that point
        // without a log, and later fields stay null.
        try {
            totalFare = findViewById(R.id.fare);
            totalFare.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontMedium()));
            taxMsg= findViewById(R.id.faremsg);
            taxMsg.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontMedium()));
            cabType = findViewById(R.id.rideCab);
            cabTypeValue = findViewById(R.id.rideCabValue);
            cabType.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontMedium()));
            cabTypeValue.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontMedium()));
            paymentType = findViewById(R.id.paymentType);
            paymentTypeValue = findViewById(R.id.paymentTypeValue);
            paymentType.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontMedium()));
            paymentTypeValue.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontMedium()));
            rideDate = findViewById(R.id.rideDate);
            rideDateValue = findViewById(R.id.rideDateValue);
            rideDate.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontMedium()));
            rideDateValue.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontMedium()));
            // The back image is bound without a font, since it shows no text.
            backImgNumber = findViewById(R.id.back_img);

            totalRideFare = findViewById(R.id.totalFare);
            totalRideFareValue = findViewById(R.id.totalFareValue);
            totalRideFare.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontMedium()));
            totalRideFareValue.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontMedium()));
            totalRideDistance = findViewById(R.id.totalDistance);
            totalRideDistanceValue = findViewById(R.id.totalDistanceValue);
            totalRideDistance.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontMedium()));
            totalRideDistanceValue.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontMedium()));
            totalTax = findViewById(R.id.totalTax);
            totalTaxValue = findViewById(R.id.totalTaxValue);
            totalTax.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontMedium()));
            totalTaxValue.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontMedium()));
            totalEarning = findViewById(R.id.driverEarning);
            totalEarningValue = findViewById(R.id.driverEarningValue);
            totalEarning.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontMedium()));
            totalEarningValue.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontMedium()));

            needHelp = findViewById(R.id.needHelp);
            needHelp.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontBold()));

            if (model != null) {
                // The ride date comes from the model, not the server reply, and is formatted by
                // AppConstants.getDateTime. Without a model it keeps the layout default.
                rideDateValue.setText(AppConstants.getDateTime(model.getTripTime()));
            }
        } catch (ClassCastException | NullPointerException e) {

        }
    }
}
