/*
 * Lists reasons as single-choice rows, each with a title and a radio button. The checked row is
 * remembered by position in mCheckedPostion, and every bind sets the radio button from it. Tapping
 * a row checks it, reports its position with -1 to the listener from setOnItemClickListener,
 * stores the position and redraws the whole list so the row checked before is cleared.
 */
package com.valreno.android.driverapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.helpers.Utils;
import com.valreno.android.driverapp.interfaces.OnRecyclerViewItemClickListener;
import com.valreno.android.driverapp.model.Reason;

import in.workarounds.typography.AppCompatTextView;
import in.workarounds.typography.RadioButton;

import java.util.ArrayList;

public class ReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnRecyclerViewItemClickListener listener;
    /**
     * Position of the chosen reason. The value -1 means none is chosen yet, so every row starts
     * unchecked.
     */
    private int mCheckedPostion = -1;
    private boolean isChecked = false;
    private ArrayList<Reason> reasonArrayList;

    public ReasonAdapter(Context context, ArrayList<Reason> reasonArrayList) {
        this.context = context;
        this.reasonArrayList = reasonArrayList;
    }

    @Override
    public int getItemCount() {
        return reasonArrayList.size();
    }

    @Override
    public ViewHolderItem onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.reason_view, parent, false);
        return new ViewHolderItem(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever makes ViewHolderItem holders.
        bindDefaultFeedItem(position, (ViewHolderItem) holder);
    }

    private void bindDefaultFeedItem(final int position, final ViewHolderItem holder) {
        holder.title.setTypeface(Utils.getTypeFace(context, ApplicationGlobal.getInstance().getFontRegular()));
        holder.title.setText(reasonArrayList.get(position).getReason());

        // Both branches are needed because a recycled holder may still show the check of the row
        // it held before.
        if (mCheckedPostion == position) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        holder.reasonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is checked at once, before the full refresh redraws the rows.
                holder.radioButton.setChecked(true);
                listener.onRecyclerViewItemClicked(position, -1);
                mCheckedPostion = position;
                // Refreshing every row, not just two, is what unchecks the previously chosen
                // reason.
                notifyDataSetChanged();
            }
        });
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolderItem extends RecyclerView.ViewHolder {
        private AppCompatTextView title;
        private TextView reason;
        private RadioButton radioButton;
        private RelativeLayout reasonLayout;

        public ViewHolderItem(View view) {
            super(view);
            reasonLayout = view.findViewById(R.id.reasonLayout);
            title = view.findViewById(R.id.title);
            radioButton = view.findViewById(R.id.radioButton);
        }
    }
}
