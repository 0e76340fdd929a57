/*
 * Binds each WalletModel of the caller's list to a wallet_row view: the entry type capitalized,
 * its date formatted when possible, the amount with a "Rs." prefix and the booking id. The list is
 * held by reference, so the caller changes it and then notifies the adapter.
 */
package com.valreno.android.driverapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.constants.AppConstants;
import com.valreno.android.driverapp.model.WalletModel;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the wallet history: type, date, amount and booking of each entry.
 */
public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<WalletModel> walletModelArrayList;

    public WalletAdapter(Context mContext, ArrayList<WalletModel> walletModelArrayList) {
        this.mContext = mContext;
        this.walletModelArrayList = walletModelArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WalletModel wallet = walletModelArrayList.get(position);
        holder.type.setText(AppConstants.capitalize(wallet.getType()));
        String date = AppConstants.getDateTime(wallet.getDateTime());
        // Falls back to the raw date string when AppConstants.getDateTime returns null.
        holder.date.setText(date != null ? date : wallet.getDateTime());
        // The amount is shown as stored, with no rounding or number formatting.
        holder.amount.setText("Rs." + wallet.getAmount());
        // Entries without a booking get an empty text; because rows are recycled, setting ""
        // instead of skipping clears an id left by a previous entry.
        holder.booking.setText(wallet.getBooking_id() != null ? wallet.getBooking_id() : "");
    }

    @Override
    public int getItemCount() {
        return walletModelArrayList.size();
    }

    /**
     * Caches the four text views of a wallet_row; the date goes into the view with id trip_time
     * and the amount into tripCost.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView type, date, amount, booking;

        public ViewHolder(View view) {
            super(view);
            type = view.findViewById(R.id.tv_type);
            date = view.findViewById(R.id.trip_time);
            amount = view.findViewById(R.id.tripCost);
            booking = view.findViewById(R.id.tv_crn);
        }
    }
}
