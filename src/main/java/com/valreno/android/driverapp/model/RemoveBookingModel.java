/*
 * Holds the id and message of a removed booking. Both are only set, with no getters.
 */
package com.valreno.android.driverapp.model;

/**
 * A booking taken off the list.
 */
public class RemoveBookingModel extends ModelBaseResponse {
    private int id;
    private String message;

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
