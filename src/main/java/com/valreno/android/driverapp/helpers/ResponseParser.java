/*
 * Turns JSON response strings from the server into model objects, and copies selected fields (ids,
 * contact details, car details, auth token, ride state) into the user shared preferences as it
 * reads them. Most parse methods follow one pattern. They build the model first, then read a
 * status flag and a message. They then set error code 200 with the fields on success, 300 with the
 * server message on a false status, or 1 with the localized server_exception string when parsing
 * throws. Preference writes happen in reading order, so a parse that fails partway keeps the
 * writes made before the failure. The static userId is shared by every instance and lets
 * parseCustomerBean drop a repeated ride request from the same customer.
 */
package com.valreno.android.driverapp.helpers;

import android.content.Context;
import android.util.Log;

import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.constants.AppConstants;
import com.valreno.android.driverapp.model.AcceptTrackingModel;
import com.valreno.android.driverapp.model.ComplimentRatingModel;
import com.valreno.android.driverapp.model.CurrentBookingModel;
import com.valreno.android.driverapp.model.CustomerCallBeans;
import com.valreno.android.driverapp.model.CustomerCallModel;
import com.valreno.android.driverapp.model.EarningModel;
import com.valreno.android.driverapp.model.FeedbackRatingModel;
import com.valreno.android.driverapp.model.LocationChangeModel;
import com.valreno.android.driverapp.model.LoginModel;
import com.valreno.android.driverapp.model.ModelBaseResponse;
import com.valreno.android.driverapp.model.ProfileModel;
import com.valreno.android.driverapp.model.ProfileUpdatedModel;
import com.valreno.android.driverapp.model.RatingDoneModel;
import com.valreno.android.driverapp.model.RatingModel;
import com.valreno.android.driverapp.model.RemoveBookingModel;
import com.valreno.android.driverapp.model.SentOtpModel;
import com.valreno.android.driverapp.model.SettingModel;
import com.valreno.android.driverapp.model.SignUpModel;
import com.valreno.android.driverapp.model.TipsRatingModel;
import com.valreno.android.driverapp.model.TripHistoryListBean;
import com.valreno.android.driverapp.model.TripHistoryModel;
import com.valreno.android.driverapp.model.TripModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class {@code ResponseParser}.
 * <p>
 * 1:- This class is used for parsing response.
 * 2:- Map Server response to model.
 *
 */
public class ResponseParser {
    /**
     * Store that receives the session, contact and car fields read from the login, registration,
     * profile and booking responses. It is set once in the constructor.
     */
    private UserSharedPrefrence appSharedPreference;
    private Context context;
    /**
     * Class-wide id of the customer from the last ride request accepted by parseCustomerBean, with
     * 0 meaning none. Because it is static, it is shared by all parser instances, so a request
     * seen through one instance counts as a repeat in another. It is reset to 0 on any non-ride
     * message or parse failure in that method.
     */
    public static int userId=0;
    /**
     * Keeps the context for reading the server_exception and booking_accepted string resources.
     * The preference store comes from the context-based lookup first, and from the one held by
     * ApplicationGlobal when that lookup returns null.
     */
    public ResponseParser(Context context) {
        this.context = context;
        appSharedPreference = UserSharedPrefrence.getsharedprefInstance(context);
        if (appSharedPreference == null){
            appSharedPreference =ApplicationGlobal.getInstance().getUserSharedPrefrence();
        }
    }

    /**
     * Parses a sign-up response. On a true status it fills the SignUpModel and mirrors most fields
     * into preferences, skipping keys that are absent or JSON null, since isNull is true for both.
     * The message is set before the status branch, so it is kept in every outcome that does not
     * throw. A missing status or message key throws and gives code 1.
     */
    public SignUpModel parseRegistration(String responseString) {
        SignUpModel signUpModel = null;

        try {
            // Created before any parsing so that the catch block below has an object to mark with
            // code 1.
            signUpModel = new SignUpModel();
            JSONObject jsonObject = new JSONObject(responseString);
            // getBoolean accepts a JSON boolean or the text true/false in any letter case. Any
            // other value throws and ends as code 1.
            Boolean success = jsonObject.getBoolean(AppConstants.STATUS);
            String message = jsonObject.getString(AppConstants.MESSAGE);
            signUpModel.setmResponseString(message);
            if (success) {
                signUpModel.setmErrorCode(200);
                signUpModel.setmResponseString(message);

                // The same id is kept as a number in the model and as text in preferences. For
                // example, 15 becomes int 15 and "15". A non-numeric id throws in getInt before
                // the preference write happens.
                if (!jsonObject.isNull(AppConstants.ID)) {
                    signUpModel.setId(jsonObject.getInt(AppConstants.ID));
                    appSharedPreference.setUserId(jsonObject.getString(AppConstants.ID));
                }

                if (!jsonObject.isNull(AppConstants.EMAIL)) {
                    signUpModel.setEmail(jsonObject.getString(AppConstants.EMAIL));
                    appSharedPreference.setEmail(jsonObject.getString(AppConstants.EMAIL));
                }
                if (!jsonObject.isNull(AppConstants.USERNAME)) {
                    signUpModel.setUser_name(jsonObject.getString(AppConstants.USERNAME));
                    appSharedPreference.setUserName(jsonObject.getString(AppConstants.USERNAME));
                }
                // Read after the user name, so when both keys exist the model's user name ends up
                // as the full name. Preferences keep the user name and the full name under
                // separate entries. For example, user name "drv01" and name "Full Name" leave the
                // model holding "Full Name".
                if (!jsonObject.isNull(AppConstants.NAME)) {
                    signUpModel.setUser_name(jsonObject.getString(AppConstants.NAME));
                    appSharedPreference.setFullNameProfile(jsonObject.getString(AppConstants.NAME));
                }
                // Device details arrive as a nested object, and only its device type is used. A
                // value here that is not an object throws and gives code 1.
                if (!jsonObject.isNull(AppConstants.DEVICE)) {
                    JSONObject jsonObjectDevice = jsonObject.getJSONObject(AppConstants.DEVICE);
                    if (!jsonObjectDevice.isNull(AppConstants.DEVICETYPE)) {
                        signUpModel.setDevice_type(jsonObjectDevice.getString(AppConstants.DEVICETYPE));
                        appSharedPreference.setDeviceType(jsonObjectDevice.getString(AppConstants.DEVICETYPE));
                    }
                }
                if (!jsonObject.isNull(AppConstants.PHONENUMBER)) {
                    signUpModel.setPhone_number(jsonObject.getString(AppConstants.PHONENUMBER));
                    appSharedPreference.setPhone(jsonObject.getString(AppConstants.PHONENUMBER));
                }

                // The OTP is written only to the model, not to preferences, so it lives only as
                // long as the returned SignUpModel.
                if (!jsonObject.isNull(AppConstants.OTP)) {
                    signUpModel.setOtp(jsonObject.getString(AppConstants.OTP));
                }
                if (!jsonObject.isNull(AppConstants.IMAGE)) {
                    signUpModel.setUrl(jsonObject.getString(AppConstants.IMAGE));
                    appSharedPreference.setProfilePic(jsonObject.getString(AppConstants.IMAGE));

                }
                if (!jsonObject.isNull(AppConstants.CITY)) {
                    appSharedPreference.setCity(jsonObject.getString(AppConstants.CITY));
                }

                // In this response the driver details are an array, and only its first element is
                // read. Login and profile expect a single object under the same key. An empty
                // array is skipped. has() is true even for a JSON null value, and getJSONArray
                // then throws, giving code 1.
                if (jsonObject.has(AppConstants.DRIVERDETAILS)) {
                    JSONArray jsonArray = jsonObject.getJSONArray(AppConstants.DRIVERDETAILS);
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObjectCar = jsonArray.getJSONObject(0);
                        if (jsonObjectCar != null) {
                            if (!jsonObjectCar.isNull(AppConstants.ID)) {
                                // The id is read as text and converted with Integer.parseInt. Its
                                // NumberFormatException is not a JSONException, so a non-numeric
                                // id is not handled by this method's catch and reaches the caller.
                                // The driver id here comes from the nested entry, separate from
                                // the top-level user id.
                                signUpModel.setDriver_id(Integer.parseInt(jsonObjectCar.getString(AppConstants.ID)));
                                appSharedPreference.setDriverId(jsonObjectCar.getString(AppConstants.ID));
                            }
                            // The car name goes only to the model in this method, while the color
                            // and number are also stored in preferences.
                            if (!jsonObjectCar.isNull(AppConstants.CARNAME)) {
                                signUpModel.setCarName(jsonObjectCar.getString(AppConstants.CARNAME));
                            }
                            if (!jsonObjectCar.isNull(AppConstants.COLOR)) {
                                signUpModel.setCarColor(jsonObjectCar.getString(AppConstants.COLOR));
                                appSharedPreference.setCarColor(jsonObjectCar.getString(AppConstants.COLOR));
                            }
                            if (!jsonObjectCar.isNull(AppConstants.CARNUMBER)) {
                                signUpModel.setCarNumber(jsonObjectCar.getString(AppConstants.CARNUMBER));
                                appSharedPreference.setCarRegistration(jsonObjectCar.getString(AppConstants.CARNUMBER));
                            }
                        }
                    }
                }
            } else {
                // A false status keeps the server message for display and leaves fields and
                // preferences untouched.
                signUpModel.setmErrorCode(300);
                signUpModel.setmResponseString(message);
            }
        } catch (JSONException e) {
            // Any JSON failure, including a missing key read with a get method, replaces the
            // message with the localized server_exception text. Preference writes made before the
            // failure stay in place.
            signUpModel.setmErrorCode(1);
            signUpModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }

        return signUpModel;
    }

    /**
     * Parses the response to an OTP send request. On a true status the phone id is required. It
     * goes to the model as an int and to preferences as its decimal text, so 42 becomes "42". A
     * missing or non-numeric phone id throws after code 200 was set, and the catch then overwrites
     * it with code 1.
     */
    public SentOtpModel parseSentOtp(String responseString) {
        SentOtpModel sentOtpModel = null;
        try {
            sentOtpModel = new SentOtpModel();
            JSONObject jsonObject = new JSONObject(responseString);

            Boolean success = jsonObject.getBoolean(AppConstants.STATUS);
            String message = jsonObject.getString(AppConstants.MESSAGE);
            sentOtpModel.setmResponseString(message);
            if (success) {
                sentOtpModel.setmErrorCode(200);
                sentOtpModel.setmResponseString(message);
                sentOtpModel.setPhone_is(jsonObject.getInt(AppConstants.PHONEID));
                appSharedPreference.setPhoneId(String.valueOf(jsonObject.getInt(AppConstants.PHONEID)));
            } else {
                sentOtpModel.setmErrorCode(300);
                sentOtpModel.setmResponseString(message);
            }
        } catch (JSONException e) {
            sentOtpModel.setmErrorCode(1);
            sentOtpModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }
        return sentOtpModel;
    }

    /**
     * Maps only status and message. It gives code 200 or 300 with the server's message, or code 1
     * with the local server_exception text when the status or message key is missing or the string
     * is not a JSON object. parseVerify, parseUpdatePassword, parseLogout and parsingPayment
     * follow the same steps.
     */
    public ModelBaseResponse parseForgotPasswrd(String responseString) {
        ModelBaseResponse responseModel = null;
        try {
            responseModel = new ModelBaseResponse();

            JSONObject jsonObject = new JSONObject(responseString);

            Boolean success = jsonObject.getBoolean(AppConstants.STATUS);
            String message = jsonObject.getString(AppConstants.MESSAGE);
            responseModel.setmResponseString(message);
            if (success) {
                responseModel.setmErrorCode(200);
                responseModel.setmResponseString(message);
            } else {
                responseModel.setmErrorCode(300);
                responseModel.setmResponseString(message);
            }
        } catch (JSONException e) {
            responseModel.setmErrorCode(1);
            responseModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }
        return responseModel;

    }

    /**
     * Same status-and-message mapping as parseForgotPasswrd. No fields are read and nothing is
     * written to preferences.
     */
    public ModelBaseResponse parseVerify(String responseString) {
        ModelBaseResponse responseModel = null;

        try {
            responseModel = new ModelBaseResponse();

            JSONObject jsonObject = new JSONObject(responseString);

            Boolean success = jsonObject.getBoolean(AppConstants.STATUS);
            String message = jsonObject.getString(AppConstants.MESSAGE);
            responseModel.setmResponseString(message);
            if (success) {
                responseModel.setmErrorCode(200);
                responseModel.setmResponseString(message);
            } else {
                responseModel.setmErrorCode(300);
                responseModel.setmResponseString(message);
            }
        } catch (JSONException e) {
            responseModel.setmErrorCode(1);
            responseModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }
        return responseModel;
    }

    /**
     * Same mapping as parseForgotPasswrd. Apart from status and message, nothing in the reply is
     * read.
     */
    public ModelBaseResponse parseUpdatePassword(String responseString) {
        ModelBaseResponse responseModel = null;
        try {
            responseModel = new ModelBaseResponse();
            JSONObject jsonObject = new JSONObject(responseString);
            Boolean success = jsonObject.getBoolean(AppConstants.STATUS);
            String message = jsonObject.getString(AppConstants.MESSAGE);
            responseModel.setmResponseString(message);
            if (success) {
                responseModel.setmErrorCode(200);
                responseModel.setmResponseString(message);
            } else {
                responseModel.setmErrorCode(300);
                responseModel.setmResponseString(message);
            }
        } catch (JSONException e) {
            responseModel.setmErrorCode(1);
            responseModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }
        return responseModel;
    }

    /**
     * Parses a login response and is the only parser here that stores the auth token. Unlike the
     * other status parsers, it treats the message as optional. When the message is absent, the
     * model's message stays unset on success and is set to null on a false status. Each present
     * field is written to the model and preferences in turn, so the order of the blocks decides
     * which value wins when keys overlap.
     */
    public LoginModel parseLogin(String responseString) {
        LoginModel loginModel = null;
        try {
            loginModel = new LoginModel();
            JSONObject jsonObject = new JSONObject(responseString);
            Boolean success = jsonObject.getBoolean(AppConstants.STATUS);
            String message = null;

            if (jsonObject.has(AppConstants.MESSAGE)){
                message = jsonObject.getString(AppConstants.MESSAGE);
                loginModel.setmResponseString(message);
            }
             if (success) {
                loginModel.setmErrorCode(200);
                if (message!=null)
                     loginModel.setmResponseString(message);

                // The top-level id is first used as both the driver id and the user id. The driver
                // details block further down runs later and overwrites the driver id in both
                // places. For example, a top-level id of 15 with a nested driver id of 7 ends with
                // user id 15 and driver id 7.
                if (!jsonObject.isNull(AppConstants.ID)) {
                    loginModel.setDriver_id(jsonObject.getInt(AppConstants.ID));
                    appSharedPreference.setDriverId(jsonObject.getString(AppConstants.ID));
                }
                if (!jsonObject.isNull(AppConstants.ID)) {
                    loginModel.setId(jsonObject.getInt(AppConstants.ID));
                    appSharedPreference.setUserId(jsonObject.getString(AppConstants.ID));
                }
                if (!jsonObject.isNull(AppConstants.EMAIL)) {
                    loginModel.setEmail(jsonObject.getString(AppConstants.EMAIL));
                    appSharedPreference.setEmail(jsonObject.getString(AppConstants.EMAIL));
                }
                if (!jsonObject.isNull(AppConstants.USERNAME)) {
                    loginModel.setUser_name(jsonObject.getString(AppConstants.USERNAME));
                    appSharedPreference.setUserName(jsonObject.getString(AppConstants.USERNAME));
                }
                // As in registration, the full name overrides the user name in the model, while
                // preferences keep both values.
                if (!jsonObject.isNull(AppConstants.NAME)) {
                    loginModel.setUser_name(jsonObject.getString(AppConstants.NAME));
                    appSharedPreference.setFullNameProfile(jsonObject.getString(AppConstants.NAME));
                }
                if (!jsonObject.isNull(AppConstants.DEVICE)) {
                    // Fails the parse when the device entry is not an object
                    jsonObject.getJSONObject(AppConstants.DEVICE);
                }
                // A missing or JSON null token leaves the previously stored token as it was, so an
                // earlier session's token survives such a response.
                if (!jsonObject.isNull("auth_token")) {
                    String token = jsonObject.getString("auth_token");

                    this.appSharedPreference.setAuth(token);
                }
                if (!jsonObject.isNull(AppConstants.CITY)) {
                    loginModel.setCity(jsonObject.getString(AppConstants.CITY));
                    appSharedPreference.setCity(jsonObject.getString(AppConstants.CITY));
                }
                if (!jsonObject.isNull(AppConstants.PHONENUMBER)) {
                    loginModel.setPhone_number(jsonObject.getString(AppConstants.PHONENUMBER));
                    appSharedPreference.setPhone(jsonObject.getString(AppConstants.PHONENUMBER));
                }

                if (!jsonObject.isNull(AppConstants.IMAGE)) {
                    String url = jsonObject.getString(AppConstants.IMAGE);
                    loginModel.setImage(url);
                    appSharedPreference.setProfilePic(jsonObject.getString(AppConstants.IMAGE));
                }
                // has() is true for a JSON null, and getBoolean then throws, so a null
                // verification flag fails the whole login with code 1. Otherwise the flag is
                // stored as the driver status.
                if (jsonObject.has("is_verified")){
                    appSharedPreference.setDriverStatus(jsonObject.getBoolean("is_verified"));
                }


                // Here the driver details are a single object, not an array as in registration.
                // The car name is stored in preferences as the car type.
                if (jsonObject.has(AppConstants.DRIVERDETAILS)) {
                    JSONObject jsonObjectCar = jsonObject.getJSONObject(AppConstants.DRIVERDETAILS);
                    if (jsonObjectCar != null) {
                        if (!jsonObjectCar.isNull(AppConstants.ID)) {
                            // Same Integer.parseInt path as in registration. A non-numeric nested
                            // id raises NumberFormatException, which this method's catch does not
                            // handle.
                            loginModel.setDriver_id(Integer.parseInt(jsonObjectCar.getString(AppConstants.ID)));
                            appSharedPreference.setDriverId(jsonObjectCar.getString(AppConstants.ID));
                        }
                        if (!jsonObjectCar.isNull(AppConstants.CARNAME)) {
                            loginModel.setCarName(jsonObjectCar.getString(AppConstants.CARNAME));
                            appSharedPreference.setCarType(jsonObjectCar.getString(AppConstants.CARNAME));
                        }
                        if (!jsonObjectCar.isNull(AppConstants.COLOR)) {
                            loginModel.setCarColor(jsonObjectCar.getString(AppConstants.COLOR));
                            appSharedPreference.setCarColor(jsonObjectCar.getString(AppConstants.COLOR));
                        }
                        if (!jsonObjectCar.isNull(AppConstants.CARNUMBER)) {
                            loginModel.setCarNumber(jsonObjectCar.getString(AppConstants.CARNUMBER));
                            appSharedPreference.setCarRegistration(jsonObjectCar.getString(AppConstants.CARNUMBER));
                        }
                    }
                }
            } else {
                // The message is null here when the response had no message key.
                loginModel.setmErrorCode(300);
                loginModel.setmResponseString(message);
            }
        } catch (JSONException e) {
            loginModel.setmErrorCode(1);
            loginModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }
        return loginModel;

    }

    /**
     * Same status-and-message mapping as parseForgotPasswrd. Preferences are not cleared by this
     * method.
     */
    public ModelBaseResponse parseLogout(String responseString) {
        ModelBaseResponse responseModel = null;
        try {
            responseModel = new ModelBaseResponse();

            JSONObject jsonObject = new JSONObject(responseString);

            Boolean success = jsonObject.getBoolean(AppConstants.STATUS);
            String message = jsonObject.getString(AppConstants.MESSAGE);
            responseModel.setmResponseString(message);
            if (success) {
                responseModel.setmErrorCode(200);
                responseModel.setmResponseString(message);

            } else {
                responseModel.setmErrorCode(300);
                responseModel.setmResponseString(message);
            }
        } catch (JSONException e) {
            responseModel.setmErrorCode(1);
            responseModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }

        return responseModel;
    }

    /**
     * Earnings summary. The status is read from the SUCCESS key, not STATUS, as in parseRating and
     * parsingTripHistory, so a response that has only the STATUS key throws and gives code 1.
     * Earning and trip count are read with getInt, so a fractional earning such as 120.75 is
     * stored as 120.
     */
    public EarningModel parseearning(String responseString) {
        EarningModel earningModel = null;
        try {
            earningModel = new EarningModel();
            JSONObject jsonObject = new JSONObject(responseString);

            Boolean success = jsonObject.getBoolean(AppConstants.SUCCESS);
            String message = jsonObject.getString(AppConstants.MESSAGE);
            earningModel.setmResponseString(message);
            if (success) {
                earningModel.setmErrorCode(200);
                earningModel.setmResponseString(message);

                if (!jsonObject.isNull(AppConstants.EARNING))
                    earningModel.setEarning(jsonObject.getInt(AppConstants.EARNING));
                if (!jsonObject.isNull(AppConstants.TRIPCOUNT))
                    earningModel.setTrip_count(jsonObject.getInt(AppConstants.TRIPCOUNT));
            } else {
                earningModel.setmErrorCode(300);
                earningModel.setmResponseString(message);
            }
        } catch (JSONException e) {
            earningModel.setmErrorCode(1);
            earningModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }

        return earningModel;
    }

    /**
     * Parses the driver's rating summary into three lists: feedback, compliments and tips. The
     * lists are created up front but attached to the model only after a true status and a full
     * parse. A false status or a failure leaves the model's lists as the model initialises them.
     * The message is read through AppConstants.message rather than AppConstants.MESSAGE.
     */
    public RatingModel parseRating(String responseString) {
        RatingModel ratingModel = null;
        ArrayList<FeedbackRatingModel> feedbackRatingBeanList;
        ArrayList<ComplimentRatingModel> complimentRatingBeanList;
        ArrayList<TipsRatingModel> tipsRatingBeanList;
        try {
            ratingModel = new RatingModel();
            feedbackRatingBeanList = new ArrayList<FeedbackRatingModel>();
            complimentRatingBeanList = new ArrayList<ComplimentRatingModel>();
            tipsRatingBeanList = new ArrayList<TipsRatingModel>();
            JSONObject jsonObject = new JSONObject(responseString);

            Boolean success = jsonObject.getBoolean(AppConstants.SUCCESS);
            String message = jsonObject.getString(AppConstants.message);
            ratingModel.setmResponseString(message);
            if (success) {
                ratingModel.setmErrorCode(200);
                ratingModel.setmResponseString(message);

                // Read as a double and narrowed to float, so 4.75 stays 4.75.
                if (!jsonObject.isNull(AppConstants.USERRATING))
                    ratingModel.setUser_rating((float) jsonObject.getDouble(AppConstants.USERRATING));
                if (!jsonObject.isNull(AppConstants.FEEDBACK)) {

                    JSONArray feedbackArr = jsonObject.getJSONArray(AppConstants.FEEDBACK);
                    // The feedback count is set only for a non-empty array. An empty or missing
                    // array leaves the count at the model's default.
                    if (feedbackArr.length() > 0) {

                        ratingModel.setCountFeedbacks(feedbackArr.length());

                        // Each element must be an object. A single element that is not an object
                        // throws, and the whole parse ends with code 1 and no list attached.
                        for (int i = 0; i < feedbackArr.length(); i++) {
                            JSONObject feedbackObject = feedbackArr.getJSONObject(i);
                            FeedbackRatingModel feedbackBean = new FeedbackRatingModel();
                            if (!feedbackObject.isNull(AppConstants.ID))
                                feedbackBean.setId(feedbackObject.getInt(AppConstants.ID));
                            if (!feedbackObject.isNull(AppConstants.USER_ID))
                                feedbackBean.setUser_id(feedbackObject.getInt(AppConstants.USER_ID));
                            if (!feedbackObject.isNull(AppConstants.DRIVER_ID))
                                feedbackBean.setDeiver_id(feedbackObject.getInt(AppConstants.DRIVER_ID));
                            // Ratings are read with getInt, so a value of 4.5 is stored as 4.
                            if (!feedbackObject.isNull(AppConstants.RATING))
                                feedbackBean.setRating(feedbackObject.getInt(AppConstants.RATING));
                            if (!feedbackObject.isNull(AppConstants.BODY))
                                feedbackBean.setBody(feedbackObject.getString(AppConstants.BODY));
                            if (!feedbackObject.isNull(AppConstants.USERNAME))
                                feedbackBean.setUser_name(feedbackObject.getString(AppConstants.USERNAME));
                            if (!feedbackObject.isNull(AppConstants.USERIMAGE))
                                feedbackBean.setUser_image(feedbackObject.getString(AppConstants.USERIMAGE));
                            if (!feedbackObject.isNull(AppConstants.CREATED_AT))
                                feedbackBean.setCreated_at(feedbackObject.getString(AppConstants.CREATED_AT));
                            feedbackRatingBeanList.add(feedbackBean);

                        }
                    }
                }
                if (!jsonObject.isNull(AppConstants.COMPLIMENT)) {
                    JSONArray complimentArr = jsonObject.getJSONArray(AppConstants.COMPLIMENT);
                    if (complimentArr.length() > 0) {

                        // The compliment count follows the same rule as feedback: it is set only
                        // when the array has entries.
                        ratingModel.setCountCompliments(complimentArr.length());

                        for (int i = 0; i < complimentArr.length(); i++) {
                            JSONObject complimentObject = complimentArr.getJSONObject(i);
                            ComplimentRatingModel complimentBean = new ComplimentRatingModel();
                            if (!complimentObject.isNull(AppConstants.ID))
                                complimentBean.setId(complimentObject.getInt(AppConstants.ID));
                            if (!complimentObject.isNull(AppConstants.USER_ID))
                                complimentBean.setUser_id(complimentObject.getInt(AppConstants.USER_ID));
                            if (!complimentObject.isNull(AppConstants.DRIVER_ID))
                                complimentBean.setDeiver_id(complimentObject.getInt(AppConstants.DRIVER_ID));
                            if (!complimentObject.isNull(AppConstants.BODY))
                                complimentBean.setBody(complimentObject.getString(AppConstants.BODY));
                            if (!complimentObject.isNull(AppConstants.USERNAME))
                                complimentBean.setUser_name(complimentObject.getString(AppConstants.USERNAME));
                            if (!complimentObject.isNull(AppConstants.USERIMAGE))
                                complimentBean.setUser_image(complimentObject.getString(AppConstants.USERIMAGE));
                            if (!complimentObject.isNull(AppConstants.CREATED_AT))
                                complimentBean.setCreated_at(complimentObject.getString(AppConstants.CREATED_AT));
                            complimentRatingBeanList.add(complimentBean);

                        }
                    }

                }

                if (!jsonObject.isNull(AppConstants.TIPS)) {
                    JSONArray tipsArr = jsonObject.getJSONArray(AppConstants.TIPS);
                    // Unlike feedback and compliments, no count is recorded for tips, so the
                    // attached list's size is the only measure.
                    if (tipsArr.length() > 0) {
                        for (int i = 0; i < tipsArr.length(); i++) {
                            JSONObject tipsObject = tipsArr.getJSONObject(i);
                            TipsRatingModel tipsbean = new TipsRatingModel();
                            if (!tipsObject.isNull(AppConstants.ID))
                                tipsbean.setId(tipsObject.getInt(AppConstants.ID));
                            if (!tipsObject.isNull(AppConstants.USER_ID))
                                tipsbean.setUser_id(tipsObject.getInt(AppConstants.USER_ID));
                            if (!tipsObject.isNull(AppConstants.DRIVER_ID))
                                tipsbean.setDeiver_id(tipsObject.getInt(AppConstants.DRIVER_ID));
                            // Inside a tip element the tips key holds the tip value itself. It is
                            // read as text, so an amount such as "5.50" keeps its formatting.
                            if (!tipsObject.isNull(AppConstants.TIPS))
                                tipsbean.setTips(tipsObject.getString(AppConstants.TIPS));
                            if (!tipsObject.isNull(AppConstants.USERNAME))
                                tipsbean.setUser_name(tipsObject.getString(AppConstants.USERNAME));
                            if (!tipsObject.isNull(AppConstants.USERIMAGE))
                                tipsbean.setUser_image(tipsObject.getString(AppConstants.USERIMAGE));
                            if (!tipsObject.isNull(AppConstants.CREATED_AT))
                                tipsbean.setCreated_at(tipsObject.getString(AppConstants.CREATED_AT));
                            tipsRatingBeanList.add(tipsbean);
                        }
                    }
                }
                // Reached only after all three arrays parse. An exception in any of them leaves
                // none of the three lists attached.
                ratingModel.setComplimentRatingBeanList(complimentRatingBeanList);
                ratingModel.setFeedbackRatingBeanList(feedbackRatingBeanList);
                ratingModel.setTipsRatingBeanList(tipsRatingBeanList);
            } else {
                ratingModel.setmErrorCode(300);
                ratingModel.setmResponseString(message);
            }
        } catch (JSONException e) {
            ratingModel.setmErrorCode(1);
            ratingModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }
        return ratingModel;

    }

    /**
     * Maps the going-on-duty response. On success the server message is ignored. A fixed "Driver
     * duty On" text becomes the model message and is stored as the online state in preferences.
     * The method catches any Exception rather than only JSONException, so any runtime failure
     * while parsing also maps to code 1. The message key is read before the branch, so it must
     * exist even on success.
     */
    public ModelBaseResponse parseOnline(String responseString) {
        ModelBaseResponse modelBaseResponse = null;

        try {
            modelBaseResponse = new ModelBaseResponse();
            JSONObject jsonObject = new JSONObject(responseString);
            Boolean success = jsonObject.getBoolean(AppConstants.STATUS);
            String message = jsonObject.getString(AppConstants.MESSAGE);
            if (success) {
                modelBaseResponse.setmErrorCode(200);
                modelBaseResponse.setmResponseString("Driver duty On");
                appSharedPreference.setOnLine("Driver duty On");
            } else {
                modelBaseResponse.setmErrorCode(300);
                modelBaseResponse.setmResponseString(message);
            }

        } catch (Exception e) {
            modelBaseResponse.setmErrorCode(1);
            modelBaseResponse.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }
        return modelBaseResponse;

    }


    /**
     * Parses profile data into a ProfileModel. Personal fields go only to the model, while the
     * driver-details object feeds only preferences: driver id, car type, color and registration.
     * As a result, the stored car details are refreshed on each successful profile parse.
     */
    public ProfileModel parseProfile(String responseString) {
        ProfileModel profileModel = null;

        try {
            profileModel = new ProfileModel();
            JSONObject jsonObject = new JSONObject(responseString);
            Boolean success = jsonObject.getBoolean(AppConstants.STATUS);
            String message = jsonObject.getString(AppConstants.MESSAGE);
            profileModel.setmResponseString(message);
            if (success) {
                profileModel.setmErrorCode(200);
                profileModel.setmResponseString(message);


                // The user rating is kept as a double here, unlike parseRating, which narrows it
                // to float.
                if (!jsonObject.isNull(AppConstants.USERRATING))
                    profileModel.setUser_rating(jsonObject.getDouble(AppConstants.USERRATING));
                if (!jsonObject.isNull(AppConstants.ID))
                    profileModel.setId(jsonObject.getInt(AppConstants.ID));
                if (!jsonObject.isNull(AppConstants.EMAIL))
                    profileModel.setEmail(jsonObject.getString(AppConstants.EMAIL));
                if (!jsonObject.isNull(AppConstants.PHONENUMBER))
                    profileModel.setPhone_number(jsonObject.getString(AppConstants.PHONENUMBER));

                if (!jsonObject.isNull(AppConstants.USERNAME))
                    profileModel.setUser_name(jsonObject.getString(AppConstants.USERNAME));
                if (!jsonObject.isNull(AppConstants.CITY))
                    profileModel.setCity(jsonObject.getString(AppConstants.CITY));
                if (!jsonObject.isNull(AppConstants.CREATED_AT))
                    profileModel.setCreated_at(jsonObject.getString(AppConstants.CREATED_AT));
                if (!jsonObject.isNull(AppConstants.IMAGE)) {
                    profileModel.setUrl("");
                    profileModel.setUrl(jsonObject.getString(AppConstants.IMAGE));
                }


                // has() is true for a JSON null value, and getJSONObject then throws, so a null
                // driver details entry fails the parse with code 1. A missing key just skips the
                // block.
                if (jsonObject.has(AppConstants.DRIVERDETAILS)) {
                    JSONObject jsonObjectCar = jsonObject.getJSONObject(AppConstants.DRIVERDETAILS);
                    if (jsonObjectCar != null) {

                        if (!jsonObjectCar.isNull(AppConstants.ID))  appSharedPreference.setDriverId(jsonObjectCar.getString(AppConstants.ID));

                        if (!jsonObjectCar.isNull(AppConstants.CARNAME)) appSharedPreference.setCarType(jsonObjectCar.getString(AppConstants.CARNAME));

                        if (!jsonObjectCar.isNull(AppConstants.COLOR))   appSharedPreference.setCarColor(jsonObjectCar.getString(AppConstants.COLOR));

                        if (!jsonObjectCar.isNull(AppConstants.CARNUMBER)) appSharedPreference.setCarRegistration(jsonObjectCar.getString(AppConstants.CARNUMBER));

                    }
                }
            } else {
                profileModel.setmErrorCode(300);
                profileModel.setmResponseString(message);

            }
        } catch (JSONException e) {
            profileModel.setmErrorCode(1);
            profileModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }

        return profileModel;

    }

    /**
     * Parses the settings response, whose details sit in the first entry of the users array.
     * Nothing is written to preferences.
     */
    public SettingModel settingParsing(String responseString) {
        SettingModel settingModel = null;

        try {
            settingModel = new SettingModel();
            JSONObject jsonObjectInfo = new JSONObject(responseString);
            Boolean success = jsonObjectInfo.getBoolean(AppConstants.STATUS);
            String message = jsonObjectInfo.getString(AppConstants.MESSAGE);
            settingModel.setmResponseString(message);
            if (success) {
                settingModel.setmErrorCode(200);
                settingModel.setmResponseString(message);

                // The users array is required on success. A missing key, an empty array or a first
                // entry that is not an object throws and gives code 1.
                JSONArray jsonArray = jsonObjectInfo.getJSONArray(AppConstants.USERS);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if (jsonObject != null) {
                    if (!jsonObject.isNull(AppConstants.ID))
                        settingModel.setId(jsonObject.getInt(AppConstants.ID));
                    if (!jsonObject.isNull(AppConstants.CARNAME))
                        settingModel.setCar_name(jsonObject.getString(AppConstants.CARNAME));
                    if (!jsonObject.isNull(AppConstants.CARNUMBER))
                        settingModel.setCar_number(jsonObject.getString(AppConstants.CARNUMBER));
                    if (!jsonObject.isNull(AppConstants.USERNAME))
                        settingModel.setUser_name(jsonObject.getString(AppConstants.USERNAME));
                    if (!jsonObject.isNull(AppConstants.CARTYPE))
                        settingModel.setCar_type(jsonObject.getString(AppConstants.CARTYPE));
                    if (!jsonObject.isNull(AppConstants.CREATED_AT))
                        settingModel.setCreated_at(jsonObject.getString(AppConstants.CREATED_AT));
                    // The phone number here comes from a driver-specific key, distinct from the
                    // PHONENUMBER key used by login and profile.
                    if (!jsonObject.isNull(AppConstants.DRIVER_PHONE_NUMBER))
                        settingModel.setDriver_phone_number(jsonObject.getString(AppConstants.DRIVER_PHONE_NUMBER));
                    if (!jsonObject.isNull(AppConstants.COLOR))
                        settingModel.setColor(jsonObject.getString(AppConstants.COLOR));

                }

            } else {
                settingModel.setmErrorCode(300);
                settingModel.setmResponseString(message);
            }

        } catch (JSONException e) {
            settingModel.setmErrorCode(1);
            settingModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }
        return settingModel;
    }


    /**
     * Parses the reply to a profile edit and refreshes the matching preference entries, so code
     * that reads preferences sees the new values. As in login, a present full name replaces the
     * user name in the model, while both are kept in preferences. The creation date goes only to
     * the model.
     */
    public ProfileUpdatedModel parseUpdatedProfile(String responseString) {
        ProfileUpdatedModel userModel = null;

        try {
            userModel = new ProfileUpdatedModel();
            JSONObject jsonObject = new JSONObject(responseString);
            Boolean success = jsonObject.getBoolean(AppConstants.STATUS);
            String message = jsonObject.getString(AppConstants.MESSAGE);
            userModel.setmResponseString(message);
            if (success) {
                userModel.setmErrorCode(200);
                userModel.setmResponseString(message);
                if (!jsonObject.isNull(AppConstants.ID))
                    userModel.setId(jsonObject.getInt(AppConstants.ID));
                if (!jsonObject.isNull(AppConstants.IMAGE)) {
                    userModel.setImage(jsonObject.getString(AppConstants.IMAGE));
                    appSharedPreference.setProfilePic(jsonObject.getString(AppConstants.IMAGE));
                }
                if (!jsonObject.isNull(AppConstants.USERNAME)) {
                    userModel.setUser_name(jsonObject.getString(AppConstants.USERNAME));
                    appSharedPreference.setUserName(jsonObject.getString(AppConstants.USERNAME));

                }
                if (!jsonObject.isNull(AppConstants.NAME)) {
                    userModel.setUser_name(jsonObject.getString(AppConstants.NAME));
                    appSharedPreference.setFullNameProfile(jsonObject.getString(AppConstants.NAME));
                }
                if (!jsonObject.isNull(AppConstants.PHONENUMBER)) {
                    userModel.setPhone_number(jsonObject.getString(AppConstants.PHONENUMBER));
                    appSharedPreference.setPhone(jsonObject.getString(AppConstants.PHONENUMBER));
                }
                if (!jsonObject.isNull(AppConstants.EMAIL)) {
                    userModel.setEmail(jsonObject.getString(AppConstants.EMAIL));
                    appSharedPreference.setEmail(jsonObject.getString(AppConstants.EMAIL));
                }
                if (!jsonObject.isNull(AppConstants.CITY)) {
                    userModel.setCity(jsonObject.getString(AppConstants.CITY));
                    appSharedPreference.setCity(jsonObject.getString(AppConstants.CITY));
                }
                if (!jsonObject.isNull(AppConstants.CREATED_AT))
                    userModel.setCreated_at(jsonObject.getString(AppConstants.CREATED_AT));
            } else {
                userModel.setmErrorCode(300);
                userModel.setmResponseString(message);
            }
        } catch (JSONException e) {
            userModel.setmErrorCode(1);
            userModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }
        return userModel;
    }


    /**
     * Parses a pushed customer message, such as a ride request, into a CustomerCallModel. It reads
     * the pickup point, the drop point and the travel time and distance block. There is no status
     * key: the code starts at 200 and drops to 1 on any JSON failure. When the customer id equals
     * the static userId, the method returns null instead of a model, so callers must handle a null
     * result.
     */
    public CustomerCallModel parseCustomerBean(String responseString) {
        CustomerCallModel customerCallModel = null;

        try {
            customerCallModel = new CustomerCallModel();
            JSONObject jsonObject = new JSONObject(responseString);

            customerCallModel.setmErrorCode(200);
            if (!jsonObject.isNull(AppConstants.DRIVER_DETAIL_ID)) {
                customerCallModel.setDriver_detail_id(jsonObject.getInt(AppConstants.DRIVER_DETAIL_ID));
            }
            if (!jsonObject.isNull(AppConstants.MOBILE))
                customerCallModel.setMobile(jsonObject.getString(AppConstants.MOBILE));
            // Pickup coordinates are read as doubles, so a non-numeric string here throws and
            // gives code 1.
            if (!jsonObject.isNull(AppConstants.LATITUDE))
                customerCallModel.setPickupLatitude(jsonObject.getDouble(AppConstants.LATITUDE));
            if (!jsonObject.isNull(AppConstants.LONGITUDE))
                customerCallModel.setPickupLongitude(jsonObject.getDouble(AppConstants.LONGITUDE));
            if (!jsonObject.isNull(AppConstants.USERNAME))
                customerCallModel.setUser_name(jsonObject.getString(AppConstants.USERNAME));
            if (!jsonObject.isNull(AppConstants.MESSAGE)) {
                customerCallModel.setMessage(jsonObject.getString(AppConstants.MESSAGE));
            }
            // Trace with userId starting at 0: a ride request from customer 42 stores 42 and is
            // returned. A second push from 42 returns null. Any message other than a ride request
            // then resets userId to 0, so a later request from 42 is accepted again. A payload
            // user id of 0 equals the starting value, so it also returns null.
            if (!jsonObject.isNull(AppConstants.USER_ID)) {

                // Same customer as the last call: ignore the repeated request
                if(userId == jsonObject.getInt(AppConstants.USER_ID)){
                    return null;
                }else {
                    customerCallModel.setUser_id(jsonObject.getInt(AppConstants.USER_ID));
                    // Stored before the remaining reads. If one of those reads throws, the catch
                    // resets the value to 0, so a failed request does not block a retry from the
                    // same customer.
                    userId = jsonObject.getInt(AppConstants.USER_ID);
                }
            }

            if (!jsonObject.isNull(AppConstants.DRIVER_USER_ID))
                customerCallModel.setDriver_user_id(jsonObject.getInt(AppConstants.DRIVER_USER_ID));
            // Drop coordinates are kept as text, while the pickup coordinates above are parsed as
            // doubles.
            if (!jsonObject.isNull(AppConstants.DLATITUDE))
                customerCallModel.setDlatitude(jsonObject.getString(AppConstants.DLATITUDE));
            if (!jsonObject.isNull(AppConstants.DLONGITUDE))
                customerCallModel.setDlongitude(jsonObject.getString(AppConstants.DLONGITUDE));

            // getJSONObject throws when the time block is missing or not an object, so a missing
            // block ends as code 1. The elements array must hold at least one object, and its
            // first element must contain both a distance object and a duration object. Each of
            // these has a text label and a numeric value, which are stored separately.
            JSONObject timeObject = jsonObject.getJSONObject(AppConstants.TIME);
            if (timeObject != null) {
                JSONArray element = timeObject.getJSONArray(AppConstants.ELEMENTS);
                JSONObject timeSub = element.getJSONObject(0);
                if (!timeSub.isNull(AppConstants.STATUS))
                    customerCallModel.setStatus(timeSub.getString(AppConstants.STATUS));

                JSONObject distanceObject = timeSub.getJSONObject(AppConstants.DISTANCE);
                JSONObject timeObj = timeSub.getJSONObject(AppConstants.DURATION);
                if (!distanceObject.isNull(AppConstants.TEXT))
                    customerCallModel.setText(distanceObject.getString(AppConstants.TEXT));
                // Read as a double, so a text value that is not a number throws.
                if (!distanceObject.isNull(AppConstants.VALUE))
                    customerCallModel.setValue(distanceObject.getDouble(AppConstants.VALUE));

                if (!timeObj.isNull(AppConstants.TEXT))
                    customerCallModel.setDuartionText(timeObj.getString(AppConstants.TEXT));
                if (!timeObj.isNull(AppConstants.VALUE))
                    customerCallModel.setDurationValue(timeObj.getDouble(AppConstants.VALUE));
            }
            // Any message other than a ride request, compared ignoring case, clears userId, so the
            // next ride request from the same customer is accepted. A missing message gives null
            // here, which equalsIgnoreCase treats as no match, so it also clears userId.
            if (!"wants a ride".equalsIgnoreCase(customerCallModel.getMessage())) {
            userId = 0;
            }

            // This match ignores case. A ride request must carry a booking object. If the booking
            // is missing, the result becomes error code 1 and the user id above is cleared.
            if ("wants a ride".equalsIgnoreCase(customerCallModel.getMessage())) {
                JSONObject bookingObj = jsonObject.getJSONObject(AppConstants.BOOKING);
                if (bookingObj != null) {
                    if (!bookingObj.isNull(AppConstants.ID))
                        customerCallModel.setBooking_id(bookingObj.getInt(AppConstants.ID));

                }
            }
        } catch (JSONException e) {
            userId = 0;
            customerCallModel.setmErrorCode(1);
            customerCallModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }
        return customerCallModel;
    }

    /**
     * Parses a location record with car details and a duty flag. No status key is checked: the
     * code is set to 200 first, and only a JSON failure changes it to 1. Latitude and longitude
     * are kept as text, unlike the numeric pickup coordinates in parseCustomerBean.
     */
    public LocationChangeModel parseLocationChange(String responseString) {
        LocationChangeModel serverLocation = null;

        try {
            serverLocation = new LocationChangeModel();
            JSONObject jsonObject = new JSONObject(responseString);

            serverLocation.setmErrorCode(200);
            if (!jsonObject.isNull(AppConstants.ID))
                serverLocation.setId(jsonObject.getInt(AppConstants.ID));
            if (!jsonObject.isNull(AppConstants.CARNAME))
                serverLocation.setCar_name(jsonObject.getString(AppConstants.CARNAME));
            if (!jsonObject.isNull(AppConstants.USER_ID))
                serverLocation.setUser_id(jsonObject.getInt(AppConstants.USER_ID));
            if (!jsonObject.isNull(AppConstants.LATITUDE))
                serverLocation.setLatitude(jsonObject.getString(AppConstants.LATITUDE));
            if (!jsonObject.isNull(AppConstants.LONGITUDE))
                serverLocation.setLongitude(jsonObject.getString(AppConstants.LONGITUDE));
            if (!jsonObject.isNull(AppConstants.CREATED_AT))
                serverLocation.setCreated_at(jsonObject.getString(AppConstants.CREATED_AT));
            if (!jsonObject.isNull(AppConstants.UPDATEDAT))
                serverLocation.setUpdated_at(jsonObject.getString(AppConstants.UPDATEDAT));
            if (!jsonObject.isNull(AppConstants.CARNUMBER))
                serverLocation.setCar_number(jsonObject.getString(AppConstants.CARNUMBER));
            if (!jsonObject.isNull(AppConstants.CARTYPE))
                serverLocation.setCar_type(jsonObject.getString(AppConstants.CARTYPE));
            if (!jsonObject.isNull(AppConstants.ADDRESS))
                serverLocation.setAddress(jsonObject.getString(AppConstants.ADDRESS));
            if (!jsonObject.isNull(AppConstants.DISTANCE))
                serverLocation.setDistance(jsonObject.getString(AppConstants.DISTANCE));
            // getBoolean takes a JSON boolean or the text true/false. Other values, such as the
            // number 1, throw and give code 1.
            if (!jsonObject.isNull(AppConstants.DUTY_ON))
                serverLocation.setDuty_on(jsonObject.getBoolean(AppConstants.DUTY_ON));
            if (!jsonObject.isNull(AppConstants.COLOR))
                serverLocation.setColor(jsonObject.getString(AppConstants.COLOR));
        } catch (JSONException e) {
            serverLocation.setmErrorCode(1);
            serverLocation.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }
        return serverLocation;

    }

    /**
     * On success the server message is both returned and written through setOnLine, the same
     * preference entry that parseOnline fills with its fixed text. Like parseOnline, it catches
     * any Exception. It does not set the message on the model before the status branch.
     */
    public ModelBaseResponse parsePasswordChanged(String responseString) {
        ModelBaseResponse modelBaseResponse = null;

        try {
            modelBaseResponse = new ModelBaseResponse();
            JSONObject jsonObject = new JSONObject(responseString);
            Boolean success = jsonObject.getBoolean(AppConstants.STATUS);
            String message = jsonObject.getString(AppConstants.MESSAGE);
            if (success) {
                modelBaseResponse.setmErrorCode(200);
                modelBaseResponse.setmResponseString(message);
                appSharedPreference.setOnLine(message);

            } else {
                modelBaseResponse.setmErrorCode(300);
                modelBaseResponse.setmResponseString(message);
            }

        } catch (Exception e) {
            modelBaseResponse.setmErrorCode(1);
            modelBaseResponse.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }
        return modelBaseResponse;
    }

    /**
     * Parses customer details for an accepted call. The model is created outside the try so that
     * it exists for the catch. The message key carries a different type depending on the outcome:
     * an object holding the call on success, and a string with the reason on failure.
     */
    public CustomerCallBeans parseCustomerCall(String response) {
        CustomerCallBeans customerBeans = new CustomerCallBeans();

        try {
            JSONObject jsonObject = new JSONObject(response);
            Boolean success = jsonObject.getBoolean(AppConstants.STATUS);

            if (success) {
                // On success the call data is nested under the message key and must be an object.
                // A string there throws and gives code 1.
                JSONObject jsonObjectResponse = jsonObject.getJSONObject(AppConstants.MESSAGE);
                customerBeans.setmErrorCode(200);

                if (!jsonObjectResponse.isNull(AppConstants.ID)) {
                    customerBeans.setId(jsonObjectResponse.getInt(AppConstants.ID));
                }
                if (!jsonObjectResponse.isNull(AppConstants.USER_ID)) {
                    customerBeans.setUser_id(jsonObjectResponse.getInt(AppConstants.USER_ID));
                }
                if (!jsonObjectResponse.isNull(AppConstants.DRIVERID)) {
                    customerBeans.setDriver_id(jsonObjectResponse.getInt(AppConstants.DRIVERID));
                }

                // The user info object and its image object are both required, and either one
                // missing fails the parse. Fields read before that point, such as the ids, stay
                // set on the bean even though the code becomes 1.
                JSONObject userObject = jsonObjectResponse.getJSONObject(AppConstants.USER_INFO);
                if (!userObject.isNull(AppConstants.FULLNAME)) {
                    customerBeans.setFullname(userObject.getString(AppConstants.FULLNAME));
                }

                if (!userObject.isNull(AppConstants.USERPHONENUMBER)) {
                    customerBeans.setUserPhoneNumber(userObject.getString(AppConstants.USERPHONENUMBER));
                }
                if (!userObject.isNull(AppConstants.USEREMAIL)) {
                    customerBeans.setUserEmail(userObject.getString(AppConstants.USEREMAIL));
                }
                JSONObject urlObject = userObject.getJSONObject(AppConstants.IMAGEUSER);
                if (!urlObject.isNull(AppConstants.URL)) {
                    customerBeans.setUser_image(urlObject.getString(AppConstants.URL));
                }

            } else {
                customerBeans.setmErrorCode(300);
                // A false status with no message key throws here and ends as code 1.
                customerBeans.setmResponseString(jsonObject.getString(AppConstants.MESSAGE));
            }
        } catch (JSONException e) {
            customerBeans.setmErrorCode(1);
            customerBeans.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }
        return customerBeans;

    }


    /**
     * Decides the outcome only by whether a message key exists, without reading any status flag. A
     * present key gives 200 with that message, and an absent key gives 300 with no message. A JSON
     * null message passes has() and is read as the text "null".
     */
    public AcceptTrackingModel parseAcceptTracking(String responseString) {
        AcceptTrackingModel acceptTrackingModel = null;

        try {
            acceptTrackingModel = new AcceptTrackingModel();
            JSONObject jsonObject = new JSONObject(responseString);
            if (jsonObject.has(AppConstants.MESSAGE)) {
                acceptTrackingModel.setmResponseString(jsonObject.getString(AppConstants.MESSAGE));
                acceptTrackingModel.setmErrorCode(200);
            } else {
                acceptTrackingModel.setmErrorCode(300);
            }
        } catch (JSONException e) {
            acceptTrackingModel.setmErrorCode(1);
            acceptTrackingModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }
        return acceptTrackingModel;
    }


    /**
     * Parses the trip history list, turning each trip into a TripHistoryModel. The list is
     * attached only after every trip parses. A trip without an image object or a driver info
     * object throws, and the whole result becomes code 1 with no list, even if earlier trips
     * parsed. An empty trips array on success gives an empty list and code 200.
     */
    public TripHistoryListBean parsingTripHistory(String responseString) {
        TripHistoryListBean tripHistoryListBean = null;
        ArrayList<TripHistoryModel> tripHistoryBeanList;
        try {
            tripHistoryListBean = new TripHistoryListBean();
            tripHistoryBeanList = new ArrayList<TripHistoryModel>();
            JSONObject jsonObject = new JSONObject(responseString);

            Boolean success = jsonObject.getBoolean(AppConstants.SUCCESS);
            String message = jsonObject.getString(AppConstants.MESSAGE);
            tripHistoryListBean.setmResponseString(message);
            if (success) {
                tripHistoryListBean.setmErrorCode(200);
                tripHistoryListBean.setmResponseString(message);

                // The trips array is required on success, and a missing key throws.
                JSONArray jsonArray = jsonObject.getJSONArray(AppConstants.YOURTRIPS);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectTrip = jsonArray.getJSONObject(i);
                    TripHistoryModel tripHistoryModel = new TripHistoryModel();
                    if (!jsonObjectTrip.isNull(AppConstants.ID))
                        tripHistoryModel.setId(jsonObjectTrip.getInt(AppConstants.ID));
                    if (!jsonObjectTrip.isNull(AppConstants.USER_ID))
                        tripHistoryModel.setUser_id(jsonObjectTrip.getInt(AppConstants.USER_ID));
                    if (!jsonObjectTrip.isNull(AppConstants.DRIVER_ID))
                        tripHistoryModel.setDriver_id(jsonObjectTrip.getInt(AppConstants.DRIVER_ID));
                    if (!jsonObjectTrip.isNull(AppConstants.DISTANCE))
                        tripHistoryModel.setDistance(jsonObjectTrip.getString(AppConstants.DISTANCE));
                    if (!jsonObjectTrip.isNull(AppConstants.SOURCEADDRESS))
                        tripHistoryModel.setSource_address(jsonObjectTrip.getString(AppConstants.SOURCEADDRESS));
                    if (!jsonObjectTrip.isNull(AppConstants.DESTINATIONADDRESS))
                        tripHistoryModel.setDestination_address(jsonObjectTrip.getString(AppConstants.DESTINATIONADDRESS));

                    if (!jsonObjectTrip.isNull(AppConstants.PRICE))
                        tripHistoryModel.setPrice(jsonObjectTrip.getString(AppConstants.PRICE));
                    if (!jsonObjectTrip.isNull(AppConstants.STARTTIME))
                        tripHistoryModel.setStart_time(jsonObjectTrip.getString(AppConstants.STARTTIME));
                    if (!jsonObjectTrip.isNull(AppConstants.ENDTIME))
                        tripHistoryModel.setEnd_time(jsonObjectTrip.getString(AppConstants.ENDTIME));
                    if (!jsonObjectTrip.isNull(AppConstants.SLATITUDE))
                        tripHistoryModel.setSource_latitude(jsonObjectTrip.getString(AppConstants.SLATITUDE));
                    if (!jsonObjectTrip.isNull(AppConstants.SLONGITUDE))
                        tripHistoryModel.setSource_longitude(jsonObjectTrip.getString(AppConstants.SLONGITUDE));
                    if (!jsonObjectTrip.isNull(AppConstants.DESLATITUDE))
                        tripHistoryModel.setDestination_latitide(jsonObjectTrip.getString(AppConstants.DESLATITUDE));
                    if (!jsonObjectTrip.isNull(AppConstants.DESLONGITUDE))
                        tripHistoryModel.setDestination_longitude(jsonObjectTrip.getString(AppConstants.DESLONGITUDE));
                    if (!jsonObjectTrip.isNull(AppConstants.TRIP_ID))
                        tripHistoryModel.setTrip_id(jsonObjectTrip.getInt(AppConstants.TRIP_ID));
                    if (!jsonObjectTrip.isNull(AppConstants.CREATED_AT))
                        tripHistoryModel.setCreated_at(jsonObjectTrip.getString(AppConstants.CREATED_AT));

                    // The image is nested as an object holding a URL, unlike parsingEndRide, which
                    // reads the image as a plain string.
                    JSONObject imageObject = jsonObjectTrip.getJSONObject(AppConstants.IMAGE);
                    if (!imageObject.isNull(AppConstants.URL))
                        tripHistoryModel.setUrl(imageObject.getString(AppConstants.URL));

                    // Only the car name is taken from the driver info object.
                    JSONObject driverInfoObject = jsonObjectTrip.getJSONObject(AppConstants.DRIVERINFO);
                    if (!driverInfoObject.isNull(AppConstants.CARNAME))
                        tripHistoryModel.setCar_name(driverInfoObject.getString(AppConstants.CARNAME));

                    tripHistoryBeanList.add(tripHistoryModel);
                }
                tripHistoryListBean.setTripHistoryBeanList(tripHistoryBeanList);
            } else {
                tripHistoryListBean.setmErrorCode(300);
                tripHistoryListBean.setmResponseString(message);
            }
        } catch (JSONException e) {
            tripHistoryListBean.setmErrorCode(1);
            tripHistoryListBean.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }
        return tripHistoryListBean;

    }

    /**
     * Reads the trip id, user id and driver id only when an id key is present and the status is
     * true. A response without the id key, or with a false status, returns the model with no error
     * code or message set here, so its values are the model's defaults. Any Exception is mapped to
     * code 1.
     */
    public TripModel parseTripBean(String responseString) {
        TripModel tripModel = null;
        try {
            tripModel = new TripModel();
            JSONObject jsonObject = new JSONObject(responseString);
            // The id key gates the status read. When the id is present, the status key must also
            // be present, or the parse fails with code 1.
            if (jsonObject.has(AppConstants.ID)) {
                Boolean success = jsonObject.getBoolean(AppConstants.STATUS);
                if (success) {
                    tripModel.setmErrorCode(200);
                    if (!jsonObject.isNull(AppConstants.ID)) {
                        // In this response the top-level id is stored as the trip id.
                        tripModel.setTrip_id(jsonObject.getInt(AppConstants.ID));
                    }

                    if (!jsonObject.isNull(AppConstants.USER_ID)) {
                        tripModel.setUser_id(jsonObject.getInt(AppConstants.USER_ID));
                    }
                    if (!jsonObject.isNull(AppConstants.DRIVERID)) {
                        tripModel.setDriver_id(jsonObject.getInt(AppConstants.DRIVERID));
                    }


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            tripModel.setmErrorCode(1);
            tripModel.setmResponseString(context.getString(R.string.server_exception));
        }

        return tripModel;

    }


    /**
     * Parses the end-of-ride summary into a TripHistoryModel. Only a true status sets code 200 and
     * the fields. A false status has no branch, so the model returns with no code or message set
     * here. The CRN value goes only to preferences, not to the model.
     */
    public TripHistoryModel parsingEndRide(String responseString) {
        TripHistoryModel tripHistoryModel = null;

        try {
            tripHistoryModel = new TripHistoryModel();
            JSONObject jsonObject = new JSONObject(responseString);
            Boolean success = jsonObject.getBoolean(AppConstants.STATUS);
            String message = jsonObject.getString(AppConstants.MESSAGE);
            if (success) {
                tripHistoryModel.setmErrorCode(200);
                tripHistoryModel.setmResponseString(message);

                if (!jsonObject.isNull(AppConstants.PAYMENT_TYPE))
                    tripHistoryModel.setPayment_type(jsonObject.getString(AppConstants.PAYMENT_TYPE));
                if (!jsonObject.isNull(AppConstants.CARNAME))
                    tripHistoryModel.setCar_name(jsonObject.getString(AppConstants.CARNAME));
                if (!jsonObject.isNull(AppConstants.ID))
                    tripHistoryModel.setId(jsonObject.getInt(AppConstants.ID));
                if (!jsonObject.isNull(AppConstants.USER_ID))
                    tripHistoryModel.setUser_id(jsonObject.getInt(AppConstants.USER_ID));
                if (!jsonObject.isNull(AppConstants.DRIVERID))
                    tripHistoryModel.setDriver_id(jsonObject.getInt(AppConstants.DRIVERID));

                // Fine defaults to 0 when absent
                if (!jsonObject.isNull(AppConstants.FINE))
                    tripHistoryModel.setFine(jsonObject.getInt(AppConstants.FINE));
                else
                    tripHistoryModel.setFine(0);


                if (!jsonObject.isNull(AppConstants.DISTANCE))
                    tripHistoryModel.setDistance(jsonObject.getString(AppConstants.DISTANCE));
                if (!jsonObject.isNull(AppConstants.SOURCEADDRESS))
                    tripHistoryModel.setSource_address(jsonObject.getString(AppConstants.SOURCEADDRESS));
                if (!jsonObject.isNull(AppConstants.DESTINATIONADDRESS))
                    tripHistoryModel.setDestination_address(jsonObject.getString(AppConstants.DESTINATIONADDRESS));
                if (!jsonObject.isNull(AppConstants.USERNAME))
                    tripHistoryModel.setUserName(jsonObject.getString(AppConstants.USERNAME));

                // Price and times are kept as text, exactly as the server sent them.
                if (!jsonObject.isNull(AppConstants.PRICE))
                    tripHistoryModel.setPrice(jsonObject.getString(AppConstants.PRICE));
                if (!jsonObject.isNull(AppConstants.STARTTIME))
                    tripHistoryModel.setStart_time(jsonObject.getString(AppConstants.STARTTIME));
                if (!jsonObject.isNull(AppConstants.ENDTIME))
                    tripHistoryModel.setEnd_time(jsonObject.getString(AppConstants.ENDTIME));
                if (!jsonObject.isNull(AppConstants.CREATED_AT))
                    tripHistoryModel.setCreated_at(jsonObject.getString(AppConstants.CREATED_AT));
                if (!jsonObject.isNull(AppConstants.UPDATEDAT))
                    tripHistoryModel.setUpdated_at(jsonObject.getString(AppConstants.UPDATEDAT));
                if (!jsonObject.isNull(AppConstants.CRN))
                    appSharedPreference.setCRN(jsonObject.getString(AppConstants.CRN));
                if (!jsonObject.isNull(AppConstants.SLATITUDE))
                    tripHistoryModel.setSource_latitude(jsonObject.getString(AppConstants.SLATITUDE));
                if (!jsonObject.isNull(AppConstants.SLONGITUDE))
                    tripHistoryModel.setSource_longitude(jsonObject.getString(AppConstants.SLONGITUDE));
                if (!jsonObject.isNull(AppConstants.DESLATITUDE))
                    tripHistoryModel.setDestination_latitide(jsonObject.getString(AppConstants.DESLATITUDE));
                if (!jsonObject.isNull(AppConstants.DESLONGITUDE))
                    tripHistoryModel.setDestination_longitude(jsonObject.getString(AppConstants.DESLONGITUDE));
                if (!jsonObject.isNull(AppConstants.TRIP_ID))
                    tripHistoryModel.setTrip_id(jsonObject.getInt(AppConstants.TRIP_ID));
                // The payment status must be a boolean or the text true/false. Other values fail
                // the whole parse with code 1.
                if (!jsonObject.isNull(AppConstants.PAYMENT_STATUS))
                    tripHistoryModel.setPayment_status(jsonObject.getBoolean(AppConstants.PAYMENT_STATUS));

                // Reads the image through AppConstants.image, not AppConstants.IMAGE, and as a
                // plain string.
                if (!jsonObject.isNull(AppConstants.image))
                    tripHistoryModel.setUrl(jsonObject.getString(AppConstants.image));
            }
        } catch (JSONException e) {
            tripHistoryModel.setmErrorCode(1);
            tripHistoryModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }

        return tripHistoryModel;
    }


    /**
     * Parses the reply to submitting a rating. On a true status the driver-rating object is
     * required, and its fields go to the model, with the rating kept as text. A false status
     * leaves no code or message set here.
     */
    public RatingDoneModel parseRatingBean(String responseString) {

        RatingDoneModel ratingDoneModel = null;
        try {
            ratingDoneModel = new RatingDoneModel();
            JSONObject jsonObject = new JSONObject(responseString);
            Boolean success = jsonObject.getBoolean(AppConstants.STATUS);
            String message = jsonObject.getString(AppConstants.MESSAGE);
            if (success) {
                ratingDoneModel.setmErrorCode(200);
                ratingDoneModel.setmResponseString(message);

                // getJSONObject throws when the rating object is absent, which turns an otherwise
                // successful reply into code 1.
                JSONObject jsonObjectRating = jsonObject.getJSONObject(AppConstants.DRIVERRATING);
                if (!jsonObjectRating.isNull(AppConstants.ID))
                    ratingDoneModel.setId(jsonObjectRating.getInt(AppConstants.ID));
                if (!jsonObjectRating.isNull(AppConstants.USER_ID))
                    ratingDoneModel.setUser_id(jsonObjectRating.getInt(AppConstants.USER_ID));
                if (!jsonObjectRating.isNull(AppConstants.DRIVERID))
                    ratingDoneModel.setDriver_id(jsonObjectRating.getInt(AppConstants.DRIVERID));
                if (!jsonObjectRating.isNull(AppConstants.RATING))
                    ratingDoneModel.setRating(jsonObjectRating.getString(AppConstants.RATING));
                if (!jsonObjectRating.isNull(AppConstants.CREATED_AT))
                    ratingDoneModel.setCreated_at(jsonObjectRating.getString(AppConstants.CREATED_AT));
                if (!jsonObjectRating.isNull(AppConstants.UPDATEDAT))
                    ratingDoneModel.setUpdated_at(jsonObjectRating.getString(AppConstants.UPDATEDAT));


            }

        } catch (JSONException e) {
            ratingDoneModel.setmErrorCode(1);
            ratingDoneModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }
        return ratingDoneModel;

    }


    /**
     * Same status-and-message mapping as parseForgotPasswrd, applied to the payment reply. No
     * payment fields are read.
     */
    public ModelBaseResponse parsingPayment(String responseString) {
        ModelBaseResponse responseModel = null;
        try {
            responseModel = new ModelBaseResponse();
            JSONObject jsonObject = new JSONObject(responseString);
            Boolean success = jsonObject.getBoolean(AppConstants.STATUS);
            String message = jsonObject.getString(AppConstants.MESSAGE);
            responseModel.setmResponseString(message);
            if (success) {
                responseModel.setmErrorCode(200);
                responseModel.setmResponseString(message);
            } else {
                responseModel.setmErrorCode(300);
                responseModel.setmResponseString(message);
            }
        } catch (JSONException e) {
            responseModel.setmErrorCode(1);
            responseModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }
        return responseModel;
    }


    /**
     * Expects the response to be a JSON array rather than an object, and uses only its first
     * element. An empty array, or a string holding an object, throws and gives code 1. On success
     * the message comes from the local booking_accepted string resource, not from the server.
     */
    public RemoveBookingModel parseRemoveBean(String responseString) {
        RemoveBookingModel removeBookingModel = null;

        try {
            removeBookingModel = new RemoveBookingModel();
            JSONArray array = new JSONArray(responseString);
            JSONObject jsonObject = array.getJSONObject(0);
            if (jsonObject != null) {

                removeBookingModel.setmErrorCode(200);
                // Only the id is read from the array entry, and other keys are ignored.
                if (!jsonObject.isNull(AppConstants.ID)) {
                    removeBookingModel.setId(jsonObject.getInt(AppConstants.ID));
                }

                removeBookingModel.setMessage(context.getString(R.string.booking_accepted));
            }
        } catch (JSONException e) {
            removeBookingModel.setmErrorCode(1);
            removeBookingModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }
        return removeBookingModel;
    }


    /**
     * Handles two reply shapes. When the status key is present, the ride-started flag in
     * preferences is cleared and a cancellation message is stored before the status is checked, so
     * even a false status clears the ride state. When the status key is absent, the alert text is
     * required and is returned with code 200.
     */
    public ModelBaseResponse parseRideCancel(String responseString) {
        ModelBaseResponse responseModel = null;
        try {
            responseModel = new ModelBaseResponse();
            JSONObject jsonObject = new JSONObject(responseString);
            if (jsonObject.has(AppConstants.STATUS)) {
                Boolean success = jsonObject.getBoolean(AppConstants.STATUS);
                // The message key is required whenever the status key is present, and a missing
                // message throws before any preference is written.
                String message = jsonObject.getString(AppConstants.MESSAGE);
                responseModel.setmResponseString(message);

                appSharedPreference.updateRideStatus(false);
                // The alert text takes precedence over the message as the stored cancellation
                // text, and the message is stored only when there is no alert. For example,
                // message "Cancelled" with alert "Ride cancelled by rider" stores the alert.
                if (jsonObject.has("alert")){
                   String alert = jsonObject.getString("alert");
                    appSharedPreference.setCancelledMessage(alert);
                }else {
                    appSharedPreference.setCancelledMessage(message);
                }

                if (success) {
                    responseModel.setmErrorCode(200);
                    responseModel.setmResponseString(message);

                } else {
                    responseModel.setmErrorCode(300);
                    responseModel.setmResponseString(message);
                }
            } else {
                // Without a status key the reply is read as a plain alert. A missing alert throws
                // and gives code 1, and nothing is written to preferences in this branch.
                responseModel.setmResponseString(jsonObject.getString("alert"));
                responseModel.setmErrorCode(200);
            }

        } catch (JSONException e) {
            responseModel.setmErrorCode(1);
            responseModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }

        return responseModel;
    }


    /**
     * Parses the current booking into a CurrentBookingModel. It holds a CustomerCallModel for ride
     * data and a CustomerCallBeans for the customer's name and images. The method also writes the
     * booking status, the started flag, the pickup address and the drop address into preferences.
     * Both catch blocks catch Exception, so number-format errors also end as code 1.
     */
    public CurrentBookingModel parseCurrentBooking(String responseString) {
        CurrentBookingModel currentBookingModel = null;
        CustomerCallModel customerCallModel=null;
        CustomerCallBeans customerCallBeans=null;

        try {
            currentBookingModel = new CurrentBookingModel();
            JSONObject jsonObject = new JSONObject(responseString);
            Boolean success = jsonObject.getBoolean(AppConstants.STATUS);
            String message = jsonObject.getString(AppConstants.MESSAGE);

            if (success) {
                // A failure inside this inner block is logged and gives error code 1, as the beans
                // attached at the end are then never set.
                try{
                currentBookingModel.setmErrorCode(200);
                currentBookingModel.setmResponseString(message);

                customerCallModel=new CustomerCallModel();
                customerCallBeans=new CustomerCallBeans();
                if (!jsonObject.isNull(AppConstants.ID))
                    customerCallModel.setBooking_id(jsonObject.getInt(AppConstants.ID));
                // has() is true for a JSON null status, and getString then returns the text
                // "null", which is stored as the ride status.
                if (jsonObject.has("booking_status")){
                    if (appSharedPreference!=null){
                        appSharedPreference.setRideStatus(jsonObject.getString("booking_status"));
                    }

                }
                // A JSON null is_start passes has() but fails getBoolean, which ends in the inner
                // catch with code 1.
                if (jsonObject.has("is_start")){
                    if (appSharedPreference!=null){
                        appSharedPreference.updateRideStatus(jsonObject.getBoolean("is_start"));
                    }

                }
                if (!jsonObject.isNull(AppConstants.USER_ID))
                    customerCallModel.setUser_id(jsonObject.getInt(AppConstants.USER_ID));
                customerCallBeans=new CustomerCallBeans();
                if (!jsonObject.isNull(AppConstants.USERNAME)) {
                    customerCallBeans.setFullname(jsonObject.getString(AppConstants.USERNAME));
                }
                // The total fare is stored through setDurationValue on the call model. A
                // non-numeric fare is swallowed by this empty catch, so parsing continues and the
                // field keeps its default.
                if (jsonObject.has("total_fare")) {
                    try {
                        customerCallModel.setDurationValue(jsonObject.getDouble("total_fare"));
                    }catch (JSONException e){
                    }
                }
                if (jsonObject.has("payment_mode")) {
                    customerCallModel.setPayment_mode(jsonObject.getString("payment_mode"));
                }
                if (!jsonObject.isNull(AppConstants.USER_ID))
                    customerCallBeans.setUser_id(jsonObject.getInt(AppConstants.USER_ID));

                // user_image fills the customer image, while the image key fills the display
                // image. Each is optional and is skipped when null.
                if (jsonObject.has(AppConstants.user_image)){
                    if (!jsonObject.isNull(AppConstants.user_image)){
                        customerCallBeans.setUser_image(jsonObject.getString(AppConstants.user_image));
                    }

                } if (jsonObject.has(AppConstants.image)){
                if (!jsonObject.isNull(AppConstants.image)){
                    customerCallBeans.setDisplayImage(jsonObject.getString(AppConstants.image));
                }

            }

                if (!jsonObject.isNull(AppConstants.USERPHONENUMBER))
                    customerCallModel.setMobile(jsonObject.getString(AppConstants.USERPHONENUMBER));

                // The pickup address goes only to preferences, not to either model.
                if (!jsonObject.isNull("pick_address"))
                    appSharedPreference.setPickUpLocation(jsonObject.getString("pick_address"));
                // Coordinates are read as text and parsed with Double.parseDouble, so both JSON
                // numbers and numeric strings work: 12.97 or "12.97" gives 12.97. A non-numeric
                // string throws NumberFormatException, which the inner catch turns into code 1.
                if (!jsonObject.isNull("pick_latitude"))
                    customerCallModel.setPickupLatitude(Double.parseDouble(jsonObject.getString("pick_latitude")));
                if (!jsonObject.isNull("pick_longitude"))
                    customerCallModel.setPickupLongitude(Double.parseDouble(jsonObject.getString("pick_longitude")));

                // Drop coordinates stay as text, matching parseCustomerBean.
                if (!jsonObject.isNull("drop_latitude"))
                    customerCallModel.setDlatitude(jsonObject.getString("drop_latitude"));
                if (!jsonObject.isNull("drop_longitude"))
                    customerCallModel.setDlongitude(jsonObject.getString("drop_longitude"));
                // The minimum time text is stored in the call model's duration text field.
                if (jsonObject.has("min_time"))
                    customerCallModel.setDuartionText(jsonObject.getString("min_time"));

                    // drop_address is read without a presence check. When it is missing, the inner
                    // catch stops parsing here. By then the pickup address and ride status have
                    // already been written to preferences, but the beans are not attached and the
                    // result is error code 1.
                    appSharedPreference.setEndAddress(jsonObject.getString("drop_address"));
                // The started flag is copied to the booking model as well as to preferences above.
                // A JSON null skips only this copy.
                if (!jsonObject.isNull(AppConstants.IS_START)){
                    currentBookingModel.setStart(jsonObject.getBoolean(AppConstants.IS_START));
                }
                    currentBookingModel.setCustomerCallBeans(customerCallBeans);
                    currentBookingModel.setCustomerCallBean(customerCallModel);
                }catch (Exception e){
                    // The inner catch logs the exception's localized message without a stack trace
                    // and replaces the 200 set at the start of the block.
                    Log.e("Exception Ride accept: ",""+e.getLocalizedMessage());
                    currentBookingModel.setmErrorCode(1);
                    currentBookingModel.setmResponseString(context.getString(R.string.server_exception));
                }
            } else {
                // On a false status the server message is returned and no preference is touched.
                currentBookingModel.setmErrorCode(300);
                currentBookingModel.setmResponseString(message);
            }
        } catch (Exception e) {
            // Reached when the outer JSON is invalid or the status or message key is missing.
            currentBookingModel.setmErrorCode(1);
            currentBookingModel.setmResponseString(context.getString(R.string.server_exception));
            e.printStackTrace();
        }
        return currentBookingModel;
    }

}
