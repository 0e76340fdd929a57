/*
 * Static helpers used across the driver screens: a typeface cache, toasts, network and SDK checks,
 * form-field checks, keyboard hiding, logout, and formatting of time strings. All methods are
 * stateless except getTypeFace, which fills the shared TYPEFACES map the first time each asset
 * path is requested. Both date methods use the DATE_TIME pattern, so the output of utcToLocalDate
 * is in the form timeDifferencenew expects.
 */
package com.valreno.android.driverapp.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.valreno.android.driverapp.activities.LoginActivity;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.constants.AppConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Small helpers shared by the screens.
 */
public class Utils {
    /**
     * Keyed by the asset path passed to getTypeFace. Entries are never removed, so each font is
     * created once per process and then reused by every caller.
     */
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();
    /**
     * Pattern shared by both date methods. Inputs must begin with text in this form, or parsing
     * fails and the method's fallback is returned.
     */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Loads a font from the assets once and keeps it.
     */
    public static Typeface getTypeFace(Context context, String font) {
        // On a miss, such as the first call for a path, the typeface is built from the app's
        // assets and stored. Later calls return the stored object even when a different context is
        // passed.
        Typeface typeface = TYPEFACES.get(font);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), font);
            TYPEFACES.put(font, typeface);
        }
        return typeface;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isInternetOn(Context context) {
        return ApplicationGlobal.getInstance().isNetworkAvailable(context);
    }

    /**
     * Text that is empty once trimmed counts as empty.
     */
    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    public static boolean isContainsSpace(EditText editText) {
        // Checks only for the plain space character, so tabs and other whitespace do not count.
        // Leading and trailing spaces do count, unlike in isEmpty, which trims first.
        return editText.getText().toString().contains(" ");
    }

    public static boolean isPasswordMatching(String password, String confirmPassword) {
        // password must not be null, while a null confirmPassword just gives false. The comparison
        // is exact and case-sensitive.
        return password.equals(confirmPassword);
    }

    public static boolean validateEmail(String email) {
        // Matches the whole string against the platform's built-in email pattern. email must not
        // be null.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean hasM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static String capitalize(String text) {
        // Null becomes an empty string, so AppConstants.capitalize only ever receives non-null
        // text.
        return text == null ? "" : AppConstants.capitalize(text);
    }

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        // When no view has focus, the decor view stands in, so there is always a window token for
        // the input method manager.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Ends the session on this device and opens the login screen on a new task.
     */
    public static void logOut(Context context) {
        // Preferences are cleared before the login screen starts, so it opens with no stored
        // session.
        UserSharedPrefrence.getsharedprefInstance(context).clearallSharedPrefernce();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets this run from a non-Activity context. CLEAR_TASK removes every screen
        // already in the task, so Back from login cannot return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * A UTC "yyyy-MM-dd HH:mm:ss" time as local time in the same form; the text as it is when it does not parse.
     */
    public static String utcToLocalDate(String utcDateTime) {
        SimpleDateFormat utc = new SimpleDateFormat(DATE_TIME, Locale.getDefault());
        // Only the parser is set to UTC. The formatter on the next line uses the device's default
        // zone, and that difference is what shifts the time. At UTC+05:30, for example, 10:00:00
        // UTC becomes 15:30:00.
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).format(utc.parse(utcDateTime));
        } catch (ParseException | NullPointerException e) {
            return utcDateTime;
        }
    }

    /**
     * How long ago the past time was, both in local "yyyy-MM-dd HH:mm:ss": "5 min ago", "3 hours ago", "2 days ago".
     */
    public static String timeDifferencenew(String now, String past) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.getDefault());
        try {
            Date nowDate = format.parse(now), pastDate = format.parse(past);
            // Integer division truncates to whole minutes, so a gap of 59 seconds counts as 0 min.
            long minutes = (nowDate.getTime() - pastDate.getTime()) / 60000;
            if (minutes < 60) return minutes + " min ago";
            // Hours are truncated too: 150 minutes gives "2 hours ago", and anything from 60 to
            // 119 minutes gives "1 hours ago".
            if (minutes < 24 * 60) return minutes / 60 + " hours ago";
            // From 1440 minutes on, the result is in whole days: 3000 minutes gives "2 days ago".
            return minutes / (24 * 60) + " days ago";
        } catch (ParseException | NullPointerException e) {
            // Unparseable or null input gives an empty string, so callers show nothing.
            return "";
        }
    }
}
