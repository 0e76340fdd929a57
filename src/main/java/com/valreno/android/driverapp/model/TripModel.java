/*
 * Carries the driver, trip and user ids of one trip on top of whatever ModelBaseResponse holds,
 * with a setter for each id.
 */
package com.valreno.android.driverapp.model;

/**
 * A created trip.
 */
public class TripModel extends ModelBaseResponse {
    private int driver_id;
    private int trip_id;
    private int user_id;

    public void setDriver_id(int driver_id) {
        this.driver_id = driver_id;
    }

    public void setTrip_id(int trip_id) {
        this.trip_id = trip_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
