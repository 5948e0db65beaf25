package app.sdk.core;

import android.util.Log;

import com.android.volley.VolleyError;

/**
 * AppLogger that writes to logcat. MyApplication installs it through LoggerRegistry.
 */
public class DefaultAppLogger implements AppLogger {

    private static final String TAG = "AppLogger";

    @Override
    public void logMessage(String origin, String message) {
        // Log rejects a null message, so it is written as "null".
        Log.d(origin == null ? TAG : origin, String.valueOf(message));
    }

    @Override
    public void logObject(Object object) {
        Log.d(TAG, String.valueOf(object));
    }

    @Override
    public void logException(Exception exception) {
        Log.e(TAG, String.valueOf(exception), exception);
    }

    @Override
    public void logVolleyError(VolleyError volleyError, String action) {
        // The status code is known only when the server answered.
        String status = volleyError != null && volleyError.networkResponse != null
                ? String.valueOf(volleyError.networkResponse.statusCode)
                : "no response";
        Log.e(TAG, action + " failed (" + status + ")", volleyError);
    }
}
