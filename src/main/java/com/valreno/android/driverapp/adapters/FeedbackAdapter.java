/*
 * Fills a list with rider feedback, each row showing the rider's name, the feedback text, the time
 * since it was left, the rider's picture and a five-star rating drawn with separate star images.
 * Rows are inflated and given fonts only when no recycled view is offered, with a holder kept in
 * the view's tag. Every call then rewrites the text, time, picture and stars from the item at that
 * position. The list given to the constructor is read directly by the count, item and id lookups.
 */
package com.valreno.android.driverapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.helpers.Utils;
import com.valreno.android.driverapp.model.FeedbackRatingModel;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FeedbackAdapter extends BaseAdapter {
    Context context;
    private ArrayList<FeedbackRatingModel> feedbackRatingModelArrayList =new ArrayList<>();

    public FeedbackAdapter(Context context, ArrayList<FeedbackRatingModel> feedbackRatingModelArrayList){
        this.context=context;
        this.feedbackRatingModelArrayList=feedbackRatingModelArrayList;
    }


    @Override
    public int getCount() {
        return feedbackRatingModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return feedbackRatingModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Gives the first index of an equal item, so the id equals the position unless an earlier
        // entry is equal.
        return feedbackRatingModelArrayList.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.feedback_row, parent, false);
            holder = new ViewHolder();

            holder.txtUserName = convertView.findViewById(R.id.tv_username);
            holder.txtCompliment = convertView.findViewById(R.id.tv_complement);

            holder.txtDuration = convertView.findViewById(R.id.tv_time);
            holder.imageView = convertView.findViewById(R.id.user_profile);
            holder.ratingBar1 = convertView.findViewById(R.id.rating1);
            holder.ratingBar2 = convertView.findViewById(R.id.rating2);
            holder.ratingBar3 = convertView.findViewById(R.id.rating3);
            holder.ratingBar4 = convertView.findViewById(R.id.rating4);
            holder.ratingBar5 = convertView.findViewById(R.id.rating5);

            // The body and time use the book font and the name uses the bold one. These fonts are
            // set only on inflation and carry over to recycled rows.
            holder.txtCompliment.setTypeface(Utils.getTypeFace(context, ApplicationGlobal.getInstance().getFontBook()));
            holder.txtDuration.setTypeface(Utils.getTypeFace(context, ApplicationGlobal.getInstance().getFontBook()));
            holder.txtUserName.setTypeface(Utils.getTypeFace(context, ApplicationGlobal.getInstance().getFontBold()));
            convertView.setTag(holder);
        }

        else {
            holder = (ViewHolder) convertView.getTag();
        }

        FeedbackRatingModel feedbackRatingModel=(FeedbackRatingModel)getItem(position);

        holder.txtUserName.setText(feedbackRatingModel.getUser_name());
        holder.txtCompliment.setText(feedbackRatingModel.getBody());

        // The current time is formatted as local time in this pattern, and Utils converts the
        // creation time from UTC to local. Both strings are therefore on the same clock before
        // Utils works out the elapsed time.
        String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
        String pastDateTime=Utils.utcToLocalDate(feedbackRatingModel.getCreated_at());

        holder.txtDuration.setText(Utils.timeDifferencenew(currentDateTimeString,pastDateTime));

        // The picture address is a fixed base followed by the stored image value. The placeholder
        // shows while the picture loads and if the load fails.
        String imageUrl = "http://images.example/api/v0/" + feedbackRatingModel.getUser_image();

        Picasso.with(context).load(imageUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                .into(holder.imageView);

        // The rating is cut to a whole number, not rounded: 3.7 gives 3, and 0.5 gives 0.
        int ratings = 0;
        if (feedbackRatingModel.getRating() != 0.0F) {
            ratings = (int) feedbackRatingModel.getRating();
        }

        // For a rating n from 1 to 5, the first n stars get the filled image and the rest get the
        // outline image. For example, 3 fills stars one to three and outlines stars four and five.
        if (ratings == 1){
            holder.ratingBar1.setImageResource(R.drawable.filled_star);
            holder.ratingBar2.setImageResource(R.drawable.strok_star);
            holder.ratingBar3.setImageResource(R.drawable.strok_star);
            holder.ratingBar4.setImageResource(R.drawable.strok_star);
            holder.ratingBar5.setImageResource(R.drawable.strok_star);
        } else if (ratings == 2){
            holder.ratingBar1.setImageResource(R.drawable.filled_star);
            holder.ratingBar2.setImageResource(R.drawable.filled_star);
            holder.ratingBar3.setImageResource(R.drawable.strok_star);
            holder.ratingBar4.setImageResource(R.drawable.strok_star);
            holder.ratingBar5.setImageResource(R.drawable.strok_star);
        } else if (ratings == 3){
            holder.ratingBar1.setImageResource(R.drawable.filled_star);
            holder.ratingBar2.setImageResource(R.drawable.filled_star);
            holder.ratingBar3.setImageResource(R.drawable.filled_star);
            holder.ratingBar4.setImageResource(R.drawable.strok_star);
            holder.ratingBar5.setImageResource(R.drawable.strok_star);
        } else if (ratings == 4){
            holder.ratingBar1.setImageResource(R.drawable.filled_star);
            holder.ratingBar2.setImageResource(R.drawable.filled_star);
            holder.ratingBar3.setImageResource(R.drawable.filled_star);
            holder.ratingBar4.setImageResource(R.drawable.filled_star);
            holder.ratingBar5.setImageResource(R.drawable.strok_star);
        } else if (ratings == 5){
            holder.ratingBar1.setImageResource(R.drawable.filled_star);
            holder.ratingBar2.setImageResource(R.drawable.filled_star);
            holder.ratingBar3.setImageResource(R.drawable.filled_star);
            holder.ratingBar4.setImageResource(R.drawable.filled_star);
            holder.ratingBar5.setImageResource(R.drawable.filled_star);
        }

        return convertView;
    }

    /**
     * Holds the row's views, with the five star images matching rating1 to rating5.
     */
    private class ViewHolder {
        TextView txtUserName;
        TextView txtCompliment;
        TextView txtDuration;
        ImageView ratingBar1;
        ImageView ratingBar2;
        ImageView ratingBar3;
        ImageView ratingBar4;
        ImageView ratingBar5;
        ImageView imageView;
    }
}
