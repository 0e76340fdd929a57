/*
 * Holds the driver's settings: car name, number, type and colour, phone number, user name, id and
 * creation time. Every field is set through a setter and none has a getter.
 */
package com.valreno.android.driverapp.model;

/**
 * The driver's settings: car and contact.
 */
public class SettingModel extends ModelBaseResponse {
    private String car_name;
    private String car_number;
    private String car_type;
    private String color;
    private String created_at;
    /**
     * The phone number is a string, so its formatting is kept exactly as given.
     */
    private String driver_phone_number;
    private int id;
    private String user_name;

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

    public void setDriver_phone_number(String driver_phone_number) {
        this.driver_phone_number = driver_phone_number;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
