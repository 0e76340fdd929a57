/*
 * Shows the driver's past trips in a RecyclerView and lets the host activity clear them. On view
 * creation, initView binds an adapter to a single shared ArrayList, and then a GET request fetches
 * trips; its success callback rebuilds that list from the "bookings" array and refreshes the
 * adapter. The host can call clearHistory through the ClearTrip reference that onAttach stores in
 * MainActivity; this posts a clear request, and on success it empties the list. Every loader
 * changes the same list object in place and then calls notifyDataSetChanged, and the adapter must
 * exist before any callback fires.
 */
package com.valreno.android.driverapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.activities.MainActivity;
import com.valreno.android.driverapp.adapters.TripHistoryAdapter;
import com.valreno.android.driverapp.commons.CallBackInterface;
import com.valreno.android.driverapp.commons.CallWebService;
import com.valreno.android.driverapp.constants.ApiConstants;
import com.valreno.android.driverapp.helpers.ResponseParser;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;
import com.valreno.android.driverapp.helpers.Utils;
import com.valreno.android.driverapp.interfaces.ApiResponseListener;
import com.valreno.android.driverapp.interfaces.ClearTrip;
import com.valreno.android.driverapp.interfaces.RecyclerItemClickListener;
import com.valreno.android.driverapp.model.TripHistoryListBean;
import com.valreno.android.driverapp.model.TripHistoryModel;

import in.workarounds.typography.AppCompatTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiResponseListener through onResponse and onError, and ClearTrip through
 * clearHistory, so other components can push results and commands into this fragment.
 */
public class TripHistoryFragment extends Fragment implements ApiResponseListener, ClearTrip {

    private RecyclerView mListViewHistory;
    private TripHistoryAdapter tripHistoryAdapter;
    /**
     * Passed to the adapter in initView and never reassigned. It is only changed in place through
     * clear, add and addAll, so one adapter refresh covers every change.
     */
    private ArrayList<TripHistoryModel> tripHistoryModelArrayList = new ArrayList<>();

    private boolean isLastPage = false;
    /**
     * Reset to false when a request-code-1 response parses with code 200.
     */
    private boolean isLoading = false;
    /**
     * Built in initView and used by onResponse to turn raw text into a TripHistoryListBean.
     */
    private ResponseParser responseParser;
    /**
     * Read in clearAPI for the stored email and auth token values.
     */
    private UserSharedPrefrence mAppSharedPreferences;

    /**
     * Set from getActivity() in both onAttach and onCreateView. onAttach casts it to MainActivity.
     */
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_trip_history,container,false);
        mContext = getActivity();
        // initView has to run before tripHistoryAPI, because the request callbacks call
        // notifyDataSetChanged on the tripHistoryAdapter that initView creates.
        initView(view);
        tripHistoryAPI();
        return view;
    }

    /**
     * Shows a single-button dialog with the given text, and its OK button dismisses it. Any
     * RuntimeException raised while building or showing the dialog is caught and dropped, so the
     * caller carries on without a dialog.
     */
    private void errordialog(String text)
    {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getLayoutInflater();
            // The root is null because the AlertDialog hosts this view, not a parent in the
            // layout.
            View dialogView = inflater.inflate(R.layout.single_button_dialog_new1, null);
            dialogBuilder.setView(dialogView);
            final AlertDialog dialog = dialogBuilder.create();
            // A transparent window background means only the inflated layout's own drawing shows
            // around the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            AppCompatTextView ok=dialogView.findViewById(R.id.txt_ok);

            AppCompatTextView msg=dialogView.findViewById(R.id.dialog_msg);
            msg.setText(text);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
        }
        catch (RuntimeException e)
        {

        }

    }

    /**
     * Sends the trip request only when Utils reports a connection. The body is an empty JSON
     * object, and only the JSONObject success callback and onFailure act on the result.
     */
    private void tripHistoryAPI()
    {

        if (Utils.isInternetOn(getActivity())) {

            JSONObject object;
            object = new JSONObject();

            try {


                CallWebService.getInstance(mContext, true).hitJSONObjectVolleyWebServiceforGETRideHistory(Request.Method.GET, ApiConstants.URL.DRIVERTRIPS.path, object, true, new CallBackInterface() {
                    @Override
                    public void onStringObjectSuccess(String result) {
                    }

                    @Override
                    public void onJsonObjectSuccess(JSONObject mJson) {
                        // Logs the whole response under the "Ride history: " tag.
                        Log.d("Ride history: ",""+mJson.toString());
                        try
                        {
                            // getJSONArray throws when "bookings" is absent, which jumps to the
                            // catch before clear runs. Rows from an earlier load then stay visible
                            // and are simply refreshed again.
                            JSONArray bookings = mJson.getJSONArray("bookings");
                            tripHistoryModelArrayList.clear();
                            if(bookings.length() > 0)
                            {
                                for (int i=0; i<bookings.length(); i++)
                                {
                                    JSONObject bookingJson = bookings.getJSONObject(i);
                                    TripHistoryModel tripHistoryModel = new TripHistoryModel();
                                    // These three fields are optional and guarded by has(), so an
                                    // absent key leaves that model field at its default instead of
                                    // throwing.
                                    if(bookingJson.has("user_name"))
                                        tripHistoryModel.setUserName(bookingJson.getString("user_name"));
                                    if(bookingJson.has("profile_pic"))
                                        tripHistoryModel.setUrl(bookingJson.getString("profile_pic"));
                                    if(bookingJson.has("car_name"))
                                        tripHistoryModel.setCar_name(bookingJson.getString("car_name"));
                                    // A missing required field throws JSONException and ends the
                                    // loop early. Bookings already added stay in the list and are
                                    // shown by the refresh in the catch below.
                                    tripHistoryModel.setUser_id(bookingJson.getInt("user_id"));
                                    tripHistoryModel.setSource_address(bookingJson.getString("pick_address"));
                                    tripHistoryModel.setSource_latitude(bookingJson.getString("pick_latitude"));
                                    tripHistoryModel.setSource_longitude(bookingJson.getString("pick_longitude"));
                                    tripHistoryModel.setDestination_latitide(bookingJson.getString("drop_latitude"));
                                    tripHistoryModel.setDestination_longitude(bookingJson.getString("drop_longitude"));
                                    tripHistoryModel.setDestination_address(bookingJson.getString("drop_address"));
                                    // org.json getInt also accepts a numeric string such as "57"
                                    // and returns 57. A non-numeric value throws and ends the
                                    // loop.
                                    tripHistoryModel.setId(bookingJson.getInt("id"));
                                    // The trip's end time is taken from "updated_at" and stored as
                                    // the raw string.
                                    tripHistoryModel.setEnd_time(bookingJson.getString("updated_at"));
                                    tripHistoryModel.setRideStatus(bookingJson.getString("booking_status"));
                                    // The list was cleared above, so each successful call shows
                                    // the response's rows once.
                                    tripHistoryModelArrayList.add(tripHistoryModel);
                                }

                            }
                            else {
                                // When the array is empty, the list was already cleared above, so
                                // the following refresh also removes rows from any earlier load.
                                errordialog("No trip history found");

                            }
                            // This runs for both a filled and an empty "bookings" array; the
                            // catch refreshes when parsing throws.
                            tripHistoryAdapter.notifyDataSetChanged();

                        }
                        catch (JSONException e)
                        {
                            // The message is only logged, and no dialog is shown for a parse
                            // error.
                            Log.e("JSONEXcep: ",""+e.getLocalizedMessage());
                            tripHistoryAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onJsonObjectSuccess(JsonObject mJson) {

                    }

                    @Override
                    public void onJsonArrarSuccess(JSONArray mJsonArray) {

                    }

                    @Override
                    public void onFailure(String failureData) {
                        // A failed request shows the same text as an empty history and leaves the
                        // current list unchanged.
                        errordialog("No trip history found");

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // With no connection, no request is made and the list keeps its previous contents.
            Utils.showToast(mContext, getString(R.string.check_internet_connection));
        }

    }

    /**
     * Preferences and the parser are fetched each time a view is created. The adapter is created
     * only once per fragment instance, while tripHistoryAdapter is still null.
     */
    private void initView(View view) {

        mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(mContext);

        responseParser = new ResponseParser(mContext);


        mListViewHistory = view.findViewById(R.id.list_trip);

        //Adding Trip history to Recycler
        if(tripHistoryAdapter == null) {

            // Asking for 300 pixels of extra layout space makes the layout manager lay out rows
            // beyond the visible area ahead of scrolling.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity()) {
                @Override
                protected int getExtraLayoutSpace(RecyclerView.State state) {
                    return 300;
                }
            };
            mListViewHistory.setLayoutManager(mLayoutManager);

            // The adapter wraps the shared list itself, so later in-place changes reach it after
            // notifyDataSetChanged.
            tripHistoryAdapter = new TripHistoryAdapter(mContext, tripHistoryModelArrayList);
            mListViewHistory.setAdapter(tripHistoryAdapter);
            tripHistoryAdapter.notifyDataSetChanged();

            mListViewHistory.addOnItemTouchListener(
                    new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                        }
                    })
            );

        } else {
            // The adapter outlives a view that is made again; the new list gets it back.
            mListViewHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
            mListViewHistory.setAdapter(tripHistoryAdapter);
        }
    }

    /**
     * Appends eight fixed rows, six with status "Success" and two with "Cancel", to the shared
     * list without clearing it, then refreshes the adapter.
     */
    private void setDummyDataToPass()
    {
        TripHistoryModel tripHistoryModel = new TripHistoryModel();
        tripHistoryModel.setUserName("Sample Rider");
        tripHistoryModel.setCar_name("Balono");
        tripHistoryModel.setDestination_address("New Delhi Center Point");
        tripHistoryModel.setEnd_time("07:35 Pm Today");
        tripHistoryModel.setRideStatus("Success");
        tripHistoryModel.setUrl("http://http:\\/\\/profiles.example\\/images\\/aa1.png");
        tripHistoryModelArrayList.add(tripHistoryModel);

        TripHistoryModel tripHistoryModel1 = new TripHistoryModel();
        tripHistoryModel1.setUserName("Sample Rider");
        tripHistoryModel1.setCar_name("Balono");
        tripHistoryModel1.setDestination_address("New Delhi Center Point");
        tripHistoryModel1.setEnd_time("07:35 Pm Today");
        tripHistoryModel1.setRideStatus("Success");
        tripHistoryModel1.setUrl("http://http:\\/\\/profiles.example\\/images\\/aa1.png");
        tripHistoryModelArrayList.add(tripHistoryModel1);

        TripHistoryModel tripHistoryModel2 = new TripHistoryModel();
        tripHistoryModel2.setUserName("Sample Rider");
        tripHistoryModel2.setCar_name("Balono");
        tripHistoryModel2.setDestination_address("New Delhi Center Point");
        tripHistoryModel2.setEnd_time("07:35 Pm Today");
        tripHistoryModel2.setRideStatus("Success");
        tripHistoryModel2.setUrl("http://http:\\/\\/profiles.example\\/images\\/aa1.png");
        tripHistoryModelArrayList.add(tripHistoryModel2);

        TripHistoryModel tripHistoryModel3 = new TripHistoryModel();
        tripHistoryModel3.setUserName("Sample Rider");
        tripHistoryModel3.setCar_name("Balono");
        tripHistoryModel3.setDestination_address("New Delhi Center Point");
        tripHistoryModel3.setEnd_time("07:35 Pm Today");
        tripHistoryModel3.setRideStatus("Success");
        tripHistoryModel3.setUrl("http://http:\\/\\/profiles.example\\/images\\/aa1.png");
        tripHistoryModelArrayList.add(tripHistoryModel3);

        TripHistoryModel tripHistoryModel4 = new TripHistoryModel();
        tripHistoryModel4.setUserName("Sample Rider");
        tripHistoryModel4.setCar_name("Balono");
        tripHistoryModel4.setDestination_address("New Delhi Center Point");
        tripHistoryModel4.setEnd_time("07:35 Pm Today");
        tripHistoryModel4.setRideStatus("Cancel");
        tripHistoryModel4.setUrl("http://http:\\/\\/profiles.example\\/images\\/aa1.png");
        tripHistoryModelArrayList.add(tripHistoryModel4);

        TripHistoryModel tripHistoryModel5 = new TripHistoryModel();
        tripHistoryModel5.setUserName("Sample Rider");
        tripHistoryModel5.setCar_name("Balono");
        tripHistoryModel5.setDestination_address("New Delhi Center Point");
        tripHistoryModel5.setEnd_time("07:35 Pm Today");
        tripHistoryModel5.setRideStatus("Success");
        tripHistoryModel5.setUrl("http://http:\\/\\/profiles.example\\/images\\/aa1.png");
        tripHistoryModelArrayList.add(tripHistoryModel5);

        TripHistoryModel tripHistoryModel6 = new TripHistoryModel();
        tripHistoryModel6.setUserName("Sample Rider");
        tripHistoryModel6.setCar_name("Balono");
        tripHistoryModel6.setDestination_address("New Delhi Center Point");
        tripHistoryModel6.setEnd_time("07:35 Pm Today");
        tripHistoryModel6.setRideStatus("Cancel");
        tripHistoryModel6.setUrl("http://http:\\/\\/profiles.example\\/images\\/aa1.png");
        tripHistoryModelArrayList.add(tripHistoryModel6);

        TripHistoryModel tripHistoryModel7 = new TripHistoryModel();
        tripHistoryModel7.setUserName("Sample Rider");
        tripHistoryModel7.setCar_name("Balono");
        tripHistoryModel7.setDestination_address("New Delhi Center Point");
        tripHistoryModel7.setEnd_time("07:35 Pm Today");
        tripHistoryModel7.setRideStatus("Success");
        tripHistoryModel7.setUrl("http://http:\\/\\/profiles.example\\/images\\/aa1.png");
        tripHistoryModelArrayList.add(tripHistoryModel7);

        tripHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Only request code 1 is handled, and other codes fall through the switch with no effect.
     * Parse errors and any other exception are printed, and the list stays as it was.
     */
    @Override
    public void onResponse(String result, int requestCode) throws IOException {
        TripHistoryListBean tripHistoryListBean;
        switch (requestCode) {

            //DriverTripHistory
            case 1:
                try {
                    tripHistoryListBean = responseParser.parsingTripHistory(result.toString());
                    // Code 200 appends the parsed trips. Code 300, any other code such as 404, or
                    // a null bean all lead to Utils.logOut.
                    if (tripHistoryListBean != null && tripHistoryListBean.getmErrorCode() == 200) {
                        isLoading = false;
                        showDataListing(tripHistoryListBean);
                    }

                    else if (tripHistoryListBean != null && tripHistoryListBean.getmErrorCode() == 300) {
                        Utils.logOut(mContext);
                    } else {
                        Utils.logOut(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Appends without clearing, so each call adds to the existing rows: 3 shown rows plus a bean
     * with 2 trips gives 5. The refresh happens only when the list is non-empty afterwards.
     */
    private void showDataListing(TripHistoryListBean tripHistoryListBean) {
        tripHistoryModelArrayList.addAll(tripHistoryListBean.getTripHistoryBeanList());
        if(tripHistoryModelArrayList.size() > 0) {
            tripHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores this fragment as the host's clearTrip so the activity can call clearHistory. The cast
     * throws ClassCastException unless the host is a MainActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = getActivity();
        ((MainActivity) mContext).clearTrip = this;
    }

    /**
     * Shows the error text as a toast for every request code.
     */
    @Override
    public void onError(String error, int requestCode) {
        Utils.showToast(mContext, error);
    }

    /**
     * Entry point for the host activity through the ClearTrip hook set in onAttach.
     */
    @Override
    public void clearHistory() {
        clearAPI();
    }

    /**
     * Does the same connectivity check as tripHistoryAPI and shows the same toast when offline.
     */
    private void clearAPI() {
        if (Utils.isInternetOn(getActivity())) {

            JSONObject object;
            object = new JSONObject();

            try {

                // Collects the stored email and auth token under their header names.
                Map<String, String> headerMap = new HashMap<String, String>();
                headerMap.put("X-User-Email", mAppSharedPreferences.getEmail());
                headerMap.put("X-User-Token", mAppSharedPreferences.getAuth());

                // Request code 1, POST, with an empty JSON body. Only a success changes the shown
                // list: it empties it.
                CallWebService.getInstance(mContext, true).hitJSONObjectVolleyWebServiceforPost(Request.Method.POST, ApiConstants.URL.CLEARTRIPS.path, object, true, new CallBackInterface() {
                    @Override
                    public void onStringObjectSuccess(String result) {

                    }

                    @Override
                    public void onJsonObjectSuccess(JSONObject mJson) {
                        // Clearing before the refresh makes the adapter redraw from an empty list,
                        // so all trip rows disappear.
                        tripHistoryModelArrayList.clear();
                        tripHistoryAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onJsonObjectSuccess(JsonObject mJson) {

                    }

                    @Override
                    public void onJsonArrarSuccess(JSONArray mJsonArray) {


                    }

                    // A failure leaves the list and screen as they were, with no message shown.
                    @Override
                    public void onFailure(String failureData) {


                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else {
            // With no connection, nothing is sent and the shown trips stay.
            Utils.showToast(mContext, getString(R.string.check_internet_connection));
        }
    }
}
