/*
 * Drives the main screen after a real login. It covers the header and drawer, the screen behind
 * each menu row, leaving and signing out, and the duty switch with its location service. It also
 * covers ride request pushes that are accepted, rejected, taken, cancelled or resumed at launch.
 * Pushes go through PushMessagingService the way the platform would deliver them. Outcomes are
 * checked in the views, the preferences, the started screens and services, and the stub server's
 * records. The static mainScreen controller lets a test drive the screen's lifecycle after
 * logInToMain returns.
 */
package com.valreno.android.driverapp;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.valreno.android.driverapp.activities.DriverTrackingActivity;
import com.valreno.android.driverapp.activities.LoginActivity;
import com.valreno.android.driverapp.activities.MainActivity;
import com.valreno.android.driverapp.broadcastReceiver.LocationFinder;
import com.valreno.android.driverapp.fragments.EarningFragment;
import com.valreno.android.driverapp.fragments.HelpFragment;
import com.valreno.android.driverapp.fragments.HomeFragment;
import com.valreno.android.driverapp.fragments.ProfileFragment;
import com.valreno.android.driverapp.fragments.RatingFragments;
import com.valreno.android.driverapp.fragments.SettingFragment;
import com.valreno.android.driverapp.fragments.TripHistoryFragment;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;
import com.valreno.android.driverapp.push.ObservableObject;
import com.valreno.android.driverapp.model.CustomerCallBeans;
import com.valreno.android.driverapp.model.CustomerCallModel;
import com.valreno.android.driverapp.push.PushMessagingService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppTest {

    /** The main screen that logInToMain started last. */
    static ActivityController<MainActivity> mainScreen;

    /** A driver logs in on the login screen; the main screen it opens is started. */
    static MainActivity logInToMain(boolean verified) {
        String userName = "main" + System.nanoTime();
        // A new user name on each call keeps drivers apart on the shared server, and verified
        // decides whether the driver may go on duty. The phone is "96" followed by the clock
        // modulo 100000000, without padding.
        server.addDriver(userName, "secret1", "Ann Driver", "96" + (System.nanoTime() % 100_000_000L), "Pune", verified, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.emailAddress, userName);
        type(login.getWindow().getDecorView(), R.id.password, "secret1");
        login.findViewById(R.id.signIn).performClick();
        Intent main = nextStarted(login);
        // Location permission is granted before the main screen is built, so the screen finds it
        // granted from its first start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup runs create, start and resume, and the controller is kept for later lifecycle
        // steps.
        mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup();
        return mainScreen.get();
    }

    static JSONObject driverOf(MainActivity main) {
        // Looks up the driver on the server by the user name stored at login.
        return server.driverByField("user_name", UserSharedPrefrence.getsharedprefInstance(main).getUserName());
    }

    static void deliverPush(Map<String, String> data) {
        Bundle bundle = new Bundle();
        // A push arrives as string key-value pairs, and the bundle carries them into RemoteMessage
        // as a real push's data.
        for (Map.Entry<String, String> entry : data.entrySet()) bundle.putString(entry.getKey(), entry.getValue());
        // Called on the test thread, so observers run only once the main looper is stepped, which
        // waitFor does.
        Robolectric.setupService(PushMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
    }

    private static Fragment current(MainActivity main) {
        // Pending fragment transactions run first, so the lookup sees the committed screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Waits for the newest dialog to be a showing AlertDialog and returns it.
     */
    private static AlertDialog alert() {
        return waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
    }

    /** A finger's tap at the middle of the view, given to the window as the screen would give it. */
    static void tap(Activity activity, android.view.View view) {
        // Unlike performClick, a dispatched touch goes through hit testing, so a view covered by
        // another view cannot receive it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // For a 200 by 50 view at (0, 100), down and up both land at (100, 125) at the same
            // instant.
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Each drawer row must open its fragment, and back must return home. Leaving asks for
     * confirmation and takes the driver offline on the server.
     */
    @Test
    public void headerDrawerAndExit() throws Exception {
        MainActivity main = logInToMain(true);
        assertEquals("Ann Driver", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Pune", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        assertTrue(current(main) instanceof HomeFragment);

        int[] items = {R.id.tv_earning, R.id.tv_ratings, R.id.tv_triphistory, R.id.tv_profile, R.id.tv_setting, R.id.tv_help};
        Class<?>[] screens = {EarningFragment.class, RatingFragments.class, TripHistoryFragment.class, ProfileFragment.class, SettingFragment.class, HelpFragment.class};
        // The click goes to the row around each label.
        for (int i = 0; i < items.length; i++) {
            ((android.view.View) main.findViewById(items[i]).getParent()).performClick();
            assertEquals(screens[i], current(main).getClass());
            main.onBackPressed();
            assertTrue(current(main) instanceof HomeFragment);
        }
        // Home replaces the screen left; a row of that screen takes no tap.
        ((android.view.View) main.findViewById(R.id.tv_setting).getParent()).performClick();
        android.view.View beneath = waitFor(() -> main.findViewById(R.id.rel_password));
        main.onBackPressed();
        // Back replaced Settings with Home, so a tap where the old row was must start nothing, and
        // only one fragment remains.
        tap(main, beneath);
        assertNull(appActivityStarted(main));
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        DrawerLayout drawer = main.findViewById(R.id.navigation_drawer_layout);
        // A tap on the menu icon must open the drawer.
        tap(main, main.findViewById(R.id.iv_menu));
        // A device draws each frame of the drawer's slide; Robolectric draws none, so the test moves it on.
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        });

        // The driver is marked online on the server first, so the exit can be seen taking it
        // offline.
        driverOf(main).put("is_online", true);
        main.onBackPressed();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
        assertFalse(driverOf(main).getBoolean("is_online"));
        // Once destroyed, the screen no longer watches for pushes.
        mainScreen.destroy();
        // Removing the destroyed screen as an observer must change nothing, which shows it had
        // already stopped observing.
        int watching = ObservableObject.getInstance().countObservers();
        ObservableObject.getInstance().deleteObserver(main);
        assertEquals(watching, ObservableObject.getInstance().countObservers());
    }

    /**
     * Switching on starts LocationFinder. After a round trip through the background, a location
     * broadcast still updates the screen. Switching off stops the service.
     */
    @Test
    public void dutySwitchStartsAndStopsLocationFinder() {
        MainActivity main = logInToMain(true);
        Application app = RuntimeEnvironment.getApplication();
        ((SwitchCompat) main.findViewById(R.id.onlineOffline)).setChecked(true);
        // Back from the background, the on-duty screen still takes each fix.
        mainScreen.pause().stop().start().resume();
        Intent fix = new Intent("com.technosavy.showmedistance.LOCATION_ACTION").putExtra("LATITUDE", "18.61").putExtra("LONGITUDE", "73.85");
        // sendBroadcastSync delivers before it returns, so the latitude can be checked at once.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(fix);
        // The text "18.61" arrives as the number 18.61.
        assertEquals(18.61, MainActivity.lastKnownLatitude, 0);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationFinder.class.getName(), started.getComponent().getClassName());
        // The platform lists the app's running services; Robolectric lists what it is told.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = started.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(java.util.Collections.singletonList(running));
        ((SwitchCompat) main.findViewById(R.id.onlineOffline)).setChecked(false);
        // Switching off must stop the same service that was started.
        assertEquals(LocationFinder.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void locationFinderBroadcastsEachFix() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and an enabled GPS provider are set before the service starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<Intent> fixes = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fixes.add(intent);
            }
        }, new IntentFilter("com.technosavy.showmedistance.LOCATION_ACTION"));
        // Created and started the way the platform would, with no flags and start id 1.
        Robolectric.buildService(LocationFinder.class).create().startCommand(0, 1);
        gpsFix(18.52);
        waitFor(() -> !fixes.isEmpty());
        // Exactly one broadcast for one location, with latitude and longitude sent as text.
        assertEquals(1, fixes.size());
        assertEquals("18.52", fixes.get(0).getStringExtra("LATITUDE"));
        assertEquals("73.85", fixes.get(0).getStringExtra("LONGITUDE"));
    }

    /**
     * An unverified driver's switch springs back off with a warning. No service starts, and the
     * stored duty status stays off.
     */
    @Test
    public void unverifiedDriverStaysOffDuty() {
        MainActivity main = logInToMain(false);
        SwitchCompat duty = main.findViewById(R.id.onlineOffline);
        duty.setChecked(true);
        assertFalse(duty.isChecked());
        assertEquals(main.getString(R.string.driver_validation), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(UserSharedPrefrence.getsharedprefInstance(main).getDriverOnStatus());
    }

    private static Map<String, String> book() {
        // One fixed booking for every request test. The returned map is the push data the server
        // would send.
        return server.bookings.bookRide("Ravi Rider", "9000000001", 18.5204, 73.8567, "MG Road", 18.5304, 73.8467, "Station Road");
    }

    /** A rider books a ride; its request is pushed and shows on the home card. */
    static Map<String, String> requestShown(MainActivity main) {
        Map<String, String> push = book();
        deliverPush(push);
        // The card appears only after the push has been observed on the main looper.
        waitFor(() -> main.findViewById(R.id.requestLayout).isShown());
        return push;
    }

    /**
     * Accepting opens the ride screen with the rider and booking as extras. It also stores the
     * ride as accepted along with its pickup, and assigns the driver on the server.
     */
    @Test
    public void acceptRideRequestOpensRideScreen() throws Exception {
        MainActivity main = logInToMain(true);
        Map<String, String> push = requestShown(main);
        assertEquals("Station Road", ((TextView) main.findViewById(R.id.tv_dest)).getText().toString());
        main.findViewById(R.id.tv_accept).performClick();
        Intent ride = nextStarted(main);
        assertEquals(DriverTrackingActivity.class.getName(), ride.getComponent().getClassName());
        assertEquals("Ravi Rider", ((CustomerCallBeans) ride.getSerializableExtra("AFTERACCEPTBEAN")).getFullname());
        int bookingId = new JSONObject(push.get("booking")).getInt("id");
        assertEquals(bookingId, ((CustomerCallModel) ride.getSerializableExtra("CUSTOMERCALLBEAN")).getBooking_id());
        assertEquals("accepted", UserSharedPrefrence.getsharedprefInstance(main).getRideStatus());
        assertEquals("MG Road", UserSharedPrefrence.getsharedprefInstance(main).getPickUpLocation());
        assertEquals(driverOf(main).getInt("id"), server.bookings.booking(bookingId).getInt("driver_id"));
    }

    @Test
    public void rejectedRequestGoesAway() throws Exception {
        MainActivity main = logInToMain(true);
        Map<String, String> push = requestShown(main);
        main.findViewById(R.id.tv_reject).performClick();
        // Checked immediately: the card is already hidden when the click returns, and the booking
        // id has been added to MainActivity's static reject list.
        assertFalse(main.findViewById(R.id.requestLayout).isShown());
        assertTrue(MainActivity.rejectList.contains(new JSONObject(push.get("booking")).getInt("id")));
    }

    @Test
    public void requestTakenByAnotherDriverShowsServerError() throws Exception {
        MainActivity main = logInToMain(true);
        Map<String, String> push = requestShown(main);
        // The booking is taken on the server before the tap, so accepting fails with the server's
        // message and no screen starts.
        server.bookings.booking(new JSONObject(push.get("booking")).getInt("id")).put("booking_status", "accepted");
        main.findViewById(R.id.tv_accept).performClick();
        waitFor(() -> "This ride is no longer available".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(appActivityStarted(main));
    }

    @Test
    public void activeBookingIsResumedAtLaunch() throws Exception {
        MainActivity main = logInToMain(true);
        int bookingId = new JSONObject(book().get("booking")).getInt("id");
        // The booking is assigned to this driver directly on the server. The new main screen,
        // built without the login's intent, must go straight to the ride.
        server.bookings.booking(bookingId).put("booking_status", "accepted").put("driver_id", driverOf(main).getInt("id"));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent ride = nextStarted(again);
        assertEquals(DriverTrackingActivity.class.getName(), ride.getComponent().getClassName());
        assertEquals("Ravi Rider", ((CustomerCallBeans) ride.getSerializableExtra("AFTERACCEPTBEAN")).getFullname());
        assertEquals(bookingId, ((CustomerCallModel) ride.getSerializableExtra("CUSTOMERCALLBEAN")).getBooking_id());
    }

    @Test
    public void unknownTokenLogsOut() {
        MainActivity main = logInToMain(true);
        // A token the server does not know makes the next main screen return to login and clear
        // the stored token.
        UserSharedPrefrence.getsharedprefInstance(main).setAuth("expired");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertNull(UserSharedPrefrence.getsharedprefInstance(main).getAuth());
    }

    @Test
    public void riderCancelShowsDialog() throws Exception {
        MainActivity main = logInToMain(true);
        Map<String, String> push = requestShown(main);
        // The rider's cancel arrives as its own push, built by the server for that booking.
        deliverPush(server.bookings.cancelByRider(new JSONObject(push.get("booking")).getInt("id")));
        Dialog dialog = waitFor(() -> dialogWith(R.id.txt_ok));
        assertEquals("The rider cancelled the ride", ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        // The dialog shows the server's text, and the request card is gone.
        assertFalse(main.findViewById(R.id.requestLayout).isShown());
    }

    @Test
    public void signOutEndsTheSession() {
        MainActivity main = logInToMain(true);
        String token = UserSharedPrefrence.getsharedprefInstance(main).getAuth();
        // Sign out asks first. Confirming opens login, clears the stored token, and the server no
        // longer lists that token as in use.
        main.findViewById(R.id.signout).performClick();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertNull(UserSharedPrefrence.getsharedprefInstance(main).getAuth());
        assertFalse(server.tokensInUse().contains(token));
    }

    @Test
    public void inviteOpensShareSheet() {
        MainActivity main = logInToMain(true);
        main.findViewById(R.id.invite).performClick();
        Intent chooser = started(main, Intent.ACTION_CHOOSER);
        // The chooser wraps the share intent, whose text begins with the app's share string.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.share)));
        // The current fragment is still there after sharing.
        assertNotNull(current(main));
    }
}
