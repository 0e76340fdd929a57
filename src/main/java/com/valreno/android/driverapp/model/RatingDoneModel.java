/*
 * Holds the record of a rating: the ids involved, the value given and its timestamps. All fields
 * are set through setters, and none has a getter.
 */
package com.valreno.android.driverapp.model;

/**
 * A rating given.
 */
public class RatingDoneModel extends ModelBaseResponse {
    private String created_at;
    private int driver_id;
    private int id;
    /**
     * Here the rating is stored as text, unlike the float rating in FeedbackRatingModel.
     */
    private String rating;
    private String updated_at;
    private int user_id;

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDriver_id(int driver_id) {
        this.driver_id = driver_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
