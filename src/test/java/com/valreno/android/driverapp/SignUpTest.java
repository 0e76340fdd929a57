/*
 * Drives driver sign-up end to end under Robolectric against the server that AppTest provides.
 * fillForm builds a fresh SignUpActivity, fills every field and taps sign up, and signUp then
 * takes the code the server sent to the phone and enters it. The tests cover the order of form
 * checks, a server-side rejection, a wrong code, the username check while typing, the
 * vehicle-details and document upload that follow, the upload screen's returned picture and the
 * terms page. fillForm or an explicit build must run before anything reads the activity field.
 */
package com.valreno.android.driverapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.valreno.android.driverapp.activities.LoginActivity;
import com.valreno.android.driverapp.activities.MainActivity;
import com.valreno.android.driverapp.activities.SignUpActivity;
import com.valreno.android.driverapp.activities.TermsAndConditions;
import com.valreno.android.driverapp.activities.UploadDocumentActivity;
import com.valreno.android.driverapp.activities.VehicleDetailsActivity;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;
import com.valreno.android.driverapp.model.Category;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AppTest {
    /**
     * Set fresh by setUp for every test, so drivers that earlier tests left on the shared server
     * never clash on user name or phone.
     */
    private String userName, phone;
    private SignUpActivity activity;

    @Before
    public void setUp() {
        // Contains no space, so it passes the check that formIsCheckedInOrder trips with "bob
        // driver".
        userName = "new" + System.nanoTime();
        // Always ten digits: "97" plus nanoTime modulo 10^8, zero-padded; e.g. nanoTime
        // 123456789012 gives 56789012 and the phone "9756789012".
        phone = "97" + String.format("%08d", System.nanoTime() % 100_000_000L);
    }

    /**
     * Builds a new activity on every call, so text typed by an earlier call never carries over.
     * The full name is fixed and the phone always comes from the field. The click comes only after
     * every field is typed, so the activity validates the complete form.
     */
    private void fillForm(String name, String email, String password, String confirm, String city) {
        activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        type(root, R.id.userFullName, "Bob Driver");
        type(root, R.id.userName, name);
        type(root, R.id.email, email);
        type(root, R.id.phonenumber, phone);
        type(root, R.id.password, password);
        type(root, R.id.cnf_passwrd, confirm);
        type(root, R.id.cityName, city);
        activity.findViewById(R.id.tv_signup).performClick();
    }

    /**
     * Valid form first; waitFor keeps polling until the server has recorded a code for this phone,
     * and only then is that code entered.
     */
    private void signUp() {
        fillForm(userName, "bob@driver.example", "secret1", "secret1", "Pune");
        enterCode(waitFor(() -> server.lastCodeSentTo(phone)));
    }

    @Test
    public void signUpWithCodeRegistersAndOpensVehicleDetails() {
        signUp();
        // nextStarted is read from the sign-up activity because the registration reply is what
        // launches vehicle details.
        assertEquals(VehicleDetailsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertNotNull(UserSharedPrefrence.getsharedprefInstance(activity).getAuth());
        assertEquals(userName, UserSharedPrefrence.getsharedprefInstance(activity).getUserName());
    }

    @Test
    public void formIsCheckedInOrder() {
        // Each call in this test breaks exactly one field and keeps every other field valid. The
        // expected message therefore belongs to that field, and a field checked earlier would show
        // its own text instead.
        fillForm("", "bob@driver.example", "secret1", "secret1", "Pune");
        assertEquals(activity.getString(R.string.user_name), ShadowToast.getTextOfLatestToast());
        fillForm("bob driver", "bob@driver.example", "secret1", "secret1", "Pune");
        // A user name with a space is reported in an error dialog, not a toast like the other
        // checks.
        assertEquals(activity.getString(R.string.userName_space), errorDialogText());
        fillForm(userName, "not-an-email", "secret1", "secret1", "Pune");
        assertEquals(activity.getString(R.string.please_enter), ShadowToast.getTextOfLatestToast());
        fillForm(userName, "bob@driver.example", "abc", "abc", "Pune");
        assertEquals(activity.getString(R.string.passwrd_should_least), ShadowToast.getTextOfLatestToast());
        fillForm(userName, "bob@driver.example", "secret1", "secret2", "Pune");
        assertEquals(activity.getString(R.string.passwrd_confirm), ShadowToast.getTextOfLatestToast());
        fillForm(userName, "bob@driver.example", "secret1", "secret1", "");
        assertEquals(activity.getString(R.string.city_name_msg), ShadowToast.getTextOfLatestToast());
        // No form ever passed every check, so the server never sent a code to this phone.
        assertNull(server.lastCodeSentTo(phone));
    }

    @Test
    public void registeredPhoneShowsServerError() {
        // A different user name but the same phone, so only the phone check can fail on the
        // server.
        server.addDriver("other" + System.nanoTime(), "secret1", "Ann", phone, "Pune", true, true);
        signUp();
        assertEquals("Phone number already registered!", errorDialogText());
        // The server's rejection leaves the user on sign-up: no app screen is started.
        assertNull(appActivityStarted(activity));
    }

    @Test
    public void wrongCodeRegistersNothing() {
        fillForm(userName, "bob@driver.example", "secret1", "secret1", "Pune");
        String code = waitFor(() -> server.lastCodeSentTo(phone));
        // Always differs from the sent code: a sent "000000" gets "111111", anything else gets
        // "000000".
        enterCode(code.equals("000000") ? "111111" : "000000");
        // Lets a second of posted main-thread work run, so the rejection is handled before the
        // code dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> dialogWith(R.id.digit1));
        assertNull(appActivityStarted(activity));
        // The driver was never created, not just left unconfirmed.
        assertNull(server.driverByField("user_name", userName));
    }

    @Test
    public void takenUserNameIsReportedWhileTyping() {
        // Takes the user name this test later types, so that name is already on the server.
        server.addDriver(userName, "secret1", "Ann", phone, "Pune", true, true);
        activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Requests logged before this point are skipped below, so only checks caused by this
        // test's typing count.
        int asked = server.requestLog.size();
        type(activity.getWindow().getDecorView(), R.id.userName, "free" + System.nanoTime());
        // Advances the main looper 600 ms so delayed work posted by the typing can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Waits for a username check request sent after the typing.
        waitFor(() -> server.requestLog.stream().skip(asked).anyMatch("POST drivers/check_username"::equals));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A free name brings up no message dialog.
        assertNull(dialogWith(R.id.dialog_msg));
        type(activity.getWindow().getDecorView(), R.id.userName, userName);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The same typing delay with a taken name shows the server's text in the error dialog.
        assertEquals("username already exists", errorDialogText());
    }

    @Test
    public void documentsUploadOpensMainScreenAndServerKeepsThem() throws Exception {
        signUp();
        // Takes the vehicle-details start out of the queue; the screen is then built directly so
        // its views can be driven.
        nextStarted(activity);
        VehicleDetailsActivity details = Robolectric.buildActivity(VehicleDetailsActivity.class).setup().get();
        Spinner spinner = details.findViewById(R.id.spinner);
        // The spinner fills from the server's categories; three are expected, with "Sedan" first.
        waitFor(() -> spinner.getAdapter().getCount() == 3);
        assertEquals("Sedan", ((Category) spinner.getAdapter().getItem(0)).getTitle());

        details.findViewById(R.id.tv_upload).performClick();
        // Upload is refused while the terms box is unchecked.
        assertEquals("Please check terms and conditions first", errorDialogText());
        // Closed so the next dialog check sees a new dialog, not this one.
        dialogWith(R.id.dialog_msg).dismiss();

        int[] pictures = {R.id.pancardPic, R.id.polutionDoc, R.id.profilePic, R.id.rcDoc, R.id.insurenceDoc, R.id.aadharPic, R.id.policeVerification, R.id.dlPic};
        for (int picture : pictures) {
            details.findViewById(picture).performClick();
            Intent upload = appActivityStarted(details);
            assertEquals(UploadDocumentActivity.class.getName(), upload.getComponent().getClassName());
            String title = upload.getStringExtra("title");
            shadowOf(details).receiveResult(upload, Activity.RESULT_OK,
                    new Intent().putExtra("title", title).putExtra("path", "file:///documents/" + title));
            assertEquals(R.drawable.tick, shadowOf(((ImageView) details.findViewById(picture)).getDrawable()).getCreatedFromResId());
        }
        // Terms checked after all eight documents, so this upload goes through to the main screen.
        details.findViewById(R.id.termsCheckBox).performClick();
        details.findViewById(R.id.tv_upload).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(details).getComponent().getClassName());
        assertTrue(UserSharedPrefrence.getsharedprefInstance(details).getDocumentStatus());
        JSONObject documents = server.driverByField("user_name", userName).getJSONObject("documents");
        // The server stored the returned path under the driving licence key; the title sent for
        // that document was "DL".
        assertEquals("file:///documents/DL", documents.getString("driving_license"));

        // The new account can log in with its user name and password and reach the main screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.emailAddress, userName);
        type(login.getWindow().getDecorView(), R.id.password, "secret1");
        login.findViewById(R.id.signIn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void uploadDocumentReturnsTitleAndStoredPicture() throws IOException {
        // Four known bytes, so the file the upload screen keeps can be checked by its length.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        UploadDocumentActivity upload = Robolectric.buildActivity(UploadDocumentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadDocumentActivity.class).putExtra("title", "RC")).setup().get();
        upload.findViewById(R.id.chooseLibrary).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Sends back the picked file's URI as the gallery result.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The screen finishes on its own once the picture is handled.
        waitFor(upload::isFinishing);
        Intent result = shadowOf(upload).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        assertEquals("RC", result.getStringExtra("title"));
        File kept = new File(Uri.parse(result.getStringExtra("path")).getPath());
        // The stored file is the same four bytes long as the picked one.
        assertEquals(4, kept.length());
    }

    @Test
    public void termsPageShowsServerText() {
        TermsAndConditions terms = Robolectric.buildActivity(TermsAndConditions.class).setup().get();
        WebView page = terms.findViewById(R.id.appWebVIew);
        // Null until the WebView has been given data through loadDataWithBaseURL; waitFor keeps
        // polling until then.
        String html = waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() == null ? null : shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertTrue(html.contains("Terms and conditions") && html.contains("#222"));
        assertFalse(html.isEmpty());
    }
}
