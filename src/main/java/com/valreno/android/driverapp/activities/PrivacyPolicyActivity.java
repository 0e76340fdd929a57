/*
 * Shows the privacy policy as HTML in a full-screen web view. onCreate inflates the layout,
 * enables JavaScript and sends one GET request whose JSON reply carries the page markup in its
 * "description" field. The reply comes back through an anonymous CallBackInterface, and only its
 * JSONObject success method acts, writing the markup into mWebview. The back image and the system
 * back key both lead to onBackPressed, which closes the screen with a slide animation.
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

public class PrivacyPolicyActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView mWebview;
    private ImageView backImgNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // If inflating the layout throws, the activity is asked to finish.
        try {
            setContentView(R.layout.activity_privacy_policy);
        } catch (Exception e) {
            finish();
        }
        mWebview = findViewById(R.id.appWebVIew);
        // JavaScript is turned on so that scripts embedded in the fetched HTML can run.
        mWebview.getSettings().setJavaScriptEnabled(true);
        getTermsandConditions();
        backImgNumber = findViewById(R.id.backImgNumber);
        backImgNumber.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // The slide animation is set right after finish() so that it replaces the default exit
        // transition.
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
     * Builds the body of the GET request, a JSON object with no fields added.
     */
    private JSONObject getProfilePicPackage() {
        JSONObject jsonObject = new JSONObject();
        return jsonObject;
    }

    // loads the privacy policy HTML into the web view
    private void getTermsandConditions() {
        CallWebService.getInstance(this, true).
                hitJSONObjectVolleyWebServiceforPost(Request.Method.GET, ApiConstants.URL.PRIVACYPLICY.path,
                        getProfilePicPackage(), false, new CallBackInterface() {
                    @Override
                    public void onJsonObjectSuccess(JsonObject object) {

                    }

                    @Override
                    public void onJsonObjectSuccess(JSONObject object) {
                        try {
                            Log.d("conditions: ","" + object.toString());

                            // A reply without "description" throws here; the exception is only
                            // logged and the web view stays blank.
                            String content = object.getString("description");
                            if (mWebview != null) {
                                String contentData = "" + content;
                                // With a null base URL the markup is rendered as UTF-8 text/html,
                                // with no page for relative links to resolve against.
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

                    // Network failures are ignored, so on error the screen shows an empty web
                    // view.
                    @Override
                    public void onFailure(String error) {

                    }
                });
    }
}
