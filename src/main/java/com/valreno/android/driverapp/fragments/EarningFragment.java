/*
 * Shows the driver's earnings and wallet, and runs the wallet top-up. On creation it starts three
 * GET requests: trip earnings, wallet entries and saved cards. The earnings response fills two
 * lists, one for all of the week's trips and one for the subset whose date key matches today. The
 * three tabs swap the adapter on one RecyclerView between those lists and the wallet list. A
 * top-up goes through the amount dialog, then payNow, then onActivityResult, then
 * addBalanceTowallet. walletAmount and order_id carry the state between those steps, so they must
 * run in that order.
 */
package com.valreno.android.driverapp.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.activities.MainActivity;
import com.valreno.android.driverapp.activities.TripsDetailsActivity;
import com.valreno.android.driverapp.activities.WebViewActivity;
import com.valreno.android.driverapp.adapters.EarningsAdapter;
import com.valreno.android.driverapp.adapters.WalletAdapter;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.commons.CallBackInterface;
import com.valreno.android.driverapp.commons.CallWebService;
import com.valreno.android.driverapp.constants.ApiConstants;
import com.valreno.android.driverapp.helpers.ResponseParser;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;
import com.valreno.android.driverapp.helpers.Utils;
import com.valreno.android.driverapp.interfaces.ApiResponseListener;
import com.valreno.android.driverapp.interfaces.OnRecyclerViewItemClickListener;
import com.valreno.android.driverapp.interfaces.PayPaymentNow;
import com.valreno.android.driverapp.model.EarningModel;
import com.valreno.android.driverapp.model.WalletModel;

import in.workarounds.typography.AppCompatTextView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Is also the listener MainActivity calls to open the pay dialog, and an ApiResponseListener whose
 * onResponse handles request code 1.
 */
public class EarningFragment extends Fragment implements ApiResponseListener,PayPaymentNow {
    private TextView mTextViewAmount, mTextViewCountTrips, mTextViewTrips, mTextViewUnit;
    private UserSharedPrefrence mAppSharedPreferences;
    private RecyclerView recyclerView;
    private ResponseParser responseParser;
    private OnRecyclerViewItemClickListener todayItemClickListener,weekItemClickListener;
    private ArrayList<EarningModel> earningTodayModelArrayList, earningWeekModelArrayList;
    private ArrayList<WalletModel> walletModelArrayList;
    private Context mContext;
    /**
     * Hold the totals from the latest earnings response, so switching tabs can show them again
     * without another request.
     */
    private int todayBookings, weeklyBookings, todayEarnings;
    private String totalDuesDay;
    /**
     * walletAmount holds the top-up amount the driver typed; the success branch of
     * onActivityResult reads it back after the payment screen closes.
     */
    private int weeklyEarnings, walletBalance, walletAmount = 0;
    private String weeklyDues;
    private Activity mActivity;
    private TextView tripsTitle;
    private TabLayout tabLayout;
    private LinearLayout topLayout;
    private WalletAdapter walletAdapter;
    private EarningsAdapter earningsAdapter;
    private String requestCode;
    private TextView myEarnings, speedTime, payNow;
    /**
     * Is sent as both order_id and the base of transection_id in the add-balance request, so it
     * must still hold the id that payNow generated when that request is built.
     */
    private String order_id;

    /**
     * Gives order_id a time-based value so it is never null, even before payNow has run.
     */
    public EarningFragment() {
        this.order_id = "driver_wallet" + System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_earning, container, false);

        // initView, font and the requests below all use mActivity, so it must be set before any of
        // them.
        mActivity = getActivity();
        initView(view);
        // Replaces the preference instance that initView assigned, so the rest of the fragment
        // uses the application-wide one.
        mAppSharedPreferences = ApplicationGlobal.getInstance().getUserSharedPrefrence();
        earningTodayModelArrayList = new ArrayList<>();
        earningWeekModelArrayList = new ArrayList<>();
        walletModelArrayList = new ArrayList<>();
        // Must follow initView, because it sets typefaces on views that initView looks up.
        font();
        // The three requests are independent and each fills its own list. Their callbacks may
        // arrive in any order.
        earningApi();
        getWalletDetails();
        getCustomerCards();

        // Opens the trip details screen for a tapped row of today's list, passing the EarningModel
        // as the "earning" parcelable.
        todayItemClickListener = new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClicked(int position, int selectedViewId) {
                // The check skips taps on a position beyond the current list size, for example
                // after a refresh has cleared the list and refilled it with fewer trips.
                if (position < earningTodayModelArrayList.size()) {
                    EarningModel tempEarmodel = earningTodayModelArrayList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("earning", tempEarmodel);
                    Intent intent = new Intent(getActivity(), TripsDetailsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void onReycleViewItemClickedtoDelete(int position, boolean canDelete) {

            }
        };

        weekItemClickListener = new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClicked(int position, int selectedViewId) {
                if (position < earningWeekModelArrayList.size()) {
                    EarningModel tempEarmodel = earningWeekModelArrayList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("earning", tempEarmodel);
                    Intent intent = new Intent(getActivity(), TripsDetailsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void onReycleViewItemClickedtoDelete(int position, boolean canDelete) {

            }
        };
        return view;


    }

    /**
     * MainActivity reaches this through the payDues reference set in onAttach, and it only opens
     * the amount dialog.
     */
    @Override
    public void onPayDues() {
        payNowDialog();

    }

    /**
     * The host must be a MainActivity, or the cast below throws ClassCastException, because the
     * activity keeps this fragment as its payDues handler.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = getActivity();
        ((MainActivity) getActivity()).payDues = this;
    }


    /**
     * Builds and shows the top-up amount dialog on the UI thread, so it can be called from a
     * non-UI callback.
     */
    public void payNowDialog() {


        // If the fragment is detached, getActivity() returns null and the call throws
        // NullPointerException; this is only logged, and no dialog appears.
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LayoutInflater layoutInflaterAndroid = getLayoutInflater();
                    View dialogView = layoutInflaterAndroid.inflate(R.layout.driver_payment_dialog, null);

                    final TextView mOkButton = dialogView.findViewById(R.id.txt_ok);
                    final EditText dialog_msg = dialogView.findViewById(R.id.dialog_amount);
                    final TextView errorMsg = dialogView.findViewById(R.id.errorMsg);

                    final Dialog dialogCustom = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                    dialogCustom.setContentView(dialogView);
                    // Because the dialog is not cancelable, back presses do not close it by
                    // default; the key listener below dismisses it on back explicitly.
                    dialogCustom.setCancelable(false);
                    dialogCustom.setCanceledOnTouchOutside(false);
                    dialogCustom.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialogCustom.getWindow().setGravity(Gravity.CENTER);
                    try {
                        if (!getActivity().isFinishing()) {

                        }
                    } catch (WindowManager.BadTokenException e) {
                    }
                    // Returning true for BACK consumes the event after the dismiss; every other
                    // key goes on to normal handling.
                    dialogCustom.setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface arg0, int keyCode,
                                             KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                arg0.dismiss();
                                return true; // pretend we've processed it
                            } else
                                return false; // pass on to be processed
                        }
                    });


                    // Validates the typed amount. "" shows a toast, "150" shows the error text,
                    // "abc" hits NumberFormatException and shows the same error text, and "250"
                    // closes the dialog and starts payment.
                    mOkButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                String msg = dialog_msg.getText().toString();
                                errorMsg.setVisibility(View.GONE);
                                if (msg != null && !msg.equals("")) {
                                    // minimum top-up amount is 200
                                    if (Integer.parseInt(msg) >= 200) {
                                        // Stored before the payment screen opens, because the
                                        // later add-balance request uses this field rather than
                                        // the string passed to payNow.
                                        walletAmount = Integer.parseInt(msg);
                                        if (dialogCustom != null && dialogCustom.isShowing())
                                            dialogCustom.dismiss();
                                        // The amount is passed on as typed, e.g. "250", and it
                                        // becomes the "amount" extra of the payment intent.
                                        payNow(msg);
                                    } else {
                                        errorMsg.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "Amount should not be empty!",Toast.LENGTH_SHORT).show();
                                }
                            } catch (NumberFormatException notAnAmount) {
                                errorMsg.setVisibility(View.VISIBLE);
                            } catch (Exception ignored){}
                        }
                    });


                    dialogCustom.show();
                }
            });
        } catch (NullPointerException e) {
            // Reached when getActivity() returned null.
            Log.d("NullPoniterExcep: ", "" + e.getLocalizedMessage());
        }
    }

    /**
     * Shows a single-button message dialog; the OK button only dismisses it.
     */
    private void errordialog(String message) {

        try {

            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            LayoutInflater layoutInflaterAndroid = getLayoutInflater();
            View dialogView = layoutInflaterAndroid.inflate(R.layout.single_button_dialog_new1, null);
            builder.setView(dialogView);
            final android.app.AlertDialog alertDialog = builder.create();
            // The transparent window background lets the inflated layout draw its own shape. Any
            // RuntimeException while building or showing the dialog is dropped, and then no
            // message appears.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            AppCompatTextView mOkButton = dialogView.findViewById(R.id.txt_ok);
            AppCompatTextView mDialogMsg = dialogView.findViewById(R.id.dialog_msg);
            mDialogMsg.setText(message);
            mOkButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();
                }

            });
        } catch (RuntimeException e) {
        }

    }

    /**
     * Records a finished top-up on the server, then updates the balance on screen and reloads the
     * earnings.
     */
    private void addBalanceTowallet(final String amount) {
        try {
            Log.d("Params: ", "" + addJsonObjects(amount));

            // addJsonObjects is called twice, once for the log and once for the request. Both
            // calls read the same order_id, so the two bodies match.
            CallWebService.getInstance(getActivity(), true).hitJSONObjectVolleyWebServiceforPost(Request.Method.POST, ApiConstants.addBalance, addJsonObjects(amount), true, new CallBackInterface() {
                @Override
                public void onJsonObjectSuccess(JSONObject jsonObject) {
                    try {
                        Log.d("AddBalanceResponse: ", "" + jsonObject.toString());
                        // Adds the top-up locally so the label changes at once; e.g. a balance of
                        // 500 plus walletAmount 250 shows "Rs.750".
                        walletBalance = walletBalance + walletAmount;
                        mTextViewUnit.setText("Rs." + walletBalance);
                        // The earnings reload then replaces the local sum with the server's
                        // wallet_balance, when the response has that key.
                        earningApi();
                    } catch (Exception e) {
                        Log.e("JsonExcep: ", "" + e.toString());
                    }
                }

                @Override
                public void onFailure(String response) {
                    Log.e("ErrorAddBalance: ", "" + response);
                }

                @Override
                public void onJsonArrarSuccess(JSONArray jsonArray) {

                }

                @Override
                public void onJsonObjectSuccess(JsonObject jsonObject) {

                }

                @Override
                public void onStringObjectSuccess(String jsonObject) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the add-balance body from the current order_id and a fixed "Success" status. It
     * returns null if building the object throws.
     */
    private JSONObject addJsonObjects(String amount) {
        try {
            JSONObject rootJsonObject = new JSONObject();

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            dateFormat.format(date);

            // transection_id is order_id with "TRN_" in front, so both refer to the same payment
            // attempt.
            rootJsonObject.put("order_id", order_id);
            rootJsonObject.put("transection_id", "TRN_" + order_id);
            rootJsonObject.put("payment_status", "Success");
            rootJsonObject.put("amount", amount);


            return rootJsonObject;

        } catch (Exception e) {
            Log.e("Exception: ", "" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Sets the bold font on each tab's label by walking the views: the TabLayout's first child
     * holds one view per tab, and each tab's TextView children get the typeface.
     */
    private void changeTabsFont() {

        // Runs from initView after the three tabs are added; tabs added later would keep the
        // default font.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Utils.
                            getTypeFace(mActivity, ApplicationGlobal.getInstance().getFontBold()));
                }
            }
        }
    }

    /**
     * Requests the earnings summary and trip list, then rebuilds the today and week lists and
     * shows the Today view. Without a connection it only shows a toast.
     */
    private void earningApi() {

        if (Utils.isInternetOn(getActivity())) {
            JSONObject requestObject = new JSONObject();

            try {
                CallWebService.
                        getInstance(mActivity, false).
                        hitJSONObjectVolleyWebServiceforPost(Request.Method.GET, ApiConstants.URL.EARNING.path + 1, requestObject, true, new CallBackInterface() {

                            @Override
                            public void onJsonObjectSuccess(JSONObject jsonObject) {
                                try {
                                    /*today sorting */
                                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    Date date = new Date();
                                    System.out.println(dateFormat.format(date));
                                    Log.d("Earning Response: ", "" + jsonObject.toString());
                                    String dateToday = dateFormat.format(date);
                                    // The lists are created in onCreateView, so these checks only
                                    // matter if a response arrives while they are null.
                                    if (earningTodayModelArrayList == null) {
                                        earningTodayModelArrayList = new ArrayList<>();
                                    }
                                    if (earningWeekModelArrayList == null) {
                                        earningWeekModelArrayList = new ArrayList<>();
                                    }

                                    // Both lists are cleared before parsing, so repeated calls,
                                    // such as the reload after a top-up, do not add duplicate
                                    // rows.
                                    earningTodayModelArrayList.clear();
                                    earningWeekModelArrayList.clear();

                                    // If the key is missing, walletBalance keeps its previous
                                    // value, including a locally added top-up.
                                    if (jsonObject.has("wallet_balance")) {
                                        walletBalance = jsonObject.getInt("wallet_balance");
                                    }
                                    // Only the first element of today_earnings and weekly_earnings
                                    // is read. An empty array throws JSONException, and the rest
                                    // of this handler is then skipped.
                                    JSONArray jsonArray = jsonObject.getJSONArray("today_earnings");
                                    todayBookings = jsonArray.getJSONObject(0).getInt("booking_count");
                                    // A fare that reads as the string "null" leaves the previous
                                    // earnings value in place instead of failing in getInt.
                                    if (!jsonArray.getJSONObject(0).getString("fare").equals("null")) {
                                        todayEarnings = jsonArray.getJSONObject(0).getInt("fare");
                                    }

                                    JSONArray jsonArray1 = jsonObject.getJSONArray("weekly_earnings");
                                    weeklyBookings = jsonArray1.getJSONObject(0).getInt("booking_count");
                                    if (!jsonArray1.getJSONObject(0).getString("fare").equals("null")) {
                                        weeklyEarnings = jsonArray1.getJSONObject(0).getInt("fare");
                                    }

                                    // weekly_bookings maps a date key to that day's trips. Every
                                    // trip goes into the week list, and also into today's list
                                    // when its key equals today's date in yyyy-MM-dd form, the
                                    // same shared EarningModel object.
                                    JSONObject jsonObjects = jsonObject.getJSONObject("weekly_bookings");
                                    Iterator<String> keys = jsonObjects.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        JSONArray jsonArray2 = jsonObjects.getJSONArray(key);
                                        for (int i = 0; i < jsonArray2.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray2.getJSONObject(i);

                                            EarningModel earningModel = new EarningModel();
                                            earningModel.setTripId(jsonObject1.getInt("id"));
                                            if (jsonObject1.has("user_name")) {
                                                earningModel.setName(jsonObject1.getString("user_name"));
                                            }
                                            earningModel.setCrn(jsonObject1.getString("crn"));
                                            if (jsonObject1.has("distance")) {
                                                earningModel.setDistance(jsonObject1.getString("distance"));
                                            }
                                            earningModel.setTripTime(jsonObject1.getString("updated_at"));
                                            earningModel.setDropLocation(jsonObject1.getString("drop_address"));
                                            earningModel.setPickupAddress(jsonObject1.getString("pick_address"));
                                            earningModel.setEarning(jsonObject1.getInt("total_fare"));
                                            if (jsonObject1.has("user_profile_photo")) {
                                                earningModel.setImage(jsonObject1.getString("user_profile_photo"));
                                            }
                                            earningWeekModelArrayList.add(earningModel);
                                            // The key must use exactly the yyyy-MM-dd pattern of
                                            // dateToday; any other format means no trip counts as
                                            // today's.
                                            if (key.equals(dateToday + "")) {
                                                earningTodayModelArrayList.add(earningModel);
                                            }
                                        }
                                    }

                                    // The summary area starts hidden in initView and only becomes
                                    // visible after a parsed response.
                                    topLayout.setVisibility(View.VISIBLE);
                                    tripsTitle.setVisibility(View.VISIBLE);

                                    // Shows the plain number here, while the Today tab's handler
                                    // shows the same value with "Rs." in front.
                                    mTextViewAmount.setText(todayEarnings + "");
                                    mTextViewCountTrips.setText(todayBookings + "");
                                    mTextViewUnit.setText("Rs." + walletBalance);
                                    // Saves the balance to preferences so other screens can read
                                    // the latest value.
                                    mAppSharedPreferences.setWalletBalance(walletBalance);


                                    // Always resets the list to today's trips, whichever tab is
                                    // selected when the response arrives.
                                    earningsAdapter = new EarningsAdapter(mActivity, earningTodayModelArrayList);
                                    earningsAdapter.setListener(todayItemClickListener);
                                    recyclerView.setAdapter(earningsAdapter);


                                } catch (JSONException e) {
                                    Log.e("JSONEXcep: ", "" + e.getLocalizedMessage());
                                }
                            }

                            @Override
                            public void onJsonArrarSuccess(JSONArray jsonArray) {

                            }

                            @Override
                            public void onFailure(String response) {
                                // The message is the same whatever the failure was.
                                errordialog("No earnings found");
                            }

                            @Override
                            public void onJsonObjectSuccess(JsonObject jsonObject) {

                            }

                            @Override
                            public void onStringObjectSuccess(String jsonObject) {

                            }


                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showToast(mActivity, getString(R.string.check_internet_connection));
        }

    }


    /**
     * Loads the wallet entries into walletModelArrayList in place, so an adapter already bound to
     * that list only needs a notify.
     */
    private void getWalletDetails() {

        if (Utils.isInternetOn(getActivity())) {
            JSONObject requestObject = new JSONObject();

            try {
                CallWebService.
                        getInstance(mActivity, false).
                        hitJSONObjectVolleyWebServiceforPost(Request.Method.GET, ApiConstants.URL.WALLETDETAILS.path, requestObject, true, new CallBackInterface() {

                            @Override
                            public void onJsonObjectSuccess(JSONObject jsonObject) {
                                try {
                                    Log.d("Wallet Response: ", "" + jsonObject.toString());
                                    if (walletModelArrayList == null) {
                                        walletModelArrayList = new ArrayList<>();
                                    }

                                    walletModelArrayList.clear();

                                    // Each entry in "bookings" becomes one WalletModel. A missing
                                    // entry_type, created_at or amount throws JSONException and
                                    // stops the loop, keeping the entries parsed so far.
                                    JSONArray jsonArray = jsonObject.getJSONArray("bookings");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                        WalletModel walletModel = new WalletModel();
                                        walletModel.setType(jsonObject1.getString("entry_type"));
                                        walletModel.setDateTime(jsonObject1.getString("created_at"));
                                        // The amount is read as an int and stored as text, e.g.
                                        // 250 becomes "250".
                                        walletModel.setAmount(String.valueOf(jsonObject1.getInt("amount")));
                                        // crn is optional; entries without it keep the model's
                                        // default booking id.
                                        if (jsonObject1.has("crn") && jsonObject1.getString("crn") != null) {
                                            walletModel.setBooking_id(jsonObject1.getString("crn"));
                                        }
                                        walletModelArrayList.add(walletModel);
                                    }
                                    // walletAdapter exists only after the Wallet tab has been
                                    // selected. The first load from onCreateView just fills the
                                    // list, which that tab then binds.
                                    if (walletAdapter != null) walletAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    Log.e("JSONEXcep: ", "" + e.getLocalizedMessage());
                                }
                            }

                            @Override
                            public void onJsonArrarSuccess(JSONArray jsonArray) {

                            }

                            @Override
                            public void onFailure(String response) {
                                errordialog("No earnings found");
                            }

                            @Override
                            public void onJsonObjectSuccess(JsonObject jsonObject) {

                            }

                            @Override
                            public void onStringObjectSuccess(String jsonObject) {

                            }

                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showToast(mActivity, getString(R.string.check_internet_connection));
        }

    }

    /**
     * Opens the payment web screen with the billing details and amount, and waits for its result
     * under request code 1.
     */
    private void payNow(String amount) {
        try {
            // A new order id is made for every attempt from the user id and the current time, and
            // it is kept in the field for the add-balance request that follows.
            order_id = "driver_wallet" + "-" + mAppSharedPreferences.getUserId() + "-" + System.currentTimeMillis();

            Intent intent = new Intent(getActivity(), WebViewActivity.class);

            intent.putExtra("access_code", "YOUR_ACCESS_CODE");
            intent.putExtra("merchant_id", "YOUR_MERCHANT_ID");
            intent.putExtra("order_id", order_id);
            intent.putExtra("customer_identifier", mAppSharedPreferences.getPhone());
            intent.putExtra("billing_tel", mAppSharedPreferences.getPhone());
            intent.putExtra("billing_name", mAppSharedPreferences.getFullNameProfile());
            intent.putExtra("billing_email", mAppSharedPreferences.getEmail());
            intent.putExtra("currency", "INR");
            // The amount is sent as the string entered in the dialog.
            intent.putExtra("amount", amount + "");
            intent.putExtra("redirect_url", ApiConstants.BasePaymentAddress + "/static_page/payment_success");
            intent.putExtra("cancel_url", ApiConstants.BasePaymentAddress + "/static_page/payment_failure");
            intent.putExtra("rsa_key_url", ApiConstants.BasePaymentAddress + "/api/v0/payments/get_rsa?");
            // Request code 1 is the value onActivityResult checks to handle this payment's result.
            startActivityForResult(intent, 1);
        } catch (NullPointerException e1) {
            Log.e("NullPOinterExcep: ", "" + e1.getLocalizedMessage());
        } catch (ActivityNotFoundException e1) {
            Log.e("ActivityNotFoundExce: ", "" + e1.getLocalizedMessage());
        }
    }

    /**
     * Handles the payment screen's result. Only code 200 with a "result" extra equal to "Success"
     * credits the wallet; the other codes show a retry toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are passed to the superclass.
        if (requestCode == 1) {
            switch (resultCode) {
                case 200:
                    // In the 200 case the returned intent must carry extras with a "result"
                    // string; otherwise this line throws.
                    String status = data.getExtras().getString("result");
                    if (status.equals("Success")) {
                        Log.i("Payment ", "Transaction success");
                        Toast.makeText(getActivity(), "Thank You, Your payment is successfully placed.", Toast.LENGTH_LONG).show();
                        // Uses walletAmount from the dialog, not the amount string passed to
                        // payNow, so the dialog must have set it in this same fragment instance.
                        addBalanceTowallet(String.valueOf(walletAmount));
                    }

                    break;

                // Codes 201 to 207 and 0 each log a different outcome, but all of them leave the
                // wallet unchanged.
                case 203:
                    Log.w("Payment", "Transaction unknown");
                    Toast.makeText(getActivity(), "Transaction failed, Please try again.", Toast.LENGTH_LONG).show();
                    break;
                case 201:
                    Log.e("Payment", "Transaction declined");
                    Toast.makeText(getActivity(), "Transaction declined, Please try again", Toast.LENGTH_LONG).show();
                    break;
                case 202:
                    Log.e("Payment", "Transaction aborted");
                    Toast.makeText(getActivity(), "Transaction declined, Please try again", Toast.LENGTH_LONG).show();
                    break;
                case 205:
                    Log.e("Payment", "Transaction failure");
                    Toast.makeText(getActivity(), "Transaction failure, Please try again", Toast.LENGTH_LONG).show();
                    break;
                case 206:
                    Log.e("Payment", "Transaction Awaited");
                    Toast.makeText(getActivity(), "Transaction Awaited, Please try again", Toast.LENGTH_LONG).show();
                    break;
                case 207:
                    Log.e("Payment", "Transaction Unsuccessful");
                    Toast.makeText(getActivity(), "Transaction Unsuccessful, Please try again", Toast.LENGTH_LONG).show();
                    break;
                case 0:
                    Log.w("Payment", "Transaction Cancelled");
                    Toast.makeText(getActivity(), "Transaction Cancelled, Please try again.", Toast.LENGTH_LONG).show();
                    break;
                // Any code not listed, including 204, ends here.
                default:
                    Log.w("Payment", "Transaction aborted by user");
                    Toast.makeText(getActivity(), "Transaction aborted, Please try again.", Toast.LENGTH_LONG).show();
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Looks up the views, adds the Today, Weekly and Wallet tabs, and sets up the tab switching.
     * It must run before font() and before any response handler touches these views.
     */
    private void initView(View view) {

        /*Setting up tab on tablayout */
        tabLayout = view.findViewById(R.id.tabLayout);
        // Tab order matters: the selection listener maps position 0 to today, 1 to week, and
        // anything else to wallet.
        tabLayout.addTab(tabLayout.newTab().setText("Today"));
        tabLayout.addTab(tabLayout.newTab().setText("Weekly"));
        tabLayout.addTab(tabLayout.newTab().setText("Wallet"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        topLayout = view.findViewById(R.id.topLayout);
        // Hidden until earningApi's success handler fills in the numbers.
        topLayout.setVisibility(View.GONE);

        changeTabsFont();

        mTextViewAmount = view.findViewById(R.id.tv_rupee);
        myEarnings = view.findViewById(R.id.myEarnings);
        mTextViewUnit = view.findViewById(R.id.tv_unit);
        speedTime = view.findViewById(R.id.speedTime);
        payNow = view.findViewById(R.id.payNow);
        mTextViewCountTrips = view.findViewById(R.id.tv_trips);
        mTextViewTrips = view.findViewById(R.id.tv_trip);
        tripsTitle = view.findViewById(R.id.tripsTitle);
        // onCreateView replaces this instance right after initView returns.
        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(mActivity);
        responseParser = new ResponseParser(mActivity);

        recyclerView = view.findViewById(R.id.myTripsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

        // Each tab switch builds a new adapter, or sets the wallet one, on the single
        // RecyclerView, so the list shows the chosen data set at once.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d("Position: ", "" + tab.getPosition());
                if (tab.getPosition() == 0) {
                    // Today's amount and trip count come from the fields that earningApi set last.
                    mTextViewAmount.setText("Rs." + todayEarnings);
                    mTextViewCountTrips.setText("" + todayBookings);
                    tripsTitle.setText("TODAY's TRIPS");
                    tripsTitle.setVisibility(View.VISIBLE);

                    // The balance label changes here only when totalDuesDay holds a value other
                    // than "null"; otherwise it keeps its last text.
                    if (totalDuesDay != null && !totalDuesDay.equals("null")) {
                        mTextViewUnit.setText("Rs." + walletBalance);
                    }

                    earningsAdapter = new EarningsAdapter(getActivity(), earningTodayModelArrayList);
                    earningsAdapter.setListener(todayItemClickListener);
                    recyclerView.setAdapter(earningsAdapter);
                } else if (tab.getPosition() == 1) {
                    // Same steps as the Today branch, but with the weekly totals, weeklyDues as
                    // the guard, and the week list and week click listener.
                    mTextViewAmount.setText("Rs." + weeklyEarnings);

                    tripsTitle.setText("WEEK's TRIPS");
                    tripsTitle.setVisibility(View.VISIBLE);
                    mTextViewCountTrips.setText(weeklyBookings + "");

                    if (weeklyDues != null && !weeklyDues.equals("null")) {
                        mTextViewUnit.setText("Rs." + walletBalance);
                    }

                    earningsAdapter = new EarningsAdapter(getActivity(), earningWeekModelArrayList);
                    earningsAdapter.setListener(weekItemClickListener);
                    recyclerView.setAdapter(earningsAdapter);

                } else {
                    // Reloads the wallet and binds an adapter over the same list object right
                    // away. When the response arrives, it refills that list and the notify call
                    // updates this adapter.
                    tripsTitle.setVisibility(View.GONE);
                    getWalletDetails();
                    // This adapter has no click listener, so wallet rows do nothing when tapped.
                    walletAdapter = new WalletAdapter(getActivity(), walletModelArrayList);
                    recyclerView.setAdapter(walletAdapter);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Applies the medium or bold app fonts to the fixed labels; every view used here must already
     * be set by initView.
     */
    private void font() {
        mTextViewAmount.setTypeface(Utils.getTypeFace(mActivity, ApplicationGlobal.getInstance().getFontMedium()));
        tripsTitle.setTypeface(Utils.getTypeFace(mActivity, ApplicationGlobal.getInstance().getFontMedium()));
        mTextViewUnit.setTypeface(Utils.getTypeFace(mActivity, ApplicationGlobal.getInstance().getFontBold()));
        mTextViewCountTrips.setTypeface(Utils.getTypeFace(mActivity, ApplicationGlobal.getInstance().getFontBold()));
        mTextViewTrips.setTypeface(Utils.getTypeFace(mActivity, ApplicationGlobal.getInstance().getFontMedium()));
        myEarnings.setTypeface(Utils.getTypeFace(mActivity, ApplicationGlobal.getInstance().getFontMedium()));
        speedTime.setTypeface(Utils.getTypeFace(mActivity, ApplicationGlobal.getInstance().getFontMedium()));
        payNow.setTypeface(Utils.getTypeFace(mActivity, ApplicationGlobal.getInstance().getFontBold()));
    }

    /**
     * For request code 1 it parses the response into an EarningModel. Code 200 does nothing, and
     * any other code, a null result included, logs the user out.
     */
    @Override
    public void onResponse(String response, int requestCode) throws IOException {
        if (requestCode == 1) {
            try {
                EarningModel earningModel = responseParser.parseearning(response.toString());
                // The 300 branch and the final else do the same thing, so every result except 200
                // ends in logout.
                if (earningModel != null && earningModel.getmErrorCode() == 200) {

                } else if (earningModel != null && earningModel.getmErrorCode() == 300) {
                    // A parse exception skips the logout, because it goes to the catch below
                    // instead.
                    Utils.logOut(mActivity);
                } else {
                    Utils.logOut(mActivity);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shows the error text as a toast for any request code.
     */
    @Override
    public void onError(String error, int requestCode) {
        Utils.showToast(mActivity, error);
    }

    /**
     * Requests the saved cards for the driver's phone number. The response is only logged and does
     * not change the screen.
     */
    private void getCustomerCards() {
        try {
            JSONObject jsonObject = new JSONObject();

            // The customer_id is the phone from preferences, the same value payNow sends as
            // customer_identifier.
            jsonObject.put("customer_id", mAppSharedPreferences.getPhone());
            CallWebService.getInstance(getActivity(), false).hitJSONObjectVolleyWebServiceforPost(Request.Method.GET, ApiConstants.URL.GETCARDS.path, jsonObject, true, new CallBackInterface() {
                @Override
                public void onJsonObjectSuccess(JSONObject jsonObject) {
                    // A successful response is only written to the log.
                    Log.d("CardsList Response: ", "" + jsonObject.toString());
                }

                @Override
                public void onJsonArrarSuccess(JSONArray jsonArray) {

                }

                @Override
                public void onFailure(String response) {
                    Log.e("GetCardsError: ", "" + response);
                }

                @Override
                public void onJsonObjectSuccess(JsonObject jsonObject) {

                }

                @Override
                public void onStringObjectSuccess(String jsonObject) {

                }
            });
        } catch (NullPointerException e) {
            Log.e("NullPOinterExcep: ", "" + e.getLocalizedMessage());
        } catch (JSONException e) {
            Log.e("JSONException: ", "" + e.getLocalizedMessage());
        }

    }
}
