/*
 * Shows a driver's rating summary and review list. onCreateView keeps the host activity and calls
 * initView, which looks up the header widgets, hides the header block, wires a vertical
 * RecyclerView to a RatingsAdapter over an empty list, and then calls getMyRatings. When the
 * device is online, that method sends a GET request. Its success callback fills in the average,
 * the total and the per-star bars, then turns each entry of all_ratings into a RatingReviewModel,
 * appends it to the shared list and refreshes the adapter. A failed request shows a one-button
 * dialog through errordialog, and having no connection shows a toast instead.
 */
package com.valreno.android.driverapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.adapters.RatingsAdapter;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.commons.CallBackInterface;
import com.valreno.android.driverapp.commons.CallWebService;
import com.valreno.android.driverapp.constants.ApiConstants;
import com.valreno.android.driverapp.helpers.Utils;
import com.valreno.android.driverapp.model.RatingReviewModel;
import com.willy.ratingbar.BaseRatingBar;

import in.workarounds.typography.AppCompatTextView;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The widget, list and adapter fields are assigned in initView and later written from the network
 * callback, so the callback relies on initView having run through without an exception.
 */
public class RatingFragments extends Fragment implements View.OnClickListener {

    private Activity mActivity;

    /**
     * Created empty in initView; the shown code only appends to it and never clears it.
     */
    private ArrayList<RatingReviewModel> ratingReviewModelArrayList;
    private RecyclerView recyclerView;
    private RatingsAdapter adapter;
    /**
     * Hidden in initView and made visible only inside the review loop. A failed, offline or
     * review-free result therefore leaves the summary header hidden.
     */
    private LinearLayout ratingTopLayout;

    private BaseRatingBar rate5;
    private BaseRatingBar rate4;
    private BaseRatingBar rate3;
    private BaseRatingBar rate2;
    private BaseRatingBar rate1;
    private BaseRatingBar averageRatings;
    private TextView  avarageRating;
    private ProgressBar progressBar5;
    private ProgressBar progressBar4;
    private ProgressBar progressBar3;
    private ProgressBar progressBar2;
    private ProgressBar progressBar1;
    private TextView              totalRatings;
    private ImageView             userPic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_review_rating, container, false);

        // mActivity must be set before initView, which uses it for the typefaces, the layout
        // manager and the adapter.
        mActivity = getActivity();
        initView(rootView);

        return rootView;
    }
   /**
    * Builds an AlertDialog from the single-button layout and shows it, then puts msg in its
    * message view and makes the OK view dismiss it. Any RuntimeException along the way is
    * swallowed, so the user may then see no dialog at all.
    */
   private void errordialog(String msg) {
        try {


            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.single_button_dialog_new1, null);
            builder.setView(dialogView);
            final android.app.AlertDialog alertDialog = builder.create();
            // ColorDrawable(0) is fully transparent, and this call applies it to the dialog's window.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            alertDialog.show();
            final AppCompatTextView okButton = dialogView.findViewById(R.id.txt_ok);
            final AppCompatTextView txtMsg = dialogView.findViewById(R.id.dialog_msg);

            txtMsg.setText(msg);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        } catch (RuntimeException e) {

        }
    }

    /**
     * The steps run in order: hide the header, apply the fonts, look up the five star bars and
     * five progress bars, attach the adapter, and only then send the request. That order means the
     * callback finds every widget and the adapter already in place. A NullPointerException is only
     * logged, and because getMyRatings is the last step in the try, no request is sent in that
     * case.
     */
    void initView(View rootView) {
        try {
            ratingTopLayout = rootView.findViewById(R.id.ratingTopLayout);
            ratingTopLayout.setVisibility(View.GONE);

            avarageRating = rootView.findViewById(R.id.tv_rating);
            avarageRating.setTypeface(Utils.getTypeFace(mActivity, ApplicationGlobal.getInstance().getFontRegular()));

            totalRatings = rootView.findViewById(R.id.totalRatings);
            totalRatings.setTypeface(Utils.getTypeFace(mActivity, ApplicationGlobal.getInstance().getFontRegular()));

            averageRatings = rootView.findViewById(R.id.ratingAverage);

            rate5 = rootView.findViewById(R.id.rating_5);
            progressBar5 = rootView.findViewById(R.id.progress_5);

            rate4 = rootView.findViewById(R.id.rating_4);
            progressBar4 = rootView.findViewById(R.id.progress_4);

            rate3 = rootView.findViewById(R.id.rating_3);
            progressBar3 = rootView.findViewById(R.id.progress_3);

            rate2 = rootView.findViewById(R.id.rating_2);
            progressBar2 = rootView.findViewById(R.id.progress_2);

            rate1 = rootView.findViewById(R.id.rating_1);
            progressBar1 = rootView.findViewById(R.id.progress_1);


            recyclerView = rootView.findViewById(R.id.reviewRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

            // The callback appends to this list, the one handed to the adapter here, and then
            // calls notifyDataSetChanged. So the list and the adapter must both exist before
            // getMyRatings runs.
            ratingReviewModelArrayList = new ArrayList<>();
            adapter = new RatingsAdapter(mActivity, ratingReviewModelArrayList);
            recyclerView.setAdapter(adapter);

            getMyRatings();
        }
        catch (NullPointerException np){
            Log.e("NullPointerExcep: ",""+np.getLocalizedMessage());
        }
    }

    /**
     * Appends five fixed review rows and refreshes the adapter. It needs initView to have created
     * the list and the adapter first, or the first add throws.
     */
    private void setTestData() {
        RatingReviewModel node = new RatingReviewModel();

        node.setUserName("Test User");
        node.setMessage("Nice and Good driving");
        node.setDate("12 July 2019");
        node.setRateId(1);
        node.setRatings(4.5f);
        node.setUser_id(2);
        node.setUserPic("http://http:\\/\\/images.example\\/profile\\/aa1.png");
        ratingReviewModelArrayList.add(node);

        node = new RatingReviewModel();
        node.setUserName("Test User");
        node.setMessage("Nice and Good driving");
        node.setDate("12 July 2019");
        node.setRateId(1);
        node.setRatings(4.9f);
        node.setUser_id(2);
        node.setUserPic("http://http:\\/\\/images.example\\/profile\\/aa1.png");
        ratingReviewModelArrayList.add(node);

        node = new RatingReviewModel();
        node.setUserName("Test User");
        node.setMessage("Nice and Good driving");
        node.setDate("12 July 2019");
        node.setRateId(1);
        node.setRatings(4.0f);
        node.setUser_id(2);
        node.setUserPic("http://http:\\/\\/images.example\\/profile\\/aa1.png");
        ratingReviewModelArrayList.add(node);

        node = new RatingReviewModel();
        node.setUserName("Test User");
        node.setMessage("Nice and Good driving");
        node.setDate("12 July 2019");
        node.setRateId(1);
        node.setRatings(3.0f);
        node.setUser_id(2);
        node.setUserPic("http://http:\\/\\/images.example\\/profile\\/aa1.png");
        ratingReviewModelArrayList.add(node);


        node = new RatingReviewModel();
        node.setUserName("Test User");
        node.setMessage("Nice and Good driving");
        node.setDate("12 July 2019");
        node.setRateId(1);
        node.setRatings(4.9f);
        node.setUser_id(2);
        node.setUserPic("http://http:\\/\\/images.example\\/profile\\/aa1.png");
        ratingReviewModelArrayList.add(node);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * When offline, only a toast is shown and nothing else changes. When online, an empty
     * JSONObject goes with the GET request. Only the JSONObject success callback and onFailure
     * act; the other three callbacks have empty bodies.
     */
    private void getMyRatings() {
        if (Utils.isInternetOn(getActivity())) {
            JSONObject jsonObject = new JSONObject();
            try {


                CallWebService.getInstance(getActivity(), true).hitJSONObjectVolleyWebServiceforGETRideHistory(
                        Request.Method.GET,
                        ApiConstants.URL.GETRATINGS.path, jsonObject, true, new CallBackInterface() {
                            @Override
                            public void onJsonObjectSuccess(JSONObject jsonObject) {

                                Log.d("Ratings : ", "" + jsonObject.toString());
                                try {

                                    // The average is read as a double for the text and the star
                                    // bar, e.g. 4.5 shows "4.5" and four and a half stars.
                                    avarageRating.setText("" +
                                            BigDecimal.valueOf(jsonObject.getDouble("avg_ratings")).floatValue());

                                    // For example, total_users 12 shows "12 Total".
                                    totalRatings.setText(jsonObject.getInt("total_users")+" Total");
                                    averageRatings.setRating((float) jsonObject.getDouble("avg_ratings"));


                                    // Every star level gets the same treatment. Its count is
                                    // passed to its star bar as a rating, and its progress bar
                                    // takes total_users as its maximum and the count as its
                                    // progress. For example, 12 users with 6 five-star ratings
                                    // fills the five-star bar halfway.
                                    rate1.setRating(jsonObject.getInt("one_star_rating"));
                                    progressBar1.setMax(jsonObject.getInt("total_users"));
                                    progressBar1.setProgress(jsonObject.getInt("one_star_rating"));

                                    rate2.setRating(jsonObject.getInt("two_star_rating"));
                                    progressBar2.setMax(jsonObject.getInt("total_users"));
                                    progressBar2.setProgress(jsonObject.getInt("two_star_rating"));

                                    rate3.setRating(jsonObject.getInt("three_star_rating"));
                                    progressBar3.setMax(jsonObject.getInt("total_users"));
                                    progressBar3.setProgress(jsonObject.getInt("three_star_rating"));

                                    rate4.setRating(jsonObject.getInt("four_star_rating"));
                                    progressBar4.setMax(jsonObject.getInt("total_users"));
                                    progressBar4.setProgress(jsonObject.getInt("four_star_rating"));

                                    rate5.setRating(jsonObject.getInt("five_star_rating"));
                                    progressBar5.setMax(jsonObject.getInt("total_users"));
                                    progressBar5.setProgress(jsonObject.getInt("five_star_rating"));


                                    // A missing key or wrong type in any step above throws
                                    // JSONException before this point, so no review is added.
                                    // Inside the loop, a bad entry stops the loop but keeps the
                                    // rows added before it.
                                    JSONArray ratingArray = jsonObject.getJSONArray("all_ratings");

                                    for (int index = 0; index < ratingArray.length(); index++) {
                                        JSONObject object = ratingArray.getJSONObject(index);

                                        RatingReviewModel node = new RatingReviewModel();
                                        node.setUserName(object.getString("name"));
                                        node.setMessage(object.getString("review"));
                                        node.setDate(object.getString("created_at"));
                                        node.setRateId(object.getInt("id"));
                                        // Read as a double, so a fractional rating keeps its half
                                        // star.
                                        node.setRatings((float) object.getDouble("rating"));
                                        node.setUser_id(object.getInt("user_id"));
                                        // A row without profile_pic, or with a JSON null there,
                                        // keeps no picture.
                                        if (!object.isNull("profile_pic")) {
                                            node.setUserPic(object.getString("profile_pic"));
                                        }


                                        // This runs on every pass, so it only takes effect when
                                        // the array has at least one entry.
                                        ratingTopLayout.setVisibility(View.VISIBLE);
                                        ratingReviewModelArrayList.add(node);
                                        // The adapter is refreshed after each added row, so the
                                        // list redraws once per review rather than once at the
                                        // end.
                                        adapter.notifyDataSetChanged();
                                    }


                                } catch (JSONException j) {
                                    // Both exceptions are only logged. Widgets and rows set before
                                    // the failure stay on screen as they are.
                                    Log.e("JSONEXcep: ",""+j.getLocalizedMessage());
                                }
                                catch (NullPointerException ex){
                                    Log.e("NullPointerExcep: ",""+ex.getLocalizedMessage());
                                }
                            }

                            @Override
                            public void onFailure(String failureMessage) {
                                // failureMessage is not shown; every failure shows the same fixed
                                // text.
                                errordialog("No ratings found");
                            }

                            @Override
                            public void onStringObjectSuccess(String loginsucessResponse) {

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
            Utils.showToast(getActivity(), getString(R.string.check_internet_connection));

        }

    }
}
