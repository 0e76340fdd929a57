/*
 * Drives the login screen against the stub server. It covers password login and where it leads,
 * server errors, phone login with a code typed in or taken from an SMS, and the forgot-password
 * form and its reset. Each test creates its own driver, and results are read from the stored
 * preferences and the queue of started screens.
 */
package com.valreno.android.driverapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Telephony;
import android.widget.TextView;

import com.valreno.android.driverapp.activities.LoginActivity;
import com.valreno.android.driverapp.activities.MainActivity;
import com.valreno.android.driverapp.activities.VehicleDetailsActivity;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {
    private static int drivers;
    private String userName, phone;
    private LoginActivity activity;

    @Before
    public void setUp() {
        // The server is shared by the whole JVM, so the counter and the clock keep user names
        // distinct between tests.
        drivers++;
        userName = "driver" + drivers + "_" + System.nanoTime();
        // Always ten digits: the clock modulo 100000000, zero-padded, so 123 gives "9800000123".
        phone = "98" + String.format("%08d", System.nanoTime() % 100_000_000L);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private UserSharedPrefrence prefs() {
        return UserSharedPrefrence.getsharedprefInstance(RuntimeEnvironment.getApplication());
    }

    private void logIn(String name, String password) {
        type(activity.getWindow().getDecorView(), R.id.emailAddress, name);
        type(activity.getWindow().getDecorView(), R.id.password, password);
        activity.findViewById(R.id.signIn).performClick();
    }

    private void requestPhoneCode() {
        activity.findViewById(R.id.phoneLogin).performClick();
        // The phone field and the request button are in a dialog opened by the phone login link.
        Dialog dialog = waitFor(() -> dialogWith(R.id.request));
        type(dialog.getWindow().getDecorView(), R.id.phone, phone);
        dialog.findViewById(R.id.request).performClick();
    }

    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void startShowsLoginFormWithFontsFromAssets() {
        TextView login = activity.findViewById(R.id.signIn);
        assertEquals("LOGIN", login.getText().toString());
        assertNotNull(activity.findViewById(R.id.emailAddress));
        assertNotNull(activity.findViewById(R.id.phoneLogin));
        // A typeface other than Typeface.DEFAULT shows that the screen set its own font.
        assertNotSame(Typeface.DEFAULT, login.getTypeface());
        assertNotNull(login.getTypeface());

        // Each location fix is stored as its address, every line of it.
        activity.onLocationChanged(new Location(LocationManager.GPS_PROVIDER));
        // The location is at 0,0, but this geocoder ignores coordinates. The address line comes
        // first, then locality and country code on the next line.
        assertEquals("12 MG Road\nPune, IN", prefs().getLocation());
    }

    /** A geocoder that knows one address, of a single line. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "12 MG Road");
            address.setLocality("Pune");
            address.setCountryCode("IN");
            return List.of(address);
        }
    }

    @Test
    public void passwordLoginStoresTokenAndOpensMainScreen() {
        // The last two flags make the driver verified and give it documents.
        server.addDriver(userName, "secret1", "Ann Driver", phone, "Pune", true, true);
        logIn(userName, "secret1");
        Intent next = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(prefs().getAuth());
        assertEquals("Ann Driver", prefs().getFullNameProfile());
        assertTrue(prefs().getSession());
    }

    /**
     * With the last flag false, login leads to vehicle details instead of the main screen.
     */
    @Test
    public void driverWithoutDocumentsGoesToVehicleDetails() {
        server.addDriver(userName, "secret1", "Ann Driver", phone, "Pune", true, false);
        logIn(userName, "secret1");
        assertEquals(VehicleDetailsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerError() {
        server.addDriver(userName, "secret1", "Ann Driver", phone, "Pune", true, true);
        logIn(userName, "wrong-one");
        assertEquals("Invalid user name or password", errorDialogText());
        // The error shown is the server's own text, and no screen of the app starts.
        assertNull(appActivityStarted(activity));
    }

    @Test
    public void emptyUserNameSendsNothing() {
        logIn("  ", "secret1");
        assertEquals(activity.getString(R.string.user_name), ShadowToast.getTextOfLatestToast());
        // Runs anything the click posted, then checks that no error dialog appeared and no token
        // was stored.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(dialogWith(R.id.dialog_msg));
        assertNull(prefs().getAuth());
    }

    @Test
    public void phoneLoginWithCodeTypedInBoxes() {
        server.addDriver(userName, "secret1", "Ann Driver", phone, "Pune", true, true);
        requestPhoneCode();
        // The code is read from what the server sent to this phone, after waiting until the server
        // has sent it.
        enterCode(waitFor(() -> server.lastCodeSentTo(phone)));
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertNotNull(prefs().getAuth());
        assertEquals(phone, prefs().getPhone());
    }

    @Test
    public void phoneLoginWithCodeFromIncomingSms() {
        server.addDriver(userName, "secret1", "Ann Driver", phone, "Pune", true, true);
        requestPhoneCode();
        waitFor(() -> dialogWith(R.id.digit1));
        String sms = server.smsLog.get(server.smsLog.size() - 1);
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // The SMS body is taken from after the first colon and the character that follows it, then
        // packed into a PDU. With the "3gpp" format, getMessagesFromIntent can read it, and
        // SMSListener completes the login without any typing.
        intent.putExtra("pdus", new Object[]{Sms.deliverPdu("5550100", sms.substring(sms.indexOf(':') + 2))});
        intent.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsError() {
        server.addDriver(userName, "secret1", "Ann Driver", phone, "Pune", true, true);
        requestPhoneCode();
        String code = waitFor(() -> server.lastCodeSentTo(phone));
        // Picks a six-digit code that is sure to differ from the real one.
        enterCode(code.equals("000000") ? "111111" : "000000");
        assertEquals("Invalid code", errorDialogText());
        assertNull(prefs().getAuth());
    }

    @Test
    public void phoneNotRegisteredShowsError() {
        // No driver has this phone number, so the server refuses to send a code.
        requestPhoneCode();
        assertEquals("No driver is registered with this phone number", errorDialogText());
    }

    private Dialog openForgotPassword(String newPassword, String repeat) {
        // Each call taps the link again, so the form is filled in from scratch.
        activity.findViewById(R.id.forgotPassword).performClick();
        Dialog dialog = waitFor(() -> dialogWith(R.id.newPassword));
        type(dialog.getWindow().getDecorView(), R.id.phone, phone);
        type(dialog.getWindow().getDecorView(), R.id.newPassword, newPassword);
        type(dialog.getWindow().getDecorView(), R.id.repeatPassword, repeat);
        dialog.findViewById(R.id.request).performClick();
        return dialog;
    }

    /**
     * One rule per case, in order: empty, shorter than six ("abc"), no repeat, and a repeat that
     * differs. No driver exists, and no code may be sent.
     */
    @Test
    public void forgotPasswordChecksTheFormInOrder() {
        openForgotPassword("", "");
        assertEquals(activity.getString(R.string.passwrd_must_entered), ShadowToast.getTextOfLatestToast());
        openForgotPassword("abc", "abc");
        assertEquals(activity.getString(R.string.passwrd_should_least), ShadowToast.getTextOfLatestToast());
        openForgotPassword("abcdef", "");
        assertEquals(activity.getString(R.string.confirm_passwrd), ShadowToast.getTextOfLatestToast());
        openForgotPassword("abcdef", "abcdeg");
        assertEquals(activity.getString(R.string.passwrd_confirm), ShadowToast.getTextOfLatestToast());
        assertTrue(server.lastCodeSentTo(phone) == null);
    }

    @Test
    public void forgotPasswordChangesThePasswordThenPhoneLoginStillWorks() {
        server.addDriver(userName, "secret1", "Ann Driver", phone, "Pune", true, true);
        Dialog form = openForgotPassword("newpass1", "newpass1");
        // A valid form closes, and a code is sent to the phone.
        assertTrue(!form.isShowing());
        enterCode(waitFor(() -> server.lastCodeSentTo(phone)));
        // Waits for the code dialog to close before the next flow starts.
        waitFor(() -> dialogWith(R.id.digit1) == null);

        // A phone login after the reset verifies its code as a login, not as another reset.
        int sent = server.smsLog.size();
        // The SMS count taken before the request lets the wait see the new code, not the one from
        // the reset.
        requestPhoneCode();
        waitFor(() -> server.smsLog.size() > sent);
        enterCode(server.lastCodeSentTo(phone));
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // A fresh login screen, where the old password must now fail and the new one must succeed.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(userName, "secret1");
        assertEquals("Invalid user name or password", errorDialogText());
        // Closed so that the next error search does not find this dialog.
        dialogWith(R.id.dialog_msg).dismiss();
        logIn(userName, "newpass1");
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
