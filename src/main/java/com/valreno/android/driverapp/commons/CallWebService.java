/*
 * Sends HTTP calls through Volley and turns each reply or error into one call on a
 * CallBackInterface: raw text to onStringObjectSuccess, a JSON object to onJsonObjectSuccess, or a
 * message to onFailure. getInstance keeps one shared object and overwrites its context and the
 * static progress flag on every call, so it has to run before each request method that reads them.
 * Each request method follows nearly the same path: build a CustomDialog, show it when the flag is
 * set, build a StringRequest or JsonObjectRequest whose listeners dismiss that dialog first, set a
 * retry policy and enqueue the request. Every error listener first asks parseVolleyError for a
 * message from a JSON error body, and falls back to checks on the Volley error type or HTTP status
 * only when it gets null or the text "null". Most string calls store the reply's Authorization
 * header through UserSharedPrefrence, and calls that take isHeaderRequired send the stored value
 * back.
 */
package com.valreno.android.driverapp.commons;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.constants.AppConstants;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;
import com.valreno.android.driverapp.views.CustomDialog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to make web call requests.
 */
public class CallWebService {

    /**
     * The one shared object that both getInstance overloads return. It is created on first use and
     * never replaced, so every caller shares its context, dialog and preference fields.
     */
    private static CallWebService instance;
    /**
     * Set by the latest getInstance call. Request methods build dialogs and preference access from
     * it, and the listeners read this field again when a reply arrives to load resource strings,
     * so a later getInstance with another context changes which context those strings come from.
     */
    private Context context = null;
    /**
     * Each request method replaces this field and hands the dialog to its listeners in a local
     * of the same name, so each reply dismisses the dialog of its own request. dismissDialog
     * dismisses the newest one.
     */
    private CustomDialog busyDialogue;

    /**
     * Static and overwritten by each getInstance call, so the latest caller's choice decides
     * whether the next request shows a blocking dialog. It is read when a request method starts,
     * not when the reply arrives.
     */
    private static boolean isProgressbarRequired;
    /**
     * Replaced at the start of most request methods. parseNetworkResponse and getHeaders read this
     * field when Volley runs them, not when the request was built, so they use whatever instance
     * the latest request method set.
     */
    private UserSharedPrefrence mAppSharedPreferences;

    /**
     * Creates the shared object on the first call, then overwrites its context and the progress
     * flag on every call. A caller therefore fetches the instance right before each request to get
     * its own context and flag. Example: getInstance(a, true) followed by getInstance(b, false)
     * leaves context b and no dialog for the next request, whichever caller makes it.
     */
    public static CallWebService getInstance(Context context, boolean isProgressbarRequiredNew) {
        if (instance == null) {
            instance = new CallWebService();
        }
        // Overwritten even when the instance already existed, so a request made later through an
        // older reference uses this context.
        instance.context = context;
        isProgressbarRequired = isProgressbarRequiredNew;

        return instance;
    }

    /**
     * Takes the same steps as the two-argument overload.
     */
    public static CallWebService getInstance(Context context, boolean isProgressbarRequiredNew, boolean isURL) {
        if (instance == null) {
            instance = new CallWebService();
        }
        instance.context = context;
        isProgressbarRequired = isProgressbarRequiredNew;

        return instance;
    }


    /**
     * Sends stringParameter as a JSON text body with a StringRequest and hands the raw reply text
     * to onStringObjectSuccess, storing the reply's Authorization header on the way. On error a
     * message from parseVolleyError wins; otherwise the Volley error type decides, and 4xx replies
     * without a JSON body are mapped by status code, 422 included. Timeouts are 25 s, then one
     * retry at 50 s.
     */
    public void hitStringObjectVolleyWebServiceSignUpRequest(int requestType, String url, JSONObject stringParameter,
                                                             final CallBackInterface callBackinerface) {

        // A new dialog for every call. The field is overwritten by the next call, so only the
        // local copy taken below ties this call's reply to this call's dialog.
        busyDialogue = new CustomDialog(this.context);
        // Set here because parseNetworkResponse below stores the reply header through this field
        // when the reply arrives.
        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this.context);

        if (isProgressbarRequired) {
            busyDialogue.displayUiBlockingDialog();
        }

        // Serialized once, when the call is made, so changes to stringParameter after this point
        // do not reach the body, and each retry sends the same text.
        final String requestBody = stringParameter.toString();

        final CustomDialog busyDialogue = this.busyDialogue;
        StringRequest stringRequest = new StringRequest(requestType, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String stringresult) {

                // Dismissed before the callback runs, so the dialog is already gone when the
                // caller handles the reply.
                busyDialogue.dismiss();

                callBackinerface.onStringObjectSuccess(stringresult);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The try covers only the dismiss and the parse. A NullPointerException there is
                // logged and the type checks below still run, so the caller still gets a message
                // in that case.
                try {
                    busyDialogue.dismiss();

                    // parseVolleyError reparses the body on each of its up to three calls here. It
                    // returns the text "null" when the key it picks holds a JSON null, and that
                    // case falls through to the type checks. Example: a reply body {"error":"Bad
                    // code"} yields "Bad code", which goes straight to onFailure.
                    if (parseVolleyError(error) != null && !parseVolleyError(error).equals("null")) {
                        callBackinerface.onFailure(parseVolleyError(error));
                        return;
                    }
                } catch (NullPointerException ex) {

                    Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
                }

                // NoConnectionError is itself a NetworkError, so it has to be tested before the
                // NetworkError branch below or it would get the network_error text instead of
                // network_fail.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    callBackinerface.onFailure(context.getResources().getString(R.string.network_fail));

                } else if (error instanceof AuthFailureError) {

                    callBackinerface.onFailure(context.getResources().getString(R.string.auth_failure));

                } else if (error instanceof ServerError && !(error instanceof ClientError)) {

                    // ClientError extends ServerError in Volley, so excluding it in this branch's
                    // condition sends 4xx replies on to the status switch; only other
                    // ServerErrors, such as 5xx replies, get server_error here.
                    callBackinerface.onFailure(context.getResources().getString(R.string.server_error));

                } else if (error instanceof NetworkError) {

                    callBackinerface.onFailure(context.getResources().getString(R.string.network_error));

                } else if (error instanceof ParseError) {

                    callBackinerface.onFailure(context.getResources().getString(R.string.parser_error));

                } else {
                    // Reached for client errors (4xx) and error types not listed above.
                    // networkResponse is null when no HTTP reply arrived. Codes other than the
                    // cases below get the server_error text.
                    switch (error.networkResponse.statusCode) {

                        // Each case reports a fixed text and breaks. Example: a 409 whose body is
                        // not a JSON object gets null from parseVolleyError, passes every type
                        // check and reports "username already exists". A 409 with a JSON body
                        // never gets here, since parseVolleyError already produced its message.
                        case 409:

                            callBackinerface.onFailure("username already exists");
                            break;

                        case 410:

                            callBackinerface.onFailure("email already exists");
                            break;

                        case 411:

                            callBackinerface.onFailure("xyz already exists");
                            break;

                        case 413:

                            callBackinerface.onFailure("abc already exists");
                            break;

                        case 414:

                            callBackinerface.onFailure("username invalid ");
                            break;


                        case 422:

                            callBackinerface.onFailure("Phone number already registered!");
                            break;

                        default:

                            callBackinerface.onFailure(context.getResources().getString(R.string.server_error));
                    }
                }
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Sends the JSON text as UTF-8 bytes. requestBody is captured from the call,
                    // so the body does not depend on any later state of this object.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                // Volley uses this as the Content-Type of the body, so the server receives it as
                // JSON rather than as form data.
                return "application/json; charset=utf-8";
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Starts empty, so a reply whose declared charset cannot be decoded still becomes
                // a success carrying an empty string instead of an error.
                String parsed = "";

                if (response != null) {

                    try {
                        // HttpHeaderParser.parseCharset takes the charset from the Content-Type
                        // header and falls back to ISO-8859-1 when the header names none.
                        parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                        // Runs after decoding, so a failure while storing the header is caught
                        // below and the decoded text is still returned. headers.get gives null
                        // when the reply has no Authorization header, and that null is passed to
                        // setAuth as it is.
                        mAppSharedPreferences.setAuth(response.headers.get("Authorization"));

                    } catch (UnsupportedEncodingException ex) {
                        Log.e("UnSupportedExcep: ", "" + ex.getLocalizedMessage());
                    } catch (Exception ex) {
                        Log.e("Headers Excep: ", "" + ex.getLocalizedMessage());
                    }
                }

                // Volley calls parseNetworkResponse only for replies it did not turn into errors,
                // so every reply that reaches this point is delivered to onResponse, with cache
                // headers taken from the same reply.
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        // 25000 ms first timeout. In Volley DEFAULT_MAX_RETRIES is 1 and DEFAULT_BACKOFF_MULT is
        // 1, so an attempt Volley retries, such as a timeout, is tried once more with the timeout
        // doubled: 25 s, then 50 s, up to 75 s before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Hands the request to the queue kept by ApplicationGlobal; this method does not wait for
        // the reply, and the callback arrives later through the listeners.
        ApplicationGlobal.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * OTP variant of the sign-up call, with the same body, header storing, reply decoding and 25 s
     * then 50 s timeouts. Its whole error handling sits in one try, so a null networkResponse in
     * the status switch is caught and logged with no onFailure, and its switch has no 422 case.
     */
    public void hitStringObjectVolleyWebServiceRequestOTP(int requestType, String url, JSONObject stringParameter,
                                                          final CallBackInterface callBackinerface) {

        busyDialogue = new CustomDialog(this.context);
        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this.context);

        if (isProgressbarRequired) {
            busyDialogue.displayUiBlockingDialog();
        }

        final String requestBody = stringParameter.toString();

        final CustomDialog busyDialogue = this.busyDialogue;
        StringRequest stringRequest = new StringRequest(requestType, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String stringresult) {

                busyDialogue.dismiss();

                callBackinerface.onStringObjectSuccess(stringresult);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the sign-up call, a NullPointerException anywhere in this block ends
                // handling with only a log line, and the callback hears nothing.
                try {
                    busyDialogue.dismiss();
                    if (parseVolleyError(error) != null && !parseVolleyError(error).equals("null")) {
                        callBackinerface.onFailure(parseVolleyError(error));
                        return;
                    }

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.network_fail));

                    } else if (error instanceof AuthFailureError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.auth_failure));

                    } else if (error instanceof ServerError && !(error instanceof ClientError)) {

                        // ClientError is excluded so that 4xx replies without a JSON body reach
                        // the status switch. Example: a 414 with an HTML body gets null from
                        // parseVolleyError, passes the type checks and reports "username invalid
                        // ".
                        callBackinerface.onFailure(context.getResources().getString(R.string.server_error));

                    } else if (error instanceof NetworkError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.network_error));

                    } else if (error instanceof ParseError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.parser_error));

                    } else {

                        // Client errors (4xx) come here. Codes without a case get server_error.
                        switch (error.networkResponse.statusCode) {

                            case 409:

                                callBackinerface.onFailure("username already exists");
                                break;

                            case 410:

                                callBackinerface.onFailure("email already exists");
                                break;

                            case 411:

                                callBackinerface.onFailure("xyz already exists");
                                break;

                            case 413:

                                callBackinerface.onFailure("abc already exists");
                                break;

                            case 414:

                                callBackinerface.onFailure("username invalid ");
                                break;

                            // Codes with no case, such as 400 or 422 in this call, get the
                            // server_error text.
                            default:

                                callBackinerface.onFailure(context.getResources().getString(R.string.server_error));
                        }
                    }

                } catch (NullPointerException ex) {
                    Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
                }
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed = "";

                if (response != null) {

                    try {
                        parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                        // Stores the reply's Authorization header as in the sign-up call, so a
                        // later call with isHeaderRequired set sends it back.
                        mAppSharedPreferences.setAuth(response.headers.get("Authorization"));

                    } catch (UnsupportedEncodingException ex) {
                        Log.e("UnSupportedExcep: ", "" + ex.getLocalizedMessage());
                    } catch (Exception ex) {
                        Log.e("Headers Excep: ", "" + ex.getLocalizedMessage());
                    }
                }

                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        // Same 25 s then 50 s timeouts as the sign-up call.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationGlobal.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Login call. It sends the JSON body, stores the Authorization header from a successful reply
     * and reports the raw reply text. Errors are mapped by HTTP status only, with no type checks.
     * A timeout or lost connection carries no networkResponse, so it ends in the inner catch with
     * the network_fail text.
     */
    public void hitStringObjectVolleyWebServiceLoginRequest(int requestType, String url, JSONObject stringParameter,
                                                            final CallBackInterface callBackinerface) {

        busyDialogue = new CustomDialog(this.context);
        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this.context);

        if (isProgressbarRequired) {
            busyDialogue.displayUiBlockingDialog();
        }
        final String requestBody = stringParameter.toString();

        final CustomDialog busyDialogue = this.busyDialogue;
        StringRequest stringRequest = new StringRequest(requestType, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String stringresult) {

                busyDialogue.dismiss();
                callBackinerface.onStringObjectSuccess(stringresult);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {


                // The outer catch only guards dismiss and parseVolleyError; a NullPointerException
                // there is logged and no callback follows.
                try {
                    busyDialogue.dismiss();
                    // A login error with a JSON body, for example a 401 with {"message":"Bad
                    // password"}, reports "Bad password" here and never reaches the status switch.
                    if (parseVolleyError(error) != null && !parseVolleyError(error).equals("null")) {
                        callBackinerface.onFailure(parseVolleyError(error));
                        return;
                    }
                    try {

                        // No default branch, so statuses without a case produce no callback.
                        // Example: a 500 reply with an HTML body gets null from parseVolleyError,
                        // matches no case and ends silently, while the same 500 with body
                        // {"message":"down"} reports "down" above.
                        switch (error.networkResponse.statusCode) {

                            case 401:

                                callBackinerface.onFailure("User name or password incorrect");
                                break;

                            case 409:

                                callBackinerface.onFailure("username already exists");
                                break;

                            case 410:

                                callBackinerface.onFailure("email already exists");
                                break;

                            case 411:

                                callBackinerface.onFailure("xyz already exists");
                                break;

                            case 413:

                                callBackinerface.onFailure("abc already exists");
                                break;

                            case 414:

                                callBackinerface.onFailure("username invalid ");
                                break;

                        }
                    } catch (NullPointerException ex) {
                        callBackinerface.onFailure(context.getResources().getString(R.string.network_fail));

                        Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
                    }

                } catch (NullPointerException ex) {
                    Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
                }

            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed = "";

                if (response != null) {

                    try {
                        parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                        // Stores the token from a successful login reply; the calls that take
                        // isHeaderRequired read it back through getAuth.
                        mAppSharedPreferences.setAuth(response.headers.get("Authorization"));

                    } catch (UnsupportedEncodingException ex) {
                        Log.e("UnSupportedExcep: ", "" + ex.getLocalizedMessage());
                    } catch (Exception ex) {
                        Log.e("Headers Excep: ", "" + ex.getLocalizedMessage());
                    }
                }

                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        // 25 s, then one retry at 50 s, as in the sign-up call.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationGlobal.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * General string call with the same body, header storing and reply decoding as the sign-up
     * call, but with an 8 s first timeout. Its ServerError branch does not exclude ClientError, so
     * 4xx replies without a JSON body get server_error, and the status switch is reached only for
     * error types the chain does not name.
     */
    public void hitStringObjectVolleyWebServiceRequest(int requestType, String url, JSONObject stringParameter,
                                                       final CallBackInterface callBackinerface) {

        busyDialogue = new CustomDialog(this.context);
        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this.context);

        if (isProgressbarRequired) {
            busyDialogue.displayUiBlockingDialog();
        }

        final String requestBody = stringParameter.toString();

        final CustomDialog busyDialogue = this.busyDialogue;
        StringRequest stringRequest = new StringRequest(requestType, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String stringresult) {

                busyDialogue.dismiss();
                callBackinerface.onStringObjectSuccess(stringresult);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    busyDialogue.dismiss();

                    if (parseVolleyError(error) != null && !parseVolleyError(error).equals("null")) {
                        callBackinerface.onFailure(parseVolleyError(error));
                        return;
                    }

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.network_fail));

                    } else if (error instanceof AuthFailureError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.auth_failure));

                    } else if (error instanceof ServerError) {

                        // ClientError is a subclass of ServerError, so a 404 with an HTML body
                        // lands here with server_error rather than in the switch below.
                        callBackinerface.onFailure(context.getResources().getString(R.string.server_error));

                    } else if (error instanceof NetworkError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.network_error));

                    } else if (error instanceof ParseError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.parser_error));

                    } else {

                        // Reached only for error types that none of the checks above match. A null
                        // networkResponse throws here and the catch logs it without a callback,
                        // and a code with no case also produces none.
                        switch (error.networkResponse.statusCode) {

                            case 409:

                                callBackinerface.onFailure("username already exists");
                                break;

                            case 410:

                                callBackinerface.onFailure("email already exists");
                                break;

                            case 411:

                                callBackinerface.onFailure("xyz already exists");
                                break;

                            case 413:

                                callBackinerface.onFailure("abc already exists");
                                break;

                            case 414:

                                callBackinerface.onFailure("username invalid ");
                                break;

                        }

                    }
                } catch (NullPointerException ex) {

                    Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
                }
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed = "";

                if (response != null) {

                    try {
                        parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                        // Same header storing as the sign-up call.
                        mAppSharedPreferences.setAuth(response.headers.get("Authorization"));

                    } catch (UnsupportedEncodingException ex) {
                        Log.e("UnSupportedExcep: ", "" + ex.getLocalizedMessage());
                    } catch (Exception ex) {
                        Log.e("Headers Excep: ", "" + ex.getLocalizedMessage());
                    }
                }

                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        // 8000 ms first timeout; with Volley's default single retry and multiplier 1 the attempts
        // run 8 s, then 16 s, up to 24 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                8000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationGlobal.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * String call that can send the stored token as its Authorization header. It leaves the stored
     * value unchanged on reply, logs the decoded body, and reports errors through the type chain
     * only, so an error of a type the chain does not name gets no callback. Timeouts are 25 s,
     * then 50 s.
     */
    public void hitStringObjectVolleyWebServiceRequest(int requestType, String url, JSONObject stringParameter,
                                                       final Boolean isHeaderRequired, final CallBackInterface callBackinerface) {

        busyDialogue = new CustomDialog(this.context);
        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this.context);

        if (isProgressbarRequired) {
            busyDialogue.displayUiBlockingDialog();
        }

        final String requestBody = stringParameter.toString();

        final CustomDialog busyDialogue = this.busyDialogue;
        StringRequest stringRequest = new StringRequest(requestType, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String stringresult) {

                busyDialogue.dismiss();
                callBackinerface.onStringObjectSuccess(stringresult);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    busyDialogue.dismiss();

                    if (parseVolleyError(error) != null && !parseVolleyError(error).equals("null")) {
                        callBackinerface.onFailure(parseVolleyError(error));
                        return;
                    }

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.network_fail));

                    } else if (error instanceof AuthFailureError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.auth_failure));

                    } else if (error instanceof ServerError) {

                        // With no ClientError exclusion, 4xx replies whose body is not JSON end
                        // here with server_error.
                        callBackinerface.onFailure(context.getResources().getString(R.string.server_error));

                    } else if (error instanceof NetworkError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.network_error));

                    } else if (error instanceof ParseError) {

                        // Last branch of the chain; an error of any type not named here, such as a
                        // plain VolleyError, gets no callback.
                        callBackinerface.onFailure(context.getResources().getString(R.string.parser_error));

                    }

                } catch (NullPointerException ex) {

                    Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
                }
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public Map getHeaders() throws AuthFailureError {
                // Built fresh on each call. Volley asks for headers on every attempt, so a retry
                // reads the token from preferences again.
                HashMap<String, String> headers = new HashMap<>();

                try {
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    // isHeaderRequired is a Boolean; if it is null, unboxing throws, the catch
                    // below logs it and the map goes out with only Content-Type.
                    if (isHeaderRequired) {
                        // The value is a single space followed by what getAuth returns. Example: a
                        // stored value abc is sent as " abc".
                        headers.put("Authorization", " " + mAppSharedPreferences.getAuth());
                    }

                } catch (Exception ex) {
                    Log.e("Exception: ", "" + ex.getLocalizedMessage());
                }

                return headers;
            }


            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }


            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed = "";

                if (response != null) {

                    try {
                        parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        // Logs the full decoded body at debug level. Unlike the other string
                        // calls, this one does not pass the reply's Authorization header to
                        // setAuth.
                        Log.d("Headers: 1", "" + parsed);

                    } catch (UnsupportedEncodingException ex) {
                        Log.e("UnSupportedExcep: ", "" + ex.getLocalizedMessage());
                    } catch (Exception ex) {
                        Log.e("Headers Excep: ", "" + ex.getLocalizedMessage());
                    }
                }

                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        // 25 s, then one retry at 50 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationGlobal.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * JSON call that takes a map. The whole map is turned into JSON text and sent as one string
     * value under the USER key rather than as separate fields, and for GET getUrl also appends the
     * map as a query string. A reply counts as success only when its ERROR field reads "1".
     * Timeouts are 8 s, then 16 s.
     */
    public void hitJSONObjectVolleyWebServiceforPost(int requestType, String url, HashMap<String, String> stringParameters, final CallBackInterface callBackinerface) {
        // Each key and value is kept as given, spaces, commas and quotes included.
        String userValue = new JSONObject(stringParameters).toString();
        JSONObject postData = null;

        try {
            postData = new JSONObject();
            // The map's JSON text is stored as a string, so it arrives escaped. Example: a map
            // {name=x} gives a body whose USER key holds the string {"name":"x"} with its quotes
            // escaped, not a nested object.
            postData.put(AppConstants.USER, userValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        busyDialogue = new CustomDialog(this.context);
        if(isProgressbarRequired)
        busyDialogue.displayUiBlockingDialog();

        final CustomDialog busyDialogue = this.busyDialogue;
        // When postData is empty the request carries no body; otherwise JsonObjectRequest sends
        // postData's JSON text with its own JSON content type.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(requestType, url, stringParameters == null ? null : postData.length()==0 ?null :postData, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    busyDialogue.dismiss();

                    // getString throws when ERROR is missing, which the catch reports as
                    // network_error. Both the number 1 and the text "1" read as "1" and succeed;
                    // 0, 2 or true read as other text and go to the failure branch.
                    if (response.getString(AppConstants.ERROR).equals("1")){

                        callBackinerface.onJsonObjectSuccess(response);
                    }
                    else{

                        // optString gives an empty string when MESSAGE is missing, so onFailure
                        // can receive "".
                        callBackinerface.onFailure(response.optString(AppConstants.MESSAGE));
                    }


                } catch (JSONException e) {

                    // Dismissed again here; the dismiss above already ran before getString threw.
                    busyDialogue.dismiss();
                    callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    e.printStackTrace();

                } catch (IllegalArgumentException e) {
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    busyDialogue.dismiss();
                    if (parseVolleyError(error) != null && !parseVolleyError(error).equals("null")) {
                        callBackinerface.onFailure(parseVolleyError(error));
                        return;
                    }

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        callBackinerface.onFailure(context.getResources().getString(R.string.network_fail));
                    } else if (error instanceof AuthFailureError) {
                        callBackinerface.onFailure(context.getResources().getString(R.string.auth_failure));
                    } else if (error instanceof ServerError) {
                        // ClientError is a ServerError, so 4xx replies whose body is not JSON are
                        // reported with server_error.
                        callBackinerface.onFailure(context.getResources().getString(R.string.server_error));
                    } else if (error instanceof NetworkError) {
                        callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    } else if (error instanceof ParseError) {
                        // No else follows, so an error of a type not named in the chain gets no
                        // callback.
                        callBackinerface.onFailure(context.getResources().getString(R.string.parser_error));
                    }
                } catch (NullPointerException ex) {
                    Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
                }


            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                try {
                    // This header goes out under the literal name ContentType; the body's
                    // Content-Type comes from JsonObjectRequest's getBodyContentType, not from
                    // this map.
                    headers.put("ContentType", "Application/json");
                } catch (Exception e) {
                    Log.e("Exception: ", "" + e.getLocalizedMessage());
                }

                return headers;
            }


            // Volley calls getUrl more than once, for example to open the connection and to build
            // the cache key, so the query is rebuilt from the original url on each call rather
            // than stored. Methods other than GET, and a null map, keep the url as given.
            @Override
            public String getUrl() {
                String url1 = url;
                if (requestType == Request.Method.GET) {
                    if (stringParameters != null) {
                        StringBuilder urlToCall = new StringBuilder(url);
                        Iterator<Map.Entry<String, String>> it = stringParameters.entrySet().iterator();
                        // count marks the first entry, which gets "?"; every later one gets "&",
                        // in the map's iteration order. Example: a url ending in /trips with {a=1,
                        // b=2} can become .../trips?a=1&b=2. An empty map appends nothing.
                        int count = 1;
                        while (it.hasNext()) {
                            Map.Entry<String, String> pairs = it.next();

                            if (count == 1) {
                                urlToCall.append("?" + pairs.getKey() + "=" + pairs.getValue());

                            } else {
                                urlToCall.append("&" + pairs.getKey() + "=" + pairs.getValue());
                            }
                            count++;
                        }

                        url1 = urlToCall.toString();
                    }

                }
                return url1;
            }
        };

        // 8000 ms first timeout and one retry at 16 000 ms under Volley's defaults.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                8000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationGlobal.getInstance().addToRequestQueue(jsonRequest);
    }


    /**
     * JSON call without an Authorization header. An empty stringParameters is sent as no body. The
     * reply is judged by STATUS, then SUCCESS, then a STATUS of "OK", and a JSONException reports
     * the exception's own message rather than a resource string. Timeouts are 8 s, then 16 s.
     */
    public void hitJSONObjectVolleyWebServiceforPost(int requestType, String url, JSONObject stringParameters,
                                                     final CallBackInterface callBackinerface) {

        busyDialogue = new CustomDialog(this.context);
        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this.context);

        if (isProgressbarRequired) {

            busyDialogue.displayUiBlockingDialog();
        }

        // Callers must pass a non-null object, even an empty one, because length() is read first;
        // an empty object becomes null so JsonObjectRequest sends no body instead of "{}".
        if(stringParameters.length() == 0){
            stringParameters = null;
        }

        final CustomDialog busyDialogue = this.busyDialogue;
        JsonObjectRequest jsonRequest = new JsonObjectRequest(requestType, url, stringParameters == null ? null : stringParameters, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    busyDialogue.dismiss();
                    // Logs the full reply at debug level before it is judged.
                    Log.d("Response: ",""+response.toString());

                    // STATUS is read with getBoolean, which accepts true or false, or the strings
                    // "true" and "false" in any case. A STATUS of "OK" is taken by the last branch;
                    // any other value throws JSONException and goes to the catch below.
                    if(response.has(AppConstants.STATUS) && !response.getString(AppConstants.STATUS).equalsIgnoreCase("OK")) {

                        if (response.getBoolean(AppConstants.STATUS)) {

                            callBackinerface.onJsonObjectSuccess(response);
                        } else {

                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }


                    }else if(response.has(AppConstants.SUCCESS)){

                        // Reached when STATUS is missing or reads "OK", so for
                        // {"status":"OK","success":false} SUCCESS decides and the call fails with
                        // MSG. getBoolean here throws for anything but a boolean or the text true
                        // or false.
                        if(response.getBoolean(AppConstants.SUCCESS)){

                            callBackinerface.onJsonObjectSuccess(response);
                        }
                        else{
                            callBackinerface.onFailure((response.optString(AppConstants.MSG)));
                        }

                    }else if(response.has(AppConstants.STATUS)){

                        // Reached only when STATUS reads "OK" and no SUCCESS key exists. A reply
                        // with neither key matches no branch and produces no callback.
                        if(response.getString(AppConstants.STATUS).equalsIgnoreCase("OK")){
                            callBackinerface.onJsonObjectSuccess(response);
                        }
                        else{
                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }

                    }


                } catch (JSONException e) {

                    busyDialogue.dismiss();
                    // The caller receives the JSONException's own text here, not a resource
                    // string.
                    callBackinerface.onFailure(e.getMessage());
                    e.printStackTrace();

                } catch (IllegalArgumentException e) {
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    busyDialogue.dismiss();
                    if (parseVolleyError(error) != null && !parseVolleyError(error).equals("null")) {
                        callBackinerface.onFailure(parseVolleyError(error));
                        return;
                    }

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        callBackinerface.onFailure(context.getResources().getString(R.string.network_fail));
                    } else if (error instanceof AuthFailureError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.auth_failure));
                    } else if (error instanceof ServerError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.server_error));
                    } else if (error instanceof NetworkError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    } else if (error instanceof ParseError) {

                        // With no else, an error of a type not named in the chain, such as a plain
                        // VolleyError, produces no callback.
                        callBackinerface.onFailure(context.getResources().getString(R.string.parser_error));
                    }

                } catch (NullPointerException ex) {
                    Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
                }

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                try {

                    // Sets JSON as the Content-Type header next to JsonObjectRequest's own body
                    // content type.
                    headers.put("Content-Type", "application/json; charset=utf-8");

                } catch (Exception e) {
                    Log.e("Exception: ", "" + e.getLocalizedMessage());
                }

                return headers;
            }
        };

        // 8000 ms first timeout and Volley's default single retry with a doubled timeout: 8 s,
        // then 16 s.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                8000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationGlobal.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * JSON OTP call with an optional stored token. Replies are judged as in the header-free JSON
     * call, but a JSONException is reported as network_error. It makes exactly one 5 s attempt
     * with no retry.
     */
    public void hitJSONObjectVolleyWebServiceforOTP(int requestType, String url, JSONObject stringParameters, final Boolean isHeaderRequired,
                                                    final CallBackInterface callBackinerface) {

        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this.context);

        busyDialogue = new CustomDialog(this.context);

        if (isProgressbarRequired) {

            busyDialogue.displayUiBlockingDialog();
        }

        // As in the header-free call, stringParameters must not be null; an empty object is sent
        // as no body.
        if(stringParameters.length() == 0){
            stringParameters = null;
        }

        final CustomDialog busyDialogue = this.busyDialogue;
        JsonObjectRequest jsonRequest = new JsonObjectRequest(requestType, url, stringParameters == null ? null : stringParameters, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    busyDialogue.dismiss();

                    // STATUS must be a boolean, the text "true" or "false", or "OK". Anything else
                    // throws and is reported as network_error. A reply with neither STATUS nor SUCCESS
                    // produces no callback.
                    if(response.has(AppConstants.STATUS) && !response.getString(AppConstants.STATUS).equalsIgnoreCase("OK")) {

                        if (response.getBoolean(AppConstants.STATUS)) {

                            callBackinerface.onJsonObjectSuccess(response);
                        } else {

                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }


                    }else if(response.has(AppConstants.SUCCESS)){

                        if(response.getBoolean(AppConstants.SUCCESS)){

                            callBackinerface.onJsonObjectSuccess(response);
                        }
                        else{
                            callBackinerface.onFailure((response.optString(AppConstants.MSG)));
                        }

                    }else if(response.has(AppConstants.STATUS)){

                        if(response.getString(AppConstants.STATUS).equalsIgnoreCase("OK")){
                            callBackinerface.onJsonObjectSuccess(response);
                        }
                        else{
                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }

                    }

                } catch (JSONException e) {

                    // Any JSONException, including a STATUS or SUCCESS value that getBoolean
                    // cannot read, ends here as network_error; the dialog was already dismissed
                    // above.
                    busyDialogue.dismiss();
                    callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    e.printStackTrace();

                } catch (IllegalArgumentException e) {
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    busyDialogue.dismiss();
                    if (parseVolleyError(error) != null && !parseVolleyError(error).equals("null")) {
                        callBackinerface.onFailure(parseVolleyError(error));
                        return;
                    }

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        callBackinerface.onFailure(context.getResources().getString(R.string.network_fail));
                    } else if (error instanceof AuthFailureError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.auth_failure));
                    } else if (error instanceof ServerError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.server_error));
                    } else if (error instanceof NetworkError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    } else if (error instanceof ParseError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.parser_error));
                    }

                } catch (NullPointerException ex) {
                    Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
                }

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                try {

                    // A null isHeaderRequired throws on unboxing; the catch logs it and the
                    // request goes out with no headers at all.
                    if (isHeaderRequired) {
                        // Sends a space and then the value setAuth stored from an earlier reply.
                        headers.put("Authorization", " " + mAppSharedPreferences.getAuth());
                    }

                } catch (Exception e) {
                    Log.e("Exception: ", "" + e.getLocalizedMessage());
                }

                return headers;
            }
        };

        // maxNumRetries -1 means no retry at all: after the first failure Volley raises its retry
        // count to 1, and 1 is not at most -1, so the error listener runs after a single 5 s
        // attempt.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationGlobal.getInstance().addToRequestQueue(jsonRequest);

    }

    /**
     * JSON call whose reply must carry a STATUS reading "OK" in any case to succeed; any other
     * STATUS, true included, goes to onFailure with MESSAGE. SUCCESS is read only when STATUS is
     * absent, and a reply with neither key gets no callback. One 5 s attempt with no retry.
     */
    public void hitJSONObjectVolleyWebServiceforPostDirection(int requestType, String url, JSONObject stringParameters, final Boolean isHeaderRequired,
                                                              final CallBackInterface callBackinerface) {

        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this.context);

        busyDialogue = new CustomDialog(this.context);

        if (isProgressbarRequired) {

            busyDialogue.displayUiBlockingDialog();
        }

        if(stringParameters.length() == 0){
            stringParameters = null;
        }

        final CustomDialog busyDialogue = this.busyDialogue;
        JsonObjectRequest jsonRequest = new JsonObjectRequest(requestType, url, stringParameters == null ? null : stringParameters, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    busyDialogue.dismiss();
                    Log.d("Api response: ",""+response.toString());
                    // Every reply with STATUS is decided in this branch by text. Example:
                    // {"status":"ok"} succeeds, while {"status":true} reads as "true" and fails
                    // with MESSAGE.
                    if(response.has(AppConstants.STATUS)) {

                        if (response.getString(AppConstants.STATUS).equalsIgnoreCase("OK")) {

                            callBackinerface.onJsonObjectSuccess(response);
                        } else {

                            // optString returns an empty string when MESSAGE is absent.
                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }


                    }else if(response.has(AppConstants.STATUS)) {

                        if (response.getBoolean(AppConstants.STATUS)) {

                            callBackinerface.onJsonObjectSuccess(response);
                        } else {

                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }


                    }else if(response.has(AppConstants.SUCCESS)){

                        // Only replies without STATUS get here; SUCCESS must be a boolean or the
                        // text true or false, or the catch reports network_error.
                        if(response.getBoolean(AppConstants.SUCCESS)){

                            callBackinerface.onJsonObjectSuccess(response);
                        }
                        else{
                            callBackinerface.onFailure((response.optString(AppConstants.MSG)));
                        }

                    }

                } catch (JSONException e) {

                    busyDialogue.dismiss();
                    callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    e.printStackTrace();

                } catch (IllegalArgumentException e) {
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    busyDialogue.dismiss();
                    if (parseVolleyError(error) != null && !parseVolleyError(error).equals("null")) {
                        callBackinerface.onFailure(parseVolleyError(error));
                        return;
                    }

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        callBackinerface.onFailure(context.getResources().getString(R.string.network_fail));
                    } else if (error instanceof AuthFailureError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.auth_failure));
                    } else if (error instanceof ServerError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.server_error));
                    } else if (error instanceof NetworkError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    } else if (error instanceof ParseError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.parser_error));
                    }

                } catch (NullPointerException ex) {
                    Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
                }

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                try {

                    if (isHeaderRequired) {
                        headers.put("Authorization", " " + mAppSharedPreferences.getAuth());
                    }

                } catch (Exception e) {
                    Log.e("Exception: ", "" + e.getLocalizedMessage());
                }

                return headers;
            }
        };

        // One attempt of 5 s and no retry, as in the OTP call.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationGlobal.getInstance().addToRequestQueue(jsonRequest);

    }

    /**
     * JSON call where STATUS, when present, must be a boolean or the text true or false; a STATUS
     * of "OK" throws JSONException and is reported as network_error. SUCCESS is read only without
     * STATUS, and a reply with neither key gets no callback. One 5 s attempt with no retry.
     */
    public void hitJSONObjectVolleyWebServiceforPostDriverTrack(int requestType, String url, JSONObject stringParameters, final Boolean isHeaderRequired,
                                                                final CallBackInterface callBackinerface) {

        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this.context);

        busyDialogue = new CustomDialog(this.context);

        if (isProgressbarRequired) {

            busyDialogue.displayUiBlockingDialog();
        }

        if(stringParameters.length() == 0){
            stringParameters = null;
        }

        final CustomDialog busyDialogue = this.busyDialogue;
        JsonObjectRequest jsonRequest = new JsonObjectRequest(requestType, url, stringParameters == null ? null : stringParameters, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    busyDialogue.dismiss();
                    Log.d("Api response: ",""+response.toString());



                    // Example: {"status":"True"} succeeds, since getBoolean ignores case in text,
                    // while {"status":1} throws and is reported as network_error.
                    if(response.has(AppConstants.STATUS)) {

                        if (response.getBoolean(AppConstants.STATUS)) {

                            callBackinerface.onJsonObjectSuccess(response);
                        } else {

                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }


                    } else if(response.has(AppConstants.SUCCESS)){

                        if(response.getBoolean(AppConstants.SUCCESS)){

                            callBackinerface.onJsonObjectSuccess(response);
                        }
                        else{
                            callBackinerface.onFailure((response.optString(AppConstants.MSG)));
                        }

                    }

                } catch (JSONException e) {

                    busyDialogue.dismiss();
                    // Both a malformed STATUS or SUCCESS and a missing key that getBoolean needs
                    // end here.
                    callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    e.printStackTrace();

                } catch (IllegalArgumentException e) {
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    busyDialogue.dismiss();
                    if (parseVolleyError(error) != null && !parseVolleyError(error).equals("null")) {
                        callBackinerface.onFailure(parseVolleyError(error));
                        return;
                    }

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        callBackinerface.onFailure(context.getResources().getString(R.string.network_fail));
                    } else if (error instanceof AuthFailureError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.auth_failure));
                    } else if (error instanceof ServerError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.server_error));
                    } else if (error instanceof NetworkError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    } else if (error instanceof ParseError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.parser_error));
                    }

                } catch (NullPointerException ex) {
                    Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
                }

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                try {

                    if (isHeaderRequired) {
                        headers.put("Authorization", " " + mAppSharedPreferences.getAuth());
                    }

                } catch (Exception e) {
                    Log.e("Exception: ", "" + e.getLocalizedMessage());
                }

                return headers;
            }
        };

        // One 5 s attempt, no retry.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationGlobal.getInstance().addToRequestQueue(jsonRequest);

    }

    /**
     * Start-ride call with an optional Authorization header. STATUS must be "OK", a boolean or the
     * text "true" or "false". Any other text throws JSONException and is reported as network_error.
     */
    public void hitJSONObjectVolleyWebServiceforPostStartRide(int requestType, String url, JSONObject stringParameters, final Boolean isHeaderRequired,
                                                              final CallBackInterface callBackinerface) {

        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this.context);

        busyDialogue = new CustomDialog(this.context);

        if (isProgressbarRequired) {

            busyDialogue.displayUiBlockingDialog();
        }

        if(stringParameters.length() == 0){
            stringParameters = null;
        }

        final CustomDialog busyDialogue = this.busyDialogue;
        JsonObjectRequest jsonRequest = new JsonObjectRequest(requestType, url, stringParameters == null ? null : stringParameters, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    busyDialogue.dismiss();
                    Log.d("Api response: ",""+response.toString());
                    // Text "OK" in any case is tested first, so getBoolean sees only other values.
                    // Example: {"status":"false"} fails with MESSAGE, {"status":"OK"} succeeds.
                    if(response.has(AppConstants.STATUS)) {

                        if (response.getString(AppConstants.STATUS).equalsIgnoreCase("OK"))
                        {
                            callBackinerface.onJsonObjectSuccess(response);
                        }
                        else if (response.getBoolean(AppConstants.STATUS))
                        {
                            callBackinerface.onJsonObjectSuccess(response);
                        }
                        else {

                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }


                    }else if(response.has(AppConstants.SUCCESS)) {

                        // Only replies without STATUS reach the SUCCESS test.
                        if (response.getBoolean(AppConstants.SUCCESS)) {

                            callBackinerface.onJsonObjectSuccess(response);
                        } else {

                            callBackinerface.onFailure((response.optString(AppConstants.MSG)));
                        }


                    }else if(response.has(AppConstants.STATUS)) {

                        if (response.getString(AppConstants.STATUS).equalsIgnoreCase("OK")) {

                            callBackinerface.onJsonObjectSuccess(response);
                        } else {

                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }


                    }

                } catch (JSONException e) {

                    busyDialogue.dismiss();
                    // Reports network_error for any reply value getBoolean cannot read; the dialog
                    // was dismissed at the top of the handler.
                    callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    e.printStackTrace();

                } catch (IllegalArgumentException e) {
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    busyDialogue.dismiss();
                    if (parseVolleyError(error) != null && !parseVolleyError(error).equals("null")) {
                        callBackinerface.onFailure(parseVolleyError(error));
                        return;
                    }

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        callBackinerface.onFailure(context.getResources().getString(R.string.network_fail));
                    } else if (error instanceof AuthFailureError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.auth_failure));
                    } else if (error instanceof ServerError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.server_error));
                    } else if (error instanceof NetworkError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    } else if (error instanceof ParseError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.parser_error));
                    }

                } catch (NullPointerException ex) {
                    Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
                }

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                try {

                    if (isHeaderRequired) {
                        headers.put("Authorization", " " + mAppSharedPreferences.getAuth());
                    }

                } catch (Exception e) {
                    Log.e("Exception: ", "" + e.getLocalizedMessage());
                }

                return headers;
            }
        };

        // One 5 s attempt, no retry.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationGlobal.getInstance().addToRequestQueue(jsonRequest);

    }

    /**
     * General JSON call with an optional stored token. It builds a dialog only when the shared
     * context is set; when it is null the field keeps the dialog of an earlier call, and this call
     * shows and later dismisses that dialog. Replies are judged as in the OTP call. Errors map as
     * in the sign-up string call, with only 401 and 404 given fixed texts. One 5 s attempt, no
     * retry.
     */
    public void hitJSONObjectVolleyWebServiceforPost(int requestType, String url, JSONObject stringParameters, final Boolean isHeaderRequired,
                                                     final CallBackInterface callBackinerface) {

        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this.context);

        // length() is read before any dialog is built, so a null stringParameters throws before
        // anything is shown.
        if(stringParameters.length() == 0){
            stringParameters = null;
        }

        if(this.context != null) {
            busyDialogue = new CustomDialog(this.context);
        }

        if (isProgressbarRequired) {
            // Covers the case where no dialog was ever built because the context was null from the
            // first call on.
            if(busyDialogue != null) {
                busyDialogue.displayUiBlockingDialog();
            }
        }

        final CustomDialog busyDialogue = this.busyDialogue;
        JsonObjectRequest jsonRequest = new JsonObjectRequest(requestType, url, stringParameters == null ? null : stringParameters, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    busyDialogue.dismiss();

                    // STATUS must be a boolean, the text "true" or "false", or "OK". Any other
                    // value is reported as network_error. A reply with neither STATUS nor SUCCESS produces
                    // no callback.
                    if(response.has(AppConstants.STATUS) && !response.getString(AppConstants.STATUS).equalsIgnoreCase("OK")) {

                        if (response.getBoolean(AppConstants.STATUS)) {

                            callBackinerface.onJsonObjectSuccess(response);
                        } else {

                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }


                    }else if(response.has(AppConstants.SUCCESS)){

                        if(response.getBoolean(AppConstants.SUCCESS)){

                            callBackinerface.onJsonObjectSuccess(response);
                        }
                        else{
                            callBackinerface.onFailure((response.optString(AppConstants.MSG)));
                        }

                    }else if(response.has(AppConstants.STATUS)){
                        // Reached when STATUS reads "OK" and SUCCESS is absent.
                        if(response.getString(AppConstants.STATUS).equalsIgnoreCase("OK")){
                            callBackinerface.onJsonObjectSuccess(response);
                        }
                        else{
                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }

                    }

                } catch (JSONException e) {

                    busyDialogue.dismiss();
                    callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    e.printStackTrace();

                } catch (IllegalArgumentException e) {
                    // Here an IllegalArgumentException also dismisses the dialog, but still makes
                    // no callback.
                    busyDialogue.dismiss();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    busyDialogue.dismiss();
                    if (parseVolleyError(error) != null && !parseVolleyError(error).equals("null")) {
                        callBackinerface.onFailure(parseVolleyError(error));
                        return;
                    }

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        callBackinerface.onFailure(context.getResources().getString(R.string.network_fail));
                    } else if (error instanceof AuthFailureError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.auth_failure));
                    } else if (error instanceof ServerError && !(error instanceof ClientError)) {

                        // Excluding ClientError sends 4xx replies without a JSON body on to the
                        // status switch.
                        callBackinerface.onFailure(context.getResources().getString(R.string.server_error));
                    } else if (error instanceof NetworkError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    } else if (error instanceof ParseError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.parser_error));
                    } else {
                        // Reached for client errors (4xx) and error types not listed above. 401 and
                        // 404 get fixed texts, and other codes server_error. A null networkResponse
                        // is caught below, with no callback.
                        switch (error.networkResponse.statusCode) {

                            case 401:

                                callBackinerface.onFailure("UnAuthorizedUser");
                                break;

                            // Example: a 404 with an HTML body gets null from parseVolleyError,
                            // skips the server_error branch as a ClientError, and reports "No
                            // active bookings available ". A 404 with a JSON body lacking the
                            // known keys reports "No Data Found" above instead.
                            case 404:

                                callBackinerface.onFailure("No active bookings available ");
                                break;

                            default:

                                callBackinerface.onFailure(context.getResources().getString(R.string.server_error));
                        }
                    }

                } catch (NullPointerException ex) {

                    Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
                }

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                try {

                    if (isHeaderRequired) {
                        headers.put("Authorization", " " + mAppSharedPreferences.getAuth());
                    }

                } catch (Exception e) {
                    Log.e("Exception: ", "" + e.getLocalizedMessage());
                }

                return headers;
            }
        };

        // One 5 s attempt with no retry, since maxNumRetries is -1.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationGlobal.getInstance().addToRequestQueue(jsonRequest);

    }


    /**
     * JSON call like the general one above, but STATUS, when present, must be a boolean or the
     * text true or false; "OK" throws and becomes network_error. SUCCESS is read only without
     * STATUS. Errors map as in the general call. One 5 s attempt, no retry.
     */
    public void hitJSONObjectVolleyWebServiceforPostOnline(int requestType, String url, JSONObject stringParameters, final Boolean isHeaderRequired,
                                                     final CallBackInterface callBackinerface) {

        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this.context);

        if(stringParameters.length() == 0){
            stringParameters = null;
        }

        if(this.context != null) {
            busyDialogue = new CustomDialog(this.context);
        }

        if (isProgressbarRequired) {
            if(busyDialogue != null) {
                busyDialogue.displayUiBlockingDialog();
            }
        }

        final CustomDialog busyDialogue = this.busyDialogue;
        JsonObjectRequest jsonRequest = new JsonObjectRequest(requestType, url, stringParameters == null ? null : stringParameters, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    busyDialogue.dismiss();

                    // Example: {"status":false,"message":"Offline"} reports "Offline";
                    // {"status":"OK"} throws in getBoolean and reports network_error.
                    if(response.has(AppConstants.STATUS)) {

                        if (response.getBoolean(AppConstants.STATUS)) {

                            callBackinerface.onJsonObjectSuccess(response);
                        } else {

                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }


                    }else if(response.has(AppConstants.SUCCESS)){

                        if(response.getBoolean(AppConstants.SUCCESS)){

                            callBackinerface.onJsonObjectSuccess(response);
                        }
                        else{
                            callBackinerface.onFailure((response.optString(AppConstants.MSG)));
                        }

                    }

                } catch (JSONException e) {

                    // No stack trace is printed here; the reply is reported only as network_error.
                    busyDialogue.dismiss();
                    callBackinerface.onFailure(context.getResources().getString(R.string.network_error));

                } catch (IllegalArgumentException e) {
                    busyDialogue.dismiss();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    busyDialogue.dismiss();
                    if (parseVolleyError(error) != null && !parseVolleyError(error).equals("null")) {
                        callBackinerface.onFailure(parseVolleyError(error));
                        return;
                    }

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        callBackinerface.onFailure(context.getResources().getString(R.string.network_fail));
                    } else if (error instanceof AuthFailureError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.auth_failure));
                    } else if (error instanceof ServerError && !(error instanceof ClientError)) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.server_error));
                    } else if (error instanceof NetworkError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    } else if (error instanceof ParseError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.parser_error));
                    } else {
                        // Reached for client errors (4xx) and error types not listed above. 401 and
                        // 404 get fixed texts, and other codes server_error.
                        switch (error.networkResponse.statusCode) {

                            case 401:

                                callBackinerface.onFailure("UnAuthorizedUser");
                                break;

                            case 404:

                                callBackinerface.onFailure("No active bookings available ");
                                break;
                            default:

                                callBackinerface.onFailure(context.getResources().getString(R.string.server_error));
                        }

                    }

                } catch (NullPointerException ex) {

                    Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
                }

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                try {

                    if (isHeaderRequired) {
                        headers.put("Authorization", " " + mAppSharedPreferences.getAuth());
                    }

                } catch (Exception e) {
                    Log.e("Exception: ", "" + e.getLocalizedMessage());
                }

                return headers;
            }
        };

        // One 5 s attempt, no retry.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationGlobal.getInstance().addToRequestQueue(jsonRequest);

    }

    /**
     * JSON call for active bookings with the general call's reply handling. Its error listener
     * tests for status 404 before any type check, and its ServerError branch does not exclude
     * ClientError, so other 4xx replies without a JSON body get server_error. One 5 s attempt, no
     * retry.
     */
    public void hitJSONObjectVolleyWebServiceforPostActiveBooking(int requestType, String url, JSONObject stringParameters, final Boolean isHeaderRequired,
                                                       final CallBackInterface callBackinerface) {

        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this.context);

        if(stringParameters.length() == 0){
            stringParameters = null;
        }

        if(this.context != null) {
            busyDialogue = new CustomDialog(this.context);
        }

        if (isProgressbarRequired) {
            if(busyDialogue != null) {
                busyDialogue.displayUiBlockingDialog();
            }
        }

        final CustomDialog busyDialogue = this.busyDialogue;
        JsonObjectRequest jsonRequest = new JsonObjectRequest(requestType, url, stringParameters == null ? null : stringParameters, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    busyDialogue.dismiss();

                    if(response.has(AppConstants.STATUS) && !response.getString(AppConstants.STATUS).equalsIgnoreCase("OK")) {

                        if (response.getBoolean(AppConstants.STATUS)) {

                            callBackinerface.onJsonObjectSuccess(response);
                        } else {

                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }


                    }else if(response.has(AppConstants.SUCCESS)){

                        if(response.getBoolean(AppConstants.SUCCESS)){

                            callBackinerface.onJsonObjectSuccess(response);
                        }
                        else{
                            callBackinerface.onFailure((response.optString(AppConstants.MSG)));
                        }

                    }else if(response.has(AppConstants.STATUS)) {

                        if (response.getString(AppConstants.STATUS).equalsIgnoreCase("OK")) {

                            callBackinerface.onJsonObjectSuccess(response);
                        } else {

                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }


                    }

                } catch (JSONException e) {

                    busyDialogue.dismiss();
                    callBackinerface.onFailure(context.getResources().getString(R.string.network_error));

                } catch (IllegalArgumentException e) {
                    busyDialogue.dismiss();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    busyDialogue.dismiss();
                    if (parseVolleyError(error) != null && !parseVolleyError(error).equals("null")) {
                        callBackinerface.onFailure(parseVolleyError(error));
                        return;
                    }
                    // Reached only when the body was not a JSON object, because a JSON body with a
                    // 404 already yields a message above. networkResponse is null for errors
                    // without an HTTP reply, such as timeouts, which the type checks report.
                    if (error.networkResponse != null && error.networkResponse.statusCode == 404) {

                        callBackinerface.onFailure("No active bookings available ");
                        return;
                    }else if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        callBackinerface.onFailure(context.getResources().getString(R.string.network_fail));
                    } else if (error instanceof AuthFailureError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.auth_failure));
                    } else if (error instanceof ServerError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.server_error));
                    } else if (error instanceof NetworkError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    } else if (error instanceof ParseError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.parser_error));
                    }

                } catch (NullPointerException ex) {

                    Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
                }

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                try {

                    if (isHeaderRequired) {
                        headers.put("Authorization", " " + mAppSharedPreferences.getAuth());
                    }

                } catch (Exception e) {
                    Log.e("Exception: ", "" + e.getLocalizedMessage());
                }

                return headers;
            }
        };

        // One 5 s attempt, no retry.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationGlobal.getInstance().addToRequestQueue(jsonRequest);

    }

    /**
     * JSON call with the general call's reply handling plus a debug log of each reply. Errors
     * follow the general call, except that the final branch gives 404 its own text and every other
     * code server_error. One 5 s attempt, no retry.
     */
    public void hitJSONObjectVolleyWebServiceforPostAcceptBooking(int requestType, String url, JSONObject stringParameters, final Boolean isHeaderRequired,
                                                                  final CallBackInterface callBackinerface) {

        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this.context);

        if(stringParameters.length() == 0){
            stringParameters = null;
        }

        if(this.context != null) {
            busyDialogue = new CustomDialog(this.context);
        }

        if (isProgressbarRequired) {
            if(busyDialogue != null) {
                busyDialogue.displayUiBlockingDialog();
            }
        }

        final CustomDialog busyDialogue = this.busyDialogue;
        JsonObjectRequest jsonRequest = new JsonObjectRequest(requestType, url, stringParameters == null ? null : stringParameters, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    busyDialogue.dismiss();
                    // Logs the full reply at debug level before it is judged.
                    Log.d("Api response: ",""+response.toString());
                    if(response.has(AppConstants.STATUS) && !response.getString(AppConstants.STATUS).equalsIgnoreCase("OK")) {

                        if (response.getBoolean(AppConstants.STATUS)) {

                            callBackinerface.onJsonObjectSuccess(response);
                        } else {

                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }


                    }else if(response.has(AppConstants.SUCCESS)){

                        if(response.getBoolean(AppConstants.SUCCESS)){

                            callBackinerface.onJsonObjectSuccess(response);
                        }
                        else{
                            callBackinerface.onFailure((response.optString(AppConstants.MSG)));
                        }

                    }else if(response.has(AppConstants.STATUS)) {

                        if (response.getString(AppConstants.STATUS).equalsIgnoreCase("OK")) {

                            callBackinerface.onJsonObjectSuccess(response);
                        } else {

                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }


                    }

                } catch (JSONException e) {

                    busyDialogue.dismiss();
                    callBackinerface.onFailure(context.getResources().getString(R.string.network_error));

                } catch (IllegalArgumentException e) {
                    busyDialogue.dismiss();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    busyDialogue.dismiss();
                    if (parseVolleyError(error) != null && !parseVolleyError(error).equals("null")) {
                        callBackinerface.onFailure(parseVolleyError(error));
                        return;
                    }

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        callBackinerface.onFailure(context.getResources().getString(R.string.network_fail));
                    } else if (error instanceof AuthFailureError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.auth_failure));
                    } else if (error instanceof ServerError && !(error instanceof ClientError)) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.server_error));
                    } else if (error instanceof NetworkError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    } else if (error instanceof ParseError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.parser_error));
                    } else {

                        // Client errors (4xx) come here: 404 has its own text, others server_error.
                        if (error.networkResponse.statusCode == 404) {

                            callBackinerface.onFailure("No active bookings available ");
                        } else {
                            callBackinerface.onFailure(context.getResources().getString(R.string.server_error));
                        }
                    }

                } catch (NullPointerException ex) {

                    Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
                }

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                try {

                    if (isHeaderRequired) {
                        headers.put("Authorization", " " + mAppSharedPreferences.getAuth());
                    }

                } catch (Exception e) {
                    Log.e("Exception: ", "" + e.getLocalizedMessage());
                }

                return headers;
            }
        };

        // One 5 s attempt, no retry.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationGlobal.getInstance().addToRequestQueue(jsonRequest);

    }

    /**
     * Ride-history call with an optional Authorization header. An error reply with a JSON body is
     * reported with the message from parseVolleyError, one without a reply with network_fail and
     * any other with server_error.
     */
    public void hitJSONObjectVolleyWebServiceforGETRideHistory(int requestType, String url, JSONObject stringParameters, final Boolean isHeaderRequired,
                                                     final CallBackInterface callBackinerface) {

        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this.context);
        // Here the empty check runs before the dialog is built, so a null stringParameters throws
        // before any dialog exists.
        if(stringParameters.length() == 0){
            stringParameters = null;
        }
        busyDialogue = new CustomDialog(this.context);
        if (isProgressbarRequired) {
            busyDialogue.displayUiBlockingDialog();
        }

        final CustomDialog busyDialogue = this.busyDialogue;
        JsonObjectRequest jsonRequest = new JsonObjectRequest(requestType, url, stringParameters == null ? null : stringParameters, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    busyDialogue.dismiss();
                    Log.d("Api response: ",""+response.toString());
                    if(response.has(AppConstants.STATUS) && !response.getString(AppConstants.STATUS).equalsIgnoreCase("OK")) {

                        if (response.getBoolean(AppConstants.STATUS)) {

                            callBackinerface.onJsonObjectSuccess(response);
                        } else {

                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }


                    }else if(response.has(AppConstants.SUCCESS)){

                        if(response.getBoolean(AppConstants.SUCCESS)){

                            callBackinerface.onJsonObjectSuccess(response);
                        }
                        else{
                            callBackinerface.onFailure((response.optString(AppConstants.MSG)));
                        }

                    }else if(response.has(AppConstants.STATUS)) {

                        if (response.getString(AppConstants.STATUS).equalsIgnoreCase("OK")) {

                            callBackinerface.onJsonObjectSuccess(response);
                        } else {

                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }


                    }

                } catch (JSONException e) {

                    busyDialogue.dismiss();
                    callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    e.printStackTrace();

                } catch (IllegalArgumentException e) {
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    busyDialogue.dismiss();
                    if (parseVolleyError(error) != null && !parseVolleyError(error).equals("null")) {
                        callBackinerface.onFailure(parseVolleyError(error));
                        return;
                    }
                    // Example: a timeout has no networkResponse and reports network_fail; a 500
                    // with an HTML body has one, gets null from parseVolleyError and reports
                    // server_error.
                    callBackinerface.onFailure(context.getResources().getString(error.networkResponse == null ? R.string.network_fail : R.string.server_error));

                } catch (NullPointerException ex) {

                    Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
                }

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                try {

                    if (isHeaderRequired) {
                        headers.put("Authorization", " " + mAppSharedPreferences.getAuth());
                    }

                } catch (Exception e) {
                    Log.e("Exception: ", "" + e.getLocalizedMessage());
                }

                return headers;
            }
        };

        // One 5 s attempt, no retry.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationGlobal.getInstance().addToRequestQueue(jsonRequest);

    }


    /**
     * JSON call with an optional stored token. Replies are judged like the general JSON call,
     * except that a false SUCCESS reports MESSAGE rather than MSG. Errors use the type chain with
     * no else, so an unnamed error type gets no callback. Timeouts are 5 s, then one retry at 10
     * s.
     */
    public void hitJSONObjectVolleyWebServiceforGet(int requestType, String url, JSONObject stringParameters, final Boolean isHeaderRequired,
                                                    final CallBackInterface callBackinerface) {

        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this.context);

        busyDialogue = new CustomDialog(this.context);

        if (isProgressbarRequired) {

            busyDialogue.displayUiBlockingDialog();
        }

        if(stringParameters.length() == 0){
            stringParameters = null;
        }

        final CustomDialog busyDialogue = this.busyDialogue;
        JsonObjectRequest jsonRequest = new JsonObjectRequest(requestType, url, stringParameters == null ? null : stringParameters, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    busyDialogue.dismiss();
                    if(response.has(AppConstants.STATUS) && !response.getString(AppConstants.STATUS).equalsIgnoreCase("OK")) {

                        if (response.getBoolean(AppConstants.STATUS)) {

                            callBackinerface.onJsonObjectSuccess(response);
                        } else {

                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }


                    }else if(response.has(AppConstants.SUCCESS)){

                        if(response.getBoolean(AppConstants.SUCCESS)){

                            callBackinerface.onJsonObjectSuccess(response);
                        }
                        else{
                            // MESSAGE, not MSG, supplies the text for a false SUCCESS in this
                            // call.
                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }

                    }else if(response.has(AppConstants.STATUS)) {

                        if (response.getString(AppConstants.STATUS).equalsIgnoreCase("OK")) {

                            callBackinerface.onJsonObjectSuccess(response);
                        } else {

                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }


                    }

                } catch (JSONException e) {

                    busyDialogue.dismiss();
                    callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    e.printStackTrace();

                } catch (IllegalArgumentException e) {
                    busyDialogue.dismiss();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    busyDialogue.dismiss();
                    if (parseVolleyError(error) != null && !parseVolleyError(error).equals("null")) {
                        callBackinerface.onFailure(parseVolleyError(error));
                        return;
                    }

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        callBackinerface.onFailure(context.getResources().getString(R.string.network_fail));
                    } else if (error instanceof AuthFailureError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.auth_failure));
                    } else if (error instanceof ServerError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.server_error));
                    } else if (error instanceof NetworkError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    } else if (error instanceof ParseError) {

                        callBackinerface.onFailure(context.getResources().getString(R.string.parser_error));
                    }

                } catch (NullPointerException ex) {

                    Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
                }


            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                try {

                    if (isHeaderRequired) {
                        headers.put("Authorization", " " + mAppSharedPreferences.getAuth());
                    }

                } catch (Exception e) {
                    Log.e("Exception: ", "" + e.getLocalizedMessage());
                }

                return headers;

            }



        };

        // maxNumRetries 1 with multiplier 1: a 5 s attempt, then one retry with a 10 s timeout, up
        // to 15 s in all.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationGlobal.getInstance().addToRequestQueue(jsonRequest);
    }


    /**
     * Category call. Replies are handled as in the GET call above. Errors are reported as in the
     * ride-history call.
     */
    public void hitJSONObjectVolleyWebServiceforGetCategory(int requestType, String url, JSONObject stringParameters, final Boolean isHeaderRequired,
                                                            final CallBackInterface callBackinerface) {

        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this.context);

        busyDialogue = new CustomDialog(this.context);

        if (isProgressbarRequired) {

            busyDialogue.displayUiBlockingDialog();
        }

        if(stringParameters.length() == 0){
            stringParameters = null;
        }

        final CustomDialog busyDialogue = this.busyDialogue;
        JsonObjectRequest jsonRequest = new JsonObjectRequest(requestType, url, stringParameters == null ? null : stringParameters, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    busyDialogue.dismiss();
                    if(response.has(AppConstants.STATUS) && !response.getString(AppConstants.STATUS).equalsIgnoreCase("OK")) {

                        if (response.getBoolean(AppConstants.STATUS)) {

                            callBackinerface.onJsonObjectSuccess(response);
                        } else {

                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }


                    }else if(response.has(AppConstants.SUCCESS)){

                        if(response.getBoolean(AppConstants.SUCCESS)){

                            callBackinerface.onJsonObjectSuccess(response);
                        }
                        else{
                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }

                    }else if(response.has(AppConstants.STATUS)) {

                        if (response.getString(AppConstants.STATUS).equalsIgnoreCase("OK")) {

                            callBackinerface.onJsonObjectSuccess(response);
                        } else {

                            callBackinerface.onFailure((response.optString(AppConstants.MESSAGE)));
                        }


                    }

                } catch (JSONException e) {

                    busyDialogue.dismiss();
                    callBackinerface.onFailure(context.getResources().getString(R.string.network_error));
                    e.printStackTrace();

                } catch (IllegalArgumentException e) {
                    busyDialogue.dismiss();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Dismissed outside the try, unlike the other calls, so an exception from dismiss
                // is not caught by the handler below.
                busyDialogue.dismiss();

                try {

                    if (parseVolleyError(error) != null && !parseVolleyError(error).equals("null")) {
                        callBackinerface.onFailure(parseVolleyError(error));

                        return;
                    }
                    callBackinerface.onFailure(context.getResources().getString(error.networkResponse == null ? R.string.network_fail : R.string.server_error));



                } catch (NullPointerException ex) {

                    Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
                }


            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                try {

                    if (isHeaderRequired) {
                        headers.put("Authorization", " " + mAppSharedPreferences.getAuth());
                    }

                } catch (Exception e) {
                    Log.e("Exception: ", "" + e.getLocalizedMessage());
                }

                return headers;

            }




        };

        // 25 s, then one retry at 50 s, up to 75 s.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ApplicationGlobal.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Returns a message from an error reply's JSON body, or null. Keys are tried in the order
     * errors, error, message; a JSON object with none of them gives "No Data Found" for 404 and
     * "Server issue occured!" for any other code. A missing networkResponse or a body that is not
     * a JSON object gives null. A key holding JSON null yields the text "null", and an array value
     * yields its JSON text, for example ["a","b"].
     */
    private String parseVolleyError(VolleyError volleyError) {
        try {
            if (volleyError.networkResponse != null) {
                // Decoded as UTF-8 whatever charset the reply declares.
                String responseBody = new String(volleyError.networkResponse.data, "utf-8");

                // Throws JSONException for an empty, HTML or array body, which the catch below
                // turns into null.
                JSONObject data = new JSONObject(responseBody);
                if (data.has("errors"))
                    return data.getString("errors");
                else if (data.has("error"))
                    return data.getString("error");
                else if (data.has("message"))
                    return data.getString("message");
                else if(volleyError.networkResponse.statusCode==404){
                    return "No Data Found";
                }else
                    return "Server issue occured!";
            }

            // Reached only when there is no networkResponse: the stack trace is printed and null
            // is returned.
            volleyError.printStackTrace();
        } catch (JSONException | UnsupportedEncodingException e) {
        }

        return null;
    }


    /**
     * Dismisses whatever dialog the field holds now. It needs at least one earlier request, since
     * the field starts out null.
     */
    public void dismissDialog()
    {
        busyDialogue.dismiss();
    }

}
