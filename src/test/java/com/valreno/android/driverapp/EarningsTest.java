/*
 * Drives the earnings screen after one ended ride, checking results against the stub server. It
 * covers the totals, the trip list, fare details, wallet history, the amount dialog and the card
 * payment round trip. Fares are read from the server. The tests take a fifth of a fare, rounded,
 * as both the wallet debit and the part taken off the driver's share.
 */
package com.valreno.android.driverapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valreno.android.driverapp.activities.MainActivity;
import com.valreno.android.driverapp.activities.TripsDetailsActivity;
import com.valreno.android.driverapp.activities.WebViewActivity;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;
import com.valreno.android.driverapp.utility.RSAUtility;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.CardPaymentPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EarningsTest extends AppTest {
    private MainActivity main;
    private long fare;

    /** A ride that the driver accepted, started with the rider's code and ended, through the server's routes; its id. */
    static int endRide(MainActivity main) throws Exception {
        // Books a ride as a rider through the server. The push it returns carries the booking as
        // JSON text, which is read for its id.
        Map<String, String> push = server.bookings.bookRide("Ravi Rider", "9000000001", 18.5204, 73.8567, "MG Road", 18.5304, 73.8467, "Station Road");
        int id = new JSONObject(push.get("booking")).getInt("id");
        String token = UserSharedPrefrence.getsharedprefInstance(main).getAuth();
        // Calls accept, then start with the code kept on the server's booking, then end, in the
        // order a ride goes, all with the logged-in driver's token.
        server.call("POST", "bookings/" + id + "/accept", token, null);
        server.call("POST", "bookings/" + id + "/start", token, new JSONObject().put("otp", server.bookings.booking(id).getString("otp")));
        server.call("POST", "bookings/" + id + "/end_ride", token, null);
        return id;
    }

    @Before
    public void openEarnings() throws Exception {
        // The ride is ended before the screen opens, so the first load already includes it. The
        // click then goes to the row around the earnings label, not to the label itself.
        main = MainTest.logInToMain(true);
        fare = server.bookings.booking(endRide(main)).getLong("total_fare");
        ((View) main.findViewById(R.id.tv_earning).getParent()).performClick();
        waitFor(() -> main.findViewById(R.id.topLayout).isShown());
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private RecyclerView list() {
        return main.findViewById(R.id.myTripsList);
    }

    /**
     * The wallet figure is shown as negative: a fare of 250 gives trips "1" and "Rs.-50". A second
     * ended ride plus the week tab then change the title, and the saved-cards request must have
     * been sent.
     */
    @Test
    public void todayAndWeeklyTotalsComeFromEndedRides() throws Exception {
        assertEquals("1", text(R.id.tv_trips));
        assertEquals(fare + "", text(R.id.tv_rupee));
        assertEquals("Rs.-" + Math.round(fare * 0.2), text(R.id.tv_unit));
        assertEquals(1, list().getAdapter().getItemCount());
        endRide(main);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertEquals("WEEK's TRIPS", text(R.id.tripsTitle));
        assertTrue(server.requestLog.contains("GET payments/saved_cards"));
    }

    @Test
    public void tripRowOpensFareDetailsAndHelpCallsSupport() {
        RecyclerView list = list();
        // Rows are laid out lazily, so the test waits for the first row's holder before clicking.
        waitFor(() -> list.findViewHolderForAdapterPosition(0));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rel_trip).performClick();
        Intent details = nextStarted(main);
        assertEquals(TripsDetailsActivity.class.getName(), details.getComponent().getClassName());
        TripsDetailsActivity trip = Robolectric.buildActivity(TripsDetailsActivity.class, details).setup().get();
        waitFor(() -> ((TextView) trip.findViewById(R.id.totalFareValue)).getText().toString().equals("₹ " + fare));
        // With a fare of 250, the driver earns "₹ 200".
        assertEquals("₹ " + (fare - Math.round(fare * 0.2)), ((TextView) trip.findViewById(R.id.driverEarningValue)).getText().toString());
        assertEquals("Sedan", ((TextView) trip.findViewById(R.id.rideCabValue)).getText().toString());

        View help = trip.findViewById(R.id.needHelp);
        // Help stays disabled until the call permission is granted.
        assertFalse(help.isEnabled());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric shows no permission prompt, so the test makes both the grant and the
        // callback itself.
        trip.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(help.isEnabled());
        help.performClick();
        // Skips any other screens started before the call.
        Intent call = started(trip, Intent.ACTION_CALL);
        assertEquals("tel:" + trip.getString(R.string.support_number), call.getDataString());
        // Opened without a trip, the screen still opens.
        Robolectric.buildActivity(TripsDetailsActivity.class).setup();
    }

    /**
     * After a second ride, the wallet tab must show at least two rows. The first row is a debit of
     * a fifth of the fare, "Rs.50" for a fare of 250.
     */
    @Test
    public void walletTabListsTheHistory() throws Exception {
        endRide(main);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        RecyclerView list = list();
        waitFor(() -> list.findViewHolderForAdapterPosition(1));
        assertEquals("Debit", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("Rs." + Math.round(fare * 0.2), ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tripCost)).getText().toString());
    }

    private Intent payDues(String amount) {
        main.findViewById(R.id.payNowDriver).performClick();
        Dialog dialog = waitFor(() -> dialogWith(R.id.dialog_amount));
        type(dialog.getWindow().getDecorView(), R.id.dialog_amount, amount);
        dialog.findViewById(R.id.txt_ok).performClick();
        // Amounts that are empty or under 200 must start no screen, so nothing is waited for:
        // "150" returns null, while "500" waits for the next screen. A non-numeric amount throws.
        return amount.isEmpty() || Integer.parseInt(amount) < 200 ? null : nextStarted(main);
    }

    /**
     * The empty amount shows a toast. An amount of 150 leaves the dialog open with its error
     * visible, and no screen of the app has started.
     */
    @Test
    public void amountDialogChecksTheAmount() {
        payDues("");
        assertEquals("Amount should not be empty!", ShadowToast.getTextOfLatestToast());
        payDues("150");
        assertTrue(dialogWith(R.id.dialog_amount).findViewById(R.id.errorMsg).isShown());
        assertEquals(null, appActivityStarted(main));
    }

    private WebView openPaymentPage(Intent payment) {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, payment).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        // The page is ready once its "Payment" JavaScript interface is registered.
        waitFor(() -> shadowOf(webView).getJavascriptInterface("Payment"));
        return webView;
    }

    private void returnToEarnings(Intent payment, WebView webView) {
        Activity page = (Activity) webView.getContext();
        // The page must have finished itself. Its result code and intent are then handed to the
        // main screen, as the platform would do.
        assertTrue(page.isFinishing());
        shadowOf(main).receiveResult(payment, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /**
     * After CardPaymentPage.answer, the toast must say the transaction was cancelled. The server's
     * wallet must still hold only the debit, -50 for a fare of 250.
     */
    @Test
    public void unpaidCardPageLeavesTheBalance() throws Exception {
        Intent payment = payDues("500");
        assertEquals(WebViewActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("500", payment.getStringExtra("amount"));
        WebView webView = openPaymentPage(payment);
        CardPaymentPage.answer(webView);
        returnToEarnings(payment, webView);
        assertEquals("Transaction Cancelled, Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(-Math.round(fare * 0.2), server.call("GET", "drivers/earnings", UserSharedPrefrence.getsharedprefInstance(main).getAuth(), null).getLong("wallet_balance"));
    }

    /**
     * Paying the order id for 500 must leave a balance of 450 for a fare of 250. The test waits
     * until the label shows it and the screen's earnings reload is the last request.
     */
    @Test
    public void paidTopUpIsRecordedAndEarningsReload() throws Exception {
        Intent payment = payDues("500");
        WebView webView = openPaymentPage(payment);
        CardPaymentPage.pay(webView, payment.getStringExtra("order_id"));
        returnToEarnings(payment, webView);
        long balance = 500 - Math.round(fare * 0.2);
        waitFor(() -> text(R.id.tv_unit).equals("Rs." + balance) && server.requestLog.get(server.requestLog.size() - 1).startsWith("GET drivers/earnings"));
        assertEquals(balance, server.call("GET", "drivers/earnings", UserSharedPrefrence.getsharedprefInstance(main).getAuth(), null).getLong("wallet_balance"));
    }

    /**
     * A round trip: text encrypted by the app with the server's public key for that name must
     * decrypt on the server to the same text.
     */
    @Test
    public void amountAndCurrencyAreEncryptedForTheServersKey() throws Exception {
        String key = server.earnings.publicKey("driver_wallet-test");
        String encrypted = RSAUtility.encrypt("amount=500&currency=INR", key);
        assertEquals("amount=500&currency=INR", server.earnings.decrypt("driver_wallet-test", encrypted));
    }
}

