/*
 * Carries one ride request or booking between screens: booking id, rider contact, pickup and drop
 * coordinates, and a travel estimate given both as text and as a number. Driver ids, rider id,
 * payment mode, status and value are set but cannot be read back through this class.
 */
package com.valreno.android.driverapp.model;

import java.io.Serializable;

/**
 * A rider's ride request or the active booking. Serializable, so it travels in an Intent.
 */
public class CustomerCallModel extends ModelBaseResponse implements Serializable {
    private int booking_id;
    /**
     * Drop coordinates are strings while pickup coordinates are doubles, so callers must parse
     * these before doing arithmetic or building a map position.
     */
    private String dlatitude;
    private String dlongitude;
    private int driver_detail_id;
    private int driver_user_id;
    /**
     * Paired with durationValue: the text is for display and the number is for computation. They
     * are set separately, and nothing checks that they agree.
     */
    private String duartionText;
    private double durationValue;
    /**
     * message and mobile are stored as given, with no format checks here.
     */
    private String message;
    private String mobile;
    private String payment_mode;
    /**
     * Pickup coordinates default to 0.0 when never set, which is a real point on the map rather
     * than a missing value.
     */
    private double pickupLatitude;
    private double pickupLongitude;
    /**
     * status is write-only in this class.
     */
    private String status;
    /**
     * text and value form a second display-and-number pair, and only text has a getter.
     */
    private String text;
    private int user_id;
    private String user_name;
    private double value;

    public int getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(int booking_id) {
        this.booking_id = booking_id;
    }

    public String getDlatitude() {
        return dlatitude;
    }

    public void setDlatitude(String dlatitude) {
        this.dlatitude = dlatitude;
    }

    public String getDlongitude() {
        return dlongitude;
    }

    public void setDlongitude(String dlongitude) {
        this.dlongitude = dlongitude;
    }

    public void setDriver_detail_id(int driver_detail_id) {
        this.driver_detail_id = driver_detail_id;
    }

    public void setDriver_user_id(int driver_user_id) {
        this.driver_user_id = driver_user_id;
    }

    public String getDuartionText() {
        return duartionText;
    }

    public void setDuartionText(String duartionText) {
        this.duartionText = duartionText;
    }

    public double getDurationValue() {
        return durationValue;
    }

    public void setDurationValue(double durationValue) {
        this.durationValue = durationValue;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public double getPickupLatitude() {
        return pickupLatitude;
    }

    public void setPickupLatitude(double pickupLatitude) {
        this.pickupLatitude = pickupLatitude;
    }

    public double getPickupLongitude() {
        return pickupLongitude;
    }

    public void setPickupLongitude(double pickupLongitude) {
        this.pickupLongitude = pickupLongitude;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
