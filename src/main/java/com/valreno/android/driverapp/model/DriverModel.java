/*
 * Driver and trip details passed between Android components as a Parcelable, with every value held
 * as a String, coordinates included. The Parcel constructor and writeToParcel share one fixed
 * field order, because a Parcel stores values by position and not by name. Fourteen values travel
 * that way. The four destination coordinates and carType are never written, so a copy rebuilt
 * through CREATOR has them null.
 */
package com.valreno.android.driverapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DriverModel implements Parcelable {
    /**
     * Latitude, longitude and rating are text and not numbers, so any math on them needs parsing
     * first.
     */
    private String user_id, trip_id, driver_rating, driver_full_name, driver_image, driver_thumb_image, driver_phone_number, driver_email, driver_latitude, driver_longitude, driver_car;
    /**
     * None of these except driver_id are parceled, so they exist only on the instance where a
     * setter filled them.
     */
    private String driverCurrentDesLatitude, driverCurrentDesLongitude, driverfinalDesLatitude, driverfinalDesLongitude, carType, driver_id;
    private String driver_type;

    public void setDriver_id(String driver_id) {

        this.driver_id = driver_id;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_car(String driver_car) {

        this.driver_car = driver_car;
    }

    public String getDriver_car() {
        return driver_car;
    }

    public void setDriver_longitude(String driver_longitude) {

        this.driver_longitude = driver_longitude;
    }

    public String getDriver_longitude() {
        return driver_longitude;
    }

    public String getDriver_latitude() {
        return driver_latitude;
    }

    public void setDriver_latitude(String driver_latitude) {

        this.driver_latitude = driver_latitude;
    }

    public void setDriver_email(String driver_email) {

        this.driver_email = driver_email;
    }

    public String getDriver_email() {
        return driver_email;
    }

    public void setDriver_phone_number(String driver_phone_number) {

        this.driver_phone_number = driver_phone_number;
    }

    public String getDriver_phone_number() {
        return driver_phone_number;
    }

    public void setDriver_thumb_image(String driver_thumb_image) {

        this.driver_thumb_image = driver_thumb_image;
    }

    public String getDriver_thumb_image() {
        return driver_thumb_image;
    }

    public void setDriver_image(String driver_image) {

        this.driver_image = driver_image;
    }

    public String getDriver_image() {
        return driver_image;
    }

    public void setDriver_full_name(String driver_full_name) {

        this.driver_full_name = driver_full_name;
    }

    public String getDriver_full_name() {
        return driver_full_name;
    }

    public void setDriver_rating(String driver_rating) {

        this.driver_rating = driver_rating;
    }

    public String getDriver_rating() {
        return driver_rating;
    }

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Lets callers build an empty instance and fill it through setters, separate from the Parcel
     * path.
     */
    public DriverModel() {

    }

    /**
     * Reads values in exactly the order writeToParcel writes them. If one side is reordered
     * without the other, every later field shifts: for example, swapping the phone and email reads
     * would put the phone number into driver_email.
     */
    public DriverModel(Parcel in) {
        driver_full_name = in.readString();
        driver_image = in.readString();
        driver_thumb_image = in.readString();
        driver_phone_number = in.readString();
        driver_email = in.readString();
        // Second read of driver_image, paired with the second write of it. Both copies hold the
        // same value, but removing only one of the pair would misalign every field after it.
        driver_image = in.readString();
        driver_latitude = in.readString();
        driver_longitude = in.readString();
        driver_car = in.readString();
        driver_rating = in.readString();
        driver_id = in.readString();
        driver_type = in.readString();
        trip_id = in.readString();
        user_id = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel, for example when one travels in an
     * Intent or Bundle.
     */
    public static final Creator<DriverModel> CREATOR = new Creator<DriverModel>() {
        @Override
        public DriverModel createFromParcel(Parcel in) {
            return new DriverModel(in);
        }

        @Override
        public DriverModel[] newArray(int size) {
            // The returned array holds nulls of the requested length, for Android to fill.
            return new DriverModel[size];
        }
    };


    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(driver_full_name);
        dest.writeString(driver_image);
        dest.writeString(driver_thumb_image);
        dest.writeString(driver_phone_number);
        dest.writeString(driver_email);
        // driver_image is written again here to keep step with the constructor's second read.
        dest.writeString(driver_image);
        dest.writeString(driver_latitude);
        dest.writeString(driver_longitude);
        dest.writeString(driver_car);
        dest.writeString(driver_rating);
        dest.writeString(driver_id);
        dest.writeString(driver_type);
        dest.writeString(trip_id);
        dest.writeString(user_id);
    }

    /**
     * carType is not written to the parcel, so it is lost when the object is rebuilt from a
     * Parcel.
     */
    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    /**
     * Like the other three destination coordinates, this one is not parceled and reads back null
     * after a Parcel round trip.
     */
    public String getDriverCurrentDesLatitude() {
        return driverCurrentDesLatitude;
    }

    public void setDriverCurrentDesLatitude(String driverCurrentDesLatitude) {
        this.driverCurrentDesLatitude = driverCurrentDesLatitude;
    }

    public String getDriverCurrentDesLongitude() {
        return driverCurrentDesLongitude;
    }

    public void setDriverCurrentDesLongitude(String driverCurrentDesLongitude) {
        this.driverCurrentDesLongitude = driverCurrentDesLongitude;
    }

    public String getDriverfinalDesLatitude() {
        return driverfinalDesLatitude;
    }

    public void setDriverfinalDesLatitude(String driverfinalDesLatitude) {
        this.driverfinalDesLatitude = driverfinalDesLatitude;
    }

    public String getDriverfinalDesLongitude() {
        return driverfinalDesLongitude;
    }

    public void setDriverfinalDesLongitude(String driverfinalDesLongitude) {
        this.driverfinalDesLongitude = driverfinalDesLongitude;
    }

    /**
     * driver_type is parceled, written between driver_id and trip_id.
     */
    public String getDriver_type() {
        return driver_type;
    }

    public void setDriver_type(String driver_type) {
        this.driver_type = driver_type;
    }
}
