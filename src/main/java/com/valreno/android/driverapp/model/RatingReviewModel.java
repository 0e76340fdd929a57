/*
 * Holds one rider's rating of the driver: date, message and star value, plus the rider's name and
 * picture, each readable. The rate id and user id are only set.
 */
package com.valreno.android.driverapp.model;

/**
 * One rider review of the driver.
 */
public class RatingReviewModel {
    /**
     * The date is kept as text, and any formatting is left to the caller.
     */
    private String date;
    private String message;
    private int rateId;
    /**
     * A float that is 0.0 until set; fractional values such as 3.5 are kept.
     */
    private float ratings;
    private String userName;
    private String userPic;
    private int user_id;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRateId(int rateId) {
        this.rateId = rateId;
    }

    public float getRatings() {
        return ratings;
    }

    public void setRatings(float ratings) {
        this.ratings = ratings;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
