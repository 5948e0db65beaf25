package analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's usage events and page views to Firebase Analytics. Names such as "smd:end" are
 * made into valid event names ("smd_end"): letters, digits and underscores, at most 40 characters.
 */
public class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";
    private static AnalyticsTracker instance;

    /** How the merchant registered: 1 online banking, 3 wallet, 4 other; read by the error tracking. */
    public static int registrationChannel;

    private final FirebaseAnalytics firebaseAnalytics;

    private AnalyticsTracker(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
    }

    public static void init(Context context) {
        FirebaseAnalytics analytics = null;
        try {
            analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        } catch (RuntimeException e) {
            // Without the analytics service the app runs on and events are only logged.
            Log.w(TAG, "Firebase Analytics unavailable: " + e.getMessage());
        }
        instance = new AnalyticsTracker(analytics);
    }

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AnalyticsTracker.init first");
        }
        return instance;
    }

    public static AnalyticsTracker getDefaultInstance() {
        return getInstance();
    }

    public void trackEvent(String name) {
        send(name, null, null);
    }

    public void trackEvent(String name, String value) {
        send(name, "value", value);
    }

    public void trackEventWithParam(String name, String param) {
        send(name, "param", param);
    }

    public void track(String name) {
        send(name, null, null);
    }

    public void trackAction(String action) {
        send("action", "name", action);
    }

    public void trackPage(String page) {
        send("page_view", "page", page);
    }

    private void send(String name, String key, String value) {
        String event = toEventName(name);
        Bundle bundle = new Bundle();
        if (key != null && !TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
        Log.d(TAG, "event " + event + " " + bundle);
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(event, bundle);
        }
    }

    static String toEventName(String name) {
        String event = name.replaceAll("[^A-Za-z0-9_]", "_");
        if (event.isEmpty() || !Character.isLetter(event.charAt(0))) {
            event = "e_" + event;
        }
        return event.length() > 40 ? event.substring(0, 40) : event;
    }
}
