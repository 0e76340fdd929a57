/*
 * Runs the driver's main screen. A navigation drawer swaps fragments into one container and sets
 * which header controls show: an edit/clear label, a pay-now row and an on-duty switch. The switch
 * state is kept in stored preferences. Turning it on registers a local location receiver and
 * starts the LocationFinder service; turning it off stops both. The receiver copies each fix into
 * fields and static last-known coordinates. onCreate must build the views before wiring listeners,
 * because the click handlers and the first fragment swap use fields that initViews assigns. Push
 * messages arrive through update() as an observer. An active-booking request at start can open the
 * tracking screen directly.
 */
package com.valreno.android.driverapp.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFormatException;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.github.kayvannj.permission_utils.Func2;
import com.github.kayvannj.permission_utils.PermissionUtil;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.broadcastReceiver.LocationFinder;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.commons.CallBackInterface;
import com.valreno.android.driverapp.commons.CallWebService;
import com.valreno.android.driverapp.commons.CustomModel;
import com.valreno.android.driverapp.constants.ApiConstants;
import com.valreno.android.driverapp.constants.ILocationConstants;
import com.valreno.android.driverapp.fragments.EarningFragment;
import com.valreno.android.driverapp.fragments.HelpFragment;
import com.valreno.android.driverapp.fragments.HomeFragment;
import com.valreno.android.driverapp.fragments.InviteFragment;
import com.valreno.android.driverapp.fragments.ProfileFragment;
import com.valreno.android.driverapp.fragments.RatingFragments;
import com.valreno.android.driverapp.fragments.SettingFragment;
import com.valreno.android.driverapp.fragments.TripHistoryFragment;
import com.valreno.android.driverapp.helpers.ResponseParser;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;
import com.valreno.android.driverapp.helpers.Utils;
import com.valreno.android.driverapp.interfaces.ApiResponseListener;
import com.valreno.android.driverapp.interfaces.ClearTrip;
import com.valreno.android.driverapp.interfaces.EditProfile;
import com.valreno.android.driverapp.interfaces.OnLocationUpdate;
import com.valreno.android.driverapp.interfaces.PayPaymentNow;
import com.valreno.android.driverapp.model.CurrentBookingModel;
import com.valreno.android.driverapp.model.CustomPushHandler;
import com.valreno.android.driverapp.model.ModelBaseResponse;
import com.valreno.android.driverapp.push.ObservableObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This one instance is the click listener, the API response listener, the online/offline listener
 * for the home fragment, the profile-image callback and the push observer, so all of these events
 * end up in methods of this class.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ApiResponseListener,
        HomeFragment.OnLineListener, HomeFragment.OffLineListener,
        ILocationConstants, ProfileFragment.profileImageUpdate, Observer {

    private TextView mTextViewHeaderText;
    private ImageView mImageViewProfileImage;
    /**
     * Set to this activity in onCreate. Because it is static, it stays reachable after the
     * activity is gone, until a new instance overwrites it.
     */
    public static Context context;
    /**
     * Kept so onRequestPermissionsResult can pass the system's answer to the pending
     * PermissionUtil request. It stays null until askPermissions has run once.
     */
    private PermissionUtil.PermissionRequestObject mBothPermissionRequest;
    /**
     * Set true once location access is known to be granted and the service has been started.
     * Nothing shown here sets it back to false, so it keeps its value across later on-duty
     * switches.
     */
    boolean boolean_permission;
    private RelativeLayout relEarnings, relTripHistory, relRatings, relProfile, relSettings,
            relInvite, relHelp, relEdit, rel_payment, relSignOut, relHome, relOnLineOffline, relMap;
    private UserSharedPrefrence mAppSharedPreferences;
    private RelativeLayout rel_back_registration;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private FragmentManager fragmentManager;
    private Fragment frag;
    /**
     * Records only the last open or close done by the menu button. Swipes and item clicks that
     * close the drawer do not change it.
     */
    private boolean isDrawerOpen = false;
    /**
     * True only while payDues.onPayDues() runs from a pay-now click. Being public static, it can
     * be read without a reference to this activity.
     */
    public static boolean isPayDues;
    private ImageView mImageViewEarning, mImageViewRatings, mImageViewTripHistory, mImageViewProfile, mImageViewSettings,
            mImageViewInvite, mImageViewHelp, mImageViewSignOut, mImageViewMenu, mImageViewHome;
    private TextView mTextViewEarning, mTextViewRatings, mTextViewTripHistory, mTextViewProfile, mTextViewSettings,
            mTextViewInvite, mTextViewHelp, mTextViewSignout, mtextViewEdit, mtextViewPayment, mTextViewHome;
    private RelativeLayout mRelativeLayoutHeaderColor;
    private Context mContext;
    /**
     * Callback used by the rel_edit case when the label reads CLEAR. It stays null unless other
     * code assigns it, and every use here checks for null first.
     */
    public ClearTrip clearTrip;
    /**
     * online receives the CustomModel state in onLineDriver. locationUpdates is only read into a
     * local inside LocationReceiver.
     */
    private boolean online = false, locationUpdates = false;
    private LocationReceiver locationReceiver;
    private SwitchCompat toggleButton;
    /**
     * Latest fix copied by LocationReceiver. offlineAPI sends these values as the driver's last
     * position, so they are 0.0 when no broadcast has arrived yet.
     */
    private double lattitude,longitude;
    /**
     * Set true when the help item is clicked and false when back is pressed from the help
     * fragment.
     */
    public static boolean isHelpCalled;
    /**
     * True while the edit label shows the save text, meaning a profile edit is in progress. It is
     * cleared after saving, after a pay-dues click and after an image update.
     */
    public static boolean isEdit;
    /**
     * Called by the rel_edit case to save the profile when the label is neither EDIT nor CLEAR. It
     * is null unless assigned by other code.
     */
    public EditProfile editProfile;
    /**
     * Called when the pay-now text or the rel_amount view is clicked. It is null until other code
     * sets it, and the call is skipped while null.
     */
    public PayPaymentNow payDues;
    /**
     * Receives every location fix from LocationReceiver as latitude, longitude. The receiver
     * checks it for null before each call.
     */
    public OnLocationUpdate onLocationUpdate;
    /**
     * Static copies of the latest fix, updated at the same time as lattitude/longitude, so code
     * without an activity reference can read them.
     */
    public static double lastKnownLatitude;
    public static double lastKnownLongitude;
    /**
     * Static list shared by every instance. Nothing here adds to it; onDestroy empties it.
     */
    public static ArrayList<Integer> rejectList = new ArrayList<>();
    /**
     * Created in initViews. It parses the logout, online and current-booking replies in logOutAPI
     * and onResponse.
     */
    private ResponseParser responseParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these three calls come
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_KEEP_SCREEN_ON keeps the display awake while this screen is in front.
        // FLAG_FULLSCREEN hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // permitAll lifts every StrictMode thread check for the main thread, so disk and
            // network calls made on it are not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // This object is replaced in initViews with the instance from getsharedprefInstance. Only
        // the lines between here and that call use this one.
        mAppSharedPreferences = new UserSharedPrefrence(this);
        mContext = MainActivity.this;
        context = this;
        // The order matters. initViews assigns every view, the first fragment and fragmentManager,
        // and listeners, setDefaultAfterLogin and fontSet then use those fields. Each of them
        // catches a NullPointerException from a missing view and logs it.
        initViews();
        listeners();
        setDefaultAfterLogin();
        fontSet();
        // On API 23 and above this can immediately open the system settings screen for drawing
        // over other apps.
        askDrawOverPermission();
        // This activity receives push messages through update() until onDestroy removes it.
        ObservableObject.getInstance().addObserver(this);
        // Runs last so the switch and views exist when the reply sets the switch on and may start
        // the tracking screen.
        getActiveBooking();
    }

    /**
     * Returns mContext, which onCreate set to this activity, typed as Context.
     */
    public Context getInstance() {
        return mContext;
    }

    /**
     * Called by the app's observable when a push message is delivered.
     *
     * @param arg the received RemoteMessage
     */
    @Override
    public void update(Observable o, Object arg) {

        // The observable may notify from a thread other than the UI thread. For that reason
        // cancelDialog posts all of its view work with runOnUiThread.
        try {
            Log.d("Activity: Main is: ", "" + ApplicationGlobal.getInstance().isInterestingActivityVisible(this));

            // A push is handled only while ApplicationGlobal reports this activity as visible.
            // Otherwise the message is dropped here and not queued.
            if (ApplicationGlobal.getInstance().isInterestingActivityVisible(this)) {

                RemoteMessage message = (RemoteMessage) arg;
                Log.d("FCM Message: act", "" + message.getData());
                //Returns the map (key, value) pair of the message.
                JSONObject object = new JSONObject(message.getData());
                // JSONObject copies the message's string data map. getString throws JSONException
                // when "type" or "alert" is missing; the catch below logs it, so such a message is
                // ignored. For example, data {type=UserCancelBooking, alert=Trip cancelled} shows
                // a dialog reading "Trip cancelled", and any other type does nothing.
                if (object.getString("type").equals("UserCancelBooking")) {
                    cancelDialog(object.getString("alert"));
                } else if (object.getString("type").equals("ratings")) {
                    // nothing to do for ratings
                }

            }
        } catch (JSONException ex) {
            Log.e("JSONExcep: ", "" + ex.getLocalizedMessage());
        }

    }

    /**
     * Applies one bold typeface to every drawer label, the header title and the name and city
     * labels.
     */
    private void fontSet() {

        // A single try wraps all fourteen calls. The first view that is null stops the rest, and
        // every label after it keeps the layout's default font.
        try {
            mTextViewEarning.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mTextViewRatings.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mTextViewTripHistory.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mTextViewProfile.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mTextViewHelp.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mTextViewSettings.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mTextViewInvite.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mTextViewSignout.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mTextViewHome.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mTextViewHeaderText.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mtextViewEdit.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mtextViewPayment.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mTextViewUserName.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));
            mTextViewLocation.setTypeface(Utils.getTypeFace(mContext, ApplicationGlobal.getInstance().getFontBold()));

        } catch (NullPointerException ex) {
            Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
        }

    }

    /**
     * Fills the drawer header from stored profile values. Called from both onCreate and onResume,
     * so a name, city or picture changed on another screen appears when the user returns.
     */
    private void setDefaultAfterLogin() {

        try {
            // The name is written only when the stored value is not empty, so an empty stored name
            // leaves whatever text the layout already holds.
            if (!mAppSharedPreferences.getFullNameProfile().equals("")) {
                mTextViewUserName.setText(Utils.capitalize(mAppSharedPreferences.getFullNameProfile()));
            }
            // The city is written unconditionally, even when the stored value is empty.
            mTextViewLocation.setText(mAppSharedPreferences.getCity());
            if (mAppSharedPreferences.getProfilePic() != null && mAppSharedPreferences.getProfilePic() != "") {

                // Both the memory cache and the network cache are bypassed, so a new picture
                // uploaded under the same URL is fetched again rather than shown stale. The
                // placeholder is shown while loading and when loading fails.
                Picasso.with(mContext)
                        .load(mAppSharedPreferences.getProfilePic())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(this.mImageViewProfileImage);
            }
        } catch (NullPointerException ex) {
            Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
        } catch (IllegalStateException ex) {
            Log.e("IllegalStateExcep: ", "" + ex.getLocalizedMessage());
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException ex) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any exception thrown by ApplicationGlobal's bookkeeping is ignored, so the header
            // still refreshes on resume.
            ApplicationGlobal.getInstance().onActivityResumed(this);
        } catch (Exception e) {
        }
        Log.e("DEBUG", "onResume of Activity");
        setDefaultAfterLogin();
    }

    private void listeners() {

        // Makes this activity the click handler for the menu button, every drawer row and the
        // header edit and payment rows. onClick then tells them apart by view id. The pay-now text
        // view's listener is set in initViews.
        try {
            rel_back_registration.setOnClickListener(this);
            relEarnings.setOnClickListener(this);
            relRatings.setOnClickListener(this);
            relTripHistory.setOnClickListener(this);
            relSettings.setOnClickListener(this);
            relInvite.setOnClickListener(this);
            relHelp.setOnClickListener(this);
            relProfile.setOnClickListener(this);
            relSignOut.setOnClickListener(this);
            relMap.setOnClickListener(this);
            relHome.setOnClickListener(this);
            relEdit.setOnClickListener(this);
            rel_payment.setOnClickListener(this);

        } catch (NullPointerException ex) {
            Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
        }

    }

    /**
     * Drawer header labels for the driver's name and city. They are assigned in initViews and
     * refreshed by setDefaultAfterLogin and updateProfilePic.
     */
    private TextView mTextViewUserName, mTextViewLocation;

    /**
     * Looks up every view, wires the drawer, shows the home fragment and restores the on-duty
     * switch. It must run before listeners(), fontSet() and setDefaultAfterLogin(), which all use
     * the fields assigned here.
     */
    private void initViews() {
        try {
            drawerLayout = findViewById(R.id.navigation_drawer_layout);
            rel_back_registration = findViewById(R.id.rel_back_registration);
            relEarnings = findViewById(R.id.earnings);
            relRatings = findViewById(R.id.ratings);
            relTripHistory = findViewById(R.id.triphistory);
            relProfile = findViewById(R.id.profile);
            relSettings = findViewById(R.id.settings);
            relInvite = findViewById(R.id.invite);
            relHelp = findViewById(R.id.help);
            mRelativeLayoutHeaderColor = findViewById(R.id.rel_header_color);
            mImageViewMenu = findViewById(R.id.iv_menu);
            relEdit = findViewById(R.id.rel_edit);
            rel_payment = findViewById(R.id.rel_payment);
            relOnLineOffline = findViewById(R.id.rel_onOff);
            relSignOut = findViewById(R.id.signout);
            relMap = findViewById(R.id.rel_map);
            mTextViewHeaderText = findViewById(R.id.tv_headertxt);
            mtextViewEdit = findViewById(R.id.tv_edit);
            mtextViewPayment = findViewById(R.id.payNowDriver);
            // The pay-now text view gets its listener here instead of in listeners(). Its clicks
            // reach the payNowDriver case of onClick.
            mtextViewPayment.setOnClickListener(this);
            toggleButton = findViewById(R.id.onlineOffline);
            mImageViewProfileImage = findViewById(R.id.iv_image_view_click_profile);
            mTextViewUserName = findViewById(R.id.tv_name);
            mTextViewLocation = findViewById(R.id.tv_city);
            mImageViewEarning = findViewById(R.id.iv_earning);
            mImageViewRatings = findViewById(R.id.iv_ratings);
            mImageViewHome = findViewById(R.id.iv_home);
            mTextViewHome = findViewById(R.id.tv_home);
            relHome = findViewById(R.id.home);
            mImageViewTripHistory = findViewById(R.id.iv_triphistory);
            mImageViewProfile = findViewById(R.id.iv_profile);
            mImageViewSettings = findViewById(R.id.iv_settings);
            mImageViewInvite = findViewById(R.id.iv_invite);
            mImageViewHelp = findViewById(R.id.iv_help);
            mImageViewSignOut = findViewById(R.id.iv_signout);
            mTextViewEarning = findViewById(R.id.tv_earning);
            mTextViewRatings = findViewById(R.id.tv_ratings);
            mTextViewTripHistory = findViewById(R.id.tv_triphistory);
            mTextViewProfile = findViewById(R.id.tv_profile);
            mTextViewSettings = findViewById(R.id.tv_setting);
            mTextViewInvite = findViewById(R.id.tv_invite);
            mTextViewHelp = findViewById(R.id.tv_help);
            mTextViewSignout = findViewById(R.id.tv_signout);
            // Built here rather than on first use, so every API reply handled later can rely on
            // responseParser being set.
            responseParser = new ResponseParser(mContext);

            // From here on every preference read and write uses the instance returned by
            // getsharedprefInstance.
            mAppSharedPreferences = UserSharedPrefrence.getsharedprefInstance(this);
            // setDrawerListener keeps a single listener. The anonymous listener set further down
            // replaces whatever is set here and is the one in effect.
            drawerLayout.setDrawerListener(drawerToggle);
            drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.colorAccent));
            // One receiver object is created for the activity's life. It is registered and
            // unregistered repeatedly by onStart, onStop, onLineDriver and offLineDriver.
            locationReceiver = new LocationReceiver();
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close) {
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                }

                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                }
            };
            drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                    // Hides the soft keyboard as soon as the drawer starts to slide, so a focused
                    // field in the fragment does not keep the keyboard open over the drawer.
                    Utils.hideKeyBoard(MainActivity.this);
                }

                @Override
                public void onDrawerOpened(@NonNull View drawerView) {

                }

                @Override
                public void onDrawerClosed(@NonNull View drawerView) {
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });
            // setHomeFragment also assigns fragmentManager, and changeFragmentOnItemClick relies
            // on it for every later swap.
            setHomeFragment();

            // The stored state is restored before the listener is attached, so this setChecked
            // does not trigger onLineDriver or offLineDriver.
            toggleButton.setChecked(mAppSharedPreferences.getDriverOnStatus());
            toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The tapped state is stored first, before the driver-status check. The else
                    // branch below then overwrites it with false when needed.
                    mAppSharedPreferences.setDriverOnStatus(isChecked);
                    // Only when getDriverStatus returns true does the switch reach CustomModel and
                    // the online or offline path. setChecked with the value the switch already has
                    // changes nothing, so the next line does not call this listener again.
                    if (mAppSharedPreferences.getDriverStatus()) {
                        toggleButton.setChecked(isChecked);
                        mAppSharedPreferences.setDriverOnStatus(isChecked);
                        // CustomModel gets the new state before onLineDriver runs, because
                        // onLineDriver reads it back into online.
                        CustomModel.getInstance().changeState(isChecked);
                        if (isChecked) {
                            onLineDriver();

                        } else if (!isChecked) {
                            offLineDriver();

                        }
                    } else {
                        // An unapproved driver is forced back to off. CompoundButton does not
                        // call this listener again from inside it, so the off status is stored here.
                        toggleButton.setChecked(false);
                        mAppSharedPreferences.setDriverOnStatus(false);
                        Utils.showToast(MainActivity.this, getResources().getString(R.string.driver_validation) + "");
                    }

                }
            });
        } catch (NullPointerException ex) {
            Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
        } catch (IllegalArgumentException | ClassCastException ex) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            Log.e("NewIntent: Push click: ", "" + intent.getExtras());
            // Runs when this existing instance receives a new intent instead of being recreated,
            // for example after a notification tap. Each time, it signals CustomPushHandler with
            // true and only logs the "RemoteMessage" extra.
            CustomPushHandler.getInstance().onChangeState(true);
            if (intent.getExtras() != null) {
                Log.d("Notification clicked: ", "" + intent.getExtras().getString("RemoteMessage"));
            }
        } catch (NullPointerException ex) {
            Log.e("NPExce Notification: ", "" + ex.getLocalizedMessage());
        }

    }

    public void setHomeFragment() {
        // The home fragment replaces the screen shown, and the header is reset to the home
        // state with the toggle showing.
        fragmentManager = getSupportFragmentManager();
        // fragmentManager is assigned here and reused by changeFragmentOnItemClick. commit is
        // asynchronous, so the fragment attaches after this method returns.
        frag = new HomeFragment();
        fragmentManager.beginTransaction().replace(R.id.fragment_container, frag).commit();
        mTextViewHeaderText.setText(R.string.home);
        setImageonUnselected();
        setImageonSelected(0);
        hideEdit();
        hidePaynow();
        showToggle();

    }

    @Override
    public void onClick(View view) {

        // Drawer items follow one pattern: close the drawer, swap the fragment through
        // changeFragmentOnItemClick, reset every row and highlight the chosen one, then choose
        // which header controls show. The text of mtextViewEdit also serves as the mode marker
        // read by the rel_edit case.
        switch (view.getId()) {
            case R.id.earnings:
                drawerLayout.closeDrawers();
                // Earnings is the only item that shows the pay-now row.
                changeFragmentOnItemClick(1);
                setImageonUnselected();
                setImageonSelected(1);
                showPayNow();
                hideEdit();
                hideToggle();
                mtextViewEdit.setText("");
                break;
            case R.id.help:
                drawerLayout.closeDrawers();
                changeFragmentOnItemClick(6);
                isHelpCalled = true;
                setImageonUnselected();
                setImageonSelected(6);
                hideEdit();
                hideToggle();
                hidePaynow();
                mtextViewEdit.setText("");
                break;
            case R.id.home:
                drawerLayout.closeDrawers();
                changeFragmentOnItemClick(0);
                setImageonUnselected();
                setImageonSelected(0);
                hideEdit();
                hidePaynow();
                showToggle();
                mtextViewEdit.setText("");
                break;
            case R.id.invite:
                drawerLayout.closeDrawers();
                // Invite opens the system share chooser instead of swapping the fragment. The
                // invite row is still highlighted as position 7.
                shareDialog();
                setImageonUnselected();
                setImageonSelected(7);
                hidePaynow();
                showToggle();
                mtextViewEdit.setText("");
                break;
            case R.id.payNowDriver:
                // isPayDues is true only for the duration of onPayDues. An exception from the
                // callback is printed, and the flag is still reset afterwards.
                isPayDues = true;
                isEdit = false;
                if (payDues != null) {
                    try {
                        payDues.onPayDues();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isPayDues = false;
                break;
            case R.id.profile:
                drawerLayout.closeDrawers();
                changeFragmentOnItemClick(4);
                setImageonUnselected();
                setImageonSelected(4);
                hideEdit();
                hideToggle();
                hidePaynow();
                // Puts the label into the EDIT mode that the rel_edit case checks for when it
                // starts a profile edit.
                mtextViewEdit.setText(R.string.edit);
                break;
            case R.id.ratings:
                drawerLayout.closeDrawers();
                changeFragmentOnItemClick(2);
                setImageonUnselected();
                setImageonSelected(2);
                hideEdit();
                hideToggle();
                hidePaynow();
                mtextViewEdit.setText("");

                break;
            case R.id.rel_amount:
                // Same handling as the payNowDriver case, reached through the rel_amount id.
                isPayDues = true;
                isEdit = false;
                if (payDues != null) {
                    try {
                        payDues.onPayDues();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isPayDues = false;
                break;
            case R.id.rel_back_registration:
                // Chooses between closing and opening from isDrawerOpen, and flips the flag to
                // match the action just taken.
                if (isDrawerOpen) {
                    isDrawerOpen = false;
                    drawerLayout.closeDrawer(Gravity.START);

                } else {
                    isDrawerOpen = true;
                    drawerLayout.openDrawer(Gravity.START);

                }
                break;
            case R.id.rel_edit:
                // The mode comes from the label text, compared without case. "EDIT" changes the
                // label to the save text and sets isEdit. "CLEAR", set for trip history, asks
                // clearTrip to clear the history. Any other text, such as the save label, calls
                // editProfile.editProfile() and ends edit mode.
                if (mtextViewEdit.getText().toString().equalsIgnoreCase("EDIT")) {
                    mtextViewEdit.setText(R.string.save);
                    isEdit = true;
                } else if (mtextViewEdit.getText().toString().equalsIgnoreCase("CLEAR")) {
                    if (clearTrip != null) {
                        try {
                            clearTrip.clearHistory();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (editProfile != null) {
                        try {
                            editProfile.editProfile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    isEdit = false;
                }
                break;
            case R.id.settings:
                drawerLayout.closeDrawers();
                changeFragmentOnItemClick(5);
                setImageonUnselected();
                setImageonSelected(5);
                hideEdit();
                hideToggle();
                hidePaynow();
                mtextViewEdit.setText("");
                break;
            case R.id.signout:
                // Sign-out does not close the drawer or change the fragment. Position 8 only opens
                // the logout confirmation, so the current screen stays if the user cancels.
                changeFragmentOnItemClick(8);
                setImageonUnselected();
                setImageonSelected(8);
                hideEdit();
                hidePaynow();
                showToggle();
                mtextViewEdit.setText("");
                break;
            case R.id.triphistory:

                drawerLayout.closeDrawers();
                changeFragmentOnItemClick(3);
                setImageonUnselected();
                setImageonSelected(3);
                showEdit();
                hideToggle();
                hidePaynow();
                // This literal "CLEAR" is the value the rel_edit case matches to clear trip
                // history.
                mtextViewEdit.setText("CLEAR");
                break;
            default:
                break;
        }
    }

    private void shareDialog() {

        try {

            // Shares the app name as the subject, and the share message and share link on two
            // lines as the text. Any exception while starting the chooser is swallowed, so nothing
            // happens on failure.
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getResources().getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    getResources().getString(R.string.share) + "\n" +
                            getResources().getString(R.string.share_link));

            startActivity(Intent.createChooser(shareIntent, "choose one"));

        } catch (Exception e) {
        }
    }

    /**
     * Opens ContactUsActivity with a slide-in-from-right animation and marks isHelpCalled before
     * starting it.
     */
    private void showHelp() {

        Intent intent = new Intent(this, ContactUsActivity.class);
        isHelpCalled = true;
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Can be called off the UI thread, as update() does, because the whole dialog is built inside
     * runOnUiThread. The try only covers posting the Runnable, not the work done inside it.
     */
    public void cancelDialog(String msg) {

        try {

            this.runOnUiThread(new Runnable() {
                public void run() {
                    LayoutInflater inflater = getLayoutInflater();
                    View alertLayout = inflater.inflate(R.layout.booking_canceeld_dialog, null);
                    final TextView okButton = alertLayout.findViewById(R.id.txt_ok);
                    final TextView tv_msg = alertLayout.findViewById(R.id.dialog_msg);
                    // The dialog is cancellable, so back or a tap outside also closes it. The OK
                    // button is not the only way out.
                    final Dialog dialogCustom = new Dialog(mContext, R.style.MaterialDialogSheet);
                    dialogCustom.setContentView(alertLayout);
                    dialogCustom.setCancelable(true);
                    // The window size can only be set after setContentView on the dialog: full
                    // width, and height wrapped to the content.
                    dialogCustom.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);

                    dialogCustom.getWindow().setGravity(Gravity.CENTER);

                    dialogCustom.show();
                    // The text is set after show(). Concatenating with "" turns a null message
                    // into the text "null" rather than throwing.
                    tv_msg.setText(msg + "");
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dismisses only if the dialog is still showing, so a second tap after
                            // dismissal does nothing.
                            if (dialogCustom != null && dialogCustom.isShowing()) {
                                dialogCustom.dismiss();
                            }
                        }
                    });
                }
            });

        } catch (NullPointerException ex) {

            Log.d("NullPoniterExcep: ", "" + ex.getLocalizedMessage());
        }

    }

    /**
     * Highlights one drawer row by position: 0 home, 1 earnings, 2 ratings, 3 trip history, 4
     * profile, 5 settings, 6 help, 7 invite, 8 sign out. Each branch sets the row's highlighted
     * icon and white text, the menu icon and padding, and the header's visibility, text colour and
     * background. Any other value changes nothing. Call it after setImageonUnselected, which
     * returns every row to its default look.
     */
    private void setImageonSelected(int selectedPosition) {
        if (selectedPosition == 1) {
            mImageViewEarning.setImageResource(R.drawable.earninginactive);
            mTextViewEarning.setTextColor(getResources().getColor(R.color.white));
            mImageViewMenu.setImageResource(R.drawable.profile_menu_white);
            mImageViewMenu.setPadding(4, 4, 4, 4);
            mTextViewHeaderText.setVisibility(View.VISIBLE);
            mTextViewHeaderText.setTextColor(Color.parseColor(getString(R.string.white)));
            mRelativeLayoutHeaderColor.setBackgroundColor(getResources().getColor(R.color.header));
        } else if (selectedPosition == 2) {
            mImageViewRatings.setImageResource(R.drawable.rating);
            mTextViewRatings.setTextColor(getResources().getColor(R.color.white));
            mImageViewMenu.setImageResource(R.drawable.profile_menu_white);
            mImageViewMenu.setPadding(4, 4, 4, 4);
            mTextViewHeaderText.setVisibility(View.VISIBLE);
            mTextViewHeaderText.setTextColor(Color.parseColor(getString(R.string.white)));
            mRelativeLayoutHeaderColor.setBackgroundColor(getResources().getColor(R.color.header));

        } else if (selectedPosition == 3) {
            mImageViewTripHistory.setImageResource(R.drawable.upride);
            mTextViewTripHistory.setTextColor(getResources().getColor(R.color.white));
            mImageViewMenu.setImageResource(R.drawable.profile_menu_white);
            mImageViewMenu.setPadding(4, 4, 4, 4);
            mTextViewHeaderText.setVisibility(View.VISIBLE);
            mTextViewHeaderText.setTextColor(Color.parseColor(getString(R.string.white)));
            mRelativeLayoutHeaderColor.setBackgroundColor(getResources().getColor(R.color.header));
        } else if (selectedPosition == 4) {
            mImageViewProfile.setImageResource(R.drawable.profileinactive);
            mTextViewProfile.setTextColor(getResources().getColor(R.color.white));
            mImageViewMenu.setImageResource(R.drawable.profile_menu_white);
            mImageViewMenu.setPadding(4, 4, 4, 4);
            mTextViewHeaderText.setVisibility(View.VISIBLE);
            mTextViewHeaderText.setTextColor(getResources().getColor(R.color.white));
            mRelativeLayoutHeaderColor.setBackgroundColor(getResources().getColor(R.color.header));
        } else if (selectedPosition == 5) {
            mImageViewSettings.setImageResource(R.drawable.setting);
            mTextViewSettings.setTextColor(getResources().getColor(R.color.white));
            mImageViewMenu.setImageResource(R.drawable.profile_menu_white);
            mImageViewMenu.setPadding(4, 4, 4, 4);
            mTextViewHeaderText.setVisibility(View.VISIBLE);
            mTextViewHeaderText.setTextColor(Color.parseColor(getString(R.string.white)));
            mRelativeLayoutHeaderColor.setBackgroundColor(getResources().getColor(R.color.header));
        } else if (selectedPosition == 7) {
            mImageViewInvite.setImageResource(R.drawable.inviteinactive);
            mTextViewInvite.setTextColor(getResources().getColor(R.color.white));
            mImageViewMenu.setImageResource(R.drawable.profile_menu_white);
            mImageViewMenu.setPadding(4, 4, 4, 4);
            mTextViewHeaderText.setVisibility(View.VISIBLE);
            mTextViewHeaderText.setTextColor(Color.parseColor(getString(R.string.white)));
            mRelativeLayoutHeaderColor.setBackgroundColor(getResources().getColor(R.color.header));
        } else if (selectedPosition == 6) {
            mImageViewHelp.setImageResource(R.drawable.contact_us);
            mTextViewHelp.setTextColor(getResources().getColor(R.color.white));
            mImageViewMenu.setImageResource(R.drawable.profile_menu_white);
            mImageViewMenu.setPadding(4, 4, 4, 4);
            mTextViewHeaderText.setVisibility(View.VISIBLE);
            mTextViewHeaderText.setTextColor(Color.parseColor(getString(R.string.white)));
            mRelativeLayoutHeaderColor.setBackgroundColor(getResources().getColor(R.color.header));
        } else if (selectedPosition == 8) {
            // Sign-out changes only its own row and the menu icon. The header title and colour
            // keep whatever the previous screen set.
            mImageViewSignOut.setImageResource(R.drawable.logoutinactive);
            mTextViewSignout.setTextColor(getResources().getColor(R.color.white));
            mImageViewMenu.setImageResource(R.drawable.profile_menu_white);
            mImageViewMenu.setPadding(4, 4, 4, 4);
        } else if (selectedPosition == 0) {
            mImageViewHome.setImageResource(R.drawable.home);
            mTextViewHome.setTextColor(getResources().getColor(R.color.white));
            mImageViewMenu.setImageResource(R.drawable.profile_menu_white);
            mImageViewMenu.setPadding(4, 4, 4, 4);
            mTextViewHeaderText.setVisibility(View.VISIBLE);
            mTextViewHeaderText.setTextColor(Color.parseColor(getString(R.string.white)));
            mRelativeLayoutHeaderColor.setBackgroundColor(getResources().getColor(R.color.header));
        }
    }

    /**
     * Resets every row's icon and text colour. Callers follow it with setImageonSelected, so
     * exactly one row stands out at a time.
     */
    private void setImageonUnselected() {
        mImageViewEarning.setImageResource(R.drawable.earningactive);
        mTextViewEarning.setTextColor(getResources().getColor(R.color.header_text));
        mImageViewRatings.setImageResource(R.drawable.raingactive);
        mTextViewRatings.setTextColor(getResources().getColor(R.color.header_text));
        mImageViewTripHistory.setImageResource(R.drawable.triphistoryactive);
        mTextViewTripHistory.setTextColor(getResources().getColor(R.color.header_text));
        mImageViewProfile.setImageResource(R.drawable.profileactive);
        mTextViewProfile.setTextColor(getResources().getColor(R.color.header_text));
        mImageViewSettings.setImageResource(R.drawable.settingactive);
        mTextViewSettings.setTextColor(getResources().getColor(R.color.header_text));
        mImageViewInvite.setImageResource(R.drawable.inviteactive);
        mTextViewInvite.setTextColor(getResources().getColor(R.color.header_text));
        mImageViewHelp.setImageResource(R.drawable.contact_us_active);
        mTextViewHelp.setTextColor(getResources().getColor(R.color.header_text));
        mImageViewSignOut.setImageResource(R.drawable.signout);
        mTextViewSignout.setTextColor(getResources().getColor(R.color.header_text));
        mTextViewHome.setTextColor(getResources().getColor(R.color.header_text));
        mImageViewHome.setImageResource(R.drawable.home_active);
    }

    /**
     * Uses the same position numbers as setImageonSelected. Each case replaces the container's
     * fragment, closes the drawer if it is open and sets the header title. Cases 0, 1 and 6 also
     * set the header controls; the other cases leave that to onClick. An unknown position does
     * nothing. fragmentManager must already be set by setHomeFragment.
     */
    private void changeFragmentOnItemClick(int selectedPosition) {
        switch (selectedPosition) {
            case 0:
                frag = new HomeFragment();
                fragmentManager.beginTransaction().replace(R.id.fragment_container, frag).commit();
                if (drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.closeDrawer(Gravity.START);
                mTextViewHeaderText.setText(R.string.home);
                showToggle();
                hidePaynow();
                break;
            case 1:
                frag = new EarningFragment();
                fragmentManager.beginTransaction().replace(R.id.fragment_container, frag).commit();
                if (drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.closeDrawer(Gravity.START);
                mTextViewHeaderText.setText(R.string.earings);
                showPayNow();
                hideEdit();
                hideToggle();
                break;
            case 2:
                frag = new RatingFragments();
                fragmentManager.beginTransaction().replace(R.id.fragment_container, frag).commit();
                if (drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.closeDrawer(Gravity.START);
                mTextViewHeaderText.setText(R.string.ratings);
                break;
            case 3:
                frag = new TripHistoryFragment();
                fragmentManager.beginTransaction().replace(R.id.fragment_container, frag).commit();
                if (drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.closeDrawer(Gravity.START);
                mTextViewHeaderText.setText(R.string.trip_historys);
                break;
            case 4:
                frag = new ProfileFragment();
                fragmentManager.beginTransaction().replace(R.id.fragment_container, frag).commit();
                if (drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.closeDrawer(Gravity.START);
                mTextViewHeaderText.setText(R.string.profile);
                break;
            case 5:
                frag = new SettingFragment();
                fragmentManager.beginTransaction().replace(R.id.fragment_container, frag).commit();
                if (drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.closeDrawer(Gravity.START);
                mTextViewHeaderText.setText(R.string.settings);
                break;
            case 7:
                frag = new InviteFragment();
                fragmentManager.beginTransaction().replace(R.id.fragment_container, frag).commit();
                if (drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.closeDrawer(Gravity.START);
                mTextViewHeaderText.setText(R.string.invite);
                break;
            case 6:
                frag = new HelpFragment();
                fragmentManager.beginTransaction().replace(R.id.fragment_container, frag).commit();
                if (drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.closeDrawer(Gravity.START);
                mTextViewHeaderText.setText(R.string.help);
                hideToggle();
                hideEdit();
                hidePaynow();
                break;
            // Position 8 replaces no fragment; it only opens the logout confirmation.
            case 8:
                showLogoutDialog();
                break;
        }
    }

    /**
     * Logout confirmation that cannot be dismissed by back or an outside tap, so the user must
     * choose. Yes calls logOutAPI when a connection is available and shows a toast otherwise.
     * Either button closes the dialog.
     */
    private void showLogoutDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
        alertDialogBuilder.setTitle(R.string.driver_app);
        alertDialogBuilder.setMessage(R.string.are_you_sure_want);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Connectivity is checked here and again inside logOutAPI. Without a
                        // connection this branch shows a different message from the one in
                        // logOutAPI.
                        if (Utils.isInternetOn(MainActivity.this)) {
                            logOutAPI();
                        } else {
                            Toast.makeText(MainActivity.this, R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                        }
                        dialog.cancel();
                    }
                });

        alertDialogBuilder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        if (alertDialog != null) {
            alertDialog.show();
        }

    }

    /**
     * Exit confirmation for the home screen, with the same non-cancelable form. Yes sends the
     * offline update through offlineAPI, which finishes the activity only when the server answers.
     */
    private void showExitDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        alertDialogBuilder.setTitle(R.string.driver_app);
        alertDialogBuilder.setMessage(R.string.are_you_sure);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (Utils.isInternetOn(MainActivity.this)) {
                            offlineAPI();
                        } else {
                            Toast.makeText(MainActivity.this, R.string.please_check_internet_connection, Toast.LENGTH_LONG).show();
                        }
                        dialog.cancel();
                    }
                });

        alertDialogBuilder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        if (alertDialog != null) {
            alertDialog.show();
        }

    }

    /**
     * Both volume keys are consumed on down and on up, so the system volume never changes on this
     * screen. Only the down event sends the broadcast, so one press gives one broadcast. Back on
     * down goes to onBackPressed and back on up is consumed. Every other key takes the normal
     * path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    sendVolumeBroadcast();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    sendVolumeBroadcast();
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (action == KeyEvent.ACTION_DOWN) {
                    onBackPressed();
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    private void sendVolumeBroadcast() {

        // A local broadcast with the action "volume". LocalBroadcastManager delivers it only to
        // receivers registered with it inside this process.
        Intent intent = new Intent("volume");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    /**
     * Sends a DELETE with the stored device id. Without a connection it only shows a toast. The
     * string and JSON success callbacks parse the reply the same way. The failure callback is
     * empty, so a failed request leaves the session as it was.
     */
    private void logOutAPI() {

        if (Utils.isInternetOn(this)) {

            JSONObject jsonObject = new JSONObject();
            try {
                // A JSONException from put is logged and the request still goes out, with whatever
                // the object holds.
                jsonObject.put("device_id", mAppSharedPreferences.getDeviceId());
            } catch (JSONException ex) {
                Log.e("JSONExcep: ", "" + ex.getLocalizedMessage());
            }

            try {
                CallWebService.getInstance(MainActivity.this, true).hitStringObjectVolleyWebServiceRequest(Request.Method.DELETE, ApiConstants.URL.LOGOUT.path, jsonObject,
                        true, new CallBackInterface() {

                            @Override
                            public void onStringObjectSuccess(String result) {
                                try {
                                    ModelBaseResponse parser = responseParser.parseLogout(
                                            result.toString());
                                    // Every branch calls Utils.logOut first, so the local session
                                    // ends whatever code comes back. Codes other than 200 also
                                    // show the server message. For example, code 300 with "Session
                                    // expired" logs out and then shows that text.
                                    if (parser != null && parser.getmErrorCode() == 200) {
                                        Utils.logOut(mContext);
                                    } else if (parser != null && parser.getmErrorCode() == 300) {
                                        Utils.logOut(mContext);
                                        Utils.showToast(mContext, parser.getmResponseString());
                                    } else {
                                        Utils.logOut(mContext);
                                        Utils.showToast(mContext, parser.getmResponseString());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String error) {

                            }

                            @Override
                            public void onJsonObjectSuccess(JSONObject response) {
                                try {
                                    ModelBaseResponse parser = responseParser.parseLogout(
                                            response.toString());
                                    if (parser != null && parser.getmErrorCode() == 200) {
                                        Utils.logOut(mContext);
                                    } else if (parser != null && parser.getmErrorCode() == 300) {
                                        Utils.logOut(mContext);
                                        Utils.showToast(mContext, parser.getmResponseString());
                                    } else {
                                        Utils.logOut(mContext);
                                        Utils.showToast(mContext, parser.getmResponseString());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onJsonArrarSuccess(JSONArray response) {

                            }

                            @Override
                            public void onJsonObjectSuccess(JsonObject response) {

                            }

                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Utils.showToast(MainActivity.this, getString(R.string.check_internet_connection));
        }
    }

    @Override
    public void onResponse(String response, int requestId) throws IOException {
        // Dispatches on requestId: 1 is a logout reply, 2 an online reply, 3 an active-booking
        // reply, which getActiveBooking passes in. Any other id is ignored.
        if (requestId == 1) {
            try {
                ModelBaseResponse parser = responseParser.parseLogout(response.toString());
                // For id 1 every outcome logs out, including a null parse.
                if (parser != null && parser.getmErrorCode() == 200) {
                    Utils.logOut(mContext);
                } else if (parser != null && parser.getmErrorCode() == 300) {
                    Utils.logOut(mContext);
                } else {
                    Utils.logOut(mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestId == 2) {
            try {

                ModelBaseResponse responseParse = responseParser.parseOnline(response.toString());
                // For id 2, only code 200 keeps the session and shows the server message. Code
                // 300, any other code or a null parse logs out.
                if (responseParse != null && responseParse.getmErrorCode() == 200) {
                    Utils.showToast(mContext, responseParse.getmResponseString());
                } else if (responseParse != null && responseParse.getmErrorCode() == 300) {
                    Utils.logOut(mContext);
                } else {
                    Utils.logOut(mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
                responseParser.parseOnline("Error");
            }
        } else if (requestId == 3) {

            Log.d("response", response);

            try {
                CurrentBookingModel book = responseParser.parseCurrentBooking(response.toString());
                // Only code 200 opens DriverTrackingActivity, passing the booking's two beans as
                // AFTERACCEPTBEAN and CUSTOMERCALLBEAN. Any other code leaves this screen as it
                // is.
                if (book != null && book.getmErrorCode() == 200) {
                    Intent intent = new Intent(this, DriverTrackingActivity.class);
                    intent.putExtra("AFTERACCEPTBEAN", book.getCustomerCallBeans());
                    intent.putExtra("CUSTOMERCALLBEAN", book.getCustomerCallBean());
                    startActivity(intent);
                }


            } catch (Exception e) {
                e.printStackTrace();
                responseParser.parseCurrentBooking("Error");
            }

        }
    }

    private void stopAllServices() {
        // Unregisters the location receiver only when the stored online text equals "Driver duty
        // On", ignoring case.
        if (mAppSharedPreferences.getOnLine().equalsIgnoreCase("Driver duty On")) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        }
    }

    @Override
    public void onError(String error, int requestId) {
        // Every API error is shown as a toast, whatever the requestId.
        Utils.showToast(mContext, error);
    }

    private void hideEdit() {
        // GONE takes the row out of the layout so the remaining header items close the gap. The
        // show and hide helpers below work the same way on the pay-now row and the on-duty switch
        // row.
        relEdit.setVisibility(View.GONE);
    }


    private void showPayNow() {
        rel_payment.setVisibility(View.VISIBLE);
    }

    private void hidePaynow() {
        rel_payment.setVisibility(View.GONE);
    }


    private void showEdit() {
        relEdit.setVisibility(View.VISIBLE);
    }

    private void hideToggle() {
        relOnLineOffline.setVisibility(View.GONE);
    }

    private void showToggle() {
        relOnLineOffline.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            Log.e("DEBUG", "onStart of Activity");
            // onStop unregisters the location receiver; an on-duty driver gets it back here.
            if (toggleButton.isChecked()) {
                // Uses the same action string as the registration in onLineDriver and the check in
                // LocationReceiver. All three must change together.
                LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, new IntentFilter("com.technosavy.showmedistance.LOCATION_ACTION"));
            }
            ApplicationGlobal.getInstance().onActivityStarted(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        // LocalBroadcastManager does nothing for a receiver that isn't registered, so this call
        // needs no prior check. onStart registers it again while the driver is on duty.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        super.onStop();
        try {
            // Exceptions from ApplicationGlobal's stop bookkeeping are ignored so the rest of
            // onStop still runs.
            ApplicationGlobal.getInstance().onActivityStopped(this);
        } catch (Exception e) {
        }
        Log.e("DEBUG", "onStop of Activity");
    }


    /**
     * Refreshes the drawer header after a profile change. Unlike setDefaultAfterLogin, it writes
     * the name even when the stored name is empty. The image is loaded from the given path, not
     * from preferences.
     */
    public void updateProfilePic(String profilePic) {

        try {
            mTextViewUserName.setText(Utils.capitalize(mAppSharedPreferences.getFullNameProfile()));
            mTextViewLocation.setText(mAppSharedPreferences.getCity());
            // Marks the image view for redraw before the new load starts. Picasso then shows the
            // placeholder until the image arrives.
            mImageViewProfileImage.invalidate();
            if (profilePic != null && !profilePic.equals("")) {
                Picasso.with(mContext)
                        .load(profilePic)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(this.mImageViewProfileImage);
            }


        } catch (IllegalStateException ex) {
            Log.e("IllegalStateExcep: ", "" + ex.getLocalizedMessage());
        } catch (IllegalArgumentException ex) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the observer stops ObservableObject from calling update() on this destroyed
        // activity and from keeping a reference to it.
        ObservableObject.getInstance().deleteObserver(this);
        if (rejectList != null) {
            // rejectList is static, so clearing it here empties it for every user of the list.
            rejectList.clear();
        }
        try {
            // Passes null rather than this activity to ApplicationGlobal. Any exception is
            // ignored.
            ApplicationGlobal.getInstance().onActivityDestroyed(null);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to PermissionUtil so the onResult callback built in askPermissions
        // runs. The check skips this when no request has been made.
        if (mBothPermissionRequest != null)
            mBothPermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

////////////////////////distance calculation//////////////

    private static double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
        // Great-circle distance by the spherical law of cosines. dist first holds the cosine of
        // the central angle, acos turns it into the angle, and rad2deg gives degrees. One degree
        // of arc is 60 nautical miles, and 1.1515 converts to statute miles. Example: from (0,0)
        // to (1,0), theta is 0 and dist = cos(1°), so the angle is 1°, giving 60 × 1.1515 = 69.09
        // miles.
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1))
                * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1))
                * Math.cos(deg2rad(lat2))
                * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        // The K branch converts statute miles to kilometres and the N branch to nautical miles;
        // any other unit leaves miles. Example: 69.09 miles × 1.609344 ≈ 111.19 km, and 69.09 ×
        // 0.8684 ≈ 60.0 nautical miles.
        if (unit == "K") {
            dist = dist * 1.609344;
        } else if (unit == "N") {
            dist = dist * 0.8684;
        }
        return dist;
    }

    private static double deg2rad(double deg) {
        // Degrees to radians: 180° is π, so 90 gives π/2 ≈ 1.5708.
        return (deg * Math.PI / 180.0);

    }

    private static double rad2deg(double rad) {
        // Radians to degrees, the inverse of deg2rad: π/2 gives 90.
        return (rad * 180.0 / Math.PI);
    }

    @Override
    public void onLineDriver() {
        // online takes the CustomModel state, which the switch listener set just before calling
        // this method.
        online = CustomModel.getInstance().getState();
        // The receiver is registered before the permission check, so fixes are accepted as soon as
        // the service broadcasts them.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.locationReceiver, new IntentFilter("com.technosavy.showmedistance.LOCATION_ACTION"));

        // When Utils.hasM() is false the check is skipped and the service starts at once.
        // Otherwise both coarse and fine location must already be granted.
        if (Utils.hasM()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // The answer to the request arrives later through the askPermissions callback.
                // boolean_permission still holds its earlier value when the check below runs.
                askPermissions();
            } else {
                boolean_permission = true;
                startLocationService();
            }
        } else {
            boolean_permission = true;
            startLocationService();
        }
        // The toast appears when location access has not yet been confirmed, for example on the
        // first switch-on while the permission prompt is still showing.
        if (!boolean_permission) {
            Toast.makeText(getApplicationContext(), "Please enable the gps", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches active bookings with a GET when the screen is created. On JSON success it marks the
     * switch on, then passes the reply to onResponse as id 3. A failure reporting
     * "UnAuthorizedUser" or "nil user" logs out through logOutAPI; every other failure is ignored.
     */
    private void getActiveBooking() {
        JSONObject object = new JSONObject();

        try {
            // A booking in the reply is handed to onResponse as request id 3, which opens it.
            CallWebService.getInstance(this, false).hitJSONObjectVolleyWebServiceforPost(Request.Method.GET, ApiConstants.URL.ACTIVEBOOKINGS.path, object, true, new CallBackInterface() {

                @Override
                public void onJsonObjectSuccess(JsonObject response) {

                }

                @Override
                public void onJsonArrarSuccess(JSONArray response) {

                }

                @Override
                public void onJsonObjectSuccess(JSONObject response) {
                    Log.d("Active Bookings1: ", "" + response.toString());
                    // If the switch was off, this fires its listener. The listener stores the on
                    // state and, when getDriverStatus allows, calls onLineDriver, which starts
                    // location updates.
                    toggleButton.setChecked(true);
                    try {
                        // onResponse declares IOException. It is caught and ignored here, while
                        // onResponse handles its own parsing errors.
                        onResponse(response.toString(), 3);
                    } catch (IOException e) {
                    }


                }

                @Override
                public void onStringObjectSuccess(String result) {
                    Log.d("Accept response: ", "" + result);
                }

                @Override
                public void onFailure(String error) {

                    if (error != null && (error.equals("UnAuthorizedUser") || error.equals("nil user"))) {

                        logOutAPI();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void offLineDriver() {
        // stopAllServices unregisters the receiver only for the stored on-duty text. The
        // unregister call further down removes it in every case.
        stopAllServices();
        removeChannels();
        try {
            // Stops LocationFinder only when it shows up among the running services.
            if (isMyServiceRunning()) {
                Log.d("stop", "service");
                stopService(new Intent(this, LocationFinder.class));

            }
            // Any exception from stopping the service or unregistering is swallowed, so this
            // method never throws.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unlike the other lifecycle hooks, this ApplicationGlobal call has no try, so an
        // exception from it propagates.
        ApplicationGlobal.getInstance().onActivityPaused(this);
        Log.e("DEBUG", "onPause of Activity");
    }

    /**
     * Request code that ties the overlay-settings launch to the check in onActivityResult.
     */
    private static int REQ_CODE_DRAW_OVER = 101;

    /**
     * On API 23 and above, when drawing over other apps is not allowed, opens the system settings
     * page for this package. The user comes back through onActivityResult with code 101.
     */
    private void askDrawOverPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getApplicationContext().getPackageName())), REQ_CODE_DRAW_OVER);
                }
            }
        } catch (NullPointerException ex) {
            Log.e("NullPointerExcep: ", "" + ex.getLocalizedMessage());
        } catch (ParcelFormatException ex) {
            Log.e("ParcelFormatExcep: ", "" + ex.getLocalizedMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CODE_DRAW_OVER) {
            Settings.canDrawOverlays(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Returns true on the first running service whose class name equals LocationFinder's, and
     * false when none matches.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks getRunningServices for every entry it will return, so no match is
        // cut off by a limit.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (LocationFinder.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void startLocationService() {
        // An explicit intent for LocationFinder. Calling startService while the service runs
        // delivers another start to the same instance instead of creating a second one.
        Intent intent = new Intent(this, LocationFinder.class);
        startService(intent);
    }

    /**
     * Requests coarse and fine location together with request code 99. grantResults follows the
     * request order: index 0 is coarse and index 1 is fine. Both must be granted to start the
     * service and set the flag; otherwise permissionNecessary explains and asks again.
     */
    public void askPermissions() {
        try {
            // mContext was set to this activity in onCreate, so the cast holds. A
            // ClassCastException would be swallowed.
            mBothPermissionRequest = PermissionUtil.with((AppCompatActivity) mContext).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).onResult(new Func2() {
                @Override
                protected void call(int requestCode, String[] permissions, int[] grantResults) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        startLocationService();
                        boolean_permission = true;
                    } else {
                        permissionNecessary();

                    }
                }
            }).ask(99);
        } catch (ClassCastException e) {
        }
    }

    /**
     * Explanation dialog that cannot be dismissed by back or an outside tap.
     */
    private void permissionNecessary() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.driver_app);
        alertDialogBuilder.setMessage(getString(R.string.permission_denied_explanation));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // OK requests the two location permissions again through askPermissions.
                        askPermissions();
                        dialog.cancel();
                    }
                });

        alertDialogBuilder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel shows this same dialog again, so the explanation keeps returning
                        // until OK is chosen.
                        permissionNecessary();
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Receives the local location broadcasts registered in onStart and onLineDriver, stores each
     * fix and passes it to onLocationUpdate.
     */
    private class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check skips any broadcast with another action, even though the
            // registration filter already limits delivery to this one.
            if (intent != null && intent.getAction().equals("com.technosavy.showmedistance.LOCATION_ACTION")) {
                // LATITUDE and LONGITUDE come as strings and are parsed with Double.valueOf; for
                // example "12.5" becomes 12.5. Text that is not a number throws
                // NumberFormatException, which is not caught here.
                lattitude = Double.valueOf(intent.getStringExtra("LATITUDE"));
                longitude = Double.valueOf(intent.getStringExtra("LONGITUDE"));
                // The same extras are parsed again into the static last-known fields, so both
                // pairs always hold the same fix.
                lastKnownLatitude = Double.valueOf(intent.getStringExtra("LATITUDE"));
                lastKnownLongitude = Double.valueOf(intent.getStringExtra("LONGITUDE"));
                Log.d("path", lattitude + " : " + longitude);
                Log.d("path", lastKnownLatitude + " : " + lastKnownLongitude);

                // The fix is passed on only when a listener is set; otherwise it is just stored.
                if (onLocationUpdate != null) {
                    onLocationUpdate.onUpdate(lattitude, longitude);
                }
                boolean wasUpdating = locationUpdates;
            }
        }
    }

    @Override
    public void updateImage(String imagePath) {
        // Runs after the profile picture changes: returns the label to EDIT, ends edit mode and
        // refreshes the header with the new image path.
        mtextViewEdit.setText(R.string.edit);
        isEdit = false;
        updateProfilePic(imagePath);
    }

    @Override
    public void onBackPressed() {
        // Back is always handled here without calling super, so it never closes the activity
        // directly. Any drawer screen returns home, home asks through the exit dialog, and any
        // other fragment or an empty container does nothing.
        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment instanceof EarningFragment) {
            setHomeFragment();
        } else if (currentFragment instanceof RatingFragments) {
            setHomeFragment();
        } else if (currentFragment instanceof TripHistoryFragment) {
            setHomeFragment();
        } else if (currentFragment instanceof ProfileFragment) {
            setHomeFragment();
        } else if (currentFragment instanceof SettingFragment) {
            setHomeFragment();
        } else if (currentFragment instanceof InviteFragment) {
            setHomeFragment();
        } else if (currentFragment instanceof HelpFragment) {
            setHomeFragment();
            // Leaving the help screen clears the flag set when help was opened.
            isHelpCalled = false;
        } else if (currentFragment instanceof HomeFragment) {
            // From home, back leads to the exit dialog, whose Yes sends the offline update and
            // finishes the activity on reply.
            showExitDialog();
        }
    }

    /**
     * Sends a PUT to the driver-detail endpoint marking the driver offline at the last known
     * position. Only a JSON success finishes the activity; the failure callback and the other
     * callbacks do nothing, so the activity stays open when the request fails.
     */
    private void offlineAPI() {

        try {
            if (Utils.isInternetOn(this)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Example body: {"is_online":false,"lat":12.97,"long":77.59}. Both coordinates
                    // are 0.0 when no location broadcast has arrived yet.
                    jsonObject.put("is_online", false);
                    jsonObject.put("lat", lattitude);
                    jsonObject.put("long", longitude);
                    CallWebService.getInstance(this, false).hitJSONObjectVolleyWebServiceforPost(Request.Method.PUT, ApiConstants.URL.DRIVERDETAIL.path, jsonObject, true, new CallBackInterface() {
                        @Override
                        public void onJsonObjectSuccess(JsonObject response) {

                        }

                        @Override
                        public void onStringObjectSuccess(String result) {

                        }

                        @Override
                        public void onJsonArrarSuccess(JSONArray response) {

                        }

                        @Override
                        public void onJsonObjectSuccess(JSONObject response) {
                            try {

                                Log.d("Response: ", "" + response.toString());
                                // Closes this screen only after the server has acknowledged the
                                // offline state.
                                finish();

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("Exception:ONLIne api: ", "" + e.getLocalizedMessage());
                            }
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
        } catch (Exception e) {
            Log.e("Exception: ", "" + e.getLocalizedMessage());
        }
    }

    public void removeChannels() {

    }

}
