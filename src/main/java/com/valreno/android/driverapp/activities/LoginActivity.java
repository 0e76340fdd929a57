/*
 * Signs a driver in on one screen, by username and password, by a one-time code sent to a phone
 * number, or after resetting the password with such a code, and also records a device id, push
 * token and geocoded address in shared preferences. onCreate finds the views, stores the push
 * token and asks for phone-state access, while onResume checks location permissions and starts a
 * location fetch whose result is turned into an address string. The reset and phone-login dialogs
 * post a number, keep the returned token and session id in fields, then open a six-box code
 * dialog. A code typed there or delivered through SMSListener goes to either the password-update
 * or the code-login endpoint, chosen by the resetPassword field. A successful login marks the
 * session and replaces the task with MainActivity, or with VehicleDetailsActivity when the
 * password-login reply says documents are not uploaded.
 */
package com.valreno.android.driverapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.commons.CallBackInterface;
import com.valreno.android.driverapp.commons.CallWebService;
import com.valreno.android.driverapp.constants.ApiConstants;
import com.valreno.android.driverapp.constants.AppConstants;
import com.valreno.android.driverapp.helpers.ResponseParser;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;
import com.valreno.android.driverapp.helpers.Utils;
import com.valreno.android.driverapp.interfaces.Common;
import com.valreno.android.driverapp.model.LoginModel;
import com.valreno.android.driverapp.push.SMSListener;
import com.yayandroid.locationmanager.base.LocationBaseActivity;
import com.yayandroid.locationmanager.configuration.DefaultProviderConfiguration;
import com.yayandroid.locationmanager.configuration.GooglePlayServicesConfiguration;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.configuration.PermissionConfiguration;

import in.workarounds.typography.AppCompatButton;
import in.workarounds.typography.AppCompatTextView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Authenticate the driver.
 *
 */
public class LoginActivity extends LocationBaseActivity implements View.OnClickListener {

    /**
     * Preference store created in initViews; it holds the push token, device id, geocoded address,
     * document status and session flag that the request builders and success handlers read and
     * write.
     */
    private UserSharedPrefrence mAppSharedPreferences;
    private RelativeLayout mainLayout;
    private Context mContext;
    private EditText mEditTextUserName, mEditTextPassword;
    private AppCompatButton mtextViewLogin;
    private TextView mTextViewForgot;
    private TextView mTextViewSignUp;
    private ResponseParser responseParser;
    private ProgressDialog dialog;
    /**
     * Request code for the phone-state prompt raised in onCreate; onRequestPermissionsResult
     * matches it to read the device id.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;
    /**
     * Flow state shared by the dialogs, requests and verify calls: resetPassword is set by the
     * reset dialog and cleared by the phone-login request, resetToken and sessionId come from the
     * code-request reply, and phoneNumber comes from the phone-login dialog.
     */
    private String resetPassword, resetToken, sessionId, phoneNumber;
    private AppCompatButton mTextViewPhoneLogin;

    /*Google Location Permission*/
    private static final int PLAY_SERVICES_RES_REQUEST = 7001;
    /**
     * Request code for the combined location and phone-state prompt that checkPermission raises;
     * only this code leads to a location fetch in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 7000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag and the no-title feature are set before super.onCreate and
        // setContentView, because Android throws if a window feature is requested after content
        // has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;
        // initViews has to run first: it finds the views and creates mAppSharedPreferences and
        // responseParser, which listeners, getToken and sentFont use straight after.
        initViews();

        /*Google Location checking*/
        RequestPermissions requestPermissions = new RequestPermissions();
        // On API 23 and above, and only while phone state is not granted, the helper's
        // checkPermissions is handed this activity; below 23 permissions are granted at install,
        // so nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.checkPermissions(this);
            }
        }
        listeners();
        getToken();
        sentFont();

        // Need to request at run time
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // A second phone-state check: when not granted, the prompt goes out under
            // PERMISSIONS_REQUEST_READ_PHONE_STATE and the device id is read in the result
            // callback; when already granted the id is read at once.
            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE);
        } else {
            getDeviceImei();
        }
    }

    /**
     * Stores a device id in shared preferences, preferring the Firebase instance id and falling
     * back to Settings.Secure.ANDROID_ID when that is null. A SecurityException is only logged,
     * and no new id is written, so any id stored earlier remains. The password-login and
     * code-login builders call it when no id is stored yet.
     */
    private void getDeviceImei() {
        try {
            String deviceid = FirebaseInstanceId.getInstance().getId();
            if (deviceid != null) {
                Log.d("msg", "DeviceImei " + deviceid);
                UserSharedPrefrence.getsharedprefInstance(LoginActivity.this).setDeviceId(deviceid);
            } else {
                deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                Log.d("msg", "DeviceImei " + deviceid);
                UserSharedPrefrence.getsharedprefInstance(LoginActivity.this).setDeviceId(deviceid);
            }
        } catch (SecurityException e) {
            Log.e("SecurityException: ", "" + e.getLocalizedMessage());
        }
    }

    /**
     * Returns true below API 23. On newer versions it returns false only when coarse location,
     * fine location and phone state are all ungranted; if any one is granted the result is true
     * and onResume goes on to getLocation. On the false path the three are requested together
     * under MY_PERMISSION_REQUEST_CODE, first through an explanatory dialog when the platform
     * wants a rationale for all three.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {

                // The rationale dialog appears only when shouldShowRequestPermissionRationale is
                // true for every one of the three; otherwise the request goes straight out. Its
                // one button re-raises the same request, and cancelling the dialog sends none.
                if ((ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) && (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) && (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_PHONE_STATE))) {

                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder =
                            new androidx.appcompat.app.AlertDialog.Builder(LoginActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.setTitle(R.string.permisn_necc);
                    alertDialogBuilder.setMessage(R.string.fine_loc);
                    alertDialogBuilder.setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(LoginActivity.this,
                                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                                            MY_PERMISSION_REQUEST_CODE);
                                }
                            });
                    androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                } else {
                    ActivityCompat.requestPermissions(LoginActivity.this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                            MY_PERMISSION_REQUEST_CODE);
                }
                // False tells onResume not to fetch yet; the fetch is then started from
                // onRequestPermissionsResult once the first result comes back granted.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to the superclass first; this activity then handles only its own two request
        // codes and ignores any other.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_PHONE_STATE:
                // The device id is read whatever the user chose, since the grant results for this
                // code are not inspected.
                getDeviceImei();
                break;
            case MY_PERMISSION_REQUEST_CODE:
                // Only the first entry is checked, which is coarse location in the order
                // checkPermission requests them, so fine location or phone state may still be
                // denied here. When Play Services is unavailable nothing follows except its error
                // dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // All is good
                    if (checkPlayServices()) {
                        getDeviceImei();
                        getLocation();
                    }
                }
                break;
        }
    }

    /**
     * Returns true only when Play Services reports SUCCESS. For an error the user can resolve,
     * Google's error dialog is shown under PLAY_SERVICES_RES_REQUEST; any failure returns false
     * either way.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RES_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    private void getToken() {
        // The push token is stored and later sent as the token field of both the password-login
        // and code-login requests.
        String token = FirebaseInstanceId.getInstance().getToken();
        mAppSharedPreferences.setUserToken(token);
    }

    /**
     * Applies the bold app font to the sign-in fields and buttons. A RuntimeException, for example
     * from a view initViews did not find, is logged so the screen still opens.
     */
    private void sentFont() {
        try {
            mEditTextUserName.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mEditTextPassword.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mtextViewLogin.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mTextViewForgot.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mTextViewSignUp.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
        } catch (RuntimeException e) {
            Log.e("RuntimeExcep: ", "" + e.getLocalizedMessage());
        }
    }

    @Override
    public LocationConfiguration getLocationConfiguration() {
        // Supplies the library's location settings: the rationale text used when it asks for
        // location permission, Play Services as a location source, and the default providers with
        // a message asking the user to turn on GPS.
        return new LocationConfiguration.Builder()
                .askForPermission(new PermissionConfiguration.Builder().rationaleMessage(getString(R.string.please_allow_location_access)).build())
                .useGooglePlayServices(new GooglePlayServicesConfiguration.Builder().build())
                .useDefaultProviders(new DefaultProviderConfiguration.Builder().gpsMessage(getString(R.string.please_turn_on_your_gps_so_that)).build())
                .build();
    }

    @Override
    public void onLocationFailed(int type) {
        // Each handled failure type maps to a short toast; types 4 and 5 share one message. Any
        // type not listed falls through and shows nothing.
        switch (type) {
            case 2:
                Toast.makeText(this, R.string.unable_fetch, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, R.string.play_store, Toast.LENGTH_SHORT).show();
                break;
            case 4:
            case 5:
                Toast.makeText(this, R.string.unable_fetch_locations, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The string round trip gives back the same doubles, because Java's Double.toString output
        // parses back to the exact value. A null location opens the GPS settings prompt instead of
        // geocoding.
        if (location != null) {
            String latitude = String.valueOf((location.getLatitude()));
            String longitude = String.valueOf((location.getLongitude()));
            getAddress(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } else {
            showSettingsAlert();
        }
    }

    /**
     * Offers to open the system location settings; the negative button only cancels. Nothing here
     * re-checks location, so a fetch after GPS is turned on comes from onResume when the user
     * returns.
     */
    public void showSettingsAlert() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);

        builder.setTitle(R.string.gps_setting);

        // Setting Dialog Message
        builder.setMessage(R.string.gps_not_enabled);

        // On pressing Settings button
        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        // on pressing cancel button
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        builder.show();
    }

    /**
     * Reverse-geocodes a single result into a multi-line string stored as the driver's location.
     * For address lines A and B, locality L and country code XY, the stored text is "A\nB\nL, XY".
     * With no result nothing is stored, and an IOException from the geocoder is dropped, so the
     * previous stored value remains.
     */
    private void getAddress(double latitude, double longitude) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1); // at most one result
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                StringBuilder fullAddress = new StringBuilder();
                // getMaxAddressLineIndex is inclusive, hence the <=; when it is -1 (no lines) the
                // loop is skipped and only the locality and country code remain.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    fullAddress.append(address.getAddressLine(i)).append("\n");
                }
                // A null locality or country code is written as the word null, since string
                // concatenation converts null that way.
                String completeAddress = fullAddress.append(address.getLocality() + ", " + address.getCountryCode()).toString();
                mAppSharedPreferences.setLocation(completeAddress);
            }
        } catch (IOException e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * TextView click and rest listeners.
     */
    private void listeners() {
        // Sign-in and background taps go to this activity's onClick; sign-up, forgot-password and
        // phone-login get their own listeners. All share one try block, so a NullPointerException
        // from a missing view stops the assignments after it.
        try {
            mtextViewLogin.setOnClickListener(this);
            mainLayout.setOnClickListener(this);
            mTextViewSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sign-up opens on top of this screen without finishing it, so back returns to
                    // login.
                    Intent in = new Intent(mContext, SignUpActivity.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });

            mTextViewForgot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both dialogs lead to network requests, so each opens only when
                    // ApplicationGlobal reports a connection; otherwise the shared error dialog
                    // shows a fixed message.
                    if (ApplicationGlobal.getInstance().isNetworkAvailable(LoginActivity.this))
                        displayForgetPassword();
                    else
                        errordialog("No Internet!, Please check your Internet connection!");
                }
            });

            mTextViewPhoneLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same connectivity gate as forgot-password, then the phone-number dialog.
                    if (ApplicationGlobal.getInstance().isNetworkAvailable(LoginActivity.this))
                        displayPhoneLogin();
                    else
                        errordialog("No Internet!, Please check your Internet connection!");
                }
            });
        } catch (NullPointerException e) {
            Log.e("NullPointerExcep: ", "" + e.getLocalizedMessage());
        }


    }

    /**
     * To find text views and assign with username and password.
     */
    private void initViews() {
        // Finds the views and creates responseParser and mAppSharedPreferences inside one try
        // block; an exception caught here leaves every field after the failing step null for the
        // setup calls that follow.
        try {
            mainLayout = findViewById(R.id.main_Signin_layout);
            mEditTextUserName = findViewById(R.id.emailAddress);
            mEditTextPassword = findViewById(R.id.password);
            mtextViewLogin = findViewById(R.id.signIn);
            mTextViewSignUp = findViewById(R.id.signUp);
            responseParser = new ResponseParser(mContext);
            mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this);
            mTextViewForgot = findViewById(R.id.forgotPassword);
            mTextViewPhoneLogin = findViewById(R.id.phoneLogin);
        } catch (NullPointerException e) {
            Log.e("NullPointerExcep: ", "" + e.getLocalizedMessage());
        }
    }

    /**
     * Builds the reset dialog with phone, new password and repeat fields. Checks run in order and
     * stop at the first failure with a toast: empty phone, empty password, password under six
     * characters, empty repeat, repeat under six, then a mismatch. For a password "abc12" the
     * third check fails. Only when all pass is the password kept, the code requested and the
     * dialog closed.
     */
    private void displayForgetPassword() {

        final View dialogLayout = LayoutInflater.from(this).inflate(R.layout.forgot_password_dialog, null);
        final android.app.AlertDialog forgotDialog = new android.app.AlertDialog.Builder(this).create();
        forgotDialog.setView(dialogLayout);

        TextView title = dialogLayout.findViewById(R.id.title);
        title.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));

        final EditText mobileText = dialogLayout.findViewById(R.id.phone);
        mobileText.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));

        final EditText password = dialogLayout.findViewById(R.id.newPassword);
        password.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));

        final EditText repeatpass = dialogLayout.findViewById(R.id.repeatPassword);
        repeatpass.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));

        Button requestButton = dialogLayout.findViewById(R.id.request);
        requestButton.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Validations for edittexts
                if (Utils.isEmpty(mobileText)) {
                    mobileText.setText("");
                    Utils.showToast(mContext, getString(R.string.phone_number));

                } else if (Utils.isEmpty(password)) {
                    password.setText("");
                    Utils.showToast(mContext, getString(R.string.passwrd_must_entered));
                } else if (!(password.getText().toString().length() >= 6)) {
                    Utils.showToast(mContext, getString(R.string.passwrd_should_least));
                } else if (Utils.isEmpty(repeatpass)) {
                    repeatpass.setText("");
                    Utils.showToast(mContext, getString(R.string.confirm_passwrd));
                } else if (!(repeatpass.getText().toString().length() >= 6)) {
                    Utils.showToast(mContext, getString(R.string.passwrd_should));
                } else if (!(Utils.isPasswordMatching(password.getText().toString(), repeatpass.getText().toString()))) {
                    Utils.showToast(mContext, getString(R.string.passwrd_confirm));
                } else {
                    // The number is passed only to requestOtp and not stored; the later update
                    // call identifies the reset by token and session id instead.
                    String mobileNumber = mobileText.getText().toString();
                    // Assigned before the request starts, so the value is in place by the time the
                    // verification dialog opens and reads it.
                    resetPassword = password.getText().toString();
                    requestOtp(mobileNumber);
                    // The dialog closes as soon as the request is sent, not when it succeeds; a
                    // failure is reported through errordialog instead.
                    forgotDialog.dismiss();
                }
            }
        });
        forgotDialog.show();
    }


    /**
     * Asks only for a phone number; a non-empty value starts the code-login request and the dialog
     * closes at once.
     */
    private void displayPhoneLogin() {

        final View dialogLayout = LayoutInflater.from(this).inflate(R.layout.phone_login_dialog, null);
        final android.app.AlertDialog phoneLoginDialog = new android.app.AlertDialog.Builder(this).create();
        phoneLoginDialog.setView(dialogLayout);

        TextView title = dialogLayout.findViewById(R.id.title);
        title.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));

        final EditText mobileText = dialogLayout.findViewById(R.id.phone);
        mobileText.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));


        Button requestButton = dialogLayout.findViewById(R.id.request);
        requestButton.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Validations for edittexts
                if (Utils.isEmpty(mobileText)) {
                    mobileText.setText("");
                    Utils.showToast(mContext, getString(R.string.phone_number));

                } else {
                    // Kept in a field because the code-login verify call runs later from the
                    // verification dialog, after this dialog is gone.
                    phoneNumber = mobileText.getText().toString();
                    requestOtpLogin(phoneNumber);
                    phoneLoginDialog.dismiss();
                }
            }
        });
        phoneLoginDialog.show();
    }


    /**
     * Json object for forgot request.
     *
     * @param phoneNo is the mobile to send otp request.
     * @return jsonObject is the whole request.
     */
    private JSONObject addJsonObjectsRequest(String phoneNo) {
        // Body shared by the reset and phone-login code requests: the number plus user_type
        // "driver". The catch path returns null, which callers pass straight on as the request
        // body.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("phone_number", phoneNo);
            jsonObject.put("user_type", "driver");
            return jsonObject;
        } catch (Exception exception) {
            Log.e("Exception: ", "" + exception.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Posts the number to the forgot-password endpoint. In both the JSON-object and string success
     * forms, reset_password_token and session_id are copied into fields when present before the
     * code dialog opens; absent keys leave the previous values. A failure shows its cause in the
     * error dialog and no code dialog appears.
     */
    void requestOtp(final String phoneNo) {

        CallWebService.getInstance(this, true).hitStringObjectVolleyWebServiceRequest(Request.Method.POST, ApiConstants.URL.FORGOT.path, addJsonObjectsRequest(phoneNo), new CallBackInterface() {


            @Override
            public void onJsonObjectSuccess(JSONObject jsonObject) {
                Log.d("request res: ", "received");
                try {
                    JSONObject jsonObjectResponse = jsonObject;
                    if (jsonObjectResponse.has("reset_password_token"))
                        resetToken = jsonObjectResponse.getString("reset_password_token");
                    if (jsonObjectResponse.has("session_id"))
                        sessionId = jsonObjectResponse.getString("session_id");
                    // The dialog opens whether or not either key was present; the fields then keep
                    // whatever they held before.
                    displayVerificationDialog();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    Log.e("JSONException: ", "" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onStringObjectSuccess(String response) {
                Log.d("request res: ", "received");
                try {
                    JSONObject jsonObjectResponse = new JSONObject(response);
                    if (jsonObjectResponse.has("reset_password_token"))
                        resetToken = jsonObjectResponse.getString("reset_password_token");
                    if (jsonObjectResponse.has("session_id"))
                        sessionId = jsonObjectResponse.getString("session_id");
                    displayVerificationDialog();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    Log.e("JSONExcep: ", "" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onJsonArrarSuccess(JSONArray jsonArray) {
                // Array replies are only logged and open no dialog.
                Log.d("Contacts List: ", "" + jsonArray.toString());
            }

            @Override
            public void onFailure(String cause) {
                Log.e("failure: ", "" + cause);
                errordialog(cause);
            }

            // The Gson-object form is left empty, so a reply routed there opens no code dialog.
            @Override
            public void onJsonObjectSuccess(JsonObject gsonObjectResponse) {

            }


        });


    }


    /**
     * Clearing resetPassword first routes the next code to the login verify call. Reply handling
     * follows requestOtp: keys that are found go into resetToken and sessionId, then the same
     * verification dialog opens.
     */
    void requestOtpLogin(final String phoneNo) {
        resetPassword = null;

        CallWebService.getInstance(this, true).hitStringObjectVolleyWebServiceRequest(Request.Method.POST, ApiConstants.URL.PHONE_LOGIN.path, addJsonObjectsRequest(phoneNo), new CallBackInterface() {


            @Override
            public void onJsonObjectSuccess(JSONObject jsonObject) {
                Log.d("request res: ", "received");
                try {
                    JSONObject jsonObjectResponse = jsonObject;
                    if (jsonObjectResponse.has("login_token"))
                        resetToken = jsonObjectResponse.getString("login_token");
                    if (jsonObjectResponse.has("session_id"))
                        sessionId = jsonObjectResponse.getString("session_id");
                    displayVerificationDialog();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    Log.e("JSONException: ", "" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onStringObjectSuccess(String response) {
                Log.d("request res: ", "received");
                try {
                    JSONObject jsonObjectResponse = new JSONObject(response);
                    if (jsonObjectResponse.has("reset_password_token"))
                        resetToken = jsonObjectResponse.getString("reset_password_token");
                    if (jsonObjectResponse.has("session_id"))
                        sessionId = jsonObjectResponse.getString("session_id");
                    displayVerificationDialog();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    Log.e("JSONExcep: ", "" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onJsonArrarSuccess(JSONArray jsonArray) {
                Log.d("Contacts List: ", "" + jsonArray.toString());
            }

            @Override
            public void onFailure(String cause) {
                Log.e("failure: ", "" + cause);
                errordialog(cause);
            }

            @Override
            public void onJsonObjectSuccess(JsonObject gsonObjectResponse) {

            }


        });


    }

    /**
     * Posts the reset token, session id, new password and code to the update endpoint. A
     * JSON-object success only closes the code dialog; string and Gson successes do nothing, and a
     * failure shows its cause while the code dialog stays open for another attempt.
     */
    void verifyOtp(String resetToken, String session_Id, String password, String otp, final android.app.AlertDialog alertDialog) {

        CallWebService.getInstance(this, true).hitJSONObjectVolleyWebServiceforPost(Request.Method.POST, ApiConstants.URL.UPDATE.path, addJsonObjectsVerify(resetToken, session_Id, password, otp), true, new CallBackInterface() {
            @Override
            public void onJsonObjectSuccess(JSONObject jsonObject) {
                Log.d("verify res: ", "" + jsonObject.toString());
                try {
                    alertDialog.dismiss();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStringObjectSuccess(String response) {

            }

            @Override
            public void onJsonArrarSuccess(JSONArray jsonArray) {
                Log.d("Contacts List: ", "" + jsonArray.toString());
            }

            @Override
            public void onFailure(String cause) {
                Log.e("failure: ", "" + cause);
                errordialog(cause);
            }

            @Override
            public void onJsonObjectSuccess(JsonObject gsonObjectResponse) {

            }


        });


    }

    /**
     * Posts the number, session id and code with the device fields to the code-login endpoint.
     * Success closes the code dialog, marks the session, parses the body with ResponseParser to
     * toast its message, then replaces the task with MainActivity. A failure shows the cause and
     * leaves the code dialog up.
     */
    void verifyOtpLogin(String phoneNumber, String session_Id, String otp, final android.app.AlertDialog alertDialog) {

        CallWebService.getInstance(this, true).hitJSONObjectVolleyWebServiceforPost(Request.Method.POST, ApiConstants.URL.VERIFY_OTP_LOGIN.path, addJsonObjectsVerifyLogin(phoneNumber, session_Id, otp), true, new CallBackInterface() {
            @Override
            public void onJsonObjectSuccess(JSONObject jsonObject) {
                Log.d("verify res: ", "" + jsonObject.toString());
                try {
                    alertDialog.dismiss();

                    Log.d("Response: ", "" + jsonObject.toString());
                    mAppSharedPreferences.setSession(true);
                    // A NullPointerException raised from here on is only printed; the dialog is
                    // already closed by then and continueHome is skipped, so the user stays on the
                    // login screen.
                    LoginModel loginModel = responseParser.parseLogin(jsonObject.toString());
                    Utils.showToast(mContext, loginModel.getmResponseString());
                    continueHome();


                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStringObjectSuccess(String response) {

            }

            @Override
            public void onJsonArrarSuccess(JSONArray jsonArray) {
                Log.d("Contacts List: ", "" + jsonArray.toString());
            }

            @Override
            public void onFailure(String cause) {
                Log.e("failure: ", "" + cause);
                errordialog(cause);
            }

            @Override
            public void onJsonObjectSuccess(JsonObject gsonObjectResponse) {

            }


        });
    }

    /**
     * Shows the password update confirmation.
     *
     * @param response string response
     */
    private void parseData(final String response) {
        Toast.makeText(this, "Password updated successfully!", Toast.LENGTH_SHORT).show();

    }

    /**
     * Json object for the password reset verification request.
     *
     * @param resetToken reset token, session id, new password and otp make up the request.
     * @return jsonObject is the whole request.
     */
    private JSONObject addJsonObjectsVerify(String resetToken, String session_Id, String password, String otp) {
        // Body for the password update: token, session id, new password and code. A null token or
        // session id drops that key, since Android's JSONObject.put removes a mapping when the
        // value is null.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("reset_password_token", resetToken);
            jsonObject.put("session_id", session_Id);
            jsonObject.put("password", password);
            jsonObject.put("otp", otp);
            return jsonObject;
        } catch (Exception exception) {
            Log.e("Exception: ", "" + exception.getLocalizedMessage());
        }
        return null;
    }


    /**
     * Code-login body built from the number, session id and code plus device data. When no device
     * id is stored, getDeviceImei runs first so the newly stored id is sent; if that also stores
     * nothing, the null value leaves device_id out of the body.
     */
    private JSONObject addJsonObjectsVerifyLogin(String phoneNo, String sessionId, String code) {

        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject();

            jsonObject.put("phone_number", phoneNo);
            jsonObject.put("user_type", "driver");
            jsonObject.put("session_id", sessionId);
            jsonObject.put("code", code);

            if (mAppSharedPreferences.getDeviceId() != null)
                jsonObject.put("device_id", mAppSharedPreferences.getDeviceId());
            else {
                getDeviceImei();
                jsonObject.put("device_id", mAppSharedPreferences.getDeviceId());
            }
            // device_type comes from AppConstants, and token is the push token stored by getToken
            // during onCreate.
            jsonObject.put("device_type", AppConstants.dtype);
            jsonObject.put("token", mAppSharedPreferences.getUserToken());
            jsonObject.put("app_type", "driver");


            return jsonObject;
        } catch (Exception exception) {
            Log.e("Exception: ", "" + exception.getLocalizedMessage());
        }
        return null;
    }

    /**
     * To show the alert dialog for OTP verification.
     */
    private void displayVerificationDialog() {

        // Builds the six-box code entry. Each box's watcher moves focus forward after one
        // character and back when emptied, so typing and backspacing walk along the row. The SMS
        // callback and the submit button both hand the finished code to one of the two verify
        // calls, and each passes otpDialog so a successful verify can close it.
        final View dialogLayout = LayoutInflater.from(this).inflate(R.layout.otp_verify_dialog, null);
        final android.app.AlertDialog otpDialog = new android.app.AlertDialog.Builder(this).create();
        // Touching outside does not close it, but back still can, because setCancelable is left at
        // its default.
        otpDialog.setCanceledOnTouchOutside(false);
        otpDialog.setView(dialogLayout);

        final TextView title = dialogLayout.findViewById(R.id.title);
        title.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));

        TextView subtitle = dialogLayout.findViewById(R.id.subtitle);
        subtitle.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));

        final EditText etpEdittext1 = dialogLayout.findViewById(R.id.digit1);
        final EditText etpEdittext2 = dialogLayout.findViewById(R.id.digit2);
        final EditText etpEdittext3 = dialogLayout.findViewById(R.id.digit3);
        final EditText etpEdittext4 = dialogLayout.findViewById(R.id.digit4);
        final EditText etpEdittext5 = dialogLayout.findViewById(R.id.digit5);
        final EditText etpEdittext6 = dialogLayout.findViewById(R.id.digit6);


        Button submitButton = dialogLayout.findViewById(R.id.submit);
        submitButton.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));

        etpEdittext1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The first box only moves forward; it has no box before it to step back to.
                if (etpEdittext1.length() == 1) {
                    etpEdittext2.requestFocus();
                }
            }
        });

        etpEdittext2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length 1 moves on to the next box and length 0, after a delete, returns to the
                // previous one; longer text, as from a paste, leaves focus here.
                if (etpEdittext2.length() == 1) {
                    etpEdittext3.requestFocus();
                } else if (etpEdittext2.length() == 0) {
                    etpEdittext1.requestFocus();
                }
            }
        });

        etpEdittext3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etpEdittext3.length() == 1) {
                    etpEdittext4.requestFocus();
                } else if (etpEdittext3.length() == 0) {
                    etpEdittext2.requestFocus();
                }
            }
        });

        etpEdittext4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etpEdittext4.length() == 1) {
                    etpEdittext5.requestFocus();
                } else if (etpEdittext4.length() == 0) {
                    etpEdittext3.requestFocus();
                }
            }
        });

        etpEdittext5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etpEdittext5.length() == 1) {
                    etpEdittext6.requestFocus();
                } else if (etpEdittext5.length() == 0) {
                    etpEdittext4.requestFocus();
                }
            }
        });

        etpEdittext6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last box only steps back when emptied; filling it leaves focus in place for
                // the submit button.
                if (etpEdittext6.length() == 0) {
                    etpEdittext5.requestFocus();
                }
            }
        });


        // Registers the code callback with SMSListener each time this dialog is built; the
        // received text is passed on to verification without change.
        SMSListener.bindListener(new Common.OTPListener() {
            @Override
            public void onOTPReceived(String messageText) {
                Log.d("OTP: ", "received");

                // The branch rests only on resetPassword, which a phone login clears, so a code
                // goes to verifyOtp only after a reset request.
                if (resetPassword != null && !resetPassword.equals(""))
                    verifyOtp(resetToken, sessionId, resetPassword, messageText, otpDialog);
                else
                    verifyOtpLogin(phoneNumber, sessionId, messageText, otpDialog);

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Concatenates the six boxes in order; for 1, 2, 3, 4, 5, 6 the code is "123456".
                String otpdigit1 = etpEdittext1.getText().toString();
                String otpdigit2 = etpEdittext2.getText().toString();
                String otpdigit3 = etpEdittext3.getText().toString();
                String otpdigit4 = etpEdittext4.getText().toString();
                String otpdigit5 = etpEdittext5.getText().toString();
                String otpdigit6 = etpEdittext6.getText().toString();
                final String otp6 = otpdigit1 + otpdigit2 + otpdigit3 + otpdigit4 + otpdigit5 + otpdigit6;

                // Only a fully empty entry is held back, and it shows nothing; partial input such
                // as 1 and 2 with the rest blank is sent as "12".
                if (!otp6.isEmpty()) {
                    Log.d("Six digit OTP: ", "entered");
                    if (resetPassword != null && !resetPassword.equals(""))
                        verifyOtp(resetToken, sessionId, resetPassword, otp6, otpDialog);
                    else
                        verifyOtpLogin(phoneNumber, sessionId, otp6, otpDialog);
                }
            }
        });

        try {
            // mContext is this activity, so the cast holds. The dialog is not shown while the
            // activity is finishing, and a BadTokenException is ignored, because the reply that
            // opens it can arrive after the user has left the screen.
            if (!((Activity) mContext).isFinishing()) {
                otpDialog.show();
            }
        } catch (WindowManager.BadTokenException ignored) {

        }
    }


    @Override
    public void onClick(View view) {
        // Handles the two views registered in listeners: sign-in runs validations when online, and
        // a tap on the background layout hides the keyboard. Other ids fall through.
        switch (view.getId()) {
            case R.id.signIn:
                if (ApplicationGlobal.getInstance().isNetworkAvailable(this))
                    validations();
                else
                    errordialog("No Internet!, Please check your Internet connection!");
                break;
            case R.id.main_Signin_layout:
                Utils.hideKeyBoard(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, including from the location settings page, so
        // location is fetched again each time checkPermission returns true.
        super.onResume();
        if (checkPermission()) {
            getLocation();
        }
    }

    /**
     * Edit text validations  is for  user name and password.
     */
    private void validations() {
        // Checks the username and then the password, toasting for the first one missing. When both
        // are present the keyboard is hidden and, after another connectivity check, loginApi sends
        // the request.
        if (Utils.isEmpty(mEditTextUserName)) {
            mEditTextUserName.setText("");
            Utils.showToast(mContext, getString(R.string.user_name));

        } else if (Utils.isEmpty(mEditTextPassword)) {
            mEditTextPassword.setText("");
            Utils.showToast(mContext, getString(R.string.password_must_entered));
        } else {
            Utils.hideKeyBoard(this);
            //Calling Api
            if (ApplicationGlobal.getInstance().isNetworkAvailable(this))
                loginApi();
            else
                errordialog("No Internet!, Please check your Internet connection!");

        }

    }

    /**
     * Builds the login request and sends it.
     */
    private void loginApi() {
        // A further connectivity check through Utils.isInternetOn; when offline it shows a toast
        // rather than the error dialog.
        if (Utils.isInternetOn(this)) {
            // Request shape: {"driver": {user_name, password}, "device": {device_id, device_type,
            // token, app_type}}.
            JSONObject jsonObjectRequest = new JSONObject();

            try {
                //Creating json object for driver
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject1 = new JSONObject();
                // Username and password are sent exactly as typed, without trimming.
                jsonObject.put("user_name", mEditTextUserName.getText().toString());
                jsonObject.put("password", mEditTextPassword.getText().toString());

                // This is the same device-id fallback as in addJsonObjectsVerifyLogin, so the id sent
                // is never re-read when one is already stored.
                if (mAppSharedPreferences.getDeviceId() != null)
                    jsonObject1.put("device_id", mAppSharedPreferences.getDeviceId());
                else {
                    getDeviceImei();
                    jsonObject1.put("device_id", mAppSharedPreferences.getDeviceId());
                }
                jsonObject1.put("device_type", AppConstants.dtype);
                jsonObject1.put("token", mAppSharedPreferences.getUserToken());
                jsonObject1.put("app_type", "driver");


                jsonObjectRequest.put("driver", jsonObject);
                jsonObjectRequest.put("device", jsonObject1);


                // Here is the method to call and parse the login request

                CallWebService.getInstance(this, true).hitStringObjectVolleyWebServiceLoginRequest(Request.Method.POST, ApiConstants.URL.LOGIN.path, jsonObjectRequest, new CallBackInterface() {
                    @Override
                    public void onJsonObjectSuccess(JSONObject jsonObject) {
                        // A JSON-object success goes straight home without reading document
                        // status.
                        Log.d("Response: ", "" + jsonObject.toString());
                        mAppSharedPreferences.setSession(true);
                        LoginModel loginModel = responseParser.parseLogin(jsonObject.toString());
                        Utils.showToast(mContext, loginModel.getmResponseString());
                        continueHome();
                    }

                    @Override
                    public void onStringObjectSuccess(String response) {
                        try {
                            Log.d("Response: onString: ", "" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // is_document_uploaded is stored first and then picks the screen: true
                            // leads home, false to VehicleDetailsActivity. A missing key throws
                            // JSONException, which is swallowed, so nothing happens and the user
                            // stays on the login screen.
                            mAppSharedPreferences.setDocumentStatus(jsonObject.getBoolean("is_document_uploaded"));
                            if (jsonObject.getBoolean("is_document_uploaded")) {
                                mAppSharedPreferences.setSession(true);
                                LoginModel loginModel = responseParser.parseLogin(response);
                                Utils.showToast(mContext, loginModel.getmResponseString());
                                continueHome();
                            } else {
                                // The session flag is set on this branch as well, so the driver is
                                // marked signed in even while sent to VehicleDetailsActivity
                                // instead of home.
                                mAppSharedPreferences.setSession(true);
                                LoginModel loginModel = responseParser.parseLogin(response);
                                Intent callverify = new Intent(mContext, VehicleDetailsActivity.class);
                                // NEW_TASK with CLEAR_TASK empties the back stack, so back from
                                // the vehicle screen does not return here; finish also ends this
                                // activity.
                                callverify.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(callverify);
                                Utils.showToast(mContext, loginModel.getmResponseString());
                                finish();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        } catch (JSONException | NullPointerException e) {
                        }
                    }

                    @Override
                    public void onJsonArrarSuccess(JSONArray jsonArray) {

                    }

                    @Override
                    public void onFailure(String cause) {
                        Log.d("Error: ", "" + cause);
                        errordialog(cause);
                    }

                    @Override
                    public void onJsonObjectSuccess(JsonObject gsonObjectResponse) {

                        Log.d("Response: ", "" + gsonObjectResponse.toString());
                        dialog.dismiss();
                    }


                });
            } catch (Exception exception) {
                // Any exception while building or sending the request is printed and no message
                // reaches the user.
                exception.printStackTrace();
            }


        } else {
            Utils.showToast(this, getString(R.string.check_internet_connection));
        }
    }


    /**
     * Shows a message in the custom single-button layout over a transparent window background. The
     * dialog is shown before the text and OK button are set; the inflated layout is the dialog's
     * content, so setting them afterward still changes what is on screen. Showing is skipped while
     * finishing, and a BadTokenException is logged.
     */
    private void errordialog(String err) {
        android.app.AlertDialog alertDialog = null;
        try {
            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();

            View layout = inflater.inflate(
                    R.layout.single_button_dialog_new, null);
            dialog.setView(layout);

            alertDialog = dialog.create();
            // The window exists once create has run, so the background is set between create and
            // show.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            try {
                if (!LoginActivity.this.isFinishing()) {
                    alertDialog.show();
                }
            } catch (WindowManager.BadTokenException e) {
                Log.e("BadTokenExcep: ", "" + e.toString());
            }
            // set values for custom dialog components - text and button
            AppCompatTextView btn_ok = layout.findViewById(R.id.txt_ok);

            AppCompatTextView dialogMsg = layout.findViewById(R.id.dialog_msg);

            dialogMsg.setText(err);
            final android.app.AlertDialog finalAlertDialog = alertDialog;
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalAlertDialog.dismiss();
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * To show main Activity.
     */
    private void continueHome() {
        // Marks the session and starts MainActivity in a fresh task, clearing the back stack so
        // back cannot reach the login screen; finish ends this activity as well.
        mAppSharedPreferences.setSession(true);
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}
