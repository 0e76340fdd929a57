/*
 * Lets a logged-in driver change the password. onCreate sets mContext, then init finds the views
 * and builds the parser and preferences helper, then listeners and fontSet use those views, so
 * this order must hold. Tapping update runs local checks on the three fields and, if all pass and
 * the device is online, sends a PUT with the old, new and confirmation passwords through
 * CallWebService. A parsed response with code 200 shows the server text, logs the driver out and
 * finishes the screen. onResponse and onError are the ApiResponseListener entry points, handling
 * method 1 with the same parse and sharing responseParser and the progress dialog.
 */
package com.valreno.android.driverapp.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.commons.CallBackInterface;
import com.valreno.android.driverapp.commons.CallWebService;
import com.valreno.android.driverapp.constants.ApiConstants;
import com.valreno.android.driverapp.helpers.ResponseParser;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;
import com.valreno.android.driverapp.helpers.Utils;
import com.valreno.android.driverapp.interfaces.ApiResponseListener;
import com.valreno.android.driverapp.model.ModelBaseResponse;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordChangedActivity extends Activity implements View.OnClickListener,ApiResponseListener {

    private Context mContext;
    private RelativeLayout mRelativeLayoutBase;
    private EditText mEditTextCurrentPassword, mEditTextNewPassword, mEditTextConfirmPassword;
    private TextView mTextViewUpdate;
    private ResponseParser responseParser;
    private ProgressDialog dialog;
    private UserSharedPrefrence mAppSharedPreferences;
    ImageView backImgNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_password_changed);

        // mContext must be set before init, since the ResponseParser built there is given this
        // context.
        mContext = PasswordChangedActivity.this;
        init();
        listeners();
        fontSet();

    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Set fonts
     */
    private void fontSet() {
        try {
            // The three password fields use the regular font and the update button the bold one; a
            // NullPointerException from a missing view is caught and logged instead of crashing
            // onCreate.
            mEditTextConfirmPassword.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontRegular()));
            mEditTextNewPassword.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontRegular()));
            mEditTextCurrentPassword.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontRegular()));
            mTextViewUpdate.setTypeface(Utils.getTypeFace(mContext,
                    ApplicationGlobal.getInstance().getFontBold()));
        } catch (NullPointerException e) {
            Log.e("NullPointerExcep: ", "" + e.getLocalizedMessage());
        }
    }

    /**
     * Set Listeners
     */
    private void listeners() {
        mTextViewUpdate.setOnClickListener(this);
        // Taps on the base layout go to onClick, which hides the keyboard.
        mRelativeLayoutBase.setOnClickListener(this);
    }
    /**
     * initialise UI components
     */
    private void init() {
        try {
            // If a view is missing from the layout, the next call on it throws
            // NullPointerException, which is caught, so every field assigned after that point in
            // this block stays null.
            backImgNumber = findViewById(R.id.backImgNumber);
            backImgNumber.setOnClickListener(this);
            mTextViewUpdate = findViewById(R.id.tv_update);
            mEditTextCurrentPassword = findViewById(R.id.edt_current_password);
            mEditTextNewPassword = findViewById(R.id.edt_newpswd);
            mEditTextConfirmPassword = findViewById(R.id.edt_confirm);
            mRelativeLayoutBase = findViewById(R.id.rel_base);
            responseParser = new ResponseParser(mContext);
            mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this);
        } catch (NullPointerException e) {
            Log.e("NullPointerExcep: ", "" + e.getLocalizedMessage());
        }
    }



    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so the same listener serves the update button, the back image
        // and the base layout.
        switch (v.getId()) {
            case R.id.tv_update:
                passwordChangedAPI();
                break;

            case R.id.backImgNumber:
                onBackPressed();
                break;

            case R.id.rel_base:
                Utils.hideKeyBoard(PasswordChangedActivity.this);
                break;
        }
    }

    /**
     * validation
     */
    private void passwordChangedAPI() {
        // Checks run in a fixed order and stop at the first failure: current, new, new length,
        // confirm, confirm length, then match. For example, a new password "abc12" has 5
        // characters and fails the length check with confirm still unchecked.
        if (Utils.isEmpty(mEditTextCurrentPassword)) {
            mEditTextCurrentPassword.setText("");
            Utils.showToast(mContext, getString(R.string.old_password_must));
        } else if (Utils.isEmpty(mEditTextNewPassword)) {
            mEditTextNewPassword.setText("");
            Utils.showToast(mContext, getString(R.string.new_password_must));

        }
        else if(mEditTextNewPassword.getText().toString().length() < 6
                ){


            Utils.showToast(mContext,
                    getString(R.string.new_password_should_be));
        }
        else if (Utils.isEmpty(mEditTextConfirmPassword)) {
            mEditTextConfirmPassword.setText("");
            Utils.showToast(mContext, getString(R.string.confirm_password));

        }else if(mEditTextConfirmPassword.getText().toString().length() < 6){

            Utils.showToast(mContext,
                    getString(R.string.confirm_password_should_be));
        }
      else if (!Utils.isPasswordMatching(mEditTextNewPassword.getText().toString(),mEditTextConfirmPassword.getText().toString())) {

            // Reached only when both new and confirm have at least 6 characters but
            // Utils.isPasswordMatching rejects the pair.
            Utils.showToast(mContext,getString(R.string.new_passwrd));
        } else {
            Utils.hideKeyBoard(this);
            changedPasswordAPI();
        }
    }

    /**
     * Calling API
     */
    private void changedPasswordAPI() {
        // Offline, no request is built; the user only sees the check-internet toast.
        if (Utils.isInternetOn(this)) {

            JSONObject object = new JSONObject();

            try {
                // The body carries the new password under "password", its repeat under
                // "password_confirmation" and the current one under "old_password".
                object.put("password", mEditTextNewPassword.getText().toString());
                object.put("password_confirmation", mEditTextConfirmPassword.getText().toString());
                object.put("old_password", mEditTextCurrentPassword.getText().toString());
                // The request uses PUT on the UPDATEPASSWORD path; only the JSONObject success
                // callback does any work and the failure callback is empty, so this screen shows
                // nothing when the call fails.
                CallWebService.getInstance(PasswordChangedActivity.this, true).hitJSONObjectVolleyWebServiceforPost(Request.Method.PUT,
                        ApiConstants.URL.UPDATEPASSWORD.path, object, true, new CallBackInterface() {

                            @Override
                            public void onJsonObjectSuccess(JsonObject jsonObjectn) {

                            }

                            @Override
                            public void onJsonObjectSuccess(JSONObject jsonObjectn) {

                                try {

                                    try {
               
                                        // The raw object is turned back into a string for
                                        // ResponseParser.parsePasswordChanged, which yields a
                                        // ModelBaseResponse whose code and text are read below.
                                        ModelBaseResponse responseModel = responseParser.parsePasswordChanged(jsonObjectn.toString());
                                        // Only a 200 code shows the server's response string,
                                        // logs out and closes the screen. Any other code, or a
                                        // null model, keeps the driver logged in on this screen.
                                        if (responseModel != null && responseModel.getmErrorCode() == 200) {
                                        
                                            Utils.showToast(mContext, responseModel.getmResponseString());
                                            Utils.logOut(mContext);

                                            updateUI();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        responseParser.parsePasswordChanged(getString(R.string.error));
                                    }


                                    // This toast runs for every successful response, after the
                                    // parse block, so a 200 reply shows two toasts; a missing
                                    // "message" key throws JSONException, which is logged below.
                                    Utils.showToast(PasswordChangedActivity.this, jsonObjectn.getString("message"));


                                } catch (JSONException e) {
                                    Log.e("JSONExcep: ", "" + e.getLocalizedMessage());
                                }

                            }

                            @Override
                            public void onJsonArrarSuccess(JSONArray jsonObject) {

                            }

                            @Override
                            public void onStringObjectSuccess(String jsobjectString) {

                            }

                            @Override
                            public void onFailure(String message) {

                            }
                        });

            } catch (Exception e) {
                // Any exception while building the body or starting the request is printed and the
                // screen stays as it is.
                e.printStackTrace();
            }
        } else {
            Utils.showToast(PasswordChangedActivity.this, getString(R.string.check_internet_connection));
        }

    }



    /**
     * showDialog
     */
    private void showProgressDialog() {

        // The isShowing checks keep show and dismiss from repeating on a dialog already in that
        // state.
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * hideDialog
     */
    private void hideProgressDialog() {

        if (dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void onResponse(String result, int method) throws IOException {

        // Only method code 1 is handled; other codes fall through the switch with no effect, not
        // even hiding the dialog.
        switch (method) {

            case 1:
                try {
                    ModelBaseResponse responseModel = responseParser.parsePasswordChanged(result.toString());
                    // Unlike the Volley callback, both branches here log the driver out; only a
                    // 200 code also shows the server text and finishes the screen.
                    if (responseModel != null && responseModel.getmErrorCode() == 200) {
                        Utils.showToast(mContext, responseModel.getmResponseString());
                        Utils.logOut(mContext);

                        updateUI();
                    } else {
                        Utils.logOut(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    responseParser.parsePasswordChanged(getString(R.string.error));
                }

                // The dialog is hidden after parsing, also when the parse threw an exception that
                // the catch handled.
                hideProgressDialog();
                break;



        }
    }

    /**
     * Navigation
     */
    private void updateUI() {
        // Leaves the screen with finish alone, so no slide animation is set here, unlike
        // onBackPressed.
        finish();

    }


    @Override
    public void onError(String error, int method) {
        // On error the dialog is hidden and the error text shown as a toast; the driver stays
        // logged in.
        hideProgressDialog();
        Utils.showToast(mContext, error);
    }
}
