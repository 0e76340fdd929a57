/*
 * Reports a clicked list item by position, numeric id and country id string.
 */
package com.valreno.android.driverapp.interfaces;

public interface OnCountryRecyclerViewClickListener {
    public void onRecyclerViewItemClicked(int pos, int id, String countryID);
}
