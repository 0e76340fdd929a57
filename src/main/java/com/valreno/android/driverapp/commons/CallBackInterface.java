/*
 * Reply contract for web service calls: one success method for each reply shape (org.json object,
 * Gson object, plain string, JSON array) and a single failure path carrying an error text.
 */
package com.valreno.android.driverapp.commons;

import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replies of CallWebService: each request reports through exactly one of these.
 */
public interface CallBackInterface {
    void onJsonObjectSuccess(JSONObject jsonObject);

    void onJsonObjectSuccess(JsonObject jsonObject);

    void onStringObjectSuccess(String response);

    void onJsonArrarSuccess(JSONArray jsonArray);

    void onFailure(String error);
}
