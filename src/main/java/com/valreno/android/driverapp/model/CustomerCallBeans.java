/*
 * Holds who the rider is on an accepted booking. Name, image and user id can be read back, while
 * the driver id, record id, email and phone number are only set.
 */
package com.valreno.android.driverapp.model;

import java.io.Serializable;

/**
 * The rider of an accepted booking. Serializable, so it travels in an Intent.
 */
public class CustomerCallBeans extends ModelBaseResponse implements Serializable {
    private int driver_id;
    private String fullname;
    private int id;
    /**
     * Email and phone number are write-only here; nothing in this class exposes them.
     */
    private String userEmail;
    private String userPhoneNumber;
    /**
     * user_id and id are separate fields, and user_id is the one with a getter.
     */
    private int user_id;
    private String user_image;

    public void setDriver_id(int driver_id) {
        this.driver_id = driver_id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }

    public int getUser_id() {
        return user_id;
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
}
