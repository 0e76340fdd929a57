/*
 * Tests the request and parsing helpers that screens build on. CallWebService calls go to
 * AppTest's server or to a closed port, and one shared callback appends "success" or the failure
 * text to replies. repliesOf waits for the expected count before the list is compared. A direct
 * ResponseParser test checks that incomplete pushes and bookings fail, and a missing file makes
 * ImageUtils throw.
 */
package com.valreno.android.driverapp;

import android.app.Dialog;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.valreno.android.driverapp.activities.LoginActivity;
import com.valreno.android.driverapp.commons.CallBackInterface;
import com.valreno.android.driverapp.commons.CallWebService;
import com.valreno.android.driverapp.helpers.ImageUtils;
import com.valreno.android.driverapp.helpers.ResponseParser;
import com.valreno.android.driverapp.model.CustomerCallModel;
import com.valreno.android.driverapp.views.CustomDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

/** The shared request and parsing code that every screen rests on. */
public class WebServiceTest extends AppTest {
    /**
     * Shared by every request in a test, so each assertion counts the replies of all the requests
     * made so far.
     */
    private final List<String> replies = new ArrayList<>();

    /** Notes each reply as "success" or the failure text. */
    private final CallBackInterface callBack = new CallBackInterface() {
        @Override
        public void onJsonObjectSuccess(JSONObject jsonObject) {
            replies.add("success");
        }

        // This callback and the JSONArray one record nothing, so a request answering through
        // either would never raise the count repliesOf waits for.
        @Override
        public void onJsonObjectSuccess(JsonObject jsonObject) {
        }

        @Override
        public void onStringObjectSuccess(String response) {
            replies.add("success");
        }

        @Override
        public void onJsonArrarSuccess(JSONArray jsonArray) {
        }

        @Override
        public void onFailure(String error) {
            replies.add(error);
        }
    };

    /**
     * Returns the live list, not a copy.
     */
    private List<String> repliesOf(int requests) {
        waitFor(() -> replies.size() == requests);
        return replies;
    }

    @Test
    public void okStatusIsSuccessAndEachReplyDismissesItsOwnDialog() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String directions = server.baseAddress() + "directions/json?origin=18.5,73.8&destination=18.6,73.9";
        CallWebService.getInstance(activity, true).hitJSONObjectVolleyWebServiceforPost(Request.Method.GET, directions, new JSONObject(), callBack);
        CallWebService.getInstance(activity, true).hitJSONObjectVolleyWebServiceforPostStartRide(Request.Method.POST, directions, new JSONObject(), true, callBack);

        // Both replies are "success", so the assertion holds in either arrival order.
        assertEquals(List.of("success", "success"), repliesOf(2));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every CustomDialog shown during the two requests must be closed once both replies
            // are in.
            if (dialog instanceof CustomDialog) assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void requestsThatGetNoReplyReportTheNetworkFailure() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String closed;
        // Port 0 takes a free port; the socket is closed on leaving the block, so nothing listens
        // there when the requests go out.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        CallWebService service = CallWebService.getInstance(activity, false);
        service.hitStringObjectVolleyWebServiceLoginRequest(Request.Method.POST, closed, new JSONObject(), callBack);
        service.hitJSONObjectVolleyWebServiceforPostActiveBooking(Request.Method.GET, closed, new JSONObject(), true, callBack);
        service.hitJSONObjectVolleyWebServiceforGETRideHistory(Request.Method.GET, closed, new JSONObject(), true, callBack);
        service.hitJSONObjectVolleyWebServiceforGetCategory(Request.Method.GET, closed, new JSONObject(), true, callBack);

        String networkFail = activity.getString(R.string.network_fail);
        // All four request methods turn the refused connection into the same network_fail text.
        assertEquals(List.of(networkFail, networkFail, networkFail, networkFail), repliesOf(4));
    }

    @Test
    public void incompletePushesAndBookingsAreFailuresAndAMissingFileThrows() throws Exception {
        // userId is static, so it is set here to keep a value left by another test out of this
        // parsing.
        ResponseParser.userId = 0;
        ResponseParser parser = new ResponseParser(RuntimeEnvironment.getApplication());
        // A one-element "elements" array: 2000 m shown as "2 km" and 240 s shown as "4 mins".
        JSONObject time = new JSONObject().put("elements", new JSONArray().put(new JSONObject()
                .put("distance", new JSONObject().put("text", "2 km").put("value", 2000))
                .put("duration", new JSONObject().put("text", "4 mins").put("value", 240))));
        JSONObject call = new JSONObject().put("user_id", 7).put("time", time);

        // A push without a message is read, not a crash.
        assertEquals(200, parser.parseCustomerBean(call.toString()).getmErrorCode());
        // A ride request without its booking fails, and the rider's next request is still passed on.
        call.put("message", "wants a ride");
        // A message with no booking gives error code 1.
        assertEquals(1, parser.parseCustomerBean(call.toString()).getmErrorCode());
        CustomerCallModel retry = parser.parseCustomerBean(call.put("booking", new JSONObject().put("id", 31)).toString());
        assertNotNull(retry);
        assertEquals(31, retry.getBooking_id());

        // An active booking without its drop address is a failure, not a success without the rider.
        JSONObject booking = new JSONObject().put("status", true).put("message", "Active booking").put("id", 31)
                .put("user_id", 7).put("pick_latitude", "18.5").put("pick_longitude", "73.8");
        // Pick-up is given but the drop fields are not, and that alone makes the parse return
        // error code 1.
        assertEquals(1, parser.parseCurrentBooking(booking.toString()).getmErrorCode());

        // A file that does not exist ends in an IOException rather than an empty encoding.
        assertThrows(IOException.class, () -> ImageUtils.encodeFileToBase64Binary(new File("no-such-document.jpg")));
    }
}
