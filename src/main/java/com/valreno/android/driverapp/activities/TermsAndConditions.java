/*
 * Shows the terms and conditions as HTML in a full-screen web view. onCreate inflates the layout,
 * turns on JavaScript and sends one GET request whose JSON reply holds the markup under
 * "description". Of the anonymous CallBackInterface methods, only the JSONObject success handler
 * does anything, loading that markup into mWebview. Tapping the back image routes to
 * onBackPressed, which finishes with a slide-out animation, the same as the system back key.
 */
package com.valreno.android.driverapp.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.commons.CallBackInterface;
import com.valreno.android.driverapp.commons.CallWebService;
import com.valreno.android.driverapp.constants.ApiConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TermsAndConditions extends AppCompatActivity implements View.OnClickListener {

    private WebView mWebview;
    private ImageView backImgNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A failure to inflate the layout makes the activity finish.
        try {
            setContentView(R.layout.terms_and_condtions);
        } catch (Exception e) {
            finish();
        }
        mWebview = findViewById(R.id.appWebVIew);
        // Scripts inside the returned HTML can run only because JavaScript is enabled here.
        mWebview.getSettings().setJavaScriptEnabled(true);
        getTermsandConditions();
        backImgNumber = findViewById(R.id.backImgNumber);
        backImgNumber.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition follows finish() so that the slide animation is used for this
        // exit.
        finish();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
        if (view == backImgNumber)
            onBackPressed();
    }

    /**
     * The GET request still takes a JSON body, and this one has no fields.
     */
    private JSONObject getProfilePicPackage() {
        JSONObject jsonObject = new JSONObject();
        return jsonObject;
    }

    // loads the terms and conditions HTML into the web view
    private void getTermsandConditions() {
        CallWebService.getInstance(this, true).
                hitJSONObjectVolleyWebServiceforPost(Request.Method.GET, ApiConstants.URL.TERMSCONDITIONS.path,
                        getProfilePicPackage(), false, new CallBackInterface() {
                    @Override
                    public void onJsonObjectSuccess(JsonObject object) {

                    }

                    @Override
                    public void onJsonObjectSuccess(JSONObject object) {
                        try {
                            Log.d("conditions: ","" + object.toString());

                            // If the reply lacks "description", a JSONException is logged and
                            // nothing is loaded.
                            String content = object.getString("description");
                            if (mWebview != null) {
                                String contentData = "" + content;
                                // The null base URL means the HTML is loaded as UTF-8 text/html,
                                // with no origin to resolve relative links against.
                                mWebview.loadDataWithBaseURL(null, contentData, "text/html", "UTF-8", null);
                            }
                        } catch (JSONException e) {
                            Log.e("JSONEXcep: ", "" + e.getLocalizedMessage());
                        }

                    }

                    @Override
                    public void onJsonArrarSuccess(JSONArray array) {

                    }

                    @Override
                    public void onStringObjectSuccess(String response) {

                    }

                    // Failures are not reported, which leaves the web view blank.
                    @Override
                    public void onFailure(String error) {

                    }
                });
    }
}
