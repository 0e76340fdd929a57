/*
 * Runs the driver's screen for one accepted booking. It shows a map with the driver's car, the
 * pickup and drop points and a route from the Directions service, and it moves the screen through
 * the pickup, started and ended stages of the ride. Positions arrive from fused-provider
 * callbacks, a bound LocationService and broadcasts; these handlers redraw the car marker,
 * accuracy circle and trail, and some of them ask for a new route. Directions replies pass through
 * directionReply, which sets the shared reqCode just before onJsonObjectSuccess reads it. Booking
 * events come from two observables and ride status is kept in UserSharedPrefrence, so
 * updateRideStatus can rebuild the right layout when a new instance is created.
 */
package com.valreno.android.driverapp.activities;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFormatException;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.github.kayvannj.permission_utils.Func2;
import com.github.kayvannj.permission_utils.PermissionUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.adapters.ReasonAdapter;
import com.valreno.android.driverapp.broadcastReceiver.GoogleService;
import com.valreno.android.driverapp.broadcastReceiver.LocationFinder;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.commons.CallBackInterface;
import com.valreno.android.driverapp.commons.CallWebService;
import com.valreno.android.driverapp.constants.ApiConstants;
import com.valreno.android.driverapp.constants.ILocationConstants;
import com.valreno.android.driverapp.drawroutemap.DrawMarker;
import com.valreno.android.driverapp.drawroutemap.DrawRouteMaps;
import com.valreno.android.driverapp.drawroutemap.LocationService;
import com.valreno.android.driverapp.helpers.JSONParser;
import com.valreno.android.driverapp.helpers.ResponseParser;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;
import com.valreno.android.driverapp.helpers.Utils;
import com.valreno.android.driverapp.interfaces.OnLocationUpdate;
import com.valreno.android.driverapp.interfaces.OnRecyclerViewItemClickListener;
import com.valreno.android.driverapp.interfaces.RideStatusUpdateListener;
import com.valreno.android.driverapp.model.CustomerCallBeans;
import com.valreno.android.driverapp.model.CustomerCallModel;
import com.valreno.android.driverapp.model.ModelBaseResponse;
import com.valreno.android.driverapp.model.Reason;
import com.valreno.android.driverapp.model.TripHistoryModel;
import com.valreno.android.driverapp.push.FloatingOverMapIconService;
import com.valreno.android.driverapp.push.ObservableChannel;
import com.valreno.android.driverapp.push.ObservableTracking;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import in.workarounds.typography.AppCompatTextView;
import in.workarounds.typography.Button;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements many callback interfaces so that one object can be handed to the map, location,
 * network, observable and ride-status APIs. As a CallBackInterface, its Directions replies in this
 * class arrive through the wrappers built by directionReply. As an Observer, it receives booking
 * events from ObservableChannel and ObservableTracking.
 */
public class DriverTrackingActivity extends AppCompatActivity implements OnMapReadyCallback,
        View.OnClickListener, ConnectionCallbacks,
        OnConnectionFailedListener, LocationListener, CallBackInterface,
        ILocationConstants, Observer, OnLocationUpdate, RideStatusUpdateListener {
    /**
     * Key under which the MapView's own state is nested inside the activity's saved-state bundle.
     * onSaveInstanceState creates or reuses that nested bundle and lets the MapView write into it.
     */
    private static final String MAP_VIEW_BUNDLE_KEY = "MapViewBundleKey";
    /**
     * Static, public reference to the most recently created instance, assigned in onCreate, so
     * other classes can read it.
     */
    public static Context context;
    /**
     * Request code that checkPermission passes to ActivityCompat.requestPermissions when it asks
     * for the coarse and fine location pair.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 7000;
    /**
     * Request code for the Play services error dialog that checkPlayServices shows.
     */
    private static final int PLAY_SERVICES_RES_REQUEST = 7001;
    /**
     * These three values are read by createLocationRequest: the update interval and the fastest
     * interval in milliseconds, and the smallest displacement, 10 metres, that a new position must
     * move before it is delivered.
     */
    private static int UPDATE_INTERVAL = 2000;
    private static int FATEST_INTERVAL = 3000;
    private static int DISPLACEMENT = 10;
    /**
     * Request code for the CALL_PHONE prompt in openDialer.
     */
    private final static int REQUEST_CALL = 1;
    /**
     * Request code for the overlay-permission settings screen. onActivityResult matches on it and
     * then goes on to start navigation.
     */
    private static int REQ_CODE_DRAW_OVER = 101;
    public static boolean isFloatingIconServiceAlive = false;
    private Context mContext;
    private RequestPermissions requestPermissions;
    private ImageView mImageViewBack, mImageViewCall, mImageViewNavigation;
    private TextView mTextViewHeaderText, mTextViewAcceptRide, mTextViewDestination, mTextViewDuration, mTextViewUserName, mTextviewCancel, mTextViewEstimated, mTextViewNavigate;
    private RelativeLayout mRelativeLayoutBeforeAccept, mRelativeLayoutCancel, mRelativeLayoutCall, mDestinationLayout, mSourceLayout;
    private MapView mapView;
    private GoogleMap mMap;
    private UserSharedPrefrence mAppSharedPreferences;
    private ImageView mImageViewUser;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationCallback locationCallback;
    private MyPhoneStateListener phoneListener;
    private LocationRequest mLocationRequest;
    /**
     * Most recent driver position. The fused-provider callbacks, onLocationChanged and
     * getLastLocation write it; onUpdate and startRideRequest overwrite its coordinates in place.
     * getDirection() and onlineAPI read it.
     */
    private Location mLastLocation;
    private RelativeLayout startLayout;

    private TextView titleTxt;
    private TextView cancelRide;
    private ImageView tripProfile;
    private TextView userNameBeforeStart;
    private TextView tripTime;
    private TextView tripDistance;
    private RelativeLayout endRideLayout;
    private TextView titleEnd, tripTimeEnd;
    private ImageView tripProfileEnd;
    private TextView userNameEnd;
    private TextView tripAmount;
    private TextView tripDistanceEnd;
    /**
     * Pickup point, built from the booking in initView. It is also the origin that
     * getDistancePrice uses.
     */
    private LatLng sourceAdd;
    /**
     * Drop point. startRideRequest replaces it with the drop coordinates in the server's start
     * reply, and mode-2 route requests use it as their destination.
     */
    private LatLng destinationAdd;
    private AppCompatTextView sourceLocationEdt;
    private AppCompatTextView destinationLocTxt;
    private String endAddress, startAddress;
    /**
     * Set once the ride has started, whether through startRideRequest or a restored status, and
     * again on a successful end. It stops updateLocation and the pickup-reached push from showing
     * the start controls a second time.
     */
    private boolean isStarted = false;
    /**
     * Pickup coordinates as doubles, taken from the booking. updateLocation measures the distance
     * to them, getDirection() routes to them, and ParserTask places the pickup marker on them.
     */
    private double riderLat;
    private double riderLng;
    /**
     * Drop coordinates, parsed from the booking's string fields. They seed destinationAdd.
     */
    private double dLongitude;
    private double dLattitude;
    /**
     * Circle around the pickup point that onMapReady draws.
     */
    private Circle riderMarker;
    /**
     * Cab marker. displayLocation and ParserTask place it, and drawPathRunnable glides it along
     * the start of the route.
     */
    private Marker driverMarker;
    private CustomerCallModel customerCallModel;
    private CustomerCallBeans customerCallBeans;
    /**
     * receiverId holds the customer's user id and bookingId the booking id; both are filled in
     * setUserInfo. bookingId forms the start, end and cancel URLs.
     */
    private int receiverId, bookingId;
    private Bitmap bitmap;
    /**
     * Progress dialog created by endRideAPI. showProgressDialog and hideProgressDialog do nothing
     * while it is still null.
     */
    private ProgressDialog dialog;
    /**
     * Chooses the navigation target: true means the pickup point, false the drop point. onClick
     * sets it before calling askDrawOverPermission, which reads it, and so does onActivityResult.
     */
    private boolean isPickUpNavigation = false;
    /**
     * isPickupReached and isDropReached are set by push events and ride replies. isEnded becomes
     * true when endRideRequest succeeds, and from then on it stops the drop-reached push from
     * showing the end layout.
     */
    private boolean isPickupReached = false;
    private boolean isDropReached = false;
    private boolean isEnded = false;
    /**
     * rideStage is set to "START" near the pickup and to "END" once the ride is under way.
     */
    private String startTime, endTime, priceDM, rideStage = "", distanceKm, durationTime;
    private String encodefinalimage;
    private int trip_id;
    private int polylineWidth = 25;
    /**
     * Counts the redraws done by drawLocationAccuracyCircle once the circle exists.
     * animateCarOnMap creates its own car marker only when this count is exactly 1 and no marker
     * exists yet.
     */
    private int emission = 0;
    /**
     * Two-entry window of car positions, older entry first. onCreate seeds it with pickup and
     * drop. Each drawLocationAccuracyCircle call shifts it, so [A, B] plus a new position C
     * becomes [B, C]. animateCarOnMap moves the car from entry 0 to entry 1.
     */
    private List<LatLng> latLngList = new ArrayList<>();
    private LocationReceiver locationReceiver;
    /**
     * Point the driver is heading for. It is the pickup before the ride starts and the drop once
     * the pickup-reached push finds a started ride. initView, updateRideStatus and that push set
     * it.
     */
    private LatLng trackingPosition;
    /**
     * Accuracy circle, created on the first drawLocationAccuracyCircle call that has a map. Later
     * calls only move its centre.
     */
    private Circle locationAccuracyCircle;
    /**
     * Trail of logged positions built by addPolyline. It stays null until LocationService has
     * logged two locations.
     */
    private Polyline runningPathPolyline;
    private BitmapDescriptor userPositionMarkerBitmapDescriptor;
    private Handler handler;
    /**
     * Car marker shared by drawUserPositionMarker and animateCarOnMap. Whichever of them runs
     * first creates it; after that it is only moved.
     */
    private Marker marker;
    /**
     * Route line from the latest mode-1 reply. displayLocation removes it before it asks for a new
     * route.
     */
    private Polyline direction;
    private String TAG = "GoogleMapTesting";
    private Handler handlerOnUIThread;
    /**
     * zoomable is false while a zoomMapTo camera animation runs; the animation's finish or cancel
     * callback sets it back to true. didInitialZoom records that the first jump to zoom 17.5 has
     * already happened.
     */
    boolean zoomable = true;
    boolean didInitialZoom;
    private LatLng currentPosition;
    /**
     * sourcePos is the driver position taken in displayLocation. destiPos is the second point of
     * the parsed route, set in ParserTask.
     */
    private LatLng destiPos, sourcePos;
    private float animatedFraction;
    /**
     * Second route point, held as boxed values. Both stay null until a route has been parsed.
     * While they are null, drawPathRunnable aims at lattitude and longitude instead of destiPos.
     */
    private Double nextLatitude, nextLongitude;
    /**
     * Interpolated position, rewritten on each frame of drawPathRunnable's animation.
     */
    private double lng;
    private double lat;
    private float angleRoute;
    ArrayList points = null;
    /**
     * Created in initView, before any reply handler uses it.
     */
    private ResponseParser responseParser;
    /**
     * Customer name and image, kept by setUserInfo and passed on to EndRideActivity. mobileNumber
     * must be non-empty for the call button to open the dialer.
     */
    private String userName, userImage, mobileNumber;
    private int index;
    private int next;
    private LatLng startPosition, endPosition;
    /**
     * Bound LocationService. It is set in onServiceConnected and cleared on disconnect. Callers
     * check it for null before they read isLogging or locationList.
     */
    private LocationService locationService;
    private String path;
    private boolean checkTracking = false;
    /**
     * PermissionUtil request built in askPermissions. onRequestPermissionsResult forwards the
     * system's answer to it.
     */
    private PermissionUtil.PermissionRequestObject mBothPermissionRequest;
    /**
     * Mode of the Directions reply being handled. directionReply sets it just before
     * onJsonObjectSuccess reads it. Mode 1 draws the route to the pickup; mode 2 refreshes the
     * distance and duration texts.
     */
    private int reqCode = 0;
    private GetFloatingIconClick mGetServiceClick;
    private boolean preAccept = false;
    /**
     * Latest position received by broadcast, through LocationReceiver or broadcastReceiver. Both
     * values are 0.0 until the first broadcast arrives. updateLocation measures from this point to
     * the pickup.
     */
    private double longitude;
    private double lattitude;

    /**
     * Receives booking events from ObservableChannel and ObservableTracking. The argument is first
     * read as a JSONObject. A RemoteMessage fails that cast with ClassCastException, and the catch
     * block then reads it as a push message. Observable.notifyObservers calls this method on the
     * notifying thread, so the view changes below are posted with runOnUiThread.
     */
    @Override
    public void update(Observable o, Object arg) {
        try {
            JSONObject dataObject = (JSONObject) arg;

            Log.d("ChannelData: ", "" + dataObject);
            try {
                // Acts only when data.booking_details.booking_status is cancelled; any other
                // status or shape falls through. A missing field inside booking_details throws
                // JSONException, which the inner catch logs. A null argument throws
                // NullPointerException, which the outer catch logs.
                if (dataObject.has("data") && dataObject.getJSONObject("data").has("booking_details")) {
                    if (dataObject.getJSONObject("data").getJSONObject("booking_details").getString("booking_status").equals("cancelled")) {

                        // The whole message is handed to parseRideCancel. Error code 200 closes
                        // the screen; any other result, including a null model, goes to
                        // Utils.logOut.
                        ModelBaseResponse rideCancel = responseParser.parseRideCancel(dataObject.toString());
                        if (rideCancel != null && rideCancel.getmErrorCode() == 200) {
                            finish();
                        } else {
                            Utils.logOut(mContext);
                        }
                    }
                }
            } catch (JSONException jsonEx) {
                Log.e("JSONExcep: ", "" + jsonEx.getLocalizedMessage());
            }
        } catch (NullPointerException npEx) {
            Log.e("NullPointerExcep: upd", "" + npEx.getLocalizedMessage());
        } catch (ClassCastException ccEx) {
            try {

                // Second reading of the same argument, this time as a push message. Its data map
                // becomes a JSONObject keyed by the payload's field names, and the type field
                // picks the branch. A missing type throws JSONException, which the catch below
                // logs.
                RemoteMessage rideStatus = (RemoteMessage) arg;

                JSONObject dataObject = new JSONObject(rideStatus.getData());

                // UserCancelBooking is handled like the cancelled status above: code 200 finishes
                // the screen, and anything else calls Utils.logOut.
                if (dataObject.getString("type").equals("UserCancelBooking")) {
                    ModelBaseResponse rideCancel = responseParser.parseRideCancel(dataObject.toString());
                    if (rideCancel != null && rideCancel.getmErrorCode() == 200) {
                        finish();

                    } else {
                        Utils.logOut(mContext);

                    }
                } else if (dataObject.getString("type").equals("DriverReachedPickup")) {
                    // Pickup reached. Before the start, the pickup controls and the start button
                    // are shown and tracking targets the pickup. The second block runs after the
                    // first, so when preferences already record a started ride it wins: the drop
                    // layout is shown and tracking moves to the drop point.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isPickupReached = true;
                            if (!isStarted) {
                                mRelativeLayoutCall.setVisibility(View.GONE);
                                mSourceLayout.setVisibility(View.GONE);
                                mDestinationLayout.setVisibility(View.VISIBLE);
                                startLayout.setVisibility(View.GONE);
                                mRelativeLayoutBeforeAccept.setVisibility(View.VISIBLE);
                                mRelativeLayoutCall.setVisibility(View.VISIBLE);
                                mTextViewAcceptRide.setVisibility(View.VISIBLE);
                                endRideLayout.setVisibility(View.GONE);
                                trackingPosition = sourceAdd;
                            }

                            if (mAppSharedPreferences != null && mAppSharedPreferences.getRideStatus() != null &&
                                    mAppSharedPreferences.getRideStatus().equalsIgnoreCase("Started") &&
                                    mAppSharedPreferences.isRideStarted()) {
                                mRelativeLayoutBeforeAccept.setVisibility(View.GONE);
                                mRelativeLayoutCall.setVisibility(View.GONE);
                                mRelativeLayoutCall.setVisibility(View.GONE);
                                startLayout.setVisibility(View.GONE);
                                mSourceLayout.setVisibility(View.GONE);
                                mDestinationLayout.setVisibility(View.VISIBLE);
                                endRideLayout.setVisibility(View.VISIBLE);
                                trackingPosition = destinationAdd;
                            }

                        }
                    });

                } else if (dataObject.getString("type").equals("DriverReachedDrop")) {
                    // Drop reached. The end-ride layout appears only while preferences mark the
                    // ride as started and endRideRequest has not yet succeeded.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isDropReached = true;
                            if (!isEnded && mAppSharedPreferences.isRideStarted()) {
                                startLayout.setVisibility(View.GONE);
                                mRelativeLayoutCall.setVisibility(View.GONE);
                                endRideLayout.setVisibility(View.VISIBLE);
                                mDestinationLayout.setVisibility(View.VISIBLE);
                                mSourceLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            } catch (JSONException jsonEx) {
                Log.e("JSONExcep: ", "" + jsonEx.getLocalizedMessage());
            }
        }
    }

    //Get Degree Bearing between  startPosition and endPosition which are LatLng
    private float getBearing(LatLng startPosition, LatLng endPosition) {
        double lon = Math.abs(startPosition.latitude - endPosition.latitude); //value is the latitude difference
        double lat = Math.abs(startPosition.longitude - endPosition.longitude); //value is the longitude difference

        // Each branch picks a quadrant from the signs of the two differences and turns
        // atan(longitude difference / latitude difference) into degrees clockwise from north. From
        // (0, 0) to (1, 1) the first branch gives atan(1) = 45. From (1, 0) to (0, 1) the second
        // branch gives 90 - 45 + 90 = 135.
        if (startPosition.latitude < endPosition.latitude && startPosition.longitude < endPosition.longitude)
            return (float) (Math.toDegrees(Math.atan(lat / lon)));
        else if (startPosition.latitude >= endPosition.latitude && startPosition.longitude < endPosition.longitude)
            return (float) ((90 - Math.toDegrees(Math.atan(lat / lon))) + 90);
        else if (startPosition.latitude >= endPosition.latitude && startPosition.longitude >= endPosition.longitude)
            return (float) (Math.toDegrees(Math.atan(lat / lon)) + 180);
        else if (startPosition.latitude < endPosition.latitude && startPosition.longitude >= endPosition.longitude)
            return (float) ((90 - Math.toDegrees(Math.atan(lat / lon))) + 270);
        // The four conditions cover every pairing of < and >=, so this line is reached only when a
        // comparison involves NaN.
        return -1;
    }

    /**
     * Runs once, 10 s after ParserTask has drawn a route. Over 3 s it glides driverMarker from
     * sourcePos to the route's second point, or to the last broadcast position while no route
     * point is known yet. On each frame it turns the marker to the bearing travelled and keeps the
     * camera on it at zoom 10.
     */
    Runnable drawPathRunnable = new Runnable() {
        @Override
        public void run() {
            startPosition = new LatLng(sourcePos.latitude, sourcePos.longitude);
            if (nextLatitude == null && nextLongitude == null) {
                endPosition = new LatLng(lattitude, longitude);
            } else {
                endPosition = new LatLng(destiPos.latitude, destiPos.longitude);
            }

            // Produces fractions from 0 to 1 over 3000 ms, eased in and out by
            // AccelerateDecelerateInterpolator.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(3000);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animatedFraction = animation.getAnimatedFraction();
                    // A straight blend of the two ends. At a fraction of 0.5, halfway from (10, 20) to
                    // (12, 24) is (11, 22).
                    lng = animatedFraction * endPosition.longitude + (1 - animatedFraction) * startPosition.longitude;
                    lat = animatedFraction * endPosition.latitude + (1 - animatedFraction) * startPosition.latitude;
                    LatLng newPos = new LatLng(lat, lng);
                    driverMarker.setPosition(newPos);
                    // A centre anchor makes the rotation below turn the icon about its middle.
                    driverMarker.setAnchor(0.5f, 0.5f);
                    // The bearing runs from the fixed start to this frame's position, so the icon
                    // points along the straight segment being travelled.
                    driverMarker.setRotation(getBearing(startPosition, newPos));
                    mMap.moveCamera(CameraUpdateFactory
                            .newCameraPosition(new CameraPosition.Builder()
                                    .target(newPos)
                                    .zoom(10f)
                                    .build()));
                }
            });

            valueAnimator.start();
        }

    };
    /**
     * Takes the position from GoogleService's static lat and lng fields, not from the intent, and
     * then reruns the pickup-distance check.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lattitude = GoogleService.lat;
            longitude = GoogleService.lng;
            Log.d("Receive1", lattitude + "," + longitude);
            updateLocation();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_route_map);
        mContext = this;
        new MainActivity().onLocationUpdate = this;
        context = this;
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAP_VIEW_BUNDLE_KEY);
        }
        // RequestPermissions.checkPermissions decides whether to ask for the last known position
        // now. Even then, mLastLocation is filled only later, inside getLastLocation's task
        // listener.
        requestPermissions = new RequestPermissions();
        try {
            if (requestPermissions.checkPermissions(this)) {
                getLastLocation();
            }
        } catch (SecurityException e) {
            Log.e("SecurityExcep: ", "" + e.getLocalizedMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registers for booking events. onDestroy deletes both observers.
        ObservableChannel.getInstance().addObserver(this);
        ObservableTracking.getInstance().addObserver(this);

        mGetServiceClick = new GetFloatingIconClick();

        // The service is started as well as bound, so it keeps running after unbinding. Both calls
        // use the application context, and onDestroy unbinds through that same context, as
        // unbindService requires.
        Intent locationIntent = new Intent(getApplication(), LocationService.class);
        getApplication().startService(locationIntent);
        getApplication().bindService(locationIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        // Created here only if getLastLocation has not already created it.
        if (fusedLocationProviderClient == null) {
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        }
        if (locationReceiver == null) {
            locationReceiver = new LocationReceiver();
        }
        try {
            // mMap starts out null on each new instance, so this block runs on every onCreate.
            if (mMap == null) {
                mapView = findViewById(R.id.map);
                // MapView works only when the activity forwards its lifecycle calls. onCreate is
                // the first; onStart, onResume, onPause, onStop, onLowMemory, onSaveInstanceState
                // and onDestroy are forwarded below.
                mapView.onCreate(savedInstanceState);
                // The map arrives asynchronously. Until this callback runs, mMap stays null, and
                // the drawing methods either check for null or catch the exception.
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        mMap = googleMap;
                        mMap.getUiSettings().setZoomControlsEnabled(false);
                        requestPermissions.checkPermissions(DriverTrackingActivity.this);
                        // setMyLocationEnabled needs a granted location permission, so it is
                        // reached only after checkPermission returns true. It turns the built-in
                        // location layer off, leaving the cab and car markers to show the driver's
                        // position.
                        if (checkPermission()) {
                            mMap.setMyLocationEnabled(false);
                        }
                        mMap.getUiSettings().setCompassEnabled(true);
                        mMap.getUiSettings().setMyLocationButtonEnabled(true);

                    }
                });
            }
            // initView, listeners and setFont each catch their own NullPointerException, so a
            // failure inside one does not skip the ones after it.
            initView();
            listeners();
            setFont();
        } catch (NullPointerException npEx) {
            Log.e("Exception: ", "" + npEx.getLocalizedMessage());
        }
    }

    /**
     * Recognises the bound service by the suffix of its class name. On connection it starts
     * location updates in LocationService and keeps the instance for addPolyline and the isLogging
     * checks.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            String serviceName = className.getClassName();
            if (serviceName.endsWith("LocationService")) {
                locationService = ((LocationService.LocationServiceBinder) binder).getService();
                locationService.startUpdatingLocation();
            }
        }

        // Android calls this when the connection to the service is lost, not on unbind. Updates
        // are stopped and the reference cleared, so the callers' null checks then skip the trail.
        public void onServiceDisconnected(ComponentName className) {

            String serviceName = className.getClassName();
            if (serviceName.endsWith("LocationService")) {
                locationService.stopUpdatingLocation();
                locationService = null;
            }
        }
    };

    /**
     * Registered with LocalBroadcastManager in onStart and removed in onStop, so it receives
     * positions only while the activity is started. Latitude and longitude arrive as string extras
     * and are parsed into doubles.
     */
    private class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The filter registered in onStart admits only this action, so every intent that
                // is delivered passes the check.
                if (intent.getAction().equals("com.technosavy.showmedistance.LOCATION_ACTION")) {

                    lattitude = Double.valueOf(intent.getStringExtra("LATITUDE"));
                    longitude = Double.valueOf(intent.getStringExtra("LONGITUDE"));

                    Log.d("LocationReceiver: " + lattitude, " " + longitude);
                    Toast.makeText(DriverTrackingActivity.this, lattitude + " : " + longitude,
                            Toast.LENGTH_SHORT).show();

                    // onUpdate moves the car and the route, and asks for directions in reqCode 2,
                    // whose reply refreshes the distance and duration texts towards the drop point.
                    onUpdate(lattitude, longitude);
                    updateLocation();

                }
            }
        }
    }

    /**
     * Shows the start-ride controls once the driver is within 10 m of the pickup point, until the
     * ride has started.
     * distanceTo() returns metres; for scale, 0.0001 degrees of latitude is about 11 m.
     */
    private void updateLocation() {


        // Provider names are only labels here; distanceTo uses the coordinates alone.
        Location riderLocation = new Location("locationA");
        riderLocation.setLatitude(riderLat);
        riderLocation.setLongitude(riderLng);

        Location driverLocation = new Location("locationB");
        driverLocation.setLatitude(lattitude);
        driverLocation.setLongitude(longitude);

        // Metres between the pickup and the last broadcast position, measured on the ellipsoid.
        // For example, two points 0.00005 degrees of latitude apart are about 5.6 m from each
        // other, which is inside the 10 m threshold below.
        double distance = riderLocation.distanceTo(driverLocation);

        if (distance <= 10 && !isStarted) {
            mRelativeLayoutCall.setVisibility(View.VISIBLE);
            mRelativeLayoutBeforeAccept.setVisibility(View.VISIBLE);
            mTextViewAcceptRide.setVisibility(View.VISIBLE);
            rideStage = "START";
            // clear() removes every marker, circle and line from the map, so the route to the
            // pickup is no longer drawn once the driver has arrived.
            if (mMap != null) {
                mMap.clear();
            }
        }

    }

    /**
     * Both branches obtain the fused client and build the 2 s, 10 m request. When location
     * permission is missing, this happens only if Play services are available; checkPlayServices
     * shows its error dialog otherwise. checkPermission starts its own prompt whenever it returns
     * false.
     */
    private void setUpLocation() {
        if (checkPermission()) {
            buildGoogleApiClient();
            createLocationRequest();
        } else {
            if (checkPlayServices()) {
                buildGoogleApiClient();
                createLocationRequest();
            }
        }

    }

    /**
     * Registers a new callback that passes the newest position of each batch to onLocationChanged,
     * delivered on the calling thread's Looper. mLocationRequest must already have been built by
     * createLocationRequest or getLastLocation.
     */
    private void startLocationUpdates() {
        if (checkPermission()) {
            fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    onLocationChanged(locationResult.getLastLocation());
                }
            }, Looper.myLooper());
        }
    }

    /**
     * Asks the fused provider for its cached position. The answer arrives later, in the listener,
     * so the value returned is whatever mLastLocation held before the call; on the first call from
     * onCreate that is null. The method also builds a 5 s / 1 s high-accuracy request and a
     * callback that records each position, and onStart later replaces both.
     */
    private Location getLastLocation() {
        try {
            if (isFinishing()) {
                return null;
            }
            if (fusedLocationProviderClient == null) {
                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            }

            try {
                // Tied to the activity, the listener is removed when the activity stops, so an
                // answer that arrives after onStop is dropped.
                fusedLocationProviderClient.getLastLocation().addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLastLocation = task.getResult();
                            Log.d("LOcation mLast: ", mLastLocation.getLatitude() + " " + mLastLocation.getLongitude());
                        } else {
                            Log.e(TAG, "getLastLocation:exception", task.getException());
                        }
                    }
                });
            } catch (SecurityException e) {
            }
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(5000);
            mLocationRequest.setFastestInterval(1000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    for (Location location : locationResult.getLocations()) {
                        mLastLocation = location;
                        Log.d("LOcation chnged: ", mLastLocation.getLatitude() + " " + mLastLocation.getLongitude());
                    }
                }
            };
            return mLastLocation;
        } catch (NullPointerException npEx) {
            Log.e("NPExcep: getLastLoca", "" + npEx.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Returns false only on API 23 and above, and only when both coarse and fine location are
     * denied; granting either one counts as permitted. On false it also starts the system prompt,
     * going through a rationale dialog when the system says a rationale is due for both. The
     * current call still returns false, so callers act only on a later call.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(mContext,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        && ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mContext);
                    builder.setCancelable(true);
                    builder.setTitle(R.string.permission_necessary);
                    builder.setMessage(R.string.fine_location_permission);
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) mContext,
                                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                            Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSION_REQUEST_CODE);
                        }
                    });
                    builder.create().show();
                } else {
                    ActivityCompat.requestPermissions((Activity) mContext,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSION_REQUEST_CODE);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Redraws the driver's part of the map from the fused provider's last position. It clears the
     * map, places the cab marker, zooms to 15, removes the old route and asks for a new one to the
     * pickup in mode 1, then reports the driver online with these coordinates. onStart's callback
     * calls it for each position, and onConnected calls it too.
     */
    private void displayLocation() {
        if (checkPermission()) {
            try {
                if (fusedLocationProviderClient == null) {
                    fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
                }
                // Reads the result of the last-location task directly. A null position shows a
                // toast and leaves the map as it is.
                mLastLocation = fusedLocationProviderClient.getLastLocation().getResult();
                if (mLastLocation == null) {

                    if (mContext != null)
                        Utils.showToast(mContext, "Cannot get your Location");

                } else {
                    double latitude = mLastLocation.getLatitude();
                    double longitude = mLastLocation.getLongitude();
                    sourcePos = new LatLng(latitude, longitude);
                    if (driverMarker != null) {
                        driverMarker.remove();
                    }
                    // clear() removes every drawn object from the map, and the cab marker is added
                    // again straight after.
                    mMap.clear();
                    driverMarker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(latitude, longitude))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.cab_icon)));

                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
                    if (direction != null) {
                        direction.remove();
                    }
                    // getDirection() uses mLastLocation, set just above, as its origin.
                    getDirection();
                    onlineAPI();

                }
            } catch (NullPointerException npEx) {
                Log.e("NullPointerEXcep: dis", "displayLocation(): " + npEx.getLocalizedMessage());
            }
        }
    }

    /**
     * Requests a driving route between two points. The reply reaches the shared reply handler in
     * this request's reqCode.
     */
    private void getDirection(LatLng currentPosition, LatLng destinationAdd, int reqCode) {

        try {
            try {
                // Origin and destination go into the query as plain lat,lng pairs. From (12.5,
                // 77.25) to (12.75, 77.5) this gives &origin=12.5,77.25&destination=12.75,77.5,
                // followed by the key taken from resources.
                String url = ApiConstants.DirectionsAddress +
                        "mode=driving&transit_routing_preference=less_driving" +
                        "&origin=" + currentPosition.latitude + "," + currentPosition.longitude +
                        "&destination=" + destinationAdd.latitude + "," + destinationAdd.longitude +
                        "&key=" + getResources().getString(R.string.google_directions_key);

                // Without a connection only a toast is shown and no request is sent, so no reply
                // handler runs.
                if (Utils.isInternetOn(this)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The body is an empty JSON object; every parameter travels in the URL.
                        CallWebService.getInstance(mContext, false).hitJSONObjectVolleyWebServiceforPostDirection(Request.Method.POST,
                                url, jsonObject, true, directionReply(reqCode));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showToast(this, getString(R.string.check_internet_connection));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (NullPointerException npEx) {
            Log.e("NullPointerExcep: dir", "" + npEx.getLocalizedMessage());
        }


    }

    /**
     * Sends the same request as the overload, from mLastLocation to the pickup point, and the
     * reply is read in mode 1, so it also draws the route. A null mLastLocation throws on the
     * first line; the outer catch logs it and nothing is sent.
     */
    private void getDirection() {


        try {
            currentPosition = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            try {
                String url = ApiConstants.DirectionsAddress +
                        "mode=driving&transit_routing_preference=less_driving" +
                        "&origin=" + currentPosition.latitude + "," + currentPosition.longitude +
                        "&destination=" + riderLat + "," + riderLng +
                        "&key=" + getResources().getString(R.string.google_directions_key);

                if (Utils.isInternetOn(this)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        CallWebService.getInstance(mContext, false).hitJSONObjectVolleyWebServiceforPostDirection(Request.Method.POST,
                                url, jsonObject, true, directionReply(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showToast(this, getString(R.string.check_internet_connection));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (NullPointerException npEx) {
            Log.e("NullPointerExcep: dir", "" + npEx.getLocalizedMessage());
        }

    }

    /** Hands a Directions reply to onJsonObjectSuccess in the mode of the request that produced it. */
    private CallBackInterface directionReply(final int mode) {
        return new CallBackInterface() {
            @Override
            public void onJsonObjectSuccess(JSONObject jsonObject) {
                // reqCode is set when the reply arrives, not when the request is sent, so two
                // requests in flight with different modes are each read in their own mode.
                reqCode = mode;
                DriverTrackingActivity.this.onJsonObjectSuccess(jsonObject);
            }

            @Override
            public void onJsonObjectSuccess(JsonObject jsonObject) {
            }

            @Override
            public void onStringObjectSuccess(String response) {
            }

            @Override
            public void onJsonArrarSuccess(JSONArray jsonArray) {
            }

            // Failures go to the activity's onFailure, which shows the error and hides the
            // progress dialog.
            @Override
            public void onFailure(String error) {
                DriverTrackingActivity.this.onFailure(error);
            }
        };
    }

    /**
     * Runs after initView, so the typefaces chosen here are the ones that stay. For example,
     * mTextViewUserName ends up in the medium font, although initView gave it the bold one.
     */
    private void setFont() {
        try {

            mTextViewHeaderText.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mTextViewDestination.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontMedium()));
            mTextViewDuration.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontMedium()));
            mTextViewUserName.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontMedium()));
            mTextviewCancel.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontMedium()));
            mTextViewEstimated.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontMedium()));
        } catch (NullPointerException npEx) {
            Log.e("NullPointerExcep: ", "" + npEx.getLocalizedMessage());
        }
    }

    /**
     * Connects the views found in initView to onClick. The other buttons are connected inside
     * initView itself.
     */
    private void listeners() {
        try {

            mImageViewCall.setOnClickListener(this);
            mImageViewBack.setOnClickListener(this);
            mTextViewAcceptRide.setOnClickListener(this);
            mRelativeLayoutCancel.setOnClickListener(this);
            mSourceLayout.setOnClickListener(this);
            mDestinationLayout.setOnClickListener(this);
        } catch (NullPointerException npEx) {
            Log.e("NullPointerExcep: ", "" + npEx.getLocalizedMessage());
        }
    }

    /**
     * Looks up the views and reads the two booking objects from the launching intent. It fills the
     * texts from those objects and from preferences, derives the pickup, drop and tracking points,
     * and finally restores the layout for the stored ride status. A missing extra or view throws
     * NullPointerException, which is caught at the end, and the remaining steps are skipped.
     */
    private void initView() {
        try {
            // Sets the app-wide cancel-request value to 100; onDestroy sets it back to -1.
            ApplicationGlobal.getInstance().setCancelRequest(100);
            mImageViewBack = findViewById(R.id.iv_menu);
            mImageViewNavigation = findViewById(R.id.iv_navigation);
            mImageViewCall = findViewById(R.id.iv_call);
            RelativeLayout headerLayout = findViewById(R.id.rel_header_color);
            headerLayout.setBackgroundColor(getResources().getColor(R.color.header));

            mTextViewHeaderText = findViewById(R.id.tv_headertxt);
            mTextViewHeaderText.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mTextViewHeaderText.setVisibility(View.VISIBLE);
            mTextViewHeaderText.setTextColor((Color.parseColor(getString(R.string.white))));
            mTextViewHeaderText.setText(R.string.route);

            mImageViewBack.setImageResource(R.drawable.back_white);
            mTextViewUserName = findViewById(R.id.tv_username);
            mTextViewUserName.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mImageViewUser = findViewById(R.id.iv_image_view_click_profile);
            mTextViewDuration = findViewById(R.id.tv_duration);
            mTextViewDuration.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontMedium()));
            mTextViewDestination = findViewById(R.id.tv_destination);
            mTextViewDestination.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontMedium()));
            mTextViewAcceptRide = findViewById(R.id.tv_accept_ride);
            mTextViewAcceptRide.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontMedium()));
            mRelativeLayoutBeforeAccept = findViewById(R.id.rel_before_accept);
            startLayout = findViewById(R.id.startLayout);
            TextView tv_startRide = findViewById(R.id.tv_startRide);
            tv_startRide.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            tv_startRide.setOnClickListener(this);
            titleTxt = findViewById(R.id.titleTxt);
            titleTxt.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            cancelRide = findViewById(R.id.cancelRide);
            cancelRide.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            cancelRide.setOnClickListener(this);
            tripProfile = findViewById(R.id.tripProfile);
            userNameBeforeStart = findViewById(R.id.userName);
            userNameBeforeStart.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            tripTime = findViewById(R.id.tripTime);
            tripTimeEnd = findViewById(R.id.tripTimeEnd);
            tripTime.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontMedium()));
            tripDistance = findViewById(R.id.tripDistance);
            tripDistance.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontMedium()));
            endRideLayout = findViewById(R.id.endRideLayout);
            titleEnd = findViewById(R.id.titleEnd);
            titleEnd.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            tripProfileEnd = findViewById(R.id.tripProfileEnd);
            TextView btnEndRide = findViewById(R.id.tv_End_ride);
            btnEndRide.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontMedium()));
            btnEndRide.setOnClickListener(this);
            userNameEnd = findViewById(R.id.userNameEnd);
            userNameEnd.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            tripAmount = findViewById(R.id.tripAmount);
            tripAmount.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            tripDistanceEnd = findViewById(R.id.tripDistanceEnd);
            tripDistanceEnd.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontMedium()));
            mRelativeLayoutCall = findViewById(R.id.rel_call);
            mTextViewEstimated = findViewById(R.id.tv_esmatedtime);
            mTextViewEstimated.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontMedium()));
            mTextviewCancel = findViewById(R.id.tv_cancel);
            mTextviewCancel.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontMedium()));
            mRelativeLayoutCancel = findViewById(R.id.rel_cancel);
            responseParser = new ResponseParser(mContext);
            mTextViewNavigate = findViewById(R.id.tv_navigation);
            mTextViewNavigate.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontMedium()));

            mSourceLayout = findViewById(R.id.sourceLayout);
            ImageView mdestNavigationIcon = findViewById(R.id.iv_navigationPickUp);
            mdestNavigationIcon.setOnClickListener(this);
            ImageView mdestNavigationIconDestination = findViewById(R.id.iv_navigationDest);
            mdestNavigationIconDestination.setOnClickListener(this);
            sourceLocationEdt = findViewById(R.id.sourceLocationEdt);
            sourceLocationEdt.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mDestinationLayout = findViewById(R.id.destinationLayout);
            mDestinationLayout.setVisibility(View.GONE);
            destinationLocTxt = findViewById(R.id.destinationLocTxt);
            destinationLocTxt.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));

            // The preferences object must be in hand before the address texts below and before
            // updateRideStatus run.
            mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this);

            Intent mIntent = getIntent();
            // Both extras are required. AFTERACCEPTBEAN supplies the customer's name, image and
            // user id; CUSTOMERCALLBEAN supplies the coordinates, phone, duration texts and
            // booking id.
            customerCallBeans = (CustomerCallBeans) mIntent.getSerializableExtra("AFTERACCEPTBEAN");
            customerCallModel = (CustomerCallModel) mIntent.getSerializableExtra("CUSTOMERCALLBEAN");
            toGetAddress(Double.parseDouble(customerCallModel.getDlatitude()), Double.parseDouble(customerCallModel.getDlongitude()));
            mTextViewDestination.setText(mAppSharedPreferences.getEndAddress());
            destinationLocTxt.setText(mAppSharedPreferences.getEndAddress());
            sourceLocationEdt.setText(mAppSharedPreferences.getPickUpLocation());

            // The booking holds the drop coordinates as strings, so they are parsed here. The
            // pickup coordinates already arrive as doubles.
            dLattitude = Double.parseDouble(customerCallModel.getDlatitude());
            dLongitude = Double.parseDouble(customerCallModel.getDlongitude());
            riderLat = customerCallModel.getPickupLatitude();
            riderLng = customerCallModel.getPickupLongitude();
            mobileNumber = customerCallModel.getMobile();
            userNameBeforeStart.setText(customerCallBeans.getFullname());
            userNameEnd.setText(customerCallBeans.getFullname());
            // distanceKm is still null on a fresh instance, so these texts stay empty until a
            // Directions reply fills them.
            tripDistance.setText(distanceKm == null ? "" : distanceKm + " Km");

            tripDistanceEnd.setText(distanceKm == null ? "" : distanceKm + " Km");
            tripTime.setText(customerCallModel.getDuartionText());
            tripTimeEnd.setText(customerCallModel.getDuartionText());

           tripAmount.setText("Rs."+customerCallModel.getDurationValue());
            // The same pickup point becomes sourceAdd, the first tracking target and the first
            // entry of latLngList.
            sourceAdd = new LatLng(riderLat, riderLng);
            trackingPosition = new LatLng(riderLat, riderLng);
            destinationAdd = new LatLng(dLattitude, dLongitude);
            path = getAddress(riderLat, riderLng);
            setUserInfo();
            setUpLocation();
            // mLastLocation is normally still null at this point, because getLastLocation fills it
            // asynchronously. In that case the route to the pickup is requested later, from
            // displayLocation.
            if (mLastLocation != null) {
                getDirection();
            }
            // Seeds the window with pickup and then drop. The first drawLocationAccuracyCircle
            // call shifts it: [P, D] plus the first position C becomes [D, C].
            latLngList.add(sourceAdd);
            latLngList.add(destinationAdd);


            // The listener relaunches the app after a call goes off-hook and then returns to idle
            // (see MyPhoneStateListener). onDestroy stops it with LISTEN_NONE.
            phoneListener = new MyPhoneStateListener();
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            // Runs last because it changes layouts looked up above and uses the sourceAdd set
            // above.
            updateRideStatus();
        } catch (NullPointerException npEx) {
            Log.e("NullPointerExcep: init", "" + npEx.getLocalizedMessage());
        }
    }


    /**
     * Copies the customer's name and image into the three name views and the avatar views. It also
     * keeps the name, image, user id and booking id in fields, which later requests and
     * EndRideActivity use.
     */
    private void setUserInfo() {

        try {

            mTextViewUserName.setText(customerCallBeans.getFullname());
            mTextViewUserName.setText(customerCallBeans.getFullname());
            userNameBeforeStart.setText(customerCallBeans.getFullname());
            userNameEnd.setText(customerCallBeans.getFullname());

            // The header avatar bypasses Picasso's memory and network caches; the two trip avatars
            // are resized to 300 x 300. With no image URL, these views are left untouched.
            if ((customerCallBeans.getUser_image() != null) && !customerCallBeans.getUser_image().equalsIgnoreCase("")) {
                Picasso.with(mContext).load(customerCallBeans.getUser_image()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(mImageViewUser);
                Picasso.with(this).load(customerCallBeans.getUser_image()).resize(300, 300).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(tripProfileEnd);
                Picasso.with(this).load(customerCallBeans.getUser_image()).resize(300, 300).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(tripProfile);
            }

            tripTime.setText(customerCallModel.getDuartionText());
            tripTimeEnd.setText(customerCallModel.getDuartionText());
            tripAmount.setText("Rs."+customerCallModel.getDurationValue());


            userName = customerCallBeans.getFullname();
            userImage = customerCallBeans.getUser_image();
            receiverId = customerCallBeans.getUser_id();
            // bookingId has to be set here before any start, end or cancel request, because it
            // forms their URLs.
            bookingId = customerCallModel.getBooking_id();

        } catch (NullPointerException npEx) {
            Log.e("NullPointerExcep: ", "" + npEx.getLocalizedMessage());
        } catch (IllegalArgumentException e) {
        }

    }

    /**
     * Saves the map view state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {

            // Reuses the nested bundle if one is already present; otherwise it creates one and
            // attaches it. The MapView then writes its state into that bundle.
            Bundle mapViewBundle = outState.getBundle(MAP_VIEW_BUNDLE_KEY);
            if (mapViewBundle == null) {
                mapViewBundle = new Bundle();
                outState.putBundle(MAP_VIEW_BUNDLE_KEY, mapViewBundle);
            }

            mapView.onSaveInstanceState(mapViewBundle);
        } catch (NullPointerException npEx) {
            Log.e("NullPointerExcep: ", "" + npEx.getCause().getLocalizedMessage());
        } catch (ClassCastException ccEx) {
        }
    }

    /**
     * Activity life cycle.
     */
    @Override
    public void onStart() {
        // Forwards the start to MapView and registers the local receiver, which onStop later
        // removes. If either location permission is missing, PermissionUtil asks for both and no
        // updates start here. Otherwise the LocationFinder service starts and fused updates are
        // requested every second on the main looper.
        super.onStart();
        mapView.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver,
                new IntentFilter("com.technosavy.showmedistance.LOCATION_ACTION"));

        if (Utils.hasM() && (ContextCompat.checkSelfPermission(DriverTrackingActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(DriverTrackingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            askPermissions();
        } else {
            try {
                startLocationService();
                mLocationRequest = LocationRequest.create();
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                mLocationRequest.setInterval(1000);
                mLocationRequest.setFastestInterval(1000);

                // Each delivered position becomes mLastLocation and triggers displayLocation,
                // which redraws the map and sends a route request and an online request.
                locationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        if (locationResult == null) {
                            return;
                        }
                        for (Location location : locationResult.getLocations()) {
                            if (location != null) {
                                mLastLocation = location;
                                Log.d("drivertracking", "" + mLastLocation.getLatitude());
                                Log.d("Location Updated: 1", location.getLatitude() + ", : " + location.getLongitude());
                                displayLocation();
                            }
                        }
                    }

                };
                // The callback is kept in locationCallback so that stopLocationUpdates, called
                // from onPause and onStop, can remove it.
                fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.getMainLooper());
            } catch (IllegalStateException ile) {
            } catch (NullPointerException npe) {
            }
        }
    }

    /**
     * Unlike checkPermission, checks only the coarse permission and never prompts.
     */
    private boolean checkPermissions() {
        return ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops fused updates and unregisters the local broadcast receiver that onStart registered.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
        try {
            stopLocationUpdates();
            LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        } catch (Exception e) {
            Log.e("Exception: ", "" + e.getLocalizedMessage());
        }
    }

    /**
     * Removes the callback currently held in locationCallback. checkPermission may start a
     * permission prompt as a side effect when neither location permission is granted.
     */
    private void stopLocationUpdates() {
        try {
            if (checkPermission() && fusedLocationProviderClient != null) {
                fusedLocationProviderClient.removeLocationUpdates(locationCallback);
            }
        } catch (IllegalStateException ilEx) {
            Log.e("IllegalStateExcep: ", "" + ilEx.getLocalizedMessage());
        }
    }

    /**
     * Called with each broadcast position. It moves the accuracy circle and car marker, extends
     * the trail while LocationService is logging, asks for distance and duration to the drop in
     * mode 2 and moves the camera. mLastLocation is updated in place only when it already exists.
     */
    @Override
    public void onUpdate(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        if (mLastLocation != null) {
            mLastLocation.setLatitude(latitude);
            mLastLocation.setLongitude(longitude);
        }
        Log.d("onUpdate: " + latitude, " " + longitude);
        drawLocationAccuracyCircle(latLng);
        drawUserPositionMarker(latLng);
        if (locationService != null && locationService.isLogging) {
            addPolyline();
        }
        getDirection(latLng, destinationAdd, 2);
        zoomMapTo(latLng);
    }

    /**
     * Reports the activity as resumed to ApplicationGlobal, but only on a restart; onPause reports
     * it as paused each time.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        ApplicationGlobal.getInstance().onActivityResumed(this);
    }

    /**
     * Updates stop here as well as in onStop. onResume does not request them again; onStart does.
     */
    @Override
    protected void onPause() {
        try {
            super.onPause();
            mapView.onPause();
            ApplicationGlobal.getInstance().onActivityPaused(this);
            stopLocationUpdates();
        } catch (Exception e) {
            Log.e("Exception: ", "" + e.getLocalizedMessage());
        }
    }

    /**
     * Forwarded to MapView, as its lifecycle contract requires.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Draws a 30 m circle around the pickup point each time this callback is invoked with a map.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (mMap != null) {
            riderMarker = mMap.addCircle(new CircleOptions()
                    .center(new LatLng(riderLat, riderLng))
                    .radius(30)
                    .strokeColor(Color.BLUE)
                    .fillColor(Color.argb(50, 30, 207, 0))
                    .strokeWidth(5));

        }
    }

    /**
     * Routes taps by view id. Accept and start both open the OTP dialog. The navigation icons set
     * isPickUpNavigation first, because askDrawOverPermission reads it to choose the target.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;
            case R.id.rel_cancel:
                opencanceldialogApi();
                break;
            case R.id.iv_call:
                // Calling needs a phone number from the booking.
                if (!TextUtils.isEmpty(mobileNumber)) {
                    openDialer();
                }
                break;
            case R.id.tv_accept_ride:
                showVerifyStartDialog();
                break;
            case R.id.tv_startRide:
                showVerifyStartDialog();
                break;
            case R.id.tv_End_ride:
                endRideRequest();
                break;
            case R.id.cancelRide:
                opencanceldialogApi();
                break;
            case R.id.iv_navigationDest:
                isPickUpNavigation = false;
                askDrawOverPermission();
                break;
            case R.id.iv_navigationPickUp:
                isPickUpNavigation = true;
                askDrawOverPermission();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the same four reasons in the same order on each call. The adapter and the click
     * handler in opencanceldialogApi each build their own copy, and their positions match only
     * because that order is fixed.
     */
    private ArrayList<Reason> getReasonList() {
        ArrayList<Reason> reasonList = new ArrayList<>();

        Reason reason = new Reason();
        reason.setReason("User denied to go destination");
        reasonList.add(reason);

        Reason reason1 = new Reason();
        reason1.setReason("User not available on pickup point");
        reasonList.add(reason1);

        Reason reason2 = new Reason();
        reason2.setReason("Unable to contact User");
        reasonList.add(reason2);

        Reason reason3 = new Reason();
        reason3.setReason("My reason not listed");
        reasonList.add(reason3);

        return reasonList;
    }

    /**
     * Shows the cancel-reason dialog. The confirm button starts grey and disabled and is enabled
     * only after a reason is tapped, so when it can be pressed the reason text is one of the
     * listed reasons, and that text goes to rideCancelAPI.
     */
    private void opencanceldialogApi() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_alert_dialog, null);

        alertDialogBuilder.setView(view);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        final AppCompatTextView positiveTxt = view.findViewById(R.id.dialogButtonYes);
        AppCompatTextView dialogButtonNo = view.findViewById(R.id.dialogButtonNo);

        positiveTxt.setTextColor(Color.GRAY);
        positiveTxt.setEnabled(false);

        final TextView reason = view.findViewById(R.id.reason);

        OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClicked(int position, int viewId) {
                // The tapped position indexes a fresh list, built in the same order as the
                // adapter's list.
                reason.setText(getReasonList().get(position).getReason());
                positiveTxt.setTextColor(Color.BLACK);
                positiveTxt.setEnabled(true);
            }

            @Override
            public void onReycleViewItemClickedtoDelete(int position, boolean isUp) {

            }
        };

        RecyclerView reasonList = view.findViewById(R.id.reasonList);
        reasonList.setLayoutManager(new LinearLayoutManager(DriverTrackingActivity.this, RecyclerView.VERTICAL, false));
        ReasonAdapter reasonAdapter = new ReasonAdapter(DriverTrackingActivity.this, getReasonList());
        reasonList.setAdapter(reasonAdapter);
        reasonAdapter.setOnItemClickListener(onRecyclerViewItemClickListener);

        positiveTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.dismiss();

                rideCancelAPI(reason.getText().toString());
            }
        });

        dialogButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.dismiss();
            }
        });

    }

    /**
     * Asks for the OTP. The dialog closes when the button is tapped. A non-empty code goes to
     * startRideRequest; an empty one just closes the dialog without any request.
     */
    private void showVerifyStartDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.verify_start_ride_dialog, null);

        alertDialogBuilder.setView(view);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        Button btn_verify = view.findViewById(R.id.btn_verify);
        final AppCompatEditText otp = view.findViewById(R.id.et_otp);
        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.dismiss();

                if (otp != null && !otp.getText().toString().equals(""))
                    startRideRequest(otp.getText().toString());
            }
        });
    }

    /**
     * Cancels the booking from the driver's side. endRideAPI runs first: it prepares the progress
     * dialog and starts the map snapshot. Then the reason is posted to the booking's
     * cancel_by_driver URL. On status true with a parsed code of 200, the stored status becomes
     * Cancelled and the screen closes; any other parsed result calls Utils.logOut. A false or
     * missing status, or a failed request, changes nothing.
     */
    private void rideCancelAPI(String message) {
        endRideAPI();

        if (Utils.isInternetOn(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cancelled_reason", "" + message);
                CallWebService.getInstance(mContext, false).hitJSONObjectVolleyWebServiceforPost
                        (Request.Method.POST, ApiConstants.URL.ACCEPTAPI.path + bookingId + "/cancel_by_driver", jsonObject, true,
                                new CallBackInterface() {
                                    @Override
                                    public void onJsonObjectSuccess(JsonObject serverResponse) {

                                    }

                                    @Override
                                    public void onStringObjectSuccess(String class_response) {

                                    }

                                    @Override
                                    public void onJsonObjectSuccess(JSONObject jsonObject) {

                                        try {
                                            if (jsonObject.has("status") && jsonObject.getBoolean("status")) {
                                                try {
                                                    ModelBaseResponse rideCancel = responseParser.parseRideCancel(jsonObject.toString());
                                                    if (rideCancel != null && rideCancel.getmErrorCode() == 200) {
                                                        if (mAppSharedPreferences != null) {
                                                            mAppSharedPreferences.setRideStatus("Cancelled");

                                                        }
                                                        finish();
                                                    } else {
                                                        Utils.logOut(mContext);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    responseParser.parseRideCancel(getString(R.string.error));
                                                }
                                            }
                                        } catch (JSONException jsonEx) {
                                            Log.e("JSONExcep: ", "" + jsonEx.getLocalizedMessage());
                                        }
                                    }

                                    @Override
                                    public void onJsonArrarSuccess(JSONArray mResponse) {

                                    }

                                    @Override
                                    public void onFailure(String error) {

                                    }
                                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showToast(this, getString(R.string.check_internet_connection));
        }
    }

    /**
     * Records the start moment in local time with the pattern year-month-day hour:minute:second,
     * using the default locale.
     */
    private void startRideTime() {
        Calendar calander = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        startTime = simpleDateFormat.format(calander.getTime());
    }

    /**
     * Only creates the non-cancelable progress dialog with a transparent background and then calls
     * calculateEndTime, which leads on to the map snapshot.
     */
    private void endRideAPI() {
        dialog = new ProgressDialog(mContext);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.progressdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        calculateEndTime();
    }

    /**
     * Asks for a driving route from the pickup to the drop. The reply goes to its own callback,
     * not to the reqCode dispatcher. If either point is missing, a toast is shown instead.
     */
    private void getDistancePrice() {

        if (destinationAdd != null && sourceAdd != null) {

            try {

                String url = ApiConstants.DirectionsAddress +
                        "mode=driving&transit_routing_preference=less_driving" +
                        "&origin=" + sourceAdd.latitude + "," + sourceAdd.longitude +
                        "&destination=" + destinationAdd.latitude + "," + destinationAdd.longitude +
                        "&key=" + getResources().getString(R.string.google_directions_key);

                if (Utils.isInternetOn(this)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        CallWebService.getInstance(mContext, false).hitJSONObjectVolleyWebServiceforPostDirection(Request.Method.POST, url, jsonObject, true, new CallBackInterface() {
                            @Override
                            public void onFailure(String arg0) {

                            }

                            @Override
                            public void onJsonArrarSuccess(JSONArray mResponse) {

                            }

                            @Override
                            public void onJsonObjectSuccess(JSONObject jsonObject) {

                            }

                            @Override
                            public void onJsonObjectSuccess(JsonObject serverResponse) {

                            }

                            @Override
                            public void onStringObjectSuccess(String class_response) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showToast(this, getString(R.string.check_internet_connection));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showToast(mContext, getString(R.string.not_get_lattitude));
        }
    }

    /**
     * Posts to the booking's end_ride URL with an empty body. On status true, the local flags and
     * the stored status are set to ended before the reply is parsed, so they stay set even if
     * parsing fails. Code 200 opens EndRideActivity; any other code, or a null model, calls
     * Utils.logOut.
     */
    private void endRideRequest() {
        if (Utils.isInternetOn(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                String END_RIDE_URL = ApiConstants.URL.ACCEPTAPI.path + bookingId + "/end_ride";
                CallWebService.getInstance(mContext, true).hitJSONObjectVolleyWebServiceforPostDriverTrack
                        (Request.Method.POST, END_RIDE_URL, jsonObject, true, new CallBackInterface() {
                            @Override
                            public void onJsonObjectSuccess(JsonObject serverResponse) {

                            }

                            @Override
                            public void onStringObjectSuccess(String class_response) {

                            }

                            @Override
                            public void onJsonObjectSuccess(JSONObject jsonObject) {
                                Log.d("end Ride Response: ", "" + jsonObject.toString());
                                try {
                                    if (jsonObject.has("status") && jsonObject.getBoolean("status")) {
                                        try {
                                            isEnded = true;
                                            isPickupReached = true;
                                            isDropReached = true;
                                            if (mAppSharedPreferences != null) {
                                                mAppSharedPreferences.setRideStatus("Ended");

                                            }
                                            isStarted = true;
                                            TripHistoryModel tripHistoryModel = responseParser.parsingEndRide(jsonObject.toString());
                                            if (tripHistoryModel != null && tripHistoryModel.getmErrorCode() == 200) {

                                                dataPassingEndRide(tripHistoryModel);

                                            } else if (tripHistoryModel != null && tripHistoryModel.getmErrorCode() == 300) {
                                                Utils.logOut(mContext);
                                            } else {
                                                Utils.logOut(mContext);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (JSONException jsonEx) {
                                    Log.e("JSONEXcep: ", "" + jsonEx.getLocalizedMessage());
                                }
                            }

                            @Override
                            public void onJsonArrarSuccess(JSONArray mResponse) {

                            }

                            @Override
                            public void onFailure(String error) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showToast(this, getString(R.string.check_internet_connection));
        }
    }

    /**
     * Posts is_start and the OTP to the booking's start URL. Which of the two success callbacks
     * runs depends on CallWebService. The Gson one only hides the pre-start panels. The org.json
     * one redraws from the server's pickup to its drop and moves everything into the started
     * state.
     */
    private void startRideRequest(String otp) {

        if (Utils.isInternetOn(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("is_start", true);
                jsonObject.put("otp", "" + otp);
                String START_RIDE_URL = ApiConstants.URL.ACCEPTAPI.path + bookingId + "/start";
                CallWebService.getInstance(mContext, true).hitJSONObjectVolleyWebServiceforPostStartRide
                        (Request.Method.POST, START_RIDE_URL, jsonObject, true, new CallBackInterface() {
                            @Override
                            public void onJsonObjectSuccess(JsonObject serverResponse) {
                                Log.d("Start Ride Response: ", "" + serverResponse.toString());
                                mRelativeLayoutBeforeAccept.setVisibility(View.GONE);
                                mRelativeLayoutCall.setVisibility(View.GONE);
                                startLayout.setVisibility(View.GONE);

                            }

                            @Override
                            public void onStringObjectSuccess(String class_response) {

                            }

                            @Override
                            public void onJsonObjectSuccess(JSONObject jsonObject) {
                                Log.d("Start Ride Response: 1", "" + jsonObject.toString());

                                try {
                                    LatLng source;
                                    // Both branches take the source from the reply's pick_latitude
                                    // and pick_longitude. When a current position exists, its
                                    // coordinates are overwritten with them as well.
                                    if (mLastLocation != null) {
                                        source = new LatLng(Double.parseDouble(jsonObject.getString("pick_latitude")), Double.parseDouble(jsonObject.getString("pick_longitude")));
                                        mLastLocation.setLatitude(Double.parseDouble(jsonObject.getString("pick_latitude")));
                                        mLastLocation.setLongitude(Double.parseDouble(jsonObject.getString("pick_longitude")));
                                    } else {
                                        source = new LatLng(Double.parseDouble(jsonObject.getString("pick_latitude")), Double.parseDouble(jsonObject.getString("pick_longitude")));
                                    }
                                    // The drop point is replaced with the server's drop
                                    // coordinates. getDirection in mode 2 then refreshes distance
                                    // and duration from the pickup.
                                    if (destinationAdd != null) {
                                        destinationAdd = new LatLng(Double.parseDouble(jsonObject.getString("drop_latitude")), Double.parseDouble(jsonObject.getString("drop_longitude")));
                                    }
                                    getDirection(source, destinationAdd, 2);
                                    drawLocationAccuracyCircle(source);
                                    drawUserPositionMarker(source);
                                    if (locationService != null && locationService.isLogging) {
                                        addPolyline();
                                    }
                                    zoomMapTo(source);

                                } catch (JSONException jEx) {
                                    Log.e("StartRideExcep: ", "" + jEx.getLocalizedMessage());
                                }
                                // These state changes sit outside the try, so a reply missing a
                                // coordinate field still moves the screen into the started state.
                                isStarted = true;
                                isPickupReached = true;
                                titleEnd.setText("Ride On the way");
                                if (mAppSharedPreferences != null) {
                                    // The stored status Started and the ride-started flag let
                                    // updateRideStatus restore this state in a new instance.
                                    mAppSharedPreferences.setRideStatus("Started");
                                    mAppSharedPreferences.updateRideStatus(true);

                                }
                                endRideLayout.setVisibility(View.VISIBLE);
                                mDestinationLayout.setVisibility(View.VISIBLE);
                                mSourceLayout.setVisibility(View.GONE);
                                mRelativeLayoutBeforeAccept.setVisibility(View.GONE);
                                mRelativeLayoutCall.setVisibility(View.GONE);
                                startLayout.setVisibility(View.GONE);
                                onStartRideStatus();

                            }

                            @Override
                            public void onJsonArrarSuccess(JSONArray mResponse) {

                            }

                            @Override
                            public void onFailure(String error) {

                            }

                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showToast(this, getString(R.string.check_internet_connection));
        }
    }

    /**
     * Restores the layout from the stored status. Started with the ride-started flag, or tracking
     * with that flag, shows the ride-in-progress layout. accepted shows the pickup layout. Ended
     * and Completed leave the layout that initView set up. The status is compared with equals on
     * getRideStatus(), so a null status throws, and initView catches it.
     */
    private void updateRideStatus() {
        if (mAppSharedPreferences != null && mAppSharedPreferences.getRideStatus().equals("Started")
                && mAppSharedPreferences.isRideStarted()) {
            isStarted = true;
            isPickupReached = true;
            titleEnd.setText("Ride On the way");
            endRideLayout.setVisibility(View.VISIBLE);
            mDestinationLayout.setVisibility(View.VISIBLE);
            mSourceLayout.setVisibility(View.GONE);
            mRelativeLayoutBeforeAccept.setVisibility(View.GONE);
            mRelativeLayoutCall.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            onStartRideStatus();
        } else if (mAppSharedPreferences != null && mAppSharedPreferences.getRideStatus().equals("accepted")) {

            mRelativeLayoutCall.setVisibility(View.GONE);
            mSourceLayout.setVisibility(View.VISIBLE);
            mDestinationLayout.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            mRelativeLayoutBeforeAccept.setVisibility(View.VISIBLE);
            mRelativeLayoutCall.setVisibility(View.VISIBLE);
            endRideLayout.setVisibility(View.GONE);
            trackingPosition = sourceAdd;
        } else if (mAppSharedPreferences != null && mAppSharedPreferences.getRideStatus().equals("tracking")) {
            if (mAppSharedPreferences.isRideStarted()) {
                isStarted = true;
                isPickupReached = true;
                titleEnd.setText("Ride On the way");
                mSourceLayout.setVisibility(View.GONE);
                mDestinationLayout.setVisibility(View.VISIBLE);
                endRideLayout.setVisibility(View.VISIBLE);
                mRelativeLayoutBeforeAccept.setVisibility(View.GONE);
                mRelativeLayoutCall.setVisibility(View.GONE);
                startLayout.setVisibility(View.GONE);
                onStartRideStatus();
            }
        } else if (mAppSharedPreferences != null && mAppSharedPreferences.getRideStatus().equals("Ended")) {


        } else if (mAppSharedPreferences != null && mAppSharedPreferences.getRideStatus().equals("Completed")) {


        }
    }

    /**
     * Sends a PUT to the driver-detail URL with is_online as the string true and the driver's
     * coordinates. With no current position, the NullPointerException is swallowed and the request
     * goes out without lat and long.
     */
    private void onlineAPI() {
        if (Utils.isInternetOn(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("is_online", "true");

                try {
                    jsonObject.put("lat", mLastLocation.getLatitude());
                    jsonObject.put("long", mLastLocation.getLongitude());
                } catch (NullPointerException npEx) {
                } catch (SecurityException seEx) {
                }

                CallWebService.getInstance(this, false).hitJSONObjectVolleyWebServiceforPost(Request.Method.PUT, ApiConstants.URL.DRIVERDETAIL.path, jsonObject, true, new CallBackInterface() {
                    @Override
                    public void onJsonObjectSuccess(JsonObject serverResponse) {

                    }

                    @Override
                    public void onStringObjectSuccess(String class_response) {

                    }

                    @Override
                    public void onJsonObjectSuccess(JSONObject response) {
                    }

                    @Override
                    public void onJsonArrarSuccess(JSONArray mResponse) {

                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showToast(mContext, getString(R.string.check_internet_connection));
        }
    }


    /**
     * Acts only when preferences hold the ride-started flag. It shows the ride layout, stamps
     * startTime and sets rideStage to END. It is called after a successful start and when
     * updateRideStatus restores a started ride, so in the restore case startTime holds the moment
     * of the restore.
     */
    private void onStartRideStatus() {

        if (mAppSharedPreferences != null && mAppSharedPreferences.isRideStarted()) {
            mRelativeLayoutBeforeAccept.setVisibility(View.GONE);
            mRelativeLayoutCall.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            endRideLayout.setVisibility(View.VISIBLE);
            mDestinationLayout.setVisibility(View.VISIBLE);
            mSourceLayout.setVisibility(View.GONE);
            startRideTime();
            preAccept = true;
            rideStage = "END";
        }

    }

    /**
     * Takes a snapshot of the map asynchronously. The callback saves it as a JPEG at quality 90 in
     * the app's private files, named after the current milliseconds, and then passes the name to
     * openShareImageDialog.
     */
    private void captureScreen() {
        try {
            GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {

                @Override
                public void onSnapshotReady(Bitmap snapshot) {
                    // Stays empty unless the snapshot was written to storage
                    String fileName = "";
                    bitmap = snapshot;
                    OutputStream out;
                    String newFileName = System.currentTimeMillis() + ".jpeg";
                    try {
                        out = mContext.openFileOutput(newFileName, MODE_PRIVATE);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                        out.close();
                        fileName = newFileName;
                    } catch (FileNotFoundException e) {
                    } catch (IOException e) {
                        Log.d("ImageCapture", e.getMessage());
                    }

                    openShareImageDialog(fileName);

                }
            };
            // Before the map is ready mMap is null; the NullPointerException is swallowed and no
            // snapshot follows.
            mMap.snapshot(callback);
        } catch (NullPointerException npEx) {

        } catch (IllegalStateException isEx) {

        }
    }

    /**
     * Turns the saved snapshot into a data URI, data:image/jpeg;base64, followed by the encoded
     * bytes, and stores it in encodefinalimage. It then asks for the pickup-to-drop route through
     * getDistancePrice. The file is looked up in the same private files directory that
     * openFileOutput wrote to.
     */
    public void openShareImageDialog(String filePath) {
        try {
            File filelocation = mContext.getFileStreamPath(filePath);
            if (filePath.equals("")) {
                Utils.showToast(mContext, "failed");

            } else {
                String encodedpic = decodeMyImage(filelocation.getPath());
                encodefinalimage = "data:image/jpeg;base64," + encodedpic;
                if (filePath != null && !filePath.equals("")) {
                    getDistancePrice();
                }

            }
        } catch (NullPointerException npEx) {

        } catch (IllegalStateException isEx) {

        }
    }

    /**
     * Decodes in two passes. The first pass reads only the dimensions, which set inSampleSize for
     * a target of 1024 x 1024; the second decodes the reduced bitmap. The result is recompressed
     * as JPEG at quality 99 and Base64-encoded without line breaks. If the file cannot be decoded,
     * decodeFile returns null and the caught NullPointerException leaves the result null.
     */
    public String decodeMyImage(String imagePath) {
        String encodedImage = null;
        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            options.inSampleSize = calculateInSampleSize(options, 1024, 1024);
            options.inJustDecodeBounds = false;
            Bitmap yourSelectedImage = BitmapFactory.decodeFile(imagePath, options);
            yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 99, baos);
            byte[] imagebyte = baos.toByteArray();
            encodedImage = Base64.encodeToString(imagebyte, Base64.NO_WRAP);
            return encodedImage;
        } catch (NullPointerException npEx) {

        } catch (ArrayIndexOutOfBoundsException aiEx) {

        }
        return encodedImage;
    }

    /**
     * Returns 1 when the image already fits within the requested size; otherwise it returns the
     * smaller of the two rounded ratios. For an image 3072 high and 2048 wide with a 1024 x 1024
     * target, heightRatio is 3 and widthRatio is 2, so the result is 2 and the image decodes at
     * about 1536 x 1024.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width.
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value, this will guarantee a final image
            // with both dimensions larger than or equal to the requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Stamps endTime with the same pattern as startTime, then starts the snapshot chain:
     * captureScreen, then openShareImageDialog, decodeMyImage and getDistancePrice.
     */
    private void calculateEndTime() {
        Calendar calander = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        endTime = simpleDateFormat.format(calander.getTime());

        if (!endTime.equals("")) {
            captureScreen();
        }
    }

    /**
     * Fills the dialer with the customer's number. If CALL_PHONE is not granted, it only asks for
     * it under REQUEST_CALL; the dialer opens on a later tap, once the permission has been
     * granted.
     */
    private void openDialer() {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + mobileNumber));

        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CALL_PHONE},
                    REQUEST_CALL);

        } else {
            startActivity(callIntent);
        }
    }

    /**
     * Passes results to the PermissionUtil request from askPermissions, when one exists, so that
     * its Func2 callback can run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (mBothPermissionRequest != null)
            mBothPermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Draws the current position and starts passing fused updates to onLocationChanged.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        displayLocation();
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Moves the accuracy circle, car marker, trail and camera to the new position; it does not ask
     * for a route. destination is the pickup or the drop, chosen by isPickUpNavigation. A null
     * location throws at the first log call, and the NullPointerException is swallowed.
     */
    @Override
    public void onLocationChanged(Location location) {

        try {
            mLastLocation = location;
            Log.d("drivertracking", "" + mLastLocation.getLatitude());

            Log.d("Location Updated: 1", location.getLatitude() + ", : " + location.getLongitude());
            final LatLng destination;
            if (isPickUpNavigation) {
                destination = new LatLng(customerCallModel.getPickupLatitude(), customerCallModel.getPickupLongitude());
            } else {
                destination = new LatLng(Double.parseDouble(customerCallModel.getDlatitude()),
                        Double.parseDouble(customerCallModel.getDlongitude()));
            }

            drawLocationAccuracyCircle(location);
            drawUserPositionMarker(location);

            if (locationService != null && locationService.isLogging) {
                addPolyline();
            }

            zoomMapTo(location);
        } catch (SecurityException secExcep) {
        } catch (NullPointerException npEx) {
        }
    }


    /**
     * Builds the request that startLocationUpdates uses: high accuracy, every 2 s, no more often
     * than every 3 s, and only after a move of 10 m.
     */
    private void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
    }

    /**
     * Only obtains the fused client; no connection step follows from here.
     */
    private void buildGoogleApiClient() {
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
    }


    /**
     * Returns true when Play services are usable. Otherwise it returns false, first showing the
     * system's resolution dialog when the user can resolve the error.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(mContext);
        if (result != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(result)) {
                googleApiAvailability.getErrorDialog(this, result, PLAY_SERVICES_RES_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Every Directions reply arrives here through directionReply, and reqCode decides how it is
     * read: directionReply sets it to the mode of the request that produced the reply.
     */
    @Override
    public void onJsonObjectSuccess(JSONObject jsonObject) {
        // Mode 1 is the route to the pickup. The duration and distance texts of each leg are shown
        // in turn, so with several routes or legs the last one read is what remains. ParserTask
        // then parses the same reply to draw the route.
        if (reqCode == 1) {
            try {
                JSONObject result = new JSONObject(jsonObject.toString());
                // getJSONArray throws JSONException when routes is absent; the catch below handles
                // it and nothing is drawn.
                JSONArray routeArray = result.getJSONArray("routes");
                if (routeArray != null && routeArray != null) {
                    for (int i = 0; i < routeArray.length(); i++) {
                        JSONArray legArry = routeArray.getJSONObject(i).getJSONArray("legs");

                        if (legArry != null) {
                            for (int j = 0; j < legArry.length(); j++) {
                                try {
                                    JSONObject legObj = legArry.getJSONObject(j);
                                    durationTime = legObj.getJSONObject("duration").getString("text");
                                    distanceKm = legObj.getJSONObject("distance").getString("text");

                                    // runOnUiThread runs the block at once when already on the
                                    // main thread, and otherwise posts it there.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            tripTime.setText(durationTime + "");
                                            tripTimeEnd.setText(durationTime + "");
                                            tripDistance.setText(distanceKm);
                                            tripDistanceEnd.setText(distanceKm);
                                            mTextViewDuration.setText(durationTime);
                                        }
                                    });
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }
                Log.d("Duration in response: ", "null");
                new ParserTask().execute(jsonObject.toString());
            } catch (JSONException jEx) {
                jEx.printStackTrace();
            } catch (RuntimeException rEx) {
            }
        } else if (reqCode == 2) {
            // Mode 2 points from the driver or pickup towards the drop. Only the first leg of the
            // first route is read: its addresses are kept and its duration and distance shown. An
            // empty routes or legs array throws JSONException at index 0, which is caught and
            // printed.
            try {
                JSONObject result = new JSONObject(jsonObject.toString());
                JSONArray routeArray = result.getJSONArray("routes");
                if (routeArray == null)
                    return;
                JSONArray jsonArray = routeArray.getJSONObject(0).getJSONArray("legs");

                if (jsonArray == null)
                    return;

                JSONObject legObj = jsonArray.getJSONObject(0);
                endAddress = legObj.getString("end_address");
                startAddress = legObj.getString("start_address");

                try {

                    JSONObject distance = legObj.getJSONObject("distance");
                    JSONObject duration = legObj.getJSONObject("duration");

                    distanceKm = distance.getString("text");
                    durationTime = duration.getString("text");

                    runOnUiThread(new Runnable() {
                        public void run() {
                            tripTime.setText(durationTime + "");
                            tripTimeEnd.setText(durationTime + "");
                            tripDistance.setText(distanceKm);
                            tripDistanceEnd.setText(distanceKm);
                            mTextViewDuration.setText(durationTime);

                        }
                    });
                } catch (Exception e) {

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (reqCode == 3) {
            // Mode 3 reads an end-ride reply: code 200 opens EndRideActivity and anything else
            // calls Utils.logOut. The progress dialog is hidden afterwards in both cases.
            try {
                TripHistoryModel tripHistoryModel = responseParser.parsingEndRide(jsonObject.toString());
                if (tripHistoryModel != null && tripHistoryModel.getmErrorCode() == 200) {

                    dataPassingEndRide(tripHistoryModel);

                } else if (tripHistoryModel != null && tripHistoryModel.getmErrorCode() == 300) {

                    Utils.logOut(mContext);
                } else {
                    Utils.logOut(mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            hideProgressDialog();
        } else if (reqCode == 4) {
            // Mode 4 reads a cancel reply: code 200 closes the screen and anything else calls
            // Utils.logOut. The progress dialog is then hidden.
            try {
                ModelBaseResponse rideCancel = responseParser.parseRideCancel(jsonObject.toString());
                if (rideCancel != null && rideCancel.getmErrorCode() == 200) {

                    finish();
                } else {
                    Utils.logOut(mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();

                responseParser.parseRideCancel(getString(R.string.error));
            }
            hideProgressDialog();
        }
    }

    @Override
    public void onJsonObjectSuccess(JsonObject serverResponse) {

    }

    @Override
    public void onStringObjectSuccess(String class_response) {

    }

    /**
     * Shared failure path for route requests: shows the error text and hides the progress dialog
     * if it is showing.
     */
    @Override
    public void onFailure(String error) {
        Utils.showToast(mContext, error);
        hideProgressDialog();
    }

    @Override
    public void onJsonArrarSuccess(JSONArray mResponse) {

    }

    /**
     * Opens EndRideActivity with the trip details from the parsed end-ride reply, plus the
     * customer name and image from setUserInfo and this booking id. finish() then takes this
     * screen off the back stack.
     */
    private void dataPassingEndRide(TripHistoryModel model) {
        Intent mIntent = new Intent(mContext, EndRideActivity.class);
        mIntent.putExtra("STARTTIME", model.getStart_time());
        mIntent.putExtra("ENDTIME", model.getEnd_time());
        mIntent.putExtra("SADDRESS", model.getSource_address());
        mIntent.putExtra("SLAT", model.getSource_latitude());
        mIntent.putExtra("SLONG", model.getSource_longitude());
        mIntent.putExtra("DADDRESS", model.getDestination_address());
        mIntent.putExtra("DLAT", model.getDestination_latitide());
        mIntent.putExtra("DLONG", model.getDestination_longitude());
        mIntent.putExtra("PRICE", model.getPrice());
        mIntent.putExtra("URL", model.getUrl());
        mIntent.putExtra("payment_mode", model.getPayment_type());
        mIntent.putExtra("CREATEDAT", model.getCreated_at());
        mIntent.putExtra("USERID", model.getUser_id());
        mIntent.putExtra("USERNAME", userName);
        mIntent.putExtra("USERIMAGE", userImage);
        mIntent.putExtra("TRIPID", model.getTrip_id());
        mIntent.putExtra("BOOKINGID", bookingId);
        mIntent.putExtra("CARNAME", model.getCar_name());
        mIntent.putExtra("FINE", model.getFine());
        mIntent.putExtra("END", "ENDRIDE");
        startActivity(mIntent);
        finish();
    }


    /**
     * Parses a mode-1 Directions reply off the main thread into routes, each a list of point maps
     * holding lat and lng strings. Back on the main thread, it draws the route and the cab and
     * pickup markers, frames both points and schedules drawPathRunnable.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                // JSONParser also exposes the distance and duration it read. They are shown
                // through runOnUiThread because views may be changed only on the main thread.
                final JSONParser parser = new JSONParser();
                routes = parser.parse(jObject);

                runOnUiThread(new Runnable() {
                    public void run() {
                        tripDistance.setText(parser.getDistance()+"");
                        tripDistanceEnd.setText(parser.getDistance()+"");
                        tripTime.setText(parser.getDuration()+"");
                        tripTimeEnd.setText(parser.getDuration()+"");
                    }
                });

                Log.d("Distance: ", parser.getDistance() + "");
                Log.d("Duration: ", parser.getDuration() + "");


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Stays null when the reply cannot be parsed as JSON.
            return routes;
        }

        // Executes in UI thread, after the parsing process
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {

            PolylineOptions lineOptions = null;


            // Traversing through all the routes
            for (int i = 0; i < result.size(); i++) {
                points = new ArrayList<>();
                lineOptions = new PolylineOptions();

                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);

                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);

                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));

                    // The route's second point, at index 1, becomes destiPos, the target of
                    // drawPathRunnable, and its bearing from the driver's start is stored in
                    // angleRoute.
                    if(j==1){
                        nextLatitude = Double.parseDouble(point.get("lat"));
                        nextLongitude = Double.parseDouble(point.get("lng"));
                        destiPos = new LatLng(nextLatitude, nextLongitude);
                        angleRoute = getBearing(sourcePos, destiPos);
                    }

                    LatLng position = new LatLng(lat, lng);
                    points.add(position);
                }

                // Adding all the points in the route to LineOptions
                lineOptions.addAll(points);
                // The route line is 10 screen pixels wide and drawn geodesic.
                lineOptions.width(10);
                lineOptions.color(Color.parseColor("#43b483"));
                lineOptions.geodesic(true);

            }

            // Drawing the last route's polyline in the Google Map
            if (lineOptions != null) {
                direction = mMap.addPolyline(lineOptions);
                // The cab marker goes at currentPosition, the origin that getDirection() used, and
                // a destination-style marker goes at the pickup.
                driverMarker = mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(currentPosition.latitude, currentPosition.longitude))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.cab_icon)));
                mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(riderLat, riderLng))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_destination)));

                LatLngBounds bounds;
                // Frames the driver and the pickup in a box as wide as the screen and 250 px high,
                // with 30 px of padding.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(new LatLng(currentPosition.latitude, currentPosition.longitude));
                builder.include(new LatLng(riderLat, riderLng));
                bounds = builder.build();
                Point point = new Point();
                getWindowManager().getDefaultDisplay().getSize(point);
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, point.x, 250, 30));
                // A new Handler on the main looper runs drawPathRunnable once, after 10000 ms.
                handler = new Handler();
                index = -1;
                next = 1;
                handler.postDelayed(drawPathRunnable, 10000);

            } else {
                // A reply with no routes leaves lineOptions null and shows the no-route message.
                Utils.showToast(mContext, getString(R.string.sorry_no_route_find));
            }
        }
    }

    /**
     * Only logs the message it receives.
     */
    public static void rideUpdateListener(String message) {
        Log.d("Ride status update: ", "" + message);
    }

    @Override
    public void onRideStatusUpdate(String message) {
    }

    private String getAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        String addressToDisplay = null;
        try {
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);

            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                    sb.append(address.getAddressLine(i));
                }
                addressToDisplay = sb.append(address.getAddressLine(0)).toString();
            }
        } catch (IOException ioException) {

        }
        return addressToDisplay;
    }

    /**
     * Strategy for interpolating between two positions. LinearFixed moves latitude linearly and
     * longitude the shorter way round the globe.
     */
    private interface LatLngInterpolator {
        public LatLng interpolate(float fraction, LatLng a, LatLng b);

        public class LinearFixed implements LatLngInterpolator {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // From longitude 170 to -170 the raw difference is -340. Adding 360 gives 20,
                    // so halfway lands on 180 rather than on 0.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }

    /**
     * Adds a new cab marker at the start and moves it linearly to toPosition over one second; at
     * 500 ms it sits halfway. At the end it is hidden or shown according to hideMarker. Each call
     * adds a marker of its own.
     */
    public void animateMarker(final LatLng startPosition, final LatLng toPosition, final boolean hideMarker) {

        final Marker m = mMap.addMarker(new MarkerOptions()
                .position(startPosition)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.cab_icon)));
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed
                        / 1000);
                double lng = t * toPosition.longitude + (1 - t)
                        * startPosition.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startPosition.latitude;
                m.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    if (hideMarker) {
                        m.setVisible(false);
                    } else {
                        m.setVisible(true);
                    }
                }
            }

        });

    }

    /**
     * Reverse-geocodes the drop point and shows it in mTextViewDestination: each address line
     * followed by a newline, then the feature name and locality joined by " , ". An IOException
     * from the Geocoder is logged and leaves the text unchanged.
     */
    private void toGetAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = (Address) addresses.get(0);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                    sb.append(address.getAddressLine(i)).append("\n");
                }

                String startLoc = (sb.append(address.getFeatureName()+" , "+address.getLocality()).toString());
                mTextViewDestination.setText(startLoc);
            }
        } catch (IOException e) {
            Log.e("TAG", "Unable connect to Geocoder", e);
        }
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the activity itself; then the observers, the service
        // binding and the call listener are released and app-wide booking state is reset.
        mapView.onDestroy();
        super.onDestroy();
        // Resets the static user id held by ResponseParser to 0.
        ResponseParser.userId = 0;
        ObservableChannel.getInstance().deleteObserver(this);
        ObservableTracking.getInstance().deleteObserver(this);
        // Matches the bind made through the application context in onCreate.
        getApplication().unbindService(serviceConnection);
        if (phoneListener != null) {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        // Undoes the value 100 that initView set.
        ApplicationGlobal.getInstance().setCancelRequest(-1);
        removeChannel();
    }

    private void removeChannel() {
    }

    /**
     * Forwards the resume to MapView; fused updates are not requested here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows the dialog only if endRideAPI has created it, the activity is not finishing and the
     * dialog is not already showing.
     */
    private void showProgressDialog() {
        if (dialog != null && !isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Dismisses the dialog only if it exists, the activity is not finishing and the dialog is
     * showing.
     */
    private void hideProgressDialog() {
        if (dialog != null && !isFinishing()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Records whether a call went off-hook. When the phone returns to idle after such a call, it
     * starts the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP. Ringing only shows the
     * incoming number in a toast.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        private boolean callActive = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // callActive makes sure only an idle state that follows an off-hook call
                    // relaunches the app.
                    if (callActive) {
                        Toast.makeText(DriverTrackingActivity.this, R.string.call_idle, Toast.LENGTH_LONG).show();

                        Context context = getBaseContext();
                        Intent i = context.getPackageManager().getLaunchIntentForPackage(
                                context.getPackageName());
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        callActive = false;
                    }
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Toast.makeText(DriverTrackingActivity.this, R.string.call_of_hook, Toast.LENGTH_LONG).show();
                    callActive = true;
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    Toast.makeText(DriverTrackingActivity.this, incomingNumber + getString(R.string.ringing), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * Starts the LocationFinder service. startService throws IllegalStateException when the
     * platform refuses a background start, and that exception is swallowed here.
     */
    private void startLocationService() {
        try {
            startService(new Intent(this, LocationFinder.class));
        } catch (IllegalStateException ile) {
        }
    }

    /**
     * Asks for coarse and fine location together under request code 99; the results come back
     * through onRequestPermissionsResult. grantResults follows the order of the request, so index
     * 0 is coarse and index 1 is fine. When both are granted, LocationFinder starts; otherwise
     * permissionNecessary explains and offers to ask again.
     */
    public void askPermissions() {
        mBothPermissionRequest = PermissionUtil.with(this).request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION).onResult(new Func2() {
            protected void call(int requestCode, String[] permissions, int[] grantResults) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    startLocationService();
                else
                    permissionNecessary();
            }
        }).ask(99);
    }

    /**
     * Non-cancelable explanation dialog. OK asks for the permissions again, and Cancel reopens
     * this same dialog, so it keeps coming back until the driver chooses OK.
     */
    private void permissionNecessary() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.driver_app));
        builder.setMessage(getString(R.string.permission_denied_explanation));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                askPermissions();
                dialog.cancel();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                permissionNecessary();
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * On each broadcast it receives, brings this activity back to the front, reusing the existing
     * instance through CLEAR_TOP together with SINGLE_TOP.
     */
    private class GetFloatingIconClick extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent gotoAfterBeforeAccept = new Intent(DriverTrackingActivity.this, DriverTrackingActivity.class);
            gotoAfterBeforeAccept.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(gotoAfterBeforeAccept);
        }
    }

    /**
     * On API 23 and above, navigation starts only once the app may draw overlays; if it may not,
     * the settings screen opens and onActivityResult carries on. Below 23, navigation starts at
     * once. The target is the pickup when isPickUpNavigation is true and the drop otherwise; the
     * drop's coordinates are parsed from strings.
     */
    private void askDrawOverPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //If the draw over permission is not available open the settings screen
                //to grant the permission.
                if (!Settings.canDrawOverlays(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getApplicationContext().getPackageName()));
                    startActivityForResult(intent, REQ_CODE_DRAW_OVER);
                } else {
                    if (isPickUpNavigation) {
                        if (customerCallModel != null) {
                            createFloatingBackButton(customerCallModel.getPickupLatitude(), customerCallModel.getPickupLongitude());
                        }
                    } else {
                        if (customerCallModel != null) {
                            createFloatingBackButton(Double.parseDouble(customerCallModel.getDlatitude()), Double.parseDouble(customerCallModel.getDlongitude()));
                        }
                    }
                }
            } else {
                if (isPickUpNavigation) {
                    if (customerCallModel != null) {
                        createFloatingBackButton(customerCallModel.getPickupLatitude(), customerCallModel.getPickupLongitude());
                    }
                } else {
                    if (customerCallModel != null) {
                        createFloatingBackButton(Double.parseDouble(customerCallModel.getDlatitude()), Double.parseDouble(customerCallModel.getDlongitude()));
                    }
                }
            }
        } catch (NullPointerException nEx) {
        } catch (ParcelFormatException pEx) {
        }
    }

    /**
     * Opens turn-by-turn driving navigation to the given point, limited to the maps app package
     * set on the intent, under request code 1234. It then starts FloatingOverMapIconService with
     * the booking id as a string and activity_background set to true.
     */
    private void createFloatingBackButton(double sourcelatitude, double sourceLongitude) {
        Intent serviceIntent = new Intent(this, FloatingOverMapIconService.class);
        serviceIntent.putExtra("RIDE_ID", customerCallModel.getBooking_id() + "");
        serviceIntent.putExtra("activity_background", true);
        Intent i = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("google.navigation:q=" + sourcelatitude + "," + sourceLongitude + "&mode=d"));
        i.setPackage("com.google.android.apps.maps");
        startActivityForResult(i, 1234);
        startService(serviceIntent);
    }

    /**
     * After the settings screen returns, canDrawOverlays is checked again; if the permission is
     * still missing, navigation does not start. The result for request 1234, the navigation
     * intent, is dropped without reaching super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_DRAW_OVER) {
            if (Settings.canDrawOverlays(this)) {
                if (isPickUpNavigation) {
                    createFloatingBackButton(customerCallModel.getPickupLatitude(), customerCallModel.getPickupLongitude());
                } else {
                    createFloatingBackButton(Double.parseDouble(customerCallModel.getDlatitude()), Double.parseDouble(customerCallModel.getDlongitude()));
                }
            }
        } else if (requestCode != 1234) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Frames every point of the list with 2 px of padding. It then moves marker from entry 0 to
     * entry 1 over one second, linearly, turning it along the way and keeping the camera on it at
     * zoom 17.5. With a single point the marker simply jumps there. An empty list makes
     * LatLngBounds.Builder.build throw IllegalStateException, which is logged.
     */
    private void animateCarOnMap(final List<LatLng> latLngs) {

        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (LatLng latLng : latLngs) {
                builder.include(latLng);
                Log.d("List Size: " + latLngs.size(), "Lat: " + latLng.latitude + " long: " + latLng.longitude);
            }

            LatLngBounds bounds = builder.build();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 2);
            if (mMap != null) {
                mMap.animateCamera(cu);
                // The flat car marker is created only on the first counted redraw. At any other
                // time marker must already exist, for example from drawUserPositionMarker.
                if (emission == 1 && marker == null) {
                    marker = mMap.addMarker(new MarkerOptions().position(latLngs.get(0))
                            .flat(true)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car1)));
                }
                marker.setPosition(latLngs.get(0));
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                valueAnimator.setDuration(1000);
                valueAnimator.setInterpolator(new LinearInterpolator());
                if (latLngs.size() > 1) {
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            animatedFraction = animation.getAnimatedFraction();
                            // At fraction 0.25, going from (10, 20) to (14, 24), the car is at
                            // (11, 21).
                            LatLng newPos = new LatLng(animatedFraction * latLngs.get(1).latitude + (1 - animatedFraction) * latLngs.get(0).latitude,
                                    animatedFraction * latLngs.get(1).longitude + (1 - animatedFraction) * latLngs.get(0).longitude);
                            marker.setPosition(newPos);
                            marker.setAnchor(0.5f, 0.5f);
                            marker.setRotation(getBearing(latLngs.get(0), newPos));
                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                                    .target(newPos)
                                    .zoom(17.5f)
                                    .build()));
                        }
                    });
                }
                valueAnimator.start();
            }
        } catch (NullPointerException npEx) {
            Log.e("NullPointerExcep: ", "AnimateCar: " + npEx.getLocalizedMessage());
        } catch (IllegalStateException iEx) {
            Log.e("IllegalStateException: ", "AnimateCar: " + iEx.getLocalizedMessage());
        }
    }

    /**
     * Shifts the two-entry window so it ends at the new position. The first call that has a map
     * only creates the circle, draws the route to the drop with DrawRouteMaps and places its
     * marker, and then returns. Later calls move the circle, count the redraw in emission and
     * animate the car along the window.
     */
    private void drawLocationAccuracyCircle(Location location) {

        if (location.getAccuracy() < 0) {//Skip data without a valid accuracy
            return;
        }

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        // With two entries, the newer one becomes the older and the new position takes its place;
        // with fewer, the position is appended.
        if (latLngList.size() > 1) {
            latLngList.set(0, latLngList.get(1));
            latLngList.set(1, latLng);
        } else if (latLngList.size() < 2) {
            latLngList.add(latLng);
        }

        if (locationAccuracyCircle == null) {
            if (mMap != null) {
                locationAccuracyCircle = mMap.addCircle(new CircleOptions()
                        .center(latLng)
                        .fillColor(Color.argb(50, 30, 207, 0))
                        .strokeColor(Color.argb(50, 30, 207, 0))
                        .strokeWidth(5)
                        .radius(30));

                DrawRouteMaps.getInstance(this).draw(latLng, destinationAdd, mMap);
                DrawMarker.getInstance(this).draw(mMap, destinationAdd, R.drawable.marker_b, "Destination Location");
                return;
            }
        }
        if (locationAccuracyCircle != null) {
            locationAccuracyCircle.setCenter(latLng);
        }

        emission++;

        animateCarOnMap(latLngList);
    }

    /**
     * Does the same as the Location overload for a bare position, without the accuracy check.
     */
    private void drawLocationAccuracyCircle(LatLng currentLocation) {

        if (latLngList.size() > 1) {
            latLngList.set(0, latLngList.get(1));
            latLngList.set(1, currentLocation);
        } else if (latLngList.size() < 2) {
            latLngList.add(currentLocation);
        }

        if (locationAccuracyCircle == null) {
            if (mMap != null) {
                locationAccuracyCircle = mMap.addCircle(new CircleOptions()
                        .center(currentLocation)
                        .fillColor(Color.argb(50, 30, 207, 0))
                        .strokeColor(Color.argb(50, 30, 207, 0))
                        .strokeWidth(5)
                        .radius(30));

                DrawRouteMaps.getInstance(this).draw(currentLocation, destinationAdd, mMap);
                DrawMarker.getInstance(this).draw(mMap, destinationAdd, R.drawable.marker_b, "Destination Location");
                return;
            }
        }
        if (locationAccuracyCircle != null) {
            locationAccuracyCircle.setCenter(currentLocation);
        }

        emission++;

        animateCarOnMap(latLngList);
    }

    /**
     * Needs at least two logged locations to start the trail and uses the last two; later calls
     * extend it with the newest. Callers check that locationService is not null.
     */
    private void addPolyline() {
        // Reads LocationService's logged locations directly, so the trail follows what the service
        // has logged rather than the position passed to the caller.
        ArrayList<Location> locationArrayList = locationService.locationList;

        Location prevLocation;
        Location newLocation;
        LatLng latLngA;
        LatLng latLngB;

        if (runningPathPolyline == null) {
            if (locationArrayList.size() > 1) {
                // The last two logged locations start the line, 30 px wide, in the app colour and
                // drawn geodesic.
                prevLocation = locationArrayList.get(locationArrayList.size() - 2);
                newLocation = locationArrayList.get(locationArrayList.size() - 1);
                latLngA = new LatLng(prevLocation.getLatitude(), prevLocation.getLongitude());
                latLngB = new LatLng(newLocation.getLatitude(), newLocation.getLongitude());
                runningPathPolyline = mMap.addPolyline(
                        new PolylineOptions().add(latLngA, latLngB)
                                .width(30)
                                .color(ContextCompat.getColor(this, R.color.appColor))
                                .geodesic(true));
            }
        } else {
            Location newlastLocation = locationArrayList.get(locationArrayList.size() - 1);
            latLngB = new LatLng(newlastLocation.getLatitude(), newlastLocation.getLongitude());
            List<LatLng> points = runningPathPolyline.getPoints();
            // The newest logged location is appended, and the list is written back with setPoints
            // so the drawn line includes it.
            points.add(latLngB);
            runningPathPolyline.setPoints(points);
        }
    }

    /**
     * The first call jumps straight to the position at zoom 17.5 and returns. Later calls animate
     * there only when no earlier zoom animation is running: zoomable acts as a gate that the
     * animation's finish or cancel callback reopens. Positions that arrive mid-animation are
     * skipped.
     */
    private void zoomMapTo(final Location location) {

        try {
            final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

            if (!didInitialZoom) {
                try {
                    // If this throws because the map is not ready, didInitialZoom stays false, so
                    // the next call tries the jump again.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.5f));
                    didInitialZoom = true;
                    return;
                } catch (Exception e) {
                    Log.e("Exception: ZoomMap1: ", "" + e.getLocalizedMessage());
                }
            }

            if (!zoomable) {
                return;
            }

            try {
                zoomable = false;

                CameraUpdate center = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(latLng)
                        .zoom(17.5f)
                        .build());

                if (mMap != null) {
                    mMap.animateCamera(center, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            zoomable = true;
                        }

                        @Override
                        public void onCancel() {
                            zoomable = true;
                        }
                    });
                }
            } catch (Exception e) {
                Log.e("Exception: ZoomMap2: ", "" + e.getLocalizedMessage());
            }
        } catch (Exception e) {
            Log.e("Exception: ZoomMap3: ", "" + e.getLocalizedMessage());
        }
    }

    /**
     * Applies the same camera logic to a bare position.
     */
    private void zoomMapTo(final LatLng latLng) {
        try {
            if (!didInitialZoom) {
                try {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.5f));
                    didInitialZoom = true;
                    return;
                } catch (Exception e) {
                    Log.e("Exception: ZoomMap4: ", "" + e.getLocalizedMessage());
                }
            }

            if (!zoomable) {
                return;
            }

            try {
                zoomable = false;

                CameraUpdate center = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(latLng)
                        .zoom(17.5f)
                        .build());

                if (mMap != null) {
                    mMap.animateCamera(center, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            zoomable = true;
                        }

                        @Override
                        public void onCancel() {
                            zoomable = true;
                        }
                    });
                }
            } catch (Exception e) {
                Log.e("Exception: ZoomMap5: ", "" + e.getLocalizedMessage());
            }
        } catch (Exception e) {
            Log.e("Exception: ZoomMap6: ", "" + e.getLocalizedMessage());
        }
    }

    /**
     * Draw User Position Marker.
     */
    private void drawUserPositionMarker(Location userLocation) {
        try {
            LatLng latLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());

            // The icon descriptor is built once and then reused.
            if (userPositionMarkerBitmapDescriptor == null) {
                userPositionMarkerBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_car1);
            }

            // The marker is added once, flat and anchored at its centre so it turns about its
            // middle; later positions only move it. With no map and no marker yet, the else branch
            // throws, and the catch logs it.
            if (marker == null && mMap != null) {
                marker = mMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .flat(true)
                        .anchor(0.5f, 0.5f)
                        .icon(userPositionMarkerBitmapDescriptor));
            } else {
                marker.setPosition(latLng);
            }
        } catch (Exception e) {
            Log.e("Exception: DrawUser1: ", "" + e.getLocalizedMessage());
        }
    }

    /**
     * Does the same as the Location overload for a bare position.
     */
    private void drawUserPositionMarker(LatLng userLocation) {
        try {
            if (userPositionMarkerBitmapDescriptor == null) {
                userPositionMarkerBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_car1);
            }

            if (marker == null && mMap != null) {
                marker = mMap.addMarker(new MarkerOptions()
                        .position(userLocation)
                        .flat(true)
                        .anchor(0.5f, 0.5f)
                        .icon(userPositionMarkerBitmapDescriptor));
            } else {
                marker.setPosition(userLocation);
            }
        } catch (Exception e) {
            Log.e("Exception: DrawUser2: ", "" + e.getLocalizedMessage());
        }
    }

}
