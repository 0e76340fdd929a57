/*
 * Runs the driver settings screen. onCreateView inflates the layout, then initViews looks up the
 * rows and creates the preferences, parser and progress dialog. After that, listeners binds each
 * row to onClick and fontSet applies the medium font. onClick opens the matching screen with a
 * slide transition. settingAPI posts the stored user id when online, while onResponse and onError
 * handle replies by request id and hide the progress dialog.
 */
package com.valreno.android.driverapp.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.activities.AboutUsActivity;
import com.valreno.android.driverapp.activities.ContactUsActivity;
import com.valreno.android.driverapp.activities.PasswordChangedActivity;
import com.valreno.android.driverapp.activities.PrivacyPolicyActivity;
import com.valreno.android.driverapp.activities.TermsAndConditions;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.commons.CallBackInterface;
import com.valreno.android.driverapp.commons.CallWebService;
import com.valreno.android.driverapp.constants.ApiConstants;
import com.valreno.android.driverapp.helpers.ResponseParser;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;
import com.valreno.android.driverapp.helpers.Utils;
import com.valreno.android.driverapp.interfaces.ApiResponseListener;
import com.valreno.android.driverapp.model.SettingModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the click listener for its own rows and as an ApiResponseListener whose onResponse
 * and onError dispatch on a request id.
 */
public class SettingFragment extends Fragment implements ApiResponseListener, View.OnClickListener {
    private Context mcontext;
    private ProgressDialog dialog;
    private UserSharedPrefrence mAppSharedPreferences;
    private RelativeLayout mRelativeLayoutPassword;
    private RelativeLayout aboutus, termsconditions, privacyPolicy, help,
            contactus;
    private TextView aboutTxt, temsTxt, privacyTxt, changePasswordTxt;

    private ResponseParser responseParser;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        mcontext = getActivity();
        // Order matters: listeners and fontSet dereference fields that initViews assigns, so
        // calling either of them first would throw NullPointerException.
        initViews(view);
        listeners();
        fontSet();

        return view;
    }

    private void listeners() {
        aboutus.setOnClickListener(this);
        termsconditions.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);
        help.setOnClickListener(this);
        contactus.setOnClickListener(this);
        mRelativeLayoutPassword.setOnClickListener(this);
    }

    /**
     * When online, it puts the stored user id under the key driver_detail[user_id] and sends a
     * POST. All five callbacks have empty bodies, so a reply changes nothing on this screen. When
     * offline, it only shows a toast.
     */
    private void settingAPI() {
        if (Utils.isInternetOn(getActivity())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("driver_detail[user_id]", mAppSharedPreferences.getUserId());

                Map<String, String> mapHeader = new HashMap<>();
                mapHeader.put("X-User-Email", mAppSharedPreferences.getEmail());
                mapHeader.put("X-User-Token", mAppSharedPreferences.getAuth());


                CallWebService.getInstance(mcontext, true).hitJSONObjectVolleyWebServiceforPost(
                        Request.Method.POST,
                        ApiConstants.URL.DRIVERSETTING.path, jsonObject, true, new

                                CallBackInterface() {
                                    @Override
                                    public void onFailure(String failureMessage) {

                                    }

                                    @Override
                                    public void onStringObjectSuccess(String loginsucessResponse) {

                                    }

                                    @Override
                                    public void onJsonObjectSuccess(JSONObject jsonObject) {

                                    }

                                    @Override
                                    public void onJsonObjectSuccess(JsonObject loginObject) {

                                    }


                                    @Override
                                    public void onJsonArrarSuccess(JSONArray jsonArray) {

                                    }
                                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showToast(mcontext, getString(R.string.check_internet_connection));

        }

    }

    private void fontSet() {
        aboutTxt.setTypeface(Utils.getTypeFace(mcontext, ApplicationGlobal.getInstance().getFontMedium()));
        temsTxt.setTypeface(Utils.getTypeFace(mcontext, ApplicationGlobal.getInstance().getFontMedium()));
        privacyTxt.setTypeface(Utils.getTypeFace(mcontext, ApplicationGlobal.getInstance().getFontMedium()));
        changePasswordTxt.setTypeface(Utils.getTypeFace(mcontext, ApplicationGlobal.getInstance().getFontMedium()));
    }


    private void initViews(View view) {
        try{
        // Preferences, parser and dialog are created before the view lookups; settingAPI,
        // onResponse and the progress helpers rely on them. A NullPointerException here is only
        // logged, and any field not yet assigned stays null for listeners and fontSet.
        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(mcontext);
        responseParser = new ResponseParser(mcontext);
        dialog = new ProgressDialog(mcontext);
        mRelativeLayoutPassword = view.findViewById(R.id.rel_password);
        aboutTxt = view.findViewById(R.id.about);
        privacyTxt = view.findViewById(R.id.privacyPolicyTxt);
        temsTxt = view.findViewById(R.id.termsTxt);
        changePasswordTxt = view.findViewById(R.id.changePassword);
        aboutus = view.findViewById(R.id.About_Zybo);
        termsconditions = view.findViewById(R.id.termsandConditions);
        privacyPolicy = view.findViewById(R.id.privacyPolicy);
        contactus = view.findViewById(R.id.contactUs);
        help = view.findViewById(R.id.help);
        }
        catch (NullPointerException np){
            Log.e("NullPointerExcep: ",""+np.getLocalizedMessage());
        }


    }


    /**
     * The isShowing checks mean a second show or hide call does nothing.
     */
    private void showProgressDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void hideProgressDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Only id 1 is handled; other ids return without touching the dialog. Code 200 leads to no
     * further action, while 300, any other code or a null model all call Utils.logOut. A parse
     * exception is printed, and for id 1 the dialog is hidden in every case.
     */
    @Override
    public void onResponse(String response, int id) throws IOException {
        switch (id) {
            case 1:
                try {
                    SettingModel settingModel = responseParser.settingParsing(response.toString());
                    if (settingModel != null && settingModel.getmErrorCode() == 200) {

                    } else if (settingModel != null && settingModel.getmErrorCode() == 300) {
                        Utils.logOut(mcontext);
                    } else {
                        Utils.logOut(mcontext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String error, int id) {
        Utils.showToast(mcontext, error);
        hideProgressDialog();
    }

    /**
     * Each case opens its activity and then calls overridePendingTransition, which must follow
     * startActivity for the slide animation to apply. The help row has a listener but no case
     * here, so tapping it does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_password:
                Intent intent3 = new Intent(getActivity(), PasswordChangedActivity.class);
                startActivity(intent3);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.About_Zybo:
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.contactUs:
                Intent intent5 = new Intent(getActivity(), ContactUsActivity.class);
                startActivity(intent5);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.privacyPolicy:
                Intent intent6 = new Intent(getActivity(), PrivacyPolicyActivity.class);
                startActivity(intent6);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.termsandConditions:
                Intent intent4 = new Intent(getActivity(), TermsAndConditions.class);
                startActivity(intent4);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                break;
        }
    }

    void showContactData() {
    }
}
