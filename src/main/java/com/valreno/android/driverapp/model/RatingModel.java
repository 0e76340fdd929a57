/*
 * Response model with a float user rating, two int counts and three lists of rating detail
 * objects. Each list starts as an empty ArrayList, so its getter returns a non-null list unless a
 * setter has stored null.
 */
package com.valreno.android.driverapp.model;

import java.util.ArrayList;
import java.util.List;

public class RatingModel extends ModelBaseResponse{
	float user_rating;
	/**
	 * These counts are set on their own and are not derived from list sizes, so they can differ
	 * from the lists' lengths.
	 */
	int countCompliments;
	int countFeedbacks;
	public float getUser_rating() {
		return user_rating;
	}
	public void setUser_rating(float user_rating) {
		this.user_rating = user_rating;
	}

	/**
	 * Returns the stored list itself and not a copy, so a caller's changes show up in this model.
	 */
	public List<ComplimentRatingModel> getComplimentRatingBeanList() {
		return complimentRatingModelList;
	}
	public void setComplimentRatingBeanList(List<ComplimentRatingModel> complimentRatingModelList) {
		this.complimentRatingModelList = complimentRatingModelList;
	}
	public List<FeedbackRatingModel> getFeedbackRatingBeanList() {
		return feedbackRatingModelList;
	}
	public void setFeedbackRatingBeanList(List<FeedbackRatingModel> feedbackRatingModelList) {
		this.feedbackRatingModelList = feedbackRatingModelList;
	}
	public List<TipsRatingModel> getTipsRatingBeanList() {
		return tipsRatingModelList;
	}
	public void setTipsRatingBeanList(List<TipsRatingModel> tipsRatingModelList) {
		this.tipsRatingModelList = tipsRatingModelList;
	}
	/**
	 * Created empty with each instance. The setters replace these references without copying
	 * elements.
	 */
	List<ComplimentRatingModel> complimentRatingModelList = new ArrayList<ComplimentRatingModel>();
	List<FeedbackRatingModel> feedbackRatingModelList = new ArrayList<FeedbackRatingModel>();
	List<TipsRatingModel> tipsRatingModelList = new ArrayList<TipsRatingModel>();
	public int getCountCompliments() {
		return countCompliments;
	}
	public void setCountCompliments(int countCompliments) {
		this.countCompliments = countCompliments;
	}
	public int getCountFeedbacks() {
		return countFeedbacks;
	}
	public void setCountFeedbacks(int countFeedbacks) {
		this.countFeedbacks = countFeedbacks;
	}
}
