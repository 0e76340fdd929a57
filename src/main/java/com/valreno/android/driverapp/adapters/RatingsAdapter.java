/*
 * Shows reviews of the driver in a RecyclerView, each row giving the reviewer's name, the review
 * date, the message, a five-star rating bar and the reviewer's picture. Rows are inflated from one
 * layout at full width and content height, and each holder looks up its views once. Every bind
 * sets the fonts again and fills all fields from the review at that position. A
 * NullPointerException during a bind is logged, and the rest of that bind is skipped.
 */
package com.valreno.android.driverapp.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.constants.AppConstants;
import com.valreno.android.driverapp.helpers.Utils;
import com.valreno.android.driverapp.model.RatingReviewModel;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.willy.ratingbar.BaseRatingBar;

import java.util.ArrayList;

public class RatingsAdapter extends RecyclerView.Adapter<RatingsAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<RatingReviewModel> ratingReviewModelArrayList=new ArrayList<>();

    public RatingsAdapter(Context mContext, ArrayList<RatingReviewModel>ratingReviewModelArrayList) {
        this.mContext = mContext;
        this.ratingReviewModelArrayList = ratingReviewModelArrayList;
    }

    @Override
    public RatingsAdapter.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching, then replacing the layout params, makes
        // every row span the width and wrap its content.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_view, parent, false);
        layoutView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final RatingsAdapter.ViewHolder holder, final int position) {
        try {
            RatingReviewModel ratingReviewModel = ratingReviewModelArrayList.get(position);
            holder.rider.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBlack()));
            holder.time.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBook()));
            holder.message.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBook()));
            holder.rider.setText(ratingReviewModel.getUserName());
            holder.time.setText(AppConstants.getDateTime(ratingReviewModel.getDate()));
            holder.message.setText(ratingReviewModel.getMessage());
            // The bar is reset to five stars on every bind, so a recycled row never keeps another
            // count, and then it shows this review's rating.
            holder.ratingBar.setNumStars(5);
            holder.ratingBar.setRating(ratingReviewModel.getRatings());

            // A null or empty picture shows the placeholder. Otherwise both caches are bypassed,
            // the picture is fetched on every bind, and the placeholder is shown on error.
            if (ratingReviewModel.getUserPic() != null && !ratingReviewModel.getUserPic().equals("")) {
                Picasso.with(mContext).load(ratingReviewModel.getUserPic())
                        .error(R.drawable.placeholder).memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE).into(holder.profilePic);
            } else {
                // A recycled row drops the picture of the review it showed before.
                Picasso.with(mContext).cancelRequest(holder.profilePic);
                holder.profilePic.setImageResource(R.drawable.placeholder);
            }
        } catch (NullPointerException e) {
            // Appending an empty string turns a null message into the text "null", so the log call
            // always gets a string.
            Log.e("NullPointerExcep: ", e.getLocalizedMessage() + "");
        }
    }

    @Override
    public int getItemCount() { return ratingReviewModelArrayList.size(); }

    /**
     * Finds the row's views once, when the holder is built, so each bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView rider;
        private TextView time,message;
        private ImageView profilePic;
        private BaseRatingBar ratingBar;

        RelativeLayout mRelativeLayoutTrip;

        public ViewHolder(View view) {
            super(view);
            rider = view.findViewById(R.id.userName);
            message= view.findViewById(R.id.review_message);
            profilePic = view.findViewById(R.id.reviewProfile);
            ratingBar = view.findViewById(R.id.ratings);
            time = view.findViewById(R.id.date_review);

            mRelativeLayoutTrip=view.findViewById(R.id.rel_trip);
        }
    }
}
