/*
 * Holds the driver's profile: contact details, city, creation time and a rating. Only url and
 * user_name can be read back; every other field is only set.
 */
package com.valreno.android.driverapp.model;

/**
 * The driver's profile as the server has it.
 */
public class ProfileModel extends ModelBaseResponse {
    private String city;
    private String created_at;
    private String email;
    private int id;
    private String phone_number;
    /**
     * url has a getter while most of the profile's fields do not. It is stored as the text it was
     * set with.
     */
    private String url;
    private String user_name;
    /**
     * A double that stays 0.0 if never set.
     */
    private double user_rating;

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_rating(double user_rating) {
        this.user_rating = user_rating;
    }
}
