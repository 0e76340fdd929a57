/*
 * Holds one ride with its car, rider name, url, pickup and drop addresses and coordinates, start
 * and end times, price, fine, payment type and ride status. Most fields have both a getter and a
 * setter; distance, driver id, payment status and update time are only set. Values such as
 * coordinates, price and times stay as text, so callers must parse them before use.
 */
package com.valreno.android.driverapp.model;

/**
 * One ride of the driver: rider, addresses, times, fare and status.
 */
public class TripHistoryModel extends ModelBaseResponse {
    private String car_name;
    private String created_at;
    private String destination_address;
    /**
     * The getter and setter use this same spelling, so renaming the field means changing both
     * accessors and every caller.
     */
    private String destination_latitide;
    private String destination_longitude;
    /**
     * distance is write-only here.
     */
    private String distance;
    private int driver_id;
    /**
     * start_time and end_time are plain strings. Nothing here parses them or checks that the end
     * comes after the start.
     */
    private String end_time;
    /**
     * fine is an int while price is a string, so price must be parsed before the two can be added.
     */
    private int fine;
    /**
     * id and trip_id are separate fields with separate getters, and both are 0 until set.
     */
    private int id;
    /**
     * payment_status defaults to false and has no getter.
     */
    private boolean payment_status;
    private String payment_type;
    /**
     * price is stored as the text given, with no currency or number format fixed here.
     */
    private String price;
    /**
     * rideStatus is free text, and this class sets no list of allowed values.
     */
    private String rideStatus;
    /**
     * Source coordinates are strings like the destination ones, so both must be parsed before
     * building a map position.
     */
    private String source_address;
    private String source_latitude;
    private String source_longitude;
    private String start_time;
    private int trip_id;
    private String updated_at;
    private String url;
    private String userName;
    /**
     * user_id has both a getter and a setter, unlike driver_id.
     */
    private int user_id;

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getDestination_address() {
        return destination_address;
    }

    public void setDestination_address(String destination_address) {
        this.destination_address = destination_address;
    }

    public String getDestination_latitide() {
        return destination_latitide;
    }

    public void setDestination_latitide(String destination_latitide) {
        this.destination_latitide = destination_latitide;
    }

    public String getDestination_longitude() {
        return destination_longitude;
    }

    public void setDestination_longitude(String destination_longitude) {
        this.destination_longitude = destination_longitude;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDriver_id(int driver_id) {
        this.driver_id = driver_id;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getFine() {
        return fine;
    }

    public void setFine(int fine) {
        this.fine = fine;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPayment_status(boolean payment_status) {
        this.payment_status = payment_status;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRideStatus() {
        return rideStatus;
    }

    public void setRideStatus(String rideStatus) {
        this.rideStatus = rideStatus;
    }

    public String getSource_address() {
        return source_address;
    }

    public void setSource_address(String source_address) {
        this.source_address = source_address;
    }

    public String getSource_latitude() {
        return source_latitude;
    }

    public void setSource_latitude(String source_latitude) {
        this.source_latitude = source_latitude;
    }

    public String getSource_longitude() {
        return source_longitude;
    }

    public void setSource_longitude(String source_longitude) {
        this.source_longitude = source_longitude;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(int trip_id) {
        this.trip_id = trip_id;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
