/*
 * Drives the ride-tracking screen from an accepted request to its end or cancellation under
 * Robolectric. Before every test, acceptARide logs in, takes the pushed request, accepts it, keeps
 * the intent that opens DriverTrackingActivity, binds LocationService by hand and builds the
 * screen. The fields hand the intent, the booking id and the screen to the tests. Positions arrive
 * as local broadcasts from fix and as gpsFix calls, rider events as pushes through
 * MainTest.deliverPush with payloads from server.bookings, and start runs the reached-pickup push
 * and OTP dialog. The tests check map state, which controls are visible, the server's booking
 * status and what the screen releases once destroyed.
 */
package com.valreno.android.driverapp;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.valreno.android.driverapp.activities.DriverTrackingActivity;
import com.valreno.android.driverapp.activities.EndRideActivity;
import com.valreno.android.driverapp.activities.MainActivity;
import com.valreno.android.driverapp.drawroutemap.LocationService;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;
import com.valreno.android.driverapp.push.FloatingOverMapIconService;
import com.valreno.android.driverapp.push.ObservableTracking;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RideTest extends AppTest {
    /**
     * Kept so a second screen can be built from the same intent when the restart is checked.
     */
    private Intent rideIntent;
    /**
     * Taken from the pushed request's booking JSON; every server.bookings lookup and push payload
     * is keyed by it.
     */
    private int bookingId;
    /**
     * The controller is kept so a test can destroy the screen and check what it releases.
     */
    private ActivityController<DriverTrackingActivity> rideScreen;
    private DriverTrackingActivity ride;

    /** From the app's start: log in, take a pushed request, accept it; the ride screen opens. */
    @Before
    public void acceptARide() throws Exception {
        MainActivity main = MainTest.logInToMain(true);
        // requestShown returns the pushed data, whose booking entry is a JSON string carrying the
        // id.
        bookingId = new JSONObject(MainTest.requestShown(main).get("booking")).getInt("id");
        main.findViewById(R.id.tv_accept).performClick();
        rideIntent = nextStarted(main);
        // Robolectric binds a service only to what it is told; the platform would hand over the service's binder.
        Application app = RuntimeEnvironment.getApplication();
        // The service is created once and its onBind result is returned for any bind to that
        // component; this has to come before setup(), which runs the screen's lifecycle.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, LocationService.class),
                Robolectric.setupService(LocationService.class).onBind(null));
        rideScreen = Robolectric.buildActivity(DriverTrackingActivity.class, rideIntent).setup();
        ride = rideScreen.get();
    }

    private void fix(double lat, double lng) {
        // Latitude and longitude travel as strings, so 18.51 is sent as "18.51".
        Intent fix = new Intent("com.technosavy.showmedistance.LOCATION_ACTION").putExtra("LATITUDE", "" + lat).putExtra("LONGITUDE", "" + lng);
        LocalBroadcastManager.getInstance(ride).sendBroadcast(fix);
    }

    private GoogleMap map() {
        // The map becomes available asynchronously, so callers wait for it before reading
        // polylines, markers or camera.
        return waitFor(() -> ((MapView) ride.findViewById(R.id.map)).map);
    }

    private String text(int id) {
        return ((TextView) ride.findViewById(id)).getText().toString();
    }

    /**
     * Opens the OTP dialog, enters the code and verifies it, but does not wait for the outcome;
     * callers decide what to await.
     */
    private void startWithCode(String code) {
        ride.findViewById(R.id.tv_accept_ride).performClick();
        Dialog dialog = waitFor(() -> dialogWith(R.id.et_otp));
        type(dialog.getWindow().getDecorView(), R.id.et_otp, code);
        dialog.findViewById(R.id.btn_verify).performClick();
    }

    /**
     * Uses the booking's real OTP from the server, so the ride always starts; it returns only once
     * the end controls show.
     */
    private void start() throws Exception {
        MainTest.deliverPush(server.bookings.reachedPickup(bookingId));
        startWithCode(server.bookings.booking(bookingId).getString("otp"));
        waitFor(() -> ride.findViewById(R.id.endRideLayout).isShown());
    }

    @Test
    public void fixesMoveTheCarAndRouteTextsComeFromDirections() {
        // The header texts come from the accepted booking.
        assertEquals("Ravi Rider", text(R.id.tv_username));
        assertEquals("MG Road", text(R.id.sourceLocationEdt));
        assertEquals("Station Road", text(R.id.destinationLocTxt));
        GoogleMap map = map();
        // GPS fixes a second apart are logged by the bound LocationService; the trail joins them.
        gpsFix(18.5000);
        gpsFix(18.5100);
        fix(18.5100, 73.8500);
        // The trail is drawn asynchronously, so the test waits for at least one polyline.
        waitFor(() -> !map.polylines.isEmpty());
        // The trail must be exactly the two logged points in order, 18.50 then 18.51.
        assertTrue(map.polylines.stream().anyMatch(line -> line.getPoints().size() == 2
                && line.getPoints().get(0).latitude == 18.50 && line.getPoints().get(1).latitude == 18.51));
        boolean carAtFix = false;
        // |= makes the check pass if any one marker sits at the broadcast position.
        for (Marker marker : map.markers) carAtFix |= marker.getPosition().latitude == 18.51 && marker.getPosition().longitude == 73.85;
        assertTrue(carAtFix);
        // The camera follows the car to the broadcast latitude, within 1e-9.
        assertEquals(18.51, map.camera.target.latitude, 1e-9);
        waitFor(() -> text(R.id.tripDistance).endsWith("km"));
        // The distance text is awaited until it ends in km, then checked as the route result.
        assertEquals("2.3 km", text(R.id.tripDistance));
        // Away from the pickup the start controls stay hidden.
        assertFalse(ride.findViewById(R.id.tv_accept_ride).isShown());
        // A third fix extends the same trail.
        gpsFix(18.5200);
        fix(18.5200, 73.8500);
        waitFor(() -> map.polylines.stream().anyMatch(line -> line.getPoints().size() == 3
                && line.getPoints().get(0).latitude == 18.50 && line.getPoints().get(2).latitude == 18.52));
    }

    @Test
    public void startControlsShowAtThePickup() {
        // Before any position arrives the start controls are hidden.
        assertFalse(ride.findViewById(R.id.tv_accept_ride).isShown());
        // The map is awaited first, so the position below is handled with the map ready.
        map();
        // A broadcast at the pickup coordinates alone is enough to show the start controls.
        fix(18.5204, 73.8567);
        waitFor(() -> ride.findViewById(R.id.tv_accept_ride).isShown());
    }

    @Test
    public void startControlsShowOnReachedPickupPush() {
        // The reached-pickup push shows the start controls with no position at all.
        MainTest.deliverPush(server.bookings.reachedPickup(bookingId));
        waitFor(() -> ride.findViewById(R.id.tv_accept_ride).isShown());
    }

    @Test
    public void riderCodeStartsTheRideAndSurvivesRestart() throws Exception {
        start();
        // Still at the pickup once started, the start controls stay away.
        fix(18.5204, 73.8567);
        // Runs the queued work so the broadcast has been handled before visibility is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ride.findViewById(R.id.tv_accept_ride).isShown());
        // The start is recorded both on the server and in shared preferences.
        assertEquals("Started", server.bookings.booking(bookingId).getString("booking_status"));
        assertEquals("Started", UserSharedPrefrence.getsharedprefInstance(ride).getRideStatus());
        // A second instance built from the same intent must come back in the started state, with
        // end controls shown and pre-start controls hidden.
        DriverTrackingActivity again = Robolectric.buildActivity(DriverTrackingActivity.class, rideIntent).setup().get();
        assertTrue(again.findViewById(R.id.endRideLayout).isShown());
        assertFalse(again.findViewById(R.id.rel_before_accept).isShown());
    }

    @Test
    public void wrongCodeStartsNothing() throws Exception {
        MainTest.deliverPush(server.bookings.reachedPickup(bookingId));
        String code = server.bookings.booking(bookingId).getString("otp");
        // Picks a code certain to differ from the real one: 1111 if the real code is 0000, else
        // 0000.
        startWithCode(code.equals("0000") ? "1111" : "0000");
        // Gives the verify request a second to be answered before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor(() -> dialogWith(R.id.et_otp) == null);
        // The booking stays in its accepted state and the end controls never appear.
        assertEquals("accepted", server.bookings.booking(bookingId).getString("booking_status"));
        assertFalse(ride.findViewById(R.id.endRideLayout).isShown());
    }

    @Test
    public void endRideShowsTheTripAndReturnsToMain() throws Exception {
        start();
        ride.findViewById(R.id.tv_End_ride).performClick();
        Intent end = nextStarted(ride);
        assertEquals(EndRideActivity.class.getName(), end.getComponent().getClassName());
        assertEquals("Ended", server.bookings.booking(bookingId).getString("booking_status"));
        // The fare the server computed is the value the summary screen receives as PRICE.
        String fare = String.valueOf(server.bookings.booking(bookingId).getLong("total_fare"));
        assertEquals(fare, end.getStringExtra("PRICE"));
        EndRideActivity summary = Robolectric.buildActivity(EndRideActivity.class, end).setup().get();
        // The summary shows the same fare with an Rs. prefix.
        assertEquals("Rs." + fare, ((TextView) summary.findViewById(R.id.tripAmount)).getText().toString());
        assertEquals("Ravi Rider", ((TextView) summary.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("Station Road", ((TextView) summary.findViewById(R.id.tv_dest)).getText().toString());
        summary.findViewById(R.id.tv_done).performClick();
        // Done leads back to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());

        // The finished ride screen lets go of the pushes, the location service and the calls.
        rideScreen.destroy();
        int watching = ObservableTracking.getInstance().countObservers();
        ObservableTracking.getInstance().deleteObserver(ride);
        // Removing the screen as an observer changes nothing only if destroy already removed it.
        assertEquals(watching, ObservableTracking.getInstance().countObservers());
        // Exactly one service connection has been unbound, the one to LocationService.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        shadowOf((TelephonyManager) ride.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // A call-state change after destroy must not produce the off-hook toast.
        assertFalse(ride.getString(R.string.call_of_hook).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cancelNeedsAReasonAndCancelsTheBooking() throws Exception {
        ride.findViewById(R.id.rel_cancel).performClick();
        Dialog dialog = waitFor(() -> dialogWith(R.id.reasonList));
        View yes = dialog.findViewById(R.id.dialogButtonYes);
        // Yes stays disabled until a reason is chosen.
        assertFalse(yes.isEnabled());
        RecyclerView reasons = dialog.findViewById(R.id.reasonList);
        // The dialog's list is never laid out here, so it is measured and laid out at 1000x1000 to
        // create its view holders.
        int exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        reasons.measure(exactly, exactly);
        reasons.layout(0, 0, 1000, 1000);
        // The reason at position 2 is the one the server must record, as checked below.
        reasons.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.reasonLayout).performClick();
        assertTrue(yes.isEnabled());
        yes.performClick();
        // Cancelling finishes the ride screen.
        waitFor(ride::isFinishing);
        JSONObject booking = server.bookings.booking(bookingId);
        assertEquals("cancelled", booking.getString("booking_status"));
        assertEquals("Unable to contact User", booking.getString("cancelled_reason"));
    }

    @Test
    public void riderEventsByPush() throws Exception {
        start();
        // The end controls are hidden first, so the reached-drop push can be seen to show them
        // again.
        ride.findViewById(R.id.endRideLayout).setVisibility(View.GONE);
        MainTest.deliverPush(server.bookings.reachedDrop(bookingId));
        waitFor(() -> ride.findViewById(R.id.endRideLayout).isShown());
        // A rider's cancel push finishes the screen.
        MainTest.deliverPush(server.bookings.cancelByRider(bookingId));
        waitFor(ride::isFinishing);
    }

    @Test
    public void callOpensDialerWithRiderNumber() {
        // CALL_PHONE is granted so the call button gets as far as starting the dialer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ride.findViewById(R.id.iv_call).performClick();
        Intent dial = started(ride, Intent.ACTION_DIAL);
        // The dialer opens with the rider's number from the booking.
        assertEquals("tel:9000000001", dial.getDataString());
    }

    @Test
    public void navigateStartsMapsAndFloatingIconBringsRideBack() {
        // Overlay drawing is allowed, so the floating icon service is started.
        ShadowSettings.setCanDrawOverlays(true);
        ride.findViewById(R.id.iv_navigationDest).performClick();
        Intent navigation = started(ride, Intent.ACTION_VIEW);
        // Navigation goes to the destination's coordinates in driving mode.
        assertEquals("google.navigation:q=18.5304,73.8467&mode=d", navigation.getDataString());
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        while (!service.getComponent().getClassName().equals(FloatingOverMapIconService.class.getName())) service = shadowOf(app).getNextStartedService();

        // The service is built from that intent, then created and started with flags 0 and start
        // id 1.
        Robolectric.buildService(FloatingOverMapIconService.class, service).create().startCommand(0, 1);
        assertTrue(DriverTrackingActivity.isFloatingIconServiceAlive);
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Gathers the views added through the WindowManager; the last one is the floating icon.
        java.util.List<View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews();
        View icon = views.get(views.size() - 1);
        icon.performClick();
        // Clicking the icon brings the ride screen back.
        assertEquals(DriverTrackingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
