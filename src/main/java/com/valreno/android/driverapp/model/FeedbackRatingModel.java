/*
 * Holds one rider's feedback: its text, creation time and numeric rating, plus the rider's name
 * and image, all readable. The record, driver and user ids are only set.
 */
package com.valreno.android.driverapp.model;

/**
 * One feedback rating of a rider.
 */
public class FeedbackRatingModel {
    private String body;
    /**
     * The creation time stays as the text it was set with; no parsing happens here.
     */
    private String created_at;
    private int deiver_id;
    private int id;
    /**
     * A float, so fractional ratings such as 4.5 keep their fraction. It is 0.0 until set.
     */
    private float rating;
    private int user_id;
    private String user_image;
    private String user_name;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDeiver_id(int deiver_id) {
        this.deiver_id = deiver_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
