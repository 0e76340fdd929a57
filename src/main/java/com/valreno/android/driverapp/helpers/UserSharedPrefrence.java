/*
 * Stores the driver's session, profile, vehicle and current-ride values as key-value pairs in one
 * private SharedPreferences file named "DriverApp". Each setter opens a fresh editor, writes one
 * key and calls apply, so the next getter sees the value at once while the disk write happens in
 * the background. Getters return null, false or 0 for keys never written, so callers can't tell an
 * unset value from a stored false or 0. Callers share one instance through getsharedprefInstance.
 */
package com.valreno.android.driverapp.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSharedPrefrence {

    /**
     * Created on the first getsharedprefInstance call and reused after that; the constructor is
     * public too, but every instance reads and writes the same file.
     */
    private static UserSharedPrefrence userSharedPrefrence;
    private SharedPreferences appSharedPrefs;
    /**
     * Holds the editor from the constructor or the latest setter; only clearallSharedPrefernce
     * reuses it instead of opening its own.
     */
    private SharedPreferences.Editor prefsEditor;


    public UserSharedPrefrence(Context ctx) {
        this.appSharedPrefs = ctx.getSharedPreferences("DriverApp",
                Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
        // Applying with no pending changes leaves the stored values as they were.
        this.prefsEditor.apply();
    }

    public static UserSharedPrefrence getsharedprefInstance(Context ctx) {
        // Only the Context of the first call is used; later ctx arguments are ignored once the
        // instance exists.
        if (userSharedPrefrence == null) {
            userSharedPrefrence = new UserSharedPrefrence(ctx);
        }

        return userSharedPrefrence;
    }

    /**
     * Clear all Shared Preferences
     */

    public void clearallSharedPrefernce() {

        // clear removes every key in the file, so afterwards each getter returns its default, for
        // example getSession false and getOnLine "Driver duty Off".
        prefsEditor.clear();
        prefsEditor.apply();
    }

    /**
     * Set Session
     */
    public void setSession(Boolean session) {
        prefsEditor = appSharedPrefs.edit();
        // A null session throws NullPointerException when unboxed for putBoolean's primitive
        // boolean.
        prefsEditor.putBoolean("session", session);
        prefsEditor.apply();
    }

    public void setServiceState(boolean state) {
        prefsEditor = appSharedPrefs.edit();
        // "state" is separate from "online_status", "driver_status" and the string key "online";
        // each flag is read only by its own getter.
        prefsEditor.putBoolean("state", state);
        prefsEditor.apply();
    }

    public boolean getServiceState() {
        return appSharedPrefs.getBoolean("state", false);
    }

    public void setDocumentStatus(boolean state) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putBoolean("is_document_uploaded", state);
        prefsEditor.apply();
    }

    public boolean getDocumentStatus() {
        return appSharedPrefs.getBoolean("is_document_uploaded", false);
    }

    public Boolean getDriverOnStatus() {
        // The primitive false default is boxed, so this never returns null.
        return appSharedPrefs.getBoolean("online_status", false);
    }

    public void setDriverOnStatus(Boolean bln) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putBoolean("online_status", bln);
        prefsEditor.apply();

    }

    /**
     * Get Session
     */
    public Boolean getSession() {

        return appSharedPrefs.getBoolean("session", false);
    }

    public void setUserId(String userId) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("userId", userId);
        prefsEditor.apply();

    }

    public String getUserId() {

        // "userId" and "driverID" are separate keys; setting one leaves the other null until it is
        // written.
        return appSharedPrefs.getString("userId", null);
    }

    public void setUserName(String Value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("user_name", Value);
        prefsEditor.apply();

    }

    public String getRideStatus() {
        // This string is independent of the boolean "ride_st" behind isRideStarted and
        // updateRideStatus; updating one leaves the other unchanged.
        return appSharedPrefs.getString("ride_status", null);
    }

    public void setRideStatus(String Value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("ride_status", Value);
        prefsEditor.apply();

    }

    public String getCRN() {
        return appSharedPrefs.getString("crn", null);
    }

    public void setCRN(String Value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("crn", Value);
        prefsEditor.apply();

    }

    public boolean isRideStarted() {

        return appSharedPrefs.getBoolean("ride_st", false);
    }

    public void updateRideStatus(boolean Value) {

        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putBoolean("ride_st", Value);
        prefsEditor.apply();

    }

    public String getUserName() {

        return appSharedPrefs.getString("user_name", null);
    }

    public void setCategoryId(int id) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putInt("category_id", id);
        prefsEditor.apply();

    }

    public int getCategoryId() {
        // 0 is also what comes back when no category was ever stored.
        return appSharedPrefs.getInt("category_id", 0);
    }

    public void setDeviceType(String deviceType) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("devicetype", deviceType);
        prefsEditor.apply();
    }

    public String getDeviceType() {
        return appSharedPrefs.getString("devicetype", null);
    }


    public void setEmail(String Value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("email", Value);
        prefsEditor.apply();
    }

    public void setTotalTrips(String data) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("total_trips", data);
        prefsEditor.apply();
    }

    public String getTotalTrips() {
        // The trip count is kept as text exactly as passed; nothing parses or checks it here.
        return appSharedPrefs.getString("total_trips", null);
    }

    public void setNewRequest(boolean Value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putBoolean("request", Value);
        prefsEditor.apply();

    }

    public void setCancelled(boolean Value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putBoolean("cancelled", Value);
        prefsEditor.apply();
    }

    public void setCancelledMessage(String Value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("cancelled_message", Value);
        prefsEditor.apply();

    }

    public String getCancelledMessage() {
        return appSharedPrefs.getString("cancelled_message", null);
    }

    public boolean isCancelled() {

        return appSharedPrefs.getBoolean("cancelled", false);

    }

    public boolean isNewRequest() {
        // The flag and the payload under "data" are separate keys; setting the flag stores or
        // clears no data.
        return appSharedPrefs.getBoolean("request", false);

    }

    public void setNewRequestData(String Value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("data", Value);
        prefsEditor.apply();

    }

    public String getNewRequestData() {

        return appSharedPrefs.getString("data", null);


    }

    public void setTotalEarned(String earned) {
        prefsEditor = appSharedPrefs.edit();
        // setTotalEarned and getTotalEarnings share the key "total_earned" despite their different
        // names.
        prefsEditor.putString("total_earned", earned);
        prefsEditor.apply();
    }

    public String getTotalEarnings() {

        return appSharedPrefs.getString("total_earned", null);

    }

    public void setDriverId(String Value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("driverID", Value);
        prefsEditor.apply();
    }

    public String getDriverId() {

        return appSharedPrefs.getString("driverID", null);
    }

    public String getEmail() {
        return appSharedPrefs.getString("email", null);
    }

    public void setLocation(String Value) {
        prefsEditor = appSharedPrefs.edit();
        // "location" and "pick_location" are distinct keys, so setLocation doesn't change
        // getPickUpLocation.
        prefsEditor.putString("location", Value);
        prefsEditor.apply();

    }

    public String getPickUpLocation() {
        return appSharedPrefs.getString("pick_location", null);
    }

    public void setPickUpLocation(String Value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("pick_location", Value);
        prefsEditor.apply();
    }

    public String getLocation() {
        return appSharedPrefs.getString("location", null);
    }

    public void setEndAddress(String Value) {
        prefsEditor = appSharedPrefs.edit();
        // The end address lives under the plain key "address".
        prefsEditor.putString("address", Value);
        prefsEditor.apply();

    }

    public String getEndAddress() {
        return appSharedPrefs.getString("address", null);
    }

    public void setAuth(String Value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("Auth", Value);
        prefsEditor.apply();

    }

    public String getAuth() {

        return appSharedPrefs.getString("Auth", null);
    }

    public void setUserToken(String KeyValue) {
        prefsEditor = appSharedPrefs.edit();
        // The value passed to setUserToken is stored under "DeviceToken" and read back by
        // getUserToken; setDeviceId uses its own "DeviceId" key.
        prefsEditor.putString("DeviceToken", KeyValue);
        prefsEditor.apply();

    }

    public void setDeviceId(String Value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("DeviceId", Value);
        prefsEditor.apply();

    }

    public void setWalletBalance(int Value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putInt("balance", Value);
        prefsEditor.apply();
    }

    public int getWalletBalance() {
        // Returns 0 both when no balance was stored and when 0 was stored.
        return appSharedPrefs.getInt("balance", 0);
    }

    public String getDeviceId() {
        return appSharedPrefs.getString("DeviceId", null);
    }

    public String getUserToken() {

        return appSharedPrefs.getString("DeviceToken", null);
    }

    public void setFullNameProfile(String KeyValue) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("fullname", KeyValue);
        prefsEditor.apply();

    }

    public boolean getBoolean(String key, boolean value) {
        // These share the same file, so a key such as "session" here reads what setSession wrote;
        // reading a key stored with another type, such as "email", throws ClassCastException.
        return appSharedPrefs.getBoolean(key, value);

    }

    public void setBoolean(String key, boolean value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.apply();

    }

    public String getFullNameProfile() {
        return appSharedPrefs.getString("fullname", null);
    }

    public void setProfilePic(String KeyValue) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("profile", KeyValue);
        prefsEditor.apply();

    }

    public String getProfilePic() {
        return appSharedPrefs.getString("profile", null);
    }

    public void setCarType(String KeyValue) {
        prefsEditor = appSharedPrefs.edit();
        // Car values use the mixed-case keys "Cartype", "CarColor" and "CarRegistration"; keys are
        // case-sensitive, so getters must spell them exactly the same.
        prefsEditor.putString("Cartype", KeyValue);
        prefsEditor.apply();

    }

    public void setCarColor(String Value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("CarColor", Value);
        prefsEditor.apply();

    }

    public void setCarRegistration(String Value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("CarRegistration", Value);
        prefsEditor.apply();

    }

    public void setCity(String Value) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("city", Value);
        prefsEditor.apply();

    }

    public String getCarRegistration() {
        return appSharedPrefs.getString("CarRegistration", null);

    }

    public String getCity() {
        return appSharedPrefs.getString("city", null);
    }

    public String getCarColor() {
        return appSharedPrefs.getString("CarColor", null);
    }

    public String getCarType() {
        return appSharedPrefs.getString("Cartype", null);
    }

    public void setPassword(String KeyValue) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("password", KeyValue);
        prefsEditor.apply();

    }

    public String getPassword() {
        return appSharedPrefs.getString("password", null);
    }

    public void setPhone(String KeyValue) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("phone", KeyValue);
        prefsEditor.apply();

    }

    public String getPhone() {
        return appSharedPrefs.getString("phone", null);
    }

    public void setCountDownSession(int countDown) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putInt("countDown", countDown);
        prefsEditor.apply();

    }

    public int getCountDownSession() {
        // Returns 0 both when unset and after a stored zero.
        return appSharedPrefs.getInt("countDown", 0);
    }

    public void setPhoneId(String KeyValue) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("phoneid", KeyValue);
        prefsEditor.apply();

    }

    public String getPhoneId() {
        return appSharedPrefs.getString("phoneid", null);
    }

    public void setSchedule(String KeyValue) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("schedule", KeyValue);
        prefsEditor.apply();

    }


    public void setDriverStatus(boolean onOff) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putBoolean("driver_status", onOff);
        prefsEditor.apply();

    }

    public boolean getDriverStatus() {
        return appSharedPrefs.getBoolean("driver_status", false);

    }

    public String getSchedule() {
        return appSharedPrefs.getString("schedule", null);
    }

    public void setType(String KeyValue) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("type", KeyValue);
        prefsEditor.apply();

    }

    public String getType() {
        // "type" is separate from "devicetype" and "Cartype".
        return appSharedPrefs.getString("type", null);
    }

    public void setOnLine(String KeyValue) {
        prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("online", KeyValue);
        prefsEditor.apply();

    }


    public String getOnLine() {
        // Unlike the other string getters, this falls back to the text "Driver duty Off" instead
        // of null.
        return appSharedPrefs.getString("online", "Driver duty Off");
    }
}
