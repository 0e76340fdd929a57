/*
 * Shows the ride request the push service stored in the shared preferences and lets the driver
 * accept or reject it. showRequest reads the stored JSON when the view is created and again on
 * each push that reaches ObservableObject while the fragment is started; a cancel push for the
 * booking on screen hides it instead. Accept posts to the booking's accept endpoint and on success
 * records the ride in the preferences and opens DriverTrackingActivity; reject only adds the
 * booking id to MainActivity.rejectList so later reads skip it. The request, addresses and views
 * are fragment fields shared by the push path and the click path.
 */
package com.valreno.android.driverapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.activities.DriverTrackingActivity;
import com.valreno.android.driverapp.activities.MainActivity;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.commons.CallBackInterface;
import com.valreno.android.driverapp.commons.CallWebService;
import com.valreno.android.driverapp.constants.ApiConstants;
import com.valreno.android.driverapp.helpers.ResponseParser;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;
import com.valreno.android.driverapp.helpers.Utils;
import com.valreno.android.driverapp.model.CustomerCallBeans;
import com.valreno.android.driverapp.model.CustomerCallModel;
import com.valreno.android.driverapp.push.ObservableObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The driver's home screen inside MainActivity: shows a rider's pending ride request, kept in the
 * preferences by the push service, with accept and reject.
 */
public class HomeFragment extends Fragment implements Observer, View.OnClickListener {
    private Context mContext;
    private UserSharedPrefrence mAppSharedPreferences;
    private ResponseParser responseParser;
    /**
     * The request on screen, or null when none is shown; onClick ignores taps while it is null.
     */
    private CustomerCallModel request;
    /**
     * Taken from the stored request JSON so the accept reply can save them as the ride's pickup
     * and end address.
     */
    private String pickAddress, dropAddress;
    private View requestLayout;
    private TextView mTextViewUserName, mTextViewSource, mTextViewDestination, mTextViewDuration;

    public interface OnLineListener {
        void onLineDriver();
    }

    public interface OffLineListener {
        void offLineDriver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mContext = getActivity();
        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(mContext);
        responseParser = new ResponseParser(mContext);
        requestLayout = view.findViewById(R.id.requestLayout);
        mTextViewUserName = view.findViewById(R.id.tv_username);
        mTextViewSource = view.findViewById(R.id.tv_source);
        mTextViewDestination = view.findViewById(R.id.tv_dest);
        mTextViewDuration = view.findViewById(R.id.tv_duration);
        TextView accept = view.findViewById(R.id.tv_accept);
        TextView reject = view.findViewById(R.id.tv_reject);
        accept.setOnClickListener(this);
        reject.setOnClickListener(this);
        // Name, accept and reject use the bold font; the other texts keep the layout's font.
        for (TextView textView : new TextView[]{mTextViewUserName, accept, reject}) {
            textView.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
        }
        showRequest();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a push that arrives while the fragment is
        // stopped is seen only when showRequest next runs, on a new view or a later push.
        ObservableObject.getInstance().addObserver(this);
    }

    @Override
    public void onStop() {
        ObservableObject.getInstance().deleteObserver(this);
        super.onStop();
    }

    /**
     * A push arrived: a new ride request may be waiting, or the rider cancelled the one shown.
     */
    @Override
    public void update(Observable observable, Object arg) {
        // The argument is cast to RemoteMessage; its data map holds the push fields.
        Map<String, String> data = ((RemoteMessage) arg).getData();
        // A cancel is acted on only when its booking_id matches the shown request, compared as
        // text (id 42 matches "42"); any other push, including a cancel for another booking,
        // re-reads the stored request.
        if (request != null && "UserCancelBooking".equals(data.get("type"))
                && String.valueOf(request.getBooking_id()).equals(data.get("booking_id"))) {
            clearRequest();
        } else {
            showRequest();
        }
    }

    /**
     * Shows the pending request; a repeated one (the parser gives null), an unreadable one or one
     * the driver rejected is not shown again.
     */
    private void showRequest() {
        // Nothing is read while the stored flag is off, which clearRequest sets.
        if (!mAppSharedPreferences.isNewRequest()) return;
        try {
            JSONObject data = new JSONObject(mAppSharedPreferences.getNewRequestData());
            CustomerCallModel model = responseParser.parseCustomerBean(data.toString());
            // A reply code other than 200 or an already rejected booking returns without changing
            // what is shown.
            if (model == null || model.getmErrorCode() != 200 || MainActivity.rejectList.contains(model.getBooking_id())) return;
            request = model;
            pickAddress = data.optString("pick_address");
            dropAddress = data.optString("drop_address");
            mTextViewUserName.setText(data.optString("user_name") + " " + model.getMessage());
            mTextViewSource.setText(pickAddress);
            mTextViewDestination.setText(dropAddress);
            mTextViewDuration.setText(model.getText() + ", " + model.getDuartionText());
            requestLayout.setVisibility(View.VISIBLE);
        } catch (JSONException | NullPointerException e) {
            // Either failure clears the flag, so the same broken data is not parsed again on every
            // push.
            clearRequest();
        }
    }

    private void clearRequest() {
        // Until the flag is set again, showRequest will not bring this request back.
        mAppSharedPreferences.setNewRequest(false);
        request = null;
        requestLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (request == null) return;
        if (view.getId() == R.id.tv_accept) {
            acceptBooking(request);
        } else {
            // Rejecting is local only: no request goes to the server, and the id in rejectList
            // makes showRequest skip this booking if it is stored again.
            MainActivity.rejectList.add(request.getBooking_id());
            clearRequest();
        }
    }

    /**
     * Accepts the booking; the ride screen then opens with the rider and the booking.
     */
    private void acceptBooking(final CustomerCallModel booking) {
        // Posts an empty JSON body to the ACCEPTAPI path followed by "<booking id>/accept", e.g.
        // booking 42 gives "42/accept" appended to that path.
        CallWebService.getInstance(mContext, true).hitJSONObjectVolleyWebServiceforPostAcceptBooking(Request.Method.POST,
                ApiConstants.URL.ACCEPTAPI.path + booking.getBooking_id() + "/accept", new JSONObject(), true, new CallBackInterface() {
                    @Override
                    public void onJsonObjectSuccess(JSONObject jsonObject) {
                        CustomerCallBeans rider = responseParser.parseCustomerCall(jsonObject.toString());
                        // A reply with any other code only shows its message; the request stays on
                        // screen so the driver can try again.
                        if (rider.getmErrorCode() != 200) {
                            Utils.showToast(mContext, rider.getmResponseString());
                            return;
                        }
                        String pickup = pickAddress, drop = dropAddress;
                        clearRequest();
                        mAppSharedPreferences.setRideStatus("accepted");
                        mAppSharedPreferences.updateRideStatus(false);
                        // The addresses shown with this request become the ride's stored pickup
                        // and end address.
                        mAppSharedPreferences.setPickUpLocation(pickup);
                        mAppSharedPreferences.setEndAddress(drop);
                        Intent intent = new Intent(mContext, DriverTrackingActivity.class);
                        // Both models travel as intent extras, so their types must be Serializable
                        // or Parcelable.
                        intent.putExtra("AFTERACCEPTBEAN", rider);
                        intent.putExtra("CUSTOMERCALLBEAN", booking);
                        startActivity(intent);
                    }

                    @Override
                    public void onJsonObjectSuccess(JsonObject jsonObject) {
                    }

                    @Override
                    public void onStringObjectSuccess(String response) {
                    }

                    @Override
                    public void onJsonArrarSuccess(JSONArray jsonArray) {
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failed call drops the request from the screen and clears the flag,
                        // unlike a non-200 reply, which leaves it shown.
                        Utils.showToast(mContext, error);
                        clearRequest();
                    }
                });
    }
}
