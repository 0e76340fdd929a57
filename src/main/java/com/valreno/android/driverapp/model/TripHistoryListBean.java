/*
 * Response model wrapping one trip history list that starts empty. The getter returns that same
 * list and not a copy.
 */
package com.valreno.android.driverapp.model;

import java.util.ArrayList;
import java.util.List;

public class TripHistoryListBean extends ModelBaseResponse{
	List<TripHistoryModel> tripHistoryModelList = new ArrayList<TripHistoryModel>();
	public List<TripHistoryModel> getTripHistoryBeanList() {
		return tripHistoryModelList;
	}
	public void setTripHistoryBeanList(List<TripHistoryModel> tripHistoryModelList) {
		this.tripHistoryModelList = tripHistoryModelList;
	}
	
}
