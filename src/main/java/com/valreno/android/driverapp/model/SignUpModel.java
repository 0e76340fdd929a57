/*
 * Holds the result of registering a driver: identity, contact details, car details, device type,
 * otp and url. Every field has a setter and none has a getter.
 */
package com.valreno.android.driverapp.model;

/**
 * The driver and car from a sign-up reply.
 */
public class SignUpModel extends ModelBaseResponse {
    private String carColor;
    private String carName;
    private String carNumber;
    private String device_type;
    /**
     * driver_id and id are separate fields, and both are 0 until set.
     */
    private int driver_id;
    private String email;
    private int id;
    /**
     * otp is a string, so any leading zeros are kept.
     */
    private String otp;
    private String phone_number;
    private String url;
    private String user_name;

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setDriver_id(int driver_id) {
        this.driver_id = driver_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
