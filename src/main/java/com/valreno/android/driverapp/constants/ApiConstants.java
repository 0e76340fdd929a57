/*
 * Builds every server address once, when the class loads, by appending a relative path to
 * BaseAddress. BaseAddress can be replaced through a JVM system property, but that property is
 * read only at load time. The nested enum URL gives each address a request name, and callers read
 * the full string from its path field. The enum reads these statics through ApiConstants, so they
 * are set before any enum constant is built. Several addresses end in "=", "?" or "/" so the
 * caller can append a value.
 */
package com.valreno.android.driverapp.constants;

public class ApiConstants {
    /**
     * The trailing slash is required: every path below is appended with no leading slash, so
     * dropping it would merge "v0" with the next segment. The setting driverapp.base_address
     * points it at another server.
     */
    public static final String BaseAddress = System.getProperty("driverapp.base_address", "https://api.example/api/v0/");
    /**
     * Its default, unlike BaseAddress, has no trailing slash or version segment, so it is a
     * separate root and none of the endpoints below are built on it.
     */
    public static final String BasePaymentAddress = System.getProperty("driverapp.payment_address", "https://api.example");
    /**
     * The map service's Directions address, ending in "?" for the query; the setting
     * driverapp.directions_address points it at another server.
     */
    public static final String DirectionsAddress = System.getProperty("driverapp.directions_address", "https://maps.googleapis.com/maps/api/directions/json?");
    /**
     * Each address here is joined once at class load, so setting driverapp.base_address after the
     * class is loaded leaves these strings unchanged.
     */
    private static final String SIGN_UP = BaseAddress + "drivers";
    private static final String APP_SCHEME = "https";
    private static final String LOG_IN = BaseAddress + "drivers/sign_in";
    public static String path = BaseAddress + "cable?" + "token=";
    private static String checkUser = BaseAddress + "drivers/check_username";
    private static final String VEHICLE_CATEGORY = BaseAddress + "categories";
    private static String OTPSent = BaseAddress + "generate_otp";
    /**
     * The query user_type=1 is part of the privacy, terms and about addresses, so every request to
     * those three pages sends it.
     */
    private static final String PRIVACYPOLICY = BaseAddress + "static_pages/privacy_policy?user_type=1";
    private static final String TERMSCONDITIONS = BaseAddress + "static_pages/tnc?user_type=1";
    private static final String ABOUT =BaseAddress+"static_pages/about_us?user_type=1";
    private static final String VERIFY = BaseAddress + "verify_otp";
    private static final String LOGOUTS = BaseAddress + "drivers/sign_out";
    private static final String UPDATEPSWD = BaseAddress + "drivers/reset_password";
    private static final String FORGOTPSWD=BaseAddress+ "drivers/forgot_password";
    private static final String OTP_LOGIN=BaseAddress+"users/login_with_phone";
    private static final String VERIFY_OTP=BaseAddress+"verify_otp_for_login";
    /**
     * The caller appends a page number after "page=", so "1" gives BaseAddress +
     * "drivers/earnings?page=1".
     */
    private static final String EARNINGS=BaseAddress+"drivers/earnings?page=";
    private static final String MYRATING=BaseAddress+"drivers/my_ratings";
    private static final String RATINGS=BaseAddress+"drivers/rate_and_review";
    private static final String GETCARDS=BaseAddress+"payments/saved_cards";
    private static final String walletPayment=BaseAddress+"wallet_histories/charge_balance";
    public static final String GET_WALLET_DETAILS=BaseAddress+"wallet_histories";
    public static final String getWalletBalance=BaseAddress+"drivers/driver_wallet_balance";
    public static final String addBalance=BaseAddress+"wallet_histories/add_balance";
    private static final String UPLOAD_DOC=BaseAddress+"drivers/upload_documents";
    private static final String DRIVERDETAILS=BaseAddress+"drivers/update_status";
    /**
     * DRIVERPROFILE and UPDATEDRIVERPROFILE are the same string, and ACCEPTAPI and PAYMENTAPI both
     * end in "bookings/". Different enum names can therefore share one address, and each ends in a
     * slash ready for a further segment.
     */
    private static final String DRIVERPROFILE=BaseAddress+"drivers/";
    private static final String DRIVERSETTINGS=BaseAddress+"driver_details/driver_setting";
    private static final String UPDATEDRIVERPROFILE=BaseAddress+"drivers/";
    private static final String UPDATEPASSWORD=BaseAddress+"drivers/update_password";
    private static final String ACCEPTAPI=BaseAddress+"bookings/";
    private static final String ACTIVE=BaseAddress+"drivers/active_booking";
    private static final String DRIVERRATINGS=BaseAddress+"driver_ratings";
    private static final String DRIVERTRIP=BaseAddress+"driver_trips";
    private static final String DRIVERTRIPS=BaseAddress+"drivers/my_rides";
    private static final String TRIPDETAILS=BaseAddress+"drivers/trip_fair_detail";
    private static final String CLEARTRIP=BaseAddress+"driver_trips/cleartrip";
    private static final String PAYMENTAPI=BaseAddress+"bookings/";
    private static final String RIDECANCEL=BaseAddress+"bookings/cancle_booking";
    private static final String BOOKINGLIST=BaseAddress+"bookings/booking_list_driver";
    private static final String COUNTRIES= BaseAddress+"countries";

    /**
     * enum class for url according to the request
     */
    public enum URL {


        /*
         * For Registration
         * */
        REGISTERED(ApiConstants.SIGN_UP),
        VehicleCategory(ApiConstants.VEHICLE_CATEGORY),
        LOGIN(ApiConstants.LOG_IN),
        /**
         * BASEURL exposes the root itself rather than an endpoint, so appending to it needs a path
         * with no leading slash.
         */
        BASEURL(ApiConstants.BaseAddress),
        OTPSent(ApiConstants.OTPSent),
        CHECKUSER(ApiConstants.checkUser),
        VERIFY(ApiConstants.VERIFY),
        UPDATE(ApiConstants.UPDATEPSWD),
        LOGOUT(ApiConstants.LOGOUTS),
        PRIVACYPLICY(ApiConstants.PRIVACYPOLICY),
        TERMSCONDITIONS(ApiConstants.TERMSCONDITIONS),
        FORGOT(ApiConstants.FORGOTPSWD),
        PHONE_LOGIN(ApiConstants.OTP_LOGIN),
        VERIFY_OTP_LOGIN(ApiConstants.VERIFY_OTP),
        EARNING(ApiConstants.EARNINGS),
        GETRATINGS(ApiConstants.MYRATING),
        RATING(ApiConstants.RATINGS),
        ABOUT(ApiConstants.ABOUT),
        GETCARDS(ApiConstants.GETCARDS),
        WALLETPAYMENT(ApiConstants.walletPayment),

        /*
         * For driver information
         * */
        WALLETDETAILS(ApiConstants.GET_WALLET_DETAILS),
        GETWALLETBALANCE(ApiConstants.getWalletBalance),
        UPLOADDOCUMENTS(ApiConstants.UPLOAD_DOC),
        DRIVERDETAIL(ApiConstants.DRIVERDETAILS),
        DRIVERPROFILE(ApiConstants.DRIVERPROFILE),
        DRIVERSETTING(ApiConstants.DRIVERSETTINGS),
        UPDATEDRIVERPROFILE(ApiConstants.UPDATEDRIVERPROFILE),
        UPDATEPASSWORD(ApiConstants.UPDATEPASSWORD),

        ACCEPTAPI(ApiConstants.ACCEPTAPI),
        ACTIVEBOOKINGS(ApiConstants.ACTIVE),
        DRIVERRATINGS(ApiConstants.DRIVERRATINGS),
        DRIVERTRIPS(ApiConstants.DRIVERTRIPS),
        TRIPDETAILS(ApiConstants.TRIPDETAILS),
        CLEARTRIPS(ApiConstants.CLEARTRIP),
        PAYMENT(ApiConstants.PAYMENTAPI),
        RIDECANCEL(ApiConstants.RIDECANCEL),
        BOOKINGLIST(ApiConstants.BOOKINGLIST),
        COUNTRIES(ApiConstants.COUNTRIES);

            /**
             * The address is fixed per constant when the enum is initialized; for example,
             * URL.LOGIN.path is BaseAddress + "drivers/sign_in".
             */
            public final String path;

        URL(String path) {
            this.path = path;
        }
    }

}
