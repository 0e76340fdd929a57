/*
 * Base class giving every response model a shared set of string fields and an integer error code,
 * each reached through a plain getter and setter, most named with an m prefix. Subclasses add
 * their own payload on top.
 */
package com.valreno.android.driverapp.model;

public class ModelBaseResponse {
    /**
     * Held as text, so a caller needs to parse it before counting with it.
     */
    private String count;

    private String displayImage;

    public String getDisplayImage() {
        return displayImage;
    }

    public void setDisplayImage(String displayImage) {
        this.displayImage = displayImage;
    }

    public String getmResponse_error_key() {
        return mResponse_error_key;
    }

    public void setmResponse_error_key(String mResponse_error_key) {
        this.mResponse_error_key = mResponse_error_key;
    }

    /**
     * Declared after its accessors and null until set.
     */
    private String mResponse_error_key;

    public String getmExceptionName() {
        return mExceptionName;
    }

    public void setmExceptionName(String mExceptionName) {
        this.mExceptionName = mExceptionName;
    }

    /**
     * Explicit null, which is the same as the field's default.
     */
    private String mExceptionName = null;

    /**
     * The primary response string.
     */
    private String mResponseString;

    public String getmResponseString() {
        return mResponseString;
    }

    public void setmResponseString(String mResponseString) {
        this.mResponseString = mResponseString;
    }

    public int getmErrorCode() {
        return mErrorCode;
    }

    public void setmErrorCode(int mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    /**
     * The response error; if any
     */
    private int mErrorCode;


    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
