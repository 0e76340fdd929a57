/*
 * Binds each TripHistoryModel of the list given to the constructor to a trip_history_row view. The
 * adapter holds the caller's list itself, so rows and count follow what the caller puts in it once
 * the adapter is notified. Rider photos load through Picasso with a placeholder for missing or
 * failed images.
 */
package com.valreno.android.driverapp.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.constants.AppConstants;
import com.valreno.android.driverapp.model.TripHistoryModel;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * RecyclerView adapter for the driver's rides: rider, pickup and drop, time and status.
 */
public class TripHistoryAdapter extends RecyclerView.Adapter<TripHistoryAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<TripHistoryModel> tripHistoryModelArrayList;

    /**
     * Keeps the reference without copying; the caller's later changes show after a notify call.
     */
    public TripHistoryAdapter(Context mContext, ArrayList<TripHistoryModel> tripHistoryModelArrayList) {
        this.mContext = mContext;
        this.tripHistoryModelArrayList = tripHistoryModelArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_history_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position is within 0..size-1, as reported by getItemCount.
        TripHistoryModel trip = tripHistoryModelArrayList.get(position);
        holder.name.setText(trip.getUserName());
        holder.sAddress.setText(trip.getSource_address());
        holder.dAddress.setText(trip.getDestination_address());
        // When getDateTime returns null for an end time it cannot format, the row falls back to
        // the raw server string, so the time is shown as received.
        String time = AppConstants.getDateTime(trip.getEnd_time());
        holder.time.setText(time != null ? time : trip.getEnd_time());
        holder.status.setText(trip.getRideStatus());
        // Rows are recycled, so the else branch must reset the image; without it a row with no URL
        // would keep the previous rider's photo.
        if (!TextUtils.isEmpty(trip.getUrl())) {
            Picasso.with(mContext).load(trip.getUrl()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.placeholder);
        }
    }

    @Override
    public int getItemCount() {
        return tripHistoryModelArrayList.size();
    }

    /**
     * Looks up the row's views once per inflated row so binding does no findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name, sAddress, dAddress, time, status;
        private CircleImageView image;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.tripProfile);
            name = view.findViewById(R.id.userName);
            sAddress = view.findViewById(R.id.tv_source);
            dAddress = view.findViewById(R.id.tv_dest);
            time = view.findViewById(R.id.trip_time);
            status = view.findViewById(R.id.tv_status);
        }
    }
}
