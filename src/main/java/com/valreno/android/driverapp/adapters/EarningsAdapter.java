/*
 * Shows a driver's trips as RecyclerView rows with the rider's name, trip time, pickup and drop
 * addresses, earning and rider picture. Rows are inflated from one layout and given full width and
 * content height. Each bind reapplies the regular font and all values from the model at that
 * position. Tapping a row passes its position, with -1 as the second value, to the listener given
 * through setListener, which has to be set before rows are tapped.
 */
package com.valreno.android.driverapp.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.constants.AppConstants;
import com.valreno.android.driverapp.helpers.Utils;
import com.valreno.android.driverapp.interfaces.OnRecyclerViewItemClickListener;
import com.valreno.android.driverapp.model.EarningModel;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class EarningsAdapter extends RecyclerView.Adapter<EarningsAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<EarningModel> earningModelArrayList=new ArrayList<>();
    /**
     * Receives row taps and stays null until setListener is called.
     */
    private OnRecyclerViewItemClickListener listener;

    public EarningsAdapter(Context mContext, ArrayList<EarningModel>earningModelArrayList) {
        this.mContext = mContext;
        this.earningModelArrayList = earningModelArrayList;
    }

    @Override
    public EarningsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trips_view, parent, false);
        // The inflater gets the parent only for its layout params, which are then replaced here so
        // that a row spans the full width and is as tall as its content.
        layoutView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(layoutView);
    }

    public void setListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final EarningsAdapter.ViewHolder holder, final int position) {
        // A NullPointerException anywhere in the bind is logged and swallowed. The row then keeps
        // whatever was set before the failing step, and the list carries on.
        try {
            EarningModel earningModel = earningModelArrayList.get(position);
            holder.name.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
            holder.name.setText(earningModel.getName());
            holder.tripTime.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
            holder.tripTime.setText(AppConstants.getDateTime(earningModel.getTripTime()));
            holder.sAddress.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
            holder.sAddress.setText(earningModel.getPickupAddress());
            holder.dAddress.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));
            holder.dAddress.setText(earningModel.getDropLocation());
            // The earning's own string form follows a fixed "Rs." prefix, with no further
            // formatting.
            holder.cost.setText("Rs." + earningModel.getEarning());
            holder.cost.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontRegular()));

            // A null or empty image shows the placeholder. Memory and network caches are both
            // bypassed, so the image is fetched again on every bind.
            if (earningModel.getImage() != null && !earningModel.getImage().equals("")) {
                Picasso.with(mContext).load(earningModel.getImage())
                        .error(R.drawable.placeholder).memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE).into(holder.image);
            } else {
                // Cancelling first stops an earlier load for a recycled row from landing on it
                // after the placeholder is set.
                Picasso.with(mContext).cancelRequest(holder.image);
                holder.image.setImageResource(R.drawable.placeholder);
            }

            // A new click listener is attached on each bind and captures the position this row was
            // bound at.
            holder.rel_trip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onRecyclerViewItemClicked(position, -1);
                }
            });
        } catch (NullPointerException e) {
            // Appending an empty string turns a null message into the text "null", so the log call
            // always gets a string.
            Log.e("NullPointerExcep: ", e.getLocalizedMessage() + "");
        }
    }

    @Override
    public int getItemCount() { return earningModelArrayList.size();
    }

    /**
     * Looks up the row's views once, so each bind only sets values on them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView tripTime;
        private TextView time;
        private TextView cost;
        private TextView sAddress;
        private TextView dAddress;
        private CircleImageView image;
        private RelativeLayout rel_trip;

        public ViewHolder(View view) {
            super(view);
            rel_trip = view.findViewById(R.id.rel_trip);
            image = view.findViewById(R.id.tripProfile);
            name = view.findViewById(R.id.userName);
            cost = view.findViewById(R.id.tripCost);
            tripTime = view.findViewById(R.id.trip_time);
            sAddress = view.findViewById(R.id.tv_source);
            dAddress= view.findViewById(R.id.tv_dest);
        }
    }
}
