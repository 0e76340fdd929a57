/*
 * Turns each push into app state and events. A ride request's data map is rebuilt as one JSON
 * object and stored along with a new-request flag. Every push is then handed to both push
 * observables from the main looper.
 */
package com.valreno.android.driverapp.push;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Receives the app's pushes. A new ride request is kept in the preferences for the home screen;
 * every push goes to the main screen's and the ride screen's observers on the main thread.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        Map<String, String> data = message.getData();
        // The match ignores case. A push with no message key compares against null and skips the
        // storing step.
        if ("wants a ride".equalsIgnoreCase(data.get("message"))) {
            try {
                // Push values are text: the nested booking and time objects arrive as JSON text.
                JSONObject request = new JSONObject();
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    String value = entry.getValue();
                    // A value that starts with a brace is parsed as an object, so booking text
                    // such as {"id":7} becomes a nested object with id 7. If such a value fails to
                    // parse, the call ends, and nothing is stored or published.
                    request.put(entry.getKey(), value.startsWith("{") ? new JSONObject(value) : value);
                }
                UserSharedPrefrence prefs = UserSharedPrefrence.getsharedprefInstance(this);
                prefs.setNewRequestData(request.toString());
                // The flag is raised only after the request text is stored.
                prefs.setNewRequest(true);
            } catch (JSONException e) {
                return;
            }
        }
        // Observers are called on the main thread with the same message, ObservableObject's before
        // ObservableTracking's.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ObservableObject.getInstance().publish(message);
                ObservableTracking.getInstance().publish(message);
            }
        });
    }
}
