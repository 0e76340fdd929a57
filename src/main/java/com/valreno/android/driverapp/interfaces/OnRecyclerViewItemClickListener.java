/*
 * List item callbacks: one for a click with position and id, one carrying a checked flag.
 */
package com.valreno.android.driverapp.interfaces;

public interface OnRecyclerViewItemClickListener {
    public void onRecyclerViewItemClicked(int pos, int id);
    public void onReycleViewItemClickedtoDelete(int pos , boolean ischeck);
}
