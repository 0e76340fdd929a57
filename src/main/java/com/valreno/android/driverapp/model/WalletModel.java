/*
 * Holds one wallet entry: amount, booking id, time and type, all kept as strings and readable
 * through getters.
 */
package com.valreno.android.driverapp.model;

/**
 * One wallet entry: credit or debit, when, how much, for which booking.
 */
public class WalletModel {
    /**
     * amount is text, so it must be parsed before entries can be added together.
     */
    private String amount;
    private String booking_id;
    private String dateTime;
    /**
     * type is free text, and this class does not restrict it to credit or debit.
     */
    private String type;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
