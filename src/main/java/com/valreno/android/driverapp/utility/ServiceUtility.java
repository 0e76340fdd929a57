/*
 * Helpers for building a form body one piece at a time.
 */
package com.valreno.android.driverapp.utility;

/**
 * Builds the payment page's form fields.
 */
public class ServiceUtility {

    public static Object chkNull(Object value) {
        return value == null ? "" : value;
    }

    public static String addToPostParams(String param, String value) {
        // Values are joined as they are: ("amount", "500") gives "amount=500&", and null gives an
        // empty string.
        return value == null ? "" : param + "=" + value + "&";
    }
}
