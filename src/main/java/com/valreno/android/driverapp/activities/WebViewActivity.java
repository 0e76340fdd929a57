/*
 * Runs a payment in a WebView and reports the outcome to the calling activity through result
 * codes. onCreate fetches an RSA key for the order from a URL passed in the intent. A usable key
 * starts RenderView, which encrypts the amount and currency off the main thread and then posts a
 * form of intent extras plus the encrypted value to the gateway's transaction page. The page
 * reports back through the "Payment" JavaScript bridge, which maps the status to a
 * RESULT_TRANSACTION_* code and finishes the activity. Errors along the way show an alert whose OK
 * button closes the screen.
 */
package com.valreno.android.driverapp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.commons.CallBackInterface;
import com.valreno.android.driverapp.commons.CallWebService;
import com.valreno.android.driverapp.utility.LoadingDialog;
import com.valreno.android.driverapp.utility.RSAUtility;
import com.valreno.android.driverapp.utility.ServiceUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends AppCompatActivity {

    /**
     * These codes reach the caller's onActivityResult. Payment.onSuccess chooses among them using
     * the status string the page reports.
     */
    public static final int RQ_CODE = 1;
    public static final int RESULT_TRANSACTION_SUCCESS = 200;
    public static final int RESULT_TRANSACTION_DECLINED = 201;
    public static final int RESULT_TRANSACTION_ABORTED = 202;
    public static final int RESULT_TRANSACTION_UNKNOWN = 203;
    public static final int RESULT_TRANSACTION_INITIATED = 204;
    public static final int RESULT_TRANSACTION_FAILURE = 205;
    public static final int RESULT_TRANSACTION_AWAITED = 206;
    public static final int RESULT_TRANSACTION_UNSUCCESS = 207;
    private Intent mainIntent;
    /**
     * encVal holds the encrypted amount and currency; it is written in doInBackground and read in
     * onPostExecute. vResponse holds the key text returned by the server.
     */
    private String encVal;
    private String vResponse;
    private String FROM;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mainIntent = getIntent();
        // All payment data comes from this intent's extras, and RenderView reads them from
        // mainIntent again rather than keeping copies.
        FROM = mainIntent.getExtras().getString("from");
        try {
            getRSAKEY(mainIntent.getStringExtra("access_code"), mainIntent.getStringExtra("order_id"));
        } catch (NullPointerException e) {
            Log.e("NullPointerExcep: ", "" + e.getLocalizedMessage());
        }
    }

    void getRSAKEY(final String accesscode, final String orderId) {
        // The key URL extra is joined to "order_id=" directly, so it must already end where a
        // query parameter can follow. For example, "...?" with order 42 gives "...?order_id=42".
        CallWebService.getInstance(this, true).hitJSONObjectVolleyWebServiceforPost(Request.Method.GET,
                mainIntent.getStringExtra("rsa_key_url") + "order_id=" + orderId,
                addJsonObjects(accesscode, orderId), true, new CallBackInterface() {
                    @Override
                    public void onFailure(String s) {
                        LoadingDialog.cancelLoading();
                        Log.e("failure: ", "" + s);
                    }

                    @Override
                    public void onJsonObjectSuccess(JsonObject jsonObject) {

                    }

                    @Override
                    public void onStringObjectSuccess(String s) {

                    }

                    @Override
                    public void onJsonArrarSuccess(JSONArray jsonArray) {
                        Log.d("Contacts List: ", "" + jsonArray.toString());
                    }

                    @Override
                    public void onJsonObjectSuccess(JSONObject jsonObject) {
                        try {
                            LoadingDialog.cancelLoading();
                            String rsaKey = jsonObject.getString("rsa_key");
                            // An empty or null key, and key text containing "!ERROR!", both end in
                            // an alert instead of the payment page.
                            if (rsaKey != null && !rsaKey.equals("")) {
                                vResponse = rsaKey;     ///save retrived rsa key
                                if (vResponse.contains("!ERROR!")) {
                                    show_alert(vResponse);
                                } else {
                                    // RenderView starts only after vResponse holds the key,
                                    // because its background step reads that field.
                                    new RenderView().execute();
                                }
                            } else {
                                show_alert("No response");
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            Log.e("JsonExcep: ", "" + e.getLocalizedMessage());
                            show_alert("No response");
                        }
                    }
                });
    }

    private JSONObject addJsonObjects(String accesscode, String orderId) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("order_id", orderId);
            jsonObject.put("access_code", accesscode);
        } catch (Exception e) {
            String exp = e.getLocalizedMessage();
            Log.e("Exception: ", "" + exp);
        }
        return jsonObject;
    }

    private class RenderView extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog.showLoadingDialog(WebViewActivity.this, "Loading...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Checks the key again. If it is empty or contains "ERROR", encVal is left unset.
            // URLEncoder.encode(null) in onPostExecute then throws a NullPointerException that is
            // logged, and no page is posted.
            if (!ServiceUtility.chkNull(vResponse)
                    .equals("")
                    && ServiceUtility.chkNull(vResponse)
                    .toString().indexOf("ERROR") == -1) {
                StringBuffer vEncVal = new StringBuffer("");
                vEncVal.append(ServiceUtility.addToPostParams("amount", mainIntent.getStringExtra("amount")));
                vEncVal.append(ServiceUtility.addToPostParams("currency", mainIntent.getStringExtra("currency")));
                // The last character of the joined parameters is dropped before they are encrypted
                // with the key in vResponse.
                encVal = RSAUtility.encrypt(vEncVal.substring(0, vEncVal.length() - 1), vResponse);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            LoadingDialog.cancelLoading();
            final WebView webview = findViewById(R.id.webview);
            // JavaScript must be on for the page to call the Payment bridge registered below. The
            // plain WebViewClient keeps navigation inside this WebView.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setDomStorageEnabled(true);
            webview.setWebViewClient(new WebViewClient());
            webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webview.addJavascriptInterface(new Payment(WebViewActivity.this), "Payment");

            String vPostParams = null;
            try {
                // Every field is URL-encoded as UTF-8 into a form body, which postUrl sends as a
                // POST. A missing extra makes encode throw a NullPointerException, and nothing is
                // loaded.
                vPostParams = "access_code=" + URLEncoder.encode(mainIntent.getStringExtra("access_code"), "UTF-8") +
                        "&merchant_id=" + URLEncoder.encode(mainIntent.getStringExtra("merchant_id"), "UTF-8") +
                        "&customer_identifier=" + URLEncoder.encode(mainIntent.getStringExtra("customer_identifier"), "UTF-8") +
                        "&billing_name=" + URLEncoder.encode(mainIntent.getStringExtra("billing_name"), "UTF-8") +
                        "&billing_tel=" + URLEncoder.encode(mainIntent.getStringExtra("billing_tel"), "UTF-8") +
                        "&billing_email=" + URLEncoder.encode(mainIntent.getStringExtra("billing_email"), "UTF-8") +
                        "&order_id=" + URLEncoder.encode(mainIntent.getStringExtra("order_id"), "UTF-8") +
                        "&redirect_url=" + URLEncoder.encode(mainIntent.getStringExtra("redirect_url"), "UTF-8") +
                        "&cancel_url=" + URLEncoder.encode(mainIntent.getStringExtra("cancel_url"), "UTF-8") +
                        "&enc_val=" + URLEncoder.encode(encVal, "UTF-8");

                Log.d("Payment Post Data: ", "" + vPostParams);
                String url = "https://secure.ccavenue.com/transaction/initTrans";
                webview.postUrl(url, vPostParams.getBytes());

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                Log.e("NullPointerExcep: ", "" + e.getLocalizedMessage());
            }
        }
    }

    public class Payment {
        Context mContext;
        Intent intent;

        Payment(Context c) {
            mContext = c;
            intent = new Intent();
        }

        /**
         * Maps the page's status string to a result code. Any other string still finishes the
         * activity but skips setResult, so the caller gets the default RESULT_CANCELED.
         */
        @JavascriptInterface
        public void onSuccess(String value) {
            intent.putExtra("result", value);
            Log.d("Payment Result: ", "" + value);
            if (value.equals("Success")) {
                setResult(RESULT_TRANSACTION_SUCCESS, intent);
            } else if (value.equals("Failure")) {
                setResult(RESULT_TRANSACTION_FAILURE, intent);
            } else if (value.equals("Aborted")) {
                setResult(RESULT_TRANSACTION_ABORTED, intent);
            } else if (value.equals("Initiated")) {
                setResult(RESULT_TRANSACTION_INITIATED, intent);
            } else if (value.equals("Awaited")) {
                setResult(RESULT_TRANSACTION_AWAITED, intent);
            } else if (value.equals("Unsuccessful")) {
                setResult(RESULT_TRANSACTION_UNSUCCESS, intent);
            }
            finish();
        }

        @JavascriptInterface
        public void onFailure(String value) {
            intent.putExtra("result", value);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * Shows an error dialog. The regex "\\\n" matches a newline, so "a\nb" is displayed as "ab".
     * OK finishes the activity without setting a result.
     */
    public void show_alert(final String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this,R.style.MyDialogTheme).create();
        alertDialog.setTitle("Error!!!");
        String msg = message.contains("\n") ? message.replaceAll("\\\n", "")
                : message;
        alertDialog.setMessage(msg);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        alertDialog.show();
    }
}
