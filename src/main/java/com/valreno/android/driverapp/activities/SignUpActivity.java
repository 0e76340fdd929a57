/*
 * Runs driver registration in a fixed chain: validationsSignUp checks the form locally, requestOtp
 * sends the phone number, displayVerificationDialog collects a six-digit code typed by hand or
 * handed over by SMSListener, verifyOtp confirms it, and signUpApi posts the payload built by
 * getSignUP. While the user name is typed, a 500 ms debounced request asks the server whether that
 * name is taken. The fields sessionId and userName carry values between callbacks: sessionId runs
 * from the OTP reply to verification, and userName runs from the text watcher to the availability
 * request. Network and server errors are shown through errordialog.
 */
package com.valreno.android.driverapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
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
import com.valreno.android.driverapp.interfaces.ApiResponseListener;
import com.valreno.android.driverapp.interfaces.Common;
import com.valreno.android.driverapp.model.SignUpModel;
import com.valreno.android.driverapp.push.SMSListener;

import in.workarounds.typography.AppCompatTextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, ApiResponseListener {
    /**
     * getSignUP reads these fields when the registration is finally sent, after OTP verification,
     * not when validationsSignUp checked them.
     */
    private EditText mEditTextUserName, mEditTextEmail, mEditTextPasword, mEditTextConfirmPasword, mEditTextPhonenumber, mEditTextName, mEditTextCityName;
    private TextView mTextViewSignUp, mTextViewSignIn, tv_termscond;
    private RelativeLayout mRelativeLayoutBase;
    private ProgressDialog dialog;
    private Context mContext;
    private UserSharedPrefrence mAppSharedPreferences;
    private ResponseParser responseParser;
    private RelativeLayout rel_back_registration;
    /**
     * Filled from the "session_id" of the OTP request reply and passed on to verifyOtp; a reply
     * without that key leaves the earlier value in place, which is null on the first attempt.
     */
    private String sessionId;
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;
    private RequestPermissions requestPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sign_up);
        mContext = this;
        // Must run before listeners(), which attaches click handlers to the views looked up here;
        // it also creates responseParser and mAppSharedPreferences, which the network callbacks
        // rely on later.
        initViews();
        requestPermissions = new RequestPermissions();
        // Runtime permission checks exist only from API 23; checkSelfPermission itself is an API
        // 23 method, so this guard keeps older devices off that call.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.checkPermissions(SignUpActivity.this);
            }
        }
        // Runs whatever the permission outcome, because the request above answers asynchronously
        // and getDeviceImei does not depend on it.
        getDeviceImei();
        listeners();
        // The vehicle category request is made only when the network check passes; otherwise the
        // user sees the error dialog straight away.
        if (ApplicationGlobal.getInstance().isNetworkAvailable(this)) {
            getVehicleCategories();
        } else {
            errordialog("No Internet!, Please check your Internet connection!");
        }
    }

    /**
     * Stores the Firebase instance ID as the device id in shared preferences, where getSignUP
     * reads it. A SecurityException is logged and leaves whatever device id was stored before.
     */
    private void getDeviceImei() {
        try {
            String instanceId = FirebaseInstanceId.getInstance().getId();
            UserSharedPrefrence.getsharedprefInstance(this).setDeviceId(instanceId);
        } catch (SecurityException e) {
            Log.e("SecurityException: ", "" + e.getLocalizedMessage());
        }
    }

    private void listeners() {
        mTextViewSignUp.setOnClickListener(this);
        mTextViewSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                // Clearing the task means Back from the login screen cannot return to this
                // half-filled form; finish() removes this activity as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        // Taps on the background reach onClick's rel_base case, which hides the keyboard.
        mRelativeLayoutBase.setOnClickListener(this);
        rel_back_registration.setOnClickListener(this);
        tv_termscond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(SignUpActivity.this,TermsAndConditions.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Input fields get the regular font and the two action labels the bold one. textWatcher and
     * handler are field initializers, so they already exist when the user name field takes the
     * watcher here; only that field starts the availability check.
     */
    private void initViews() {

        mEditTextCityName =findViewById(R.id.cityName);
        mEditTextCityName.setTypeface(Utils.getTypeFace(mContext,ApplicationGlobal.getInstance().getFontRegular()));
        mEditTextName = findViewById(R.id.userFullName);
        mEditTextName.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        mEditTextUserName = findViewById(R.id.userName);
        mEditTextUserName.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        mEditTextUserName.addTextChangedListener(textWatcher);
        mEditTextEmail = findViewById(R.id.email);
        mEditTextEmail.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        mEditTextPasword = findViewById(R.id.password);
        mEditTextPasword.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        mEditTextConfirmPasword = findViewById(R.id.cnf_passwrd);
        mEditTextConfirmPasword.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        mTextViewSignUp = findViewById(R.id.tv_signup);
        mTextViewSignUp.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
        mTextViewSignIn = findViewById(R.id.tv_login);
        mTextViewSignIn.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
        mRelativeLayoutBase = findViewById(R.id.rel_base);
        rel_back_registration = findViewById(R.id.rel_back_registration);
        responseParser = new ResponseParser(mContext);
        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this);
        mEditTextPhonenumber = findViewById(R.id.phonenumber);
        mEditTextPhonenumber.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        tv_termscond = findViewById(R.id.tv_termscond);
        tv_termscond.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_signup:
                // Sign up checks connectivity first, so validation and the OTP request happen only
                // when the network check passes.
                if (ApplicationGlobal.getInstance().isNetworkAvailable(this)) {
                    validationsSignUp();
                } else {
                    errordialog("No Internet!, Please check your Internet connection!");
                }
                break;
            case R.id.rel_back_registration:
                onBackPressed();
                break;
            case R.id.rel_base:
                Utils.hideKeyBoard(this);
                break;


        }
    }

    @Override
    public void onBackPressed() {
        // The slide animation is set after super.onBackPressed() so that it replaces the default
        // exit transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * The sessionId parameter hides the field of the same name, so the value given here is what
     * both the SMS path and the submit button send to verifyOtp.
     */
    private void displayVerificationDialog(String sessionId) {
        View viewOTp = LayoutInflater.from(this).inflate(R.layout.otp_verify_dialog, null);
        final AlertDialog otpDialog = new AlertDialog.Builder(this).create();
        // A tap outside the dialog does not dismiss it.
        otpDialog.setCanceledOnTouchOutside(false);
        otpDialog.setView(viewOTp);
        TextView tv_title = viewOTp.findViewById(R.id.title);
        tv_title.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
        TextView tv_subtitle = viewOTp.findViewById(R.id.subtitle);
        tv_subtitle.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        EditText etpEdittext1 = viewOTp.findViewById(R.id.digit1);
        etpEdittext1.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        EditText etpEdittext2 = viewOTp.findViewById(R.id.digit2);
        etpEdittext2.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        EditText etpEdittext3 = viewOTp.findViewById(R.id.digit3);
        etpEdittext3.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        EditText etpEdittext4 = viewOTp.findViewById(R.id.digit4);
        etpEdittext4.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        EditText etpEdittext5 = viewOTp.findViewById(R.id.digit5);
        etpEdittext5.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        EditText etpEdittext6 = viewOTp.findViewById(R.id.digit6);
        etpEdittext6.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
        final Button btn_submit = viewOTp.findViewById(R.id.submit);
        btn_submit.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
        // Each digit box moves focus forward once it holds one character. The first box has no box
        // before it to step back to, and the sixth has none after it.
        etpEdittext1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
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
                // Deleting the digit from a box leaves its length 0 and sends focus back one box,
                // so repeated backspaces walk from box 6 down to box 1.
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
                if (etpEdittext6.length() == 0) {
                    etpEdittext5.requestFocus();
                }
            }
        });

        // The text SMSListener hands over is sent to verifyOtp unchanged as the code, using the
        // same session and dialog as the submit button.
        SMSListener.bindListener(new Common.OTPListener() {
            @Override
            public void onOTPReceived(String messageText) {
                Log.d("OTP: ", "received");
                verifyOtp(sessionId, messageText, otpDialog);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the six boxes in order, e.g. "1","2","3","4","5","6" gives "123456".
                String otp = etpEdittext1.getText().toString() + etpEdittext2.getText().toString() + etpEdittext3.getText().toString()
                        + etpEdittext4.getText().toString() + etpEdittext5.getText().toString() + etpEdittext6.getText().toString();
                // Only an all-empty entry is held back; a partial entry such as "12" is still sent
                // for verification.
                if (!otp.isEmpty()) {
                    Log.d("Six digit OTP: ", "entered");
                    verifyOtp(sessionId, otp, otpDialog);
                }
            }
        });

        // The dialog is shown only while the activity is not finishing; a BadTokenException from a
        // window that is already gone is swallowed.
        try {
            if (!((Activity) mContext).isFinishing()) {
                otpDialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
        }
    }

    /**
     * Builds {"session_id": sessionId, "code": code}; an exception is logged and whatever was
     * built so far is returned.
     */
    private JSONObject addJsonObjectsVerify(String sessionId, String code) {
        JSONObject jsonObjectrequest = null;
        try {
            jsonObjectrequest = new JSONObject();
            jsonObjectrequest.put("session_id", sessionId);
            jsonObjectrequest.put("code", code);
        } catch (Exception e) {
            Log.e("Exception: ", "" + e.getLocalizedMessage());
        }
        return jsonObjectrequest;
    }

    /**
     * Any JSONObject success dismisses the OTP dialog and starts signUpApi; the reply body is only
     * logged, not checked. Failures are only logged, so the dialog stays open for another try.
     */
    void verifyOtp(String sessionID, String code, final AlertDialog dialog) {
        CallWebService.getInstance(this, true).hitJSONObjectVolleyWebServiceforOTP(Request.Method.POST, ApiConstants.URL.VERIFY.path, addJsonObjectsVerify(sessionID, code), true, new CallBackInterface() {
            @Override
            public void onJsonObjectSuccess(JSONObject jsonObject) {
                Log.d("verify res: ", "" + jsonObject.toString());
                try {
                    // dismiss() comes before signUpApi so that the dialog is no longer showing
                    // when the next request opens its own UI.
                    dialog.dismiss();
                    signUpApi();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStringObjectSuccess(String jsonObject) {

            }

            @Override
            public void onJsonObjectSuccess(JsonObject jsonObject) {

            }

            @Override
            public void onJsonArrarSuccess(JSONArray jsonArray) {
                Log.d("Contacts List: ", "" + jsonArray.toString());
            }

            @Override
            public void onFailure(String error) {
                Log.e("failure: ", "" + error);
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so each tap gives at most one
     * message. Only when every check passes is the keyboard hidden and an OTP requested for the
     * phone number.
     */
    private void validationsSignUp() {
        if (Utils.isEmpty(mEditTextUserName)) {
            // Clearing an empty field also fires any text watcher on it; for the user name this
            // schedules an availability check for the empty string.
            mEditTextUserName.setText("");
            Utils.showToast(mContext, getString(R.string.user_name));
        } else if (Utils.isContainsSpace(mEditTextUserName)) {
            mEditTextUserName.requestFocus();
            errordialog(getResources().getString(R.string.userName_space));
        } else if (Utils.isEmpty(mEditTextEmail)) {
            mEditTextEmail.setText("");
            Utils.showToast(mContext, getString(R.string.email_must_entered));
        } else if (!Utils.validateEmail(mEditTextEmail.getText().toString())) {
            mEditTextEmail.setText("");
            Utils.showToast(mContext, getString(R.string.please_enter));
        } else if (Utils.isEmpty(mEditTextPhonenumber)) {
            mEditTextPhonenumber.setText("");
            Utils.showToast(mContext, getString(R.string.phone_number));
        } else if (Utils.isEmpty(mEditTextPasword)) {
            mEditTextPasword.setText("");
            Utils.showToast(mContext, getString(R.string.passwrd_must_entered));
        } else if (mEditTextPasword.getText().toString().length() < 6) {
            Utils.showToast(mContext, getString(R.string.passwrd_should_least));
        } else if (Utils.isEmpty(mEditTextConfirmPasword)) {
            mEditTextConfirmPasword.setText("");
            Utils.showToast(mContext, getString(R.string.confirm_passwrd));
        } else if (mEditTextConfirmPasword.getText().toString().length() < 6) {
            Utils.showToast(mContext, getString(R.string.passwrd_should));
        } else if (!Utils.isPasswordMatching(mEditTextPasword.getText().toString(), mEditTextConfirmPasword.getText().toString())) {
            Utils.showToast(mContext, getString(R.string.passwrd_confirm));

        } else if (Utils.isEmpty(mEditTextCityName)) {
            mEditTextCityName.setText("");
            Utils.showToast(mContext, getString(R.string.city_name_msg));

        } else {
            Utils.hideKeyBoard(this);
            requestOtp(mEditTextPhonenumber.getText().toString());
        }
    }

    /**
     * Builds {"phone": strPhone} for the OTP request.
     */
    private JSONObject addJsonObjectsRequest(String strPhone) {
        JSONObject jsonObjectrequest = null;
        try {
            jsonObjectrequest = new JSONObject();
            jsonObjectrequest.put("phone", strPhone);
        } catch (Exception e) {
            Log.e("Exception: ", "" + e.getLocalizedMessage());
        }
        return jsonObjectrequest;
    }

    /**
     * Holds the latest text of the user name field; written by textWatcher and read by
     * addJsonObjectsCheckUser when the delayed runnable fires.
     */
    private String userName;
    /**
     * Created during activity construction on the main thread, so it posts onto the main looper
     * and the runnable may touch views.
     */
    private Handler handler = new Handler();
    private Runnable postToServerRunnable = new Runnable() {
        public void run() {
            confirmUserName(); // asks the server whether the user name already exists
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The text is captured now, but the request is sent later; by then userName holds
            // whatever the last keystroke left.
            userName = mEditTextUserName.getText().toString();
            // Debounce: each keystroke cancels the pending check and schedules a new one 500 ms
            // later, so typing "alex" quickly sends one check for "alex" rather than four.
            handler.removeCallbacks(postToServerRunnable);
            handler.postDelayed(postToServerRunnable, 500);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Builds {"user_name": userName} from the value captured by the watcher, not from a fresh read
     * of the field.
     */
    private JSONObject addJsonObjectsCheckUser() {
        JSONObject jsonObjectrequest = null;
        try {
            jsonObjectrequest = new JSONObject();
            jsonObjectrequest.put("user_name", userName);
        } catch (Exception e) {
            Log.e("Exception: ", "" + e.getLocalizedMessage());
        }
        return jsonObjectrequest;
    }

    void confirmUserName() {

        // A failure, or a reply whose status is false, opens the error dialog over the form.
        CallWebService.getInstance(this, false).hitStringObjectVolleyWebServiceRequest(Request.Method.POST, ApiConstants.URL.CHECKUSER.path, addJsonObjectsCheckUser(), new CallBackInterface() {
            @Override
            public void onJsonObjectSuccess(JSONObject jsonObject) {
                Log.d("request res: ", "" + jsonObject.toString());
            }

            @Override
            public void onStringObjectSuccess(String jsonObject) {
                Log.d("request res: ", "" + jsonObject);
                try {
                    // The reply arrives as a string and is parsed here; text that is not JSON
                    // lands in the JSONException branch and is only logged.
                    JSONObject jsonObject1 = new JSONObject(jsonObject);
                    // status defaults to true, so a reply without that key counts as acceptable;
                    // {"status":false,"message":"..."} opens the dialog with that message.
                    if (!jsonObject1.optBoolean("status", true)) errordialog(jsonObject1.optString("message"));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    Log.e("JSONExcep: ", "" + e.getLocalizedMessage());
                }

            }

            @Override
            public void onJsonObjectSuccess(JsonObject jsonObject) {
            }

            @Override
            public void onJsonArrarSuccess(JSONArray jsonArray) {
                Log.d("List: ", "" + jsonArray.toString());
            }

            @Override
            public void onFailure(String error) {
                Log.e("failure: ", "" + error);
                errordialog(error);
            }
        });
    }


    /**
     * Posts the phone number to the OTP endpoint. The JSON and string success paths both do the
     * same thing, pulling out session_id and opening the verification dialog, whichever form the
     * reply takes.
     */
    void requestOtp(String phone_number) {
        CallWebService.getInstance(this, true).hitStringObjectVolleyWebServiceRequestOTP(Request.Method.POST, ApiConstants.URL.OTPSent.path, addJsonObjectsRequest(phone_number), new CallBackInterface() {
            @Override
            public void onJsonObjectSuccess(JSONObject jsonObject) {
                Log.d("request res: ", "" + jsonObject.toString());
                try {
                    if (jsonObject.has("session_id")) {
                        sessionId = jsonObject.getString("session_id");
                    }
                    // The dialog opens even when the reply had no session_id, using the value
                    // sessionId held before.
                    displayVerificationDialog(sessionId);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    Log.e("JSONException: ", "" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onStringObjectSuccess(String jsonObject) {
                Log.d("request res: ", "" + jsonObject);
                try {
                    // A string reply that is not valid JSON throws here, so no dialog opens and
                    // only a log line records it.
                    JSONObject jsonObject1 = new JSONObject(jsonObject);
                    if (jsonObject1.has("session_id")) {
                        sessionId = jsonObject1.getString("session_id");
                    }
                    displayVerificationDialog(sessionId);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    Log.e("JSONExcep: ", "" + e.getLocalizedMessage());
                }

            }

            @Override
            public void onJsonObjectSuccess(JsonObject jsonObject) {
            }

            @Override
            public void onJsonArrarSuccess(JSONArray jsonArray) {
                Log.d("Contacts List: ", "" + jsonArray.toString());

            }

            @Override
            public void onFailure(String error) {
                Log.e("failure: ", "" + error);
                errordialog(error);
            }
        });
    }

    /**
     * Asks for vehicle categories with a GET and an empty JSON body when the screen opens. A
     * missing status key throws inside the try and is swallowed, so only a transport failure
     * reaches the user, through errordialog.
     */
    private void getVehicleCategories() {

        CallWebService.getInstance(this, false).hitJSONObjectVolleyWebServiceforGetCategory(Request.Method.GET, ApiConstants.URL.VehicleCategory.path, new JSONObject(), true, new CallBackInterface() {
            @Override
            public void onJsonObjectSuccess(JSONObject jsonobject) {

                try {
                    boolean msgStatus = jsonobject.getBoolean(AppConstants.STATUS);

                } catch (JSONException e) {

                }
            }

            @Override
            public void onStringObjectSuccess(String jsonString) {

            }

            @Override
            public void onJsonObjectSuccess(JsonObject jsonobject) {

            }

            @Override
            public void onJsonArrarSuccess(JSONArray jsonArray) {

            }

            @Override
            public void onFailure(String error) {
                errordialog(error);
            }
        });

    }

    /**
     * Shows a one-button dialog built from a custom layout. The message and the OK handler are set
     * after show(); this works because they are views inside the inflated layout the dialog
     * displays.
     */
    private void errordialog(String message) {

        try {

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SignUpActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.single_button_dialog_new, null);
            builder.setView(dialogLayout);
            final android.app.AlertDialog alertDialog = builder.create();
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            try {
                // Skipping show() on a finishing activity and swallowing BadTokenException keep
                // late network callbacks from crashing once the screen is gone.
                if (!isFinishing()) {
                    alertDialog.show();
                }
            } catch (WindowManager.BadTokenException e) {
            }
            AppCompatTextView txt_ok = dialogLayout.findViewById(R.id.txt_ok);
            AppCompatTextView note_txt = dialogLayout.findViewById(R.id.dialog_msg);
            note_txt.setText(message);
            txt_ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();

                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    private void signUpApi() {
        // Uses Utils.isInternetOn, a different connectivity check from the ApplicationGlobal one
        // used before validation; when it fails, a toast appears and nothing is sent.
        if (Utils.isInternetOn(this)) {
            Map<String, String> paramsIn = new HashMap<>();
            try {
                // getSignUP is built at call time, so it carries the field values as they are now,
                // after verification.
                CallWebService.getInstance(this, true).hitStringObjectVolleyWebServiceSignUpRequest(Request.Method.POST, ApiConstants.URL.REGISTERED.path, getSignUP(), new CallBackInterface() {
                    @Override
                    public void onJsonObjectSuccess(JSONObject jsonObject) {
                        Log.d("Response: ", "" + jsonObject.toString());
                        // The session flag is set before the reply is parsed, so it is stored even
                        // if parsing leaves the model incomplete.
                        mAppSharedPreferences.setSession(true);
                        SignUpModel signUpModel = responseParser.parseRegistration(jsonObject.toString());
                        // A reply delivered as a JSONObject goes to MainActivity, while the string
                        // path below goes to VehicleDetailsActivity; which one runs depends on how
                        // CallWebService delivers the reply.
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        // The toast is raised after startActivity, but mContext still refers to
                        // this activity, which finish() only closes afterwards.
                        Utils.showToast(mContext, signUpModel.getmResponseString());
                        finish();
                    }

                    @Override
                    public void onStringObjectSuccess(String jsonObject) {
                        Log.d("Response: ", "" + jsonObject);
                        mAppSharedPreferences.setSession(true);
                        SignUpModel signUpModel = responseParser.parseRegistration(jsonObject);
                        // Clearing the task makes VehicleDetailsActivity the new root, so Back
                        // cannot return to registration.
                        Intent intent = new Intent(mContext, VehicleDetailsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        Utils.showToast(mContext, signUpModel.getmResponseString());
                        finish();

                    }

                    @Override
                    public void onFailure(String error) {
                        Log.d("Error: ", "" + error);
                        errordialog(error);
                    }

                    @Override
                    public void onJsonObjectSuccess(JsonObject jsonObject) {
                        Log.d("Response: ", "" + jsonObject.toString());

                    }

                    @Override
                    public void onJsonArrarSuccess(JSONArray jsonObject) {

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
     * Builds the registration body from the current field values plus the device id, the
     * device_type constant and the auth token from preferences. Any exception makes it return
     * null, and that null is what signUpApi then sends as the body.
     */
    private JSONObject getSignUP() {
        JSONObject jObjJsonObject = null;
        try {
            jObjJsonObject = new JSONObject();
            jObjJsonObject.put("user_name", mEditTextUserName.getText().toString());
            jObjJsonObject.put("email", mEditTextEmail.getText().toString());
            jObjJsonObject.put("phone_number", mEditTextPhonenumber.getText().toString());
            jObjJsonObject.put("name", mEditTextName.getText().toString());
            jObjJsonObject.put("password", mEditTextPasword.getText().toString());
            jObjJsonObject.put("city", mEditTextCityName.getText().toString());
            // When no device id is stored yet, getDeviceImei tries to store one and the value is
            // read again; if it is still null, org.json's put with a null value drops the
            // device_id key from the payload.
            if(mAppSharedPreferences.getDeviceId() !=null)
            {
                jObjJsonObject.put("device_id", mAppSharedPreferences.getDeviceId());
            }
            else
            {
                getDeviceImei();
                jObjJsonObject.put("device_id", mAppSharedPreferences.getDeviceId());
            }
            jObjJsonObject.put("device_type", AppConstants.dtype);
            // The token is whatever getAuth returns at this moment; nothing in this method checks
            // it.
            jObjJsonObject.put("token", mAppSharedPreferences.getAuth());
        } catch (Exception e) {
            return null;

        }
        return jObjJsonObject;
    }

    /**
     * Shows the dialog only when it is hidden, so repeated calls do not stack.
     */
    private void showProgressDialog() {
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Dismisses only when showing, so calling it after an error path as well as after a success
     * path causes no harm.
     */
    private void hideProgressDialog() {
        if (dialog.isShowing())
            dialog.dismiss();
    }


    @Override
    public void onResponse(String response, int gatewayType) throws IOException {
        // Only gateway type 1 is handled; responses for any other type are ignored here.
        if (gatewayType == 1) {
            try {
                SignUpModel model = responseParser.parseRegistration(response.toString());
                // Code 200 means success: the session flag is set, the server message is shown and
                // the app goes to MainActivity with a cleared task. Code 300 and every other code
                // only show the server message.
                if (model != null && model.getmErrorCode() == 200) {
                    mAppSharedPreferences.setSession(true);
                    Utils.showToast(mContext, model.getmResponseString());
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (model != null && model.getmErrorCode() == 300) {
                    Utils.showToast(mContext, model.getmResponseString());
                } else {
                    Utils.showToast(mContext, model.getmResponseString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sits outside the try, so the progress dialog is hidden whether parsing succeeded or
            // threw.
            hideProgressDialog();
        }
    }

    @Override
    public void onError(String error, int gatewayType) {
        // Errors only hide the progress dialog; no message is shown on this path.
        hideProgressDialog();
    }
}
