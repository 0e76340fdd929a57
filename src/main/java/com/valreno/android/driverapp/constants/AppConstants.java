/*
 * Holds values shared across the driver app: location update intervals, notification ids, and a
 * long list of string keys such as "phone_number" and "created_at". It also offers static helpers
 * for a fare estimate, word capitalization and turning server timestamps into display text. Most
 * keys are public and not final, so reassigning one changes it for every reader for the rest of
 * the process. The helpers keep no state between calls. Each date helper builds its own
 * SimpleDateFormat per call, because that class is not safe to share between threads.
 */
package com.valreno.android.driverapp.constants;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class contains the constants used across the driver app.
 */
public class AppConstants {

    /**
     * location update intervals in milliseconds
     */
    public static final int LOCATION_INTERVAL = 10000;
    /**
     * The fastest interval, 5000 ms, is half the regular 10000 ms.
     */
    public static final int FASTEST_LOCATION_INTERVAL = 5000;

    public static final long ZERO_INT_VALUE = 0;
    public static final String PARENT = "/SAMPLEDRIVER";
    public static String name = "name";
    public static String image = "driver_profile_picture";
    public static String email = "email";
    public static String phone_number = "phone_number";
    public static String device_type = "device_type";
    public static String devise_token = "devise_token";
    public static String car_name = "car_name";
    public static String car_number = "car_number";
    public static String car_type = "car_type";
    public static String type = "driver";
    public static String dtype = "android";
    public static String driver_details_attributes = "driver_details_attributes";
    public static String token = "123456789";
    public static String ERROR = "error";
    public static String user_type = "user_type";
    public static String password = "password";
    public static String city_name = "city";
    public static String DEVICE = "device";
    public static String USER = "user";
    public static String DEVICETOKEN = "device_token";
    public static String DEVICETYPE = "device_type";
    public static String BODY = "body";
    public static String user_name = "user_name";
    /**
     * USERNAME and user_name hold the same text, as do NAME, name and CARNAME ("name") and STATUS
     * and STATUSS ("status"), so either spelling addresses the same field.
     */
    public static String USERNAME = "user_name";
    public static String ELEMENTS = "elements";
    public static String CRN = "crn";
    public static String STATUSS = "status";
    public static String NAME = "name";
    public static String FULLNAME = "fullname";
    public static String PHONEID = "phone_id";
    public static String EMAIL = "email";
    public static String MOBILE = "mobile";
    public static String GROWN = "grown";
    public static String CITY = "city";
    public static String LANGUAGE = "language";
    public static String HOBBIES = "hobbies";
    public static String OTP = "otp";
    public static String ONLINE = "online";
    public static String MSG = "msg";
    public static String IMAGE = "profile_photo";
    public static String ID = "id";
    public static String AUTHENTICATION = "token";
    public static String user = "user";
    public static String user_image = "user_profile_photo";
    public static String MESSAGE = "message";
    public static String longitude = "longitude";
    public static String latitude = "latitude";
    /**
     * The lower-case message is "msg", the same as MSG, while MESSAGE is "message"; the case of
     * the constant name decides which field is used.
     */
    public static String message = "msg";
    public static String PHONENUMBER = "phone_number";
    public static String USER_ID = "user_id";
    public static String USERTYPE = "user_type";
    public static String DRIVER_ID = "deiver_id";
    public static String KEY = "+91";

    public static String DRIVERDETAILS = "vehicle";
    public static String DRIVER_PHONE_NUMBER = "driver_phone_number";
    public static String DRIVERRATING = "driver_rating";
    public static String RATING = "rating";
    public static String USERS = "users";
    public static String USEREMAIL = "UserEmail";
    public static String FEEDBACK = "feedback";
    public static String URL = "url";
    public static String ADDRESS = "address";
    public static String QUICKBLOXID = "quickblox_id";
    public static String IMAGEUSER = "imag";
    public static String DRIVERINFO = "DriverInfo";
    public static String CONVERSATIONID = "conversation_id";
    public static String MESSAGES = "messages";
    public static String CREATEDAT = "created_at";
    public static String TEXT = "text";
    public static String SUCCESS = "success";
    public static String STARTTIME = "ride_started_at";
    public static String ENDTIME = "end_time";
    public static String DLATITUDE = "Dlatitude";
    public static String DLONGITUDE = "Dlongitude";
    public static String DISTANCE = "distance";
    public static String TIME = "time";
    public static String PRICE = "total_fare";
    public static String VALUE = "value";
    public static String YOURTRIPS = "your_trips";
    public static String TRIP = "trip";
    public static String DRIVERTRIP = "driver_trip";
    public static String SOURCEADDRESS = "pick_address";
    public static String SLATITUDE = "pick_latitude";
    public static String SLONGITUDE = "pick_longitude";
    public static String DESTINATIONADDRESS = "drop_address";
    public static String DESLATITUDE = "drop_latitude";
    public static String DESLONGITUDE = "drop_longitude";
    public static String CARTYPE = "car_type";
    public static String CARNAME = "name";
    public static String CARNUMBER = "reg_number";
    public static String FINE = "fine";
    public static String TRIPCOUNT = "trip_count";
    public static String EARNING = "earning";
    public static String COMPLIMENT = "compliment";
    public static String TIPS = "tips";
    public static String COLOR = "color";
    public static String DURATION = "duration";
    public static String CURRENT_START_BOOKING = "current_start_bookings";
    public static String CURRENT_LATER = "current_later_bookings";
    public static String IS_START = "is_start";
    public static String BOOKING = "booking";
    public static String STATUS = "status";
    public static String PAYMENT_TYPE = "payment_mode";
    public static String USERPHONENUMBER = "user_phone_number";
    public static String USERIMAGE = "user_image";
    public static String USERRATING = "user_rating";
    public static String DRIVER_DETAIL_ID = "driver_detail_id";
    public static String DUTY_ON = "duty_on";
    /**
     * LONGITUDE and LATITUDE are "long" and "lat", unlike the lower-case longitude and latitude,
     * which hold the full words.
     */
    public static String LONGITUDE = "long";
    public static String LATITUDE = "lat";
    public static String LASTSEEN = "last_seen";
    public static String CREATED_AT = "created_at";
    public static String UPDATEDAT = "updated_at";
    public static String TRIP_ID = "trip_id";
    public static String RECEIVER_ID = "receiver_id";
    public static String RECIPIENTID = "recipient_id";
    public static String PAYMENT_STATUS = "payment_status";
    public static String DRIVER_USER_ID = "driver_user_id";
    public static String USER_INFO = "user_info";
    public static String USER_LANGUAGES = "user_languages";
    public static String USER_LANGUAGE = "user_language";
    public static String LANGUAGES = "languages";
    /**
     * The two notification ids differ, 100 and 101, so a notification posted with one does not
     * replace one posted with the other.
     */
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    public static String DRIVERID="driver_id";
    /**
     * The flag starts false and, being static and mutable, keeps any value set on it until it is
     * reset or the process ends.
     */
    public static boolean FromPush=false;

    /**
     * The three fare rates are private and set only here, so getPrice is the only way they are
     * applied.
     */
    private static double base_fare = 40;
    private static double distance_rate = 7;
    private static double time_rate = 5;
    /**
     * distance*rate + duration*time_rate+base_fare
     *
     * @return price
     */
    public static double getPrice(double distance, int Duration) {

        // Base fare plus 5 per duration unit plus 7 per distance unit: distance 10 and Duration 15
        // give 40 + 75 + 70 = 185. Zero for both gives the base fare of 40, and inputs are used as
        // given.
        return base_fare + (time_rate * Duration) + (distance_rate * distance);
    }

    /**
     * Capitalizes the first letter of each word and lower-cases the rest
     *
     * @param text input string
     * @return capitalized string
     */
    public static String capitalize(String text) {
        // appendReplacement and appendTail as called here write into a StringBuffer.
        StringBuffer capBuffer = new StringBuffer();
        // Only ASCII letters form a word, so digits, apostrophes and other characters split words:
        // "hELLO world2x" becomes "Hello World2X", and "o'neil" becomes "O'Neil".
        Pattern capMatcher = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher capMatcherm = capMatcher.matcher(text);
        while (capMatcherm.find()) {
            // The replacement is built only from matched letters, so it never holds the '$' or '\'
            // characters that appendReplacement would treat as special.
            capMatcherm.appendReplacement(capBuffer, capMatcherm.group(1).toUpperCase() + capMatcherm.group(2).toLowerCase());

        }

        // appendTail copies whatever follows the last match, such as trailing spaces or
        // punctuation. Text without letters comes back unchanged, and a null text makes
        // Pattern.matcher throw a NullPointerException.
        return capMatcherm.appendTail(capBuffer).toString();
    }

    /**
     * Parses a timestamp with milliseconds and a numeric zone offset such as "+0530". It formats
     * the result in the device's default time zone and locale as day, short month name, two-digit
     * year and an unpadded 12-hour time. Unparseable text is logged and yields null, and a null
     * input makes parse throw a NullPointerException, which is not caught.
     */
    public static String getDateTime(String inputDateStr) {
        SimpleDateFormat simpleDateFormat = null;
        Date inputDate = null;
        try {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            inputDate = simpleDateFormat.parse(inputDateStr);
            simpleDateFormat = new SimpleDateFormat("dd MMM yy h:mm a");
            String outputDateStr = simpleDateFormat.format(inputDate);
            return outputDateStr;
        } catch (ParseException pe) {
            Log.e("ParseExcep: ", "" + pe.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Uses the same input pattern as getDateTime but returns only the time. The hour is padded to
     * two digits, so 9:05 in the evening gives "09:05 PM". Locale.US keeps the AM/PM marker in
     * English, while the time zone is still the device default. Parse failure is logged and yields
     * null.
     */
    public static String getDate(String inputDateStr){
        SimpleDateFormat simpleDateFormat = null;
        Date inputDate = null;
        try {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            inputDate = simpleDateFormat.parse(inputDateStr);
            simpleDateFormat = new SimpleDateFormat("hh:mm a",Locale.US);
            String outputDateStr = simpleDateFormat.format(inputDate);
            return outputDateStr;
        } catch (ParseException pe) {
            Log.e("ParseExcep: ", "" + pe.getLocalizedMessage());
        }
        return null;
    }
}
