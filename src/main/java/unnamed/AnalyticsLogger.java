package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Usage events and screen views, sent through the served Firebase Analytics.
 */
public final class AnalyticsLogger {

    private AnalyticsLogger() { }

    public static void logEvent(Context context, String name, Bundle params) {
        if (context == null) return;
        try {
            FirebaseAnalytics.getInstance(context).logEvent(name, params);
        } catch (RuntimeException e) {
            // Analytics never stops the screen that reports to it.
            android.util.Log.w("AnalyticsLogger", "event " + name + " not logged", e);
        }
    }

    /** An event with one "value" parameter, its text form (omitted when null). */
    public static void logEvent(Context context, String name, Object value) {
        Bundle params = null;
        if (value != null) {
            params = new Bundle();
            params.putString("value", String.valueOf(value));
        }
        logEvent(context, name, params);
    }

    public static void logScreenView(Context context, String screenName) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenName);
        logEvent(context, FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    /** A flag as analytics parameters carry it: "true" or "false". */
    public static String toFlag(boolean value) {
        return value ? "true" : "false";
    }
}
