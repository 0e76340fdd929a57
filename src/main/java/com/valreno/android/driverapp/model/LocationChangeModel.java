/*
 * Holds a driver's location record together with car details, a duty flag and timestamps. Every
 * field is set through a setter and none has a getter, so the values cannot be read back through
 * this class.
 */
package com.valreno.android.driverapp.model;

/**
 * A driver position as the server has it.
 */
public class LocationChangeModel extends ModelBaseResponse {
    private String address;
    private String car_name;
    private String car_number;
    private String car_type;
    private String color;
    private String created_at;
    /**
     * distance is free text, and this class fixes no unit for it.
     */
    private String distance;
    /**
     * Defaults to false until set.
     */
    private boolean duty_on;
    private int id;
    /**
     * Coordinates are kept as strings, exactly as they are set, not as numbers.
     */
    private String latitude;
    private String longitude;
    /**
     * Both timestamps are stored as the strings they were set with.
     */
    private String updated_at;
    private int user_id;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDuty_on(boolean duty_on) {
        this.duty_on = duty_on;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
