/*
 * Base class for the Robolectric tests. It shares one stub server across the JVM, resets per-test
 * singletons, and offers helpers that drive the main looper, wait for screens and dialogs, type
 * into views and read the queue of started activities. Most helpers build on waitFor, which steps
 * the looper in small slices until a lookup returns something.
 */
package com.valreno.android.driverapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.valreno.android.driverapp.helpers.UserSharedPrefrence;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Supplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the stub server of this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer server = StubServer.get();

    static {
        // Android's HttpURLConnection sends PATCH (profile updates use it); the JDK's refuses it unless it is in its list.
        try {
            java.lang.reflect.Field methods = java.net.HttpURLConnection.class.getDeclaredField("methods");
            methods.setAccessible(true);
            String[] known = (String[]) methods.get(null);
            // Works on the JDK's static list of HTTP verbs by reflection. The list keeps its
            // length, so PATCH takes the place of its last verb. If the field cannot be read, the
            // class fails to load and every test fails.
            if (!java.util.Arrays.asList(known).contains("PATCH")) known[known.length - 1] = "PATCH";
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** The preferences singleton outlives Robolectric's per-test application: start each test from a fresh one. */
    @Before
    public void freshPreferences() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = UserSharedPrefrence.class.getDeclaredField("userSharedPrefrence");
        instance.setAccessible(true);
        // The field is found by name, so renaming it makes every test fail in setup.
        instance.set(null, null);
    }

    /** FirebaseApp keeps the first application it was given; each test has its own. */
    @After
    public void forgetFirebaseApp() {
        com.google.firebase.FirebaseApp.clearInstancesForTest();
    }

    /** Runs the main looper, a frame at a time, until the condition holds, for at most ten seconds. */
    /** A GPS fix at (lat, 73.85) for every listener of the location manager; then a second passes. */
    protected static void gpsFix(double lat) {
        // For example, gpsFix(18.52) reports (18.52, 73.85), stamped with the current elapsed
        // time.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(73.85);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Advancing the clock by one second lets delayed work run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * Steps the main looper 16 ms at a time and polls the condition. Null and Boolean.FALSE mean
     * "not yet", and any other value is returned, so a Boolean lookup returns TRUE and a view
     * lookup returns the view. The 20 ms sleep gives server threads time to answer. After ten
     * seconds of wall time, fail throws, so the final return is never reached.
     */
    protected static <T> T waitFor(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
        return null;
    }

    /** The showing dialog that holds a view with this id, or null. */
    protected static Dialog dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches newest first, so when several open dialogs hold the id the latest one wins.
        // Dismissed dialogs are skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog;
        }
        return null;
    }

    /** The text of the error dialog once it shows. */
    protected static String errorDialogText() {
        Dialog dialog = waitFor(() -> dialogWith(R.id.dialog_msg));
        return ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString();
    }

    /** Types the six digits of a one-time code into the code dialog's boxes and submits it. */
    protected static void enterCode(String code) {
        // The code needs at least six characters or substring throws. Each digit goes into its own
        // box, found through the dialog's window.
        Dialog dialog = waitFor(() -> dialogWith(R.id.digit1));
        int[] boxes = {R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.digit5, R.id.digit6};
        for (int i = 0; i < 6; i++) type(dialog.getWindow().getDecorView(), boxes[i], code.substring(i, i + 1));
        dialog.findViewById(R.id.submit).performClick();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The next screen of this app that the activity started, skipping system screens such as permission prompts. */
    protected static Intent appActivityStarted(Activity activity) {
        // Each call consumes intents from the queue, including skipped ones that are implicit or
        // belong to another package. Returns null once the queue is empty.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) return intent;
        }
        return null;
    }

    /** The next screen the activity started for this action, skipping the others. */
    protected static Intent started(Activity activity, String action) {
        // Intents before the match are consumed too.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (!action.equals(intent.getAction())) intent = shadowOf(activity).getNextStartedActivity();
        return intent;
    }

    protected static Intent nextStarted(Activity activity) {
        return waitFor(() -> appActivityStarted(activity));
    }
}
