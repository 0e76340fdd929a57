/*
 * Shows an about page fetched from the server: onCreate goes fullscreen, enables JavaScript in the
 * WebView, then starts a GET to the ABOUT path through CallWebService. When a JSON object comes
 * back, its "description" string is loaded into the WebView as HTML. The back image and the system
 * back key both finish the screen with a slide animation.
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

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener{

    private WebView mWebview;
    private ImageView backImgNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_about_us);


        mWebview=findViewById(R.id.appWebVIew);
        mWebview.getSettings().setJavaScriptEnabled(true);

        getTermsandConditions();

        backImgNumber = findViewById(R.id.backImgNumber);
        backImgNumber.setOnClickListener(this);

    }
    @Override
    public void onBackPressed() {
        // finish comes first and the transition override right after, so the exiting screen slides
        // out to the right; onClick reuses this path for the back image.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    @Override
    public void onClick(View view) {
        if(view==backImgNumber){
            onBackPressed();
        }
    }

    /**
     * Builds the request body for the GET; it is always an empty JSON object, so no parameters are
     * sent.
     */
    private JSONObject getProfilePicPackage() {
        JSONObject mJsonObject = new JSONObject();
        return mJsonObject;
    }
    private void getTermsandConditions() {


        // Only the JSONObject success callback acts; the other callbacks, onFailure included, are
        // empty, so on error the WebView stays blank.
        CallWebService.getInstance(AboutUsActivity.this, true).hitJSONObjectVolleyWebServiceforPost(Request.Method.GET,
                ApiConstants.URL.ABOUT.path, getProfilePicPackage(), false, new CallBackInterface() {

                    @Override
                    public void onJsonObjectSuccess(JsonObject jsonObject) {

                    }

                    @Override
                    public void onJsonObjectSuccess(JSONObject jsonObjectn) {



                        try {
                            Log.d("conditions: ", jsonObjectn.toString() + "");



                            // getString throws JSONException when "description" is absent, which
                            // the catch below logs, leaving the page empty.
                            String data=jsonObjectn.getString("description");


                            if(mWebview!=null){
                                // With a null base URL the HTML string is loaded as given;
                                // "text/html" and "UTF-8" tell the WebView how to read it.
                                mWebview.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                            }

                        } catch (JSONException e) {
                            Log.e("JSONEXcep: ",""+e.getLocalizedMessage());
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
    }

}
