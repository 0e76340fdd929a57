/*
 * Fills a list with compliments, each row showing the sender's name, the compliment text, how long
 * ago it was made and the sender's picture. The list passed to the constructor is used as is, so
 * count, item and id lookups all read it live. getView inflates a row only when there is none to
 * reuse, setting the fonts then and storing a holder in the tag. Every call, on a recycled row or
 * a new one, rewrites the text, the elapsed time and the picture.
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
import com.valreno.android.driverapp.model.ComplimentRatingModel;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ComplimentAdapter extends BaseAdapter {

    Context context;
    private ArrayList<ComplimentRatingModel> complimentRatingModelArrayList=new ArrayList<>();

    public ComplimentAdapter(Context context,ArrayList<ComplimentRatingModel>complimentRatingModelArrayList){
        this.context=context;
        this.complimentRatingModelArrayList=complimentRatingModelArrayList;
    }


    @Override
    public int getCount() {
        return complimentRatingModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return complimentRatingModelArrayList.get(position);
    }

    /**
     * Returns the first index holding an equal item, which is the position itself unless an
     * earlier entry equals this one.
     */
    @Override
    public long getItemId(int position) {
        return complimentRatingModelArrayList.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.compliments_row, parent, false);
            holder = new ViewHolder();

            holder.txtUserName = convertView.findViewById(R.id.tv_username);
            holder.txtCompliment = convertView.findViewById(R.id.tv_complement);

            holder.txtDuration = convertView.findViewById(R.id.tv_time);
            holder.imageView = convertView.findViewById(R.id.user_profile);

            holder.txtCompliment.setTypeface(Utils.getTypeFace(context, ApplicationGlobal.getInstance().getFontRegular()));
            holder.txtDuration.setTypeface(Utils.getTypeFace(context, ApplicationGlobal.getInstance().getFontRegular()));
            holder.txtUserName.setTypeface(Utils.getTypeFace(context, ApplicationGlobal.getInstance().getFontRegular()));
            convertView.setTag(holder);
        }

        else {
            holder = (ViewHolder) convertView.getTag();
        }

        ComplimentRatingModel complimentRatingModel=(ComplimentRatingModel)getItem(position);

        holder.txtUserName.setText(complimentRatingModel.getUser_name());
        holder.txtCompliment.setText(complimentRatingModel.getBody());

        // Both times go to Utils as local-time strings: the current time is formatted with this
        // pattern, and the creation time is converted from UTC by Utils. The elapsed time is
        // therefore measured on one clock.
        String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
        String pastDateTime=Utils.utcToLocalDate(complimentRatingModel.getCreated_at());

        holder.txtDuration.setText(Utils.timeDifferencenew(currentDateTimeString,pastDateTime));

        // The stored image value is appended to a fixed base address. Picasso shows the
        // placeholder while the image loads and again if the load fails.
        String imageUrl = "http://images.example/api/v0/" + complimentRatingModel.getUser_image();

        Picasso.with(context).load(imageUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                .into(holder.imageView);

        return convertView;
    }

    private class ViewHolder {
        TextView txtUserName;
        TextView txtCompliment;
        TextView txtDuration;
        ImageView imageView;
    }
}
