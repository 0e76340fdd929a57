/*
 * Holds one rider's tip, with the rider's name and image and the record's ids and creation time.
 * All fields are write-only through this class.
 */
package com.valreno.android.driverapp.model;

/**
 * One tip of a rider.
 */
public class TipsRatingModel {
    private String created_at;
    private int deiver_id;
    private int id;
    /**
     * The tip is text, not a number, so callers must parse it before doing sums.
     */
    private String tips;
    private int user_id;
    private String user_image;
    private String user_name;

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDeiver_id(int deiver_id) {
        this.deiver_id = deiver_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
