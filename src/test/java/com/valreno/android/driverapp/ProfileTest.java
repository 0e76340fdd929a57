/*
 * Exercises the driver app's profile and settings screens end to end under Robolectric: ratings,
 * trip history, profile editing, photo upload, the documents link, password change, the about and
 * privacy pages, contact and help. Each test logs in through MainTest.logInToMain, opens a drawer
 * entry with open, then clicks and types into views and checks both what the screen shows and what
 * the test server stored, read back through server and driver. waitFor hands back whatever its
 * supplier yields once that is a view, a true condition or a non-null result, and started and
 * nextStarted return intents an activity has launched. Only the photo test registers Gallery, and
 * it sets Gallery.picture before doing so.
 */
package com.valreno.android.driverapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valreno.android.driverapp.activities.AboutUsActivity;
import com.valreno.android.driverapp.activities.ContactUsActivity;
import com.valreno.android.driverapp.activities.LoginActivity;
import com.valreno.android.driverapp.activities.MainActivity;
import com.valreno.android.driverapp.activities.PasswordChangedActivity;
import com.valreno.android.driverapp.activities.PrivacyPolicyActivity;
import com.valreno.android.driverapp.activities.VehicleDetailsActivity;
import com.valreno.android.driverapp.fragments.TripHistoryFragment;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Relies on AppTest for the shared server, waitFor, type, started, nextStarted and the other
 * helpers the tests call.
 */
public class ProfileTest extends AppTest {

    /** The platform's media store, holding one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates reads the file the test wrote;
         * it must be set before the first query, or picture.getPath() throws NullPointerException.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            // Keeps no state of its own, since everything it serves comes from the static field.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers every query with one row holding only the DATA column set to picture's path;
            // uri, projection, selection and order are ignored, so any lookup on a media uri
            // resolves to the same cached file.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Reports the same type for every uri.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is stored here: insert returns null, and delete and update below report zero
            // rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Clicks the parent of the given label rather than the label itself, so the click goes to the
     * row that encloses the drawer entry.
     */
    private static void open(MainActivity main, int drawerLabel) {
        ((View) main.findViewById(drawerLabel).getParent()).performClick();
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if it is
     * absent from the current layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the logged-in driver's record fresh from the server on each call, so assertions see
     * what a save has just written.
     */
    private static JSONObject driver(MainActivity main) {
        return MainTest.driverOf(main);
    }

    @Test
    public void ratingsFromRidersAreShown() throws Exception {
        // Two rides are ended and rated 4 and 5, so the screen should show the average (4 + 5) / 2
        // = 4.5 and a count of 2.
        MainActivity main = MainTest.logInToMain(true);
        int first = EarningsTest.endRide(main);
        server.bookings.rateRide(first, 4, "Safe driver");
        // A rider without a photo is still listed.
        server.bookings.booking(first).remove("user_profile_photo");
        server.bookings.rateRide(EarningsTest.endRide(main), 5, "Very polite");
        open(main, R.id.tv_ratings);
        // Reviews arrive asynchronously, so the test waits until the ratings header is visible
        // before reading it.
        waitFor(() -> main.findViewById(R.id.ratingTopLayout).isShown());
        assertEquals("4.5", text(main, R.id.tv_rating));
        assertEquals("2 Total", text(main, R.id.totalRatings));
        RecyclerView reviews = main.findViewById(R.id.reviewRecyclerView);
        // Waits until position 1 is bound, so both review rows exist before either is read.
        waitFor(() -> reviews.findViewHolderForAdapterPosition(1));
        // Position 0 holds the first ride rated, the one rated 4.
        assertEquals("Safe driver", ((TextView) reviews.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.review_message)).getText().toString());
        // A row recycled for the review without a photo no longer shows the one before.
        RecyclerView.ViewHolder recycled = reviews.findViewHolderForAdapterPosition(1);
        ImageView photo = recycled.itemView.findViewById(R.id.reviewProfile);
        // Places a bitmap of the test's own in the row's image, so the next bind can be checked
        // for replacing it.
        photo.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Drawable before = photo.getDrawable();
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) reviews.getAdapter()).onBindViewHolder(recycled, 0);
        // Position 0 is the first ride, whose booking lost user_profile_photo; binding it into
        // this holder must set a different drawable, otherwise the bitmap from the earlier binding
        // would stay on screen.
        assertNotSame(before, photo.getDrawable());
    }

    @Test
    public void tripHistoryListsRidesAndClearEmptiesIt() throws Exception {
        MainActivity main = MainTest.logInToMain(true);
        EarningsTest.endRide(main);
        open(main, R.id.tv_triphistory);
        // The trip list is inflated after the drawer click, so the RecyclerView itself is awaited
        // before its rows.
        RecyclerView trips = waitFor(() -> main.findViewById(R.id.list_trip));
        waitFor(() -> trips.findViewHolderForAdapterPosition(0));
        View row = trips.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ravi Rider", ((TextView) row.findViewById(R.id.userName)).getText().toString());
        assertEquals("Ended", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // The clear action appears in the header once the list is shown.
        assertEquals("CLEAR", text(main, R.id.tv_edit));
        // The same screen made again lists each trip once.
        TripHistoryFragment history = (TripHistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Detach then attach tears down and rebuilds the fragment's view while keeping the same
        // fragment instance; commitNow applies each step at once, so the rebuilt list exists
        // before the next line reads it.
        main.getSupportFragmentManager().beginTransaction().detach(history).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(history).commitNow();
        RecyclerView again = main.findViewById(R.id.list_trip);
        waitFor(() -> again.findViewHolderForAdapterPosition(0));
        // Exactly one item after the rebuild; a reload that appended to the old list would give 2.
        assertEquals(1, again.getAdapter().getItemCount());
        // rel_edit is the CLEAR action whose label was checked above.
        main.findViewById(R.id.rel_edit).performClick();
        waitFor(() -> again.getAdapter().getItemCount() == 0);
        // Asks the server directly for the driver's rides with the stored auth, so the test proves
        // the clear reached the server and did not just empty the local list.
        assertEquals(0, server.call("GET", "drivers/my_rides", UserSharedPrefrence.getsharedprefInstance(main).getAuth(), null).getJSONArray("bookings").length());
    }

    @Test
    public void profileEditIsSavedOnTheServerAndInTheHeader() throws Exception {
        MainActivity main = MainTest.logInToMain(true);
        open(main, R.id.tv_profile);
        // The profile form loads after the drawer click; the email field appearing marks it ready.
        waitFor(() -> main.findViewById(R.id.et_email));
        // The username field is filled from the value kept in shared preferences at login.
        assertEquals(UserSharedPrefrence.getsharedprefInstance(main).getUserName(), text(main, R.id.et_username));
        type(main.getWindow().getDecorView(), R.id.et_userFullName, "Anna Driver");
        type(main.getWindow().getDecorView(), R.id.et_email, "anna@driver.example");
        type(main.getWindow().getDecorView(), R.id.et_phone, "9111111111");
        // uploadDetails sends the edited fields to the server; completion is known only from the
        // toast awaited next.
        main.findViewById(R.id.uploadDetails).performClick();
        waitFor(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Anna Driver", driver(main).getString("name"));
        assertEquals("anna@driver.example", driver(main).getString("email"));
        assertEquals("9111111111", driver(main).getString("phone_number"));
        // No category was chosen on the vehicle screen, so the save sends the app's default, id 2.
        assertEquals("Hatchback", driver(main).getJSONObject("vehicle").getString("name"));
        // The drawer header name changes as part of the save, without a fresh login.
        assertEquals("Anna Driver", text(main, R.id.tv_name));
        // With the document status left from login the link stays hidden;
        // driverWithoutDocumentsGetsTheDocumentsLink covers the opposite case.
        assertFalse(main.findViewById(R.id.uploadDocumentLayout).isShown());
    }

    @Test
    public void newProfilePhotoIsStoredAndSaved() throws Exception {
        MainActivity main = MainTest.logInToMain(true);
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front so the app's permission checks pass before the
        // chooser opens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        open(main, R.id.tv_profile);
        ((View) waitFor(() -> main.findViewById(R.id.edit_iv))).performClick();
        AlertDialog chooser = waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        // Item 1 of the chooser is the choice that launches the ACTION_PICK intent checked on the
        // next line.
        shadowOf(chooser).clickOnItem(1);
        Intent pick = started(main, Intent.ACTION_PICK);

        // The gallery the platform would offer: one picture in the media store.
        File picture = new File(app.getCacheDir(), "photo.jpg");
        // A 40x40 JPEG is written to the cache, and its bytes are kept to prove later that the
        // upload left the file unchanged.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        byte[] picked = Files.readAllBytes(picture.toPath());
        // Must be set before setupContentProvider, because the provider's query reads it.
        Gallery.picture = picture;
        Robolectric.setupContentProvider(Gallery.class, "media");
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // openInputStream on this uri is served by the supplier, which returns the picture's
        // bytes.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                // A new stream on every call, so each read starts at the first byte.
                return new java.io.FileInputStream(picture);
            } catch (FileNotFoundException e) {
                // The supplier cannot throw a checked exception, so a missing file is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
        // Delivers the picker's result to the screen as if the user had chosen the picture at that
        // uri.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The stored profile-picture url is read only after the upload success toast, so it is the
        // url from that upload.
        String url = waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Upload success")
                ? UserSharedPrefrence.getsharedprefInstance(main).getProfilePic() : null);
        // The stored url's path names a non-empty local file.
        assertTrue(new File(Uri.parse(url).getPath()).length() > 0);
        // The picture in the gallery stays as it was.
        assertArrayEquals(picked, Files.readAllBytes(picture.toPath()));

        // Saving the profile afterwards must send the uploaded url along with the other fields.
        main.findViewById(R.id.uploadDetails).performClick();
        waitFor(() -> url.equals(driver(main).optString("profile_photo")));
    }

    @Test
    public void driverWithoutDocumentsGetsTheDocumentsLink() {
        // The nanoTime suffix keeps the user name unique across runs.
        String userName = "nodocs" + System.nanoTime();
        // The phone number is 95 followed by nanoTime modulo 100,000,000, so a nanoTime ending in
        // 12345678 gives 9512345678.
        server.addDriver(userName, "secret1", "Ann Driver", "95" + (System.nanoTime() % 100_000_000L), "Pune", true, true);
        MainActivity main = MainTest.logInToMain(true);
        // Forces the stored document status to false, so the profile shows the documents link
        // whatever the server reported.
        UserSharedPrefrence.getsharedprefInstance(main).setDocumentStatus(false);
        open(main, R.id.tv_profile);
        View link = waitFor(() -> main.findViewById(R.id.uploadDocumentLayout));
        assertTrue(link.isShown());
        main.findViewById(R.id.uploadDocBtn).performClick();
        assertEquals(VehicleDetailsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /**
     * Builds a fresh PasswordChangedActivity on every call, so input from an earlier attempt never
     * carries over; the screen is returned so callers can inspect what it launched.
     */
    private static PasswordChangedActivity changePassword(String current, String password, String confirm) {
        PasswordChangedActivity screen = Robolectric.buildActivity(PasswordChangedActivity.class).setup().get();
        type(screen.getWindow().getDecorView(), R.id.edt_current_password, current);
        type(screen.getWindow().getDecorView(), R.id.edt_newpswd, password);
        type(screen.getWindow().getDecorView(), R.id.edt_confirm, confirm);
        screen.findViewById(R.id.tv_update).performClick();
        return screen;
    }

    @Test
    public void passwordChangeChecksAndChangesThePassword() throws Exception {
        MainActivity main = MainTest.logInToMain(true);
        open(main, R.id.tv_setting);
        ((View) waitFor(() -> main.findViewById(R.id.rel_password))).performClick();
        // The settings row for the password opens PasswordChangedActivity.
        assertEquals(PasswordChangedActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Checked in this order on screen, each answered by its own toast: empty current password,
        // a new password too short (abc), and a confirmation that does not match.
        changePassword("", "newpass1", "newpass1");
        assertEquals(main.getString(R.string.old_password_must), ShadowToast.getTextOfLatestToast());
        changePassword("secret1", "abc", "abc");
        assertEquals(main.getString(R.string.new_password_should_be), ShadowToast.getTextOfLatestToast());
        changePassword("secret1", "newpass1", "newpass2");
        assertEquals(main.getString(R.string.new_passwrd), ShadowToast.getTextOfLatestToast());

        // A wrong current password passes every check on screen, so only the server can reject it.
        PasswordChangedActivity wrong = changePassword("wrong-one", "newpass1", "newpass1");
        // Waits until the last logged request is the password update, so the server has seen the
        // attempt.
        waitFor(() -> server.requestLog.get(server.requestLog.size() - 1).equals("PUT drivers/update_password"));
        // Runs the main looper for a second so the screen handles the server's reply before the
        // asserts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The stored password is still the old one after the rejected attempt.
        assertEquals("secret1", driver(main).getString("password"));
        // The rejected attempt starts no activity of the app.
        assertEquals(null, appActivityStarted(wrong));

        // The record is read before the change to get the user name for the sign-in below.
        JSONObject account = driver(main);
        PasswordChangedActivity right = changePassword("secret1", "newpass1", "newpass1");
        // A successful change sends the driver to LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted(right).getComponent().getClassName());
        JSONObject login = new JSONObject().put("driver", new JSONObject().put("user_name", account.getString("user_name")).put("password", "newpass1"));
        // Signing in on the server with the new password succeeds, so the change was really
        // stored.
        assertTrue(server.call("POST", "drivers/sign_in", null, login).getBoolean("status"));
    }

    @Test
    public void aboutAndPrivacyPagesShowServerText() {
        MainActivity main = MainTest.logInToMain(true);
        open(main, R.id.tv_setting);
        ((View) waitFor(() -> main.findViewById(R.id.About_Zybo))).performClick();
        Intent about = nextStarted(main);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        main.findViewById(R.id.privacyPolicy).performClick();
        Intent privacy = nextStarted(main);
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        // Paired by index with pages below: the about page must hold About us and the privacy page
        // Privacy policy.
        String[] texts = {"About us", "Privacy policy"};
        Activity[] pages = {Robolectric.buildActivity(AboutUsActivity.class, about).setup().get(),
                Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get()};
        for (int i = 0; i < pages.length; i++) {
            WebView web = pages[i].findViewById(R.id.appWebVIew);
            // Waits until the WebView has been given HTML through loadDataWithBaseURL, then
            // returns that HTML.
            String html = waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data);
            // Each page must contain both its server text and the string #222.
            assertTrue(html.contains(texts[i]) && html.contains("#222"));
        }
    }

    @Test
    public void contactUsComposesTheMail() {
        MainActivity main = MainTest.logInToMain(true);
        open(main, R.id.tv_setting);
        ((View) waitFor(() -> main.findViewById(R.id.contactUs))).performClick();
        Intent contact = nextStarted(main);
        assertEquals(ContactUsActivity.class.getName(), contact.getComponent().getClassName());
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class, contact).setup().get();
        // Sending with both fields empty reports the missing subject first.
        screen.findViewById(R.id.sendQuery).performClick();
        assertEquals(screen.getString(R.string.enter_subject), ShadowToast.getTextOfLatestToast());
        type(screen.getWindow().getDecorView(), R.id.subjectEdt, "Fare question");
        screen.findViewById(R.id.sendQuery).performClick();
        assertEquals(screen.getString(R.string.enter_message), ShadowToast.getTextOfLatestToast());
        type(screen.getWindow().getDecorView(), R.id.messageEdt, "Why was my fare lower?");
        screen.findViewById(R.id.sendQuery).performClick();
        // The mail goes out through a chooser whose EXTRA_INTENT carries the subject and text
        // typed above.
        Intent mail = started(screen, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Fare question", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Why was my fare lower?", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void helpDialsTheNumberAndWritesTheMail() {
        MainActivity main = MainTest.logInToMain(true);
        open(main, R.id.tv_help);
        ((View) waitFor(() -> main.findViewById(R.id.supportNumber))).performClick();
        // The support number opens the dialer with a tel: uri and places no call.
        assertEquals("tel:1800000000", started(main, Intent.ACTION_DIAL).getDataString());
        main.findViewById(R.id.supportEmail).performClick();
        // The support email also goes through a chooser, this one wrapping an ACTION_SEND intent.
        Intent mail = started(main, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
    }
}
