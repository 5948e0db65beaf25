/*
 * Defines the logging interface that LoggerRegistry holds and that other classes reach through
 * LoggerRegistry.getLogger(). Implementations supply the four abstract methods, which cover text
 * messages, objects, exceptions, and Volley request errors together with the action that failed.
 */
package app.sdk.core;

import com.android.volley.VolleyError;

public interface AppLogger {

    void logMessage(String origin, String message);

    void logObject(Object object);

    void logException(Exception exception);

    void logVolleyError(VolleyError volleyError, String action);

    // Short names used by callers; each one forwards to the matching method above.
    default void d(String origin, String message) {
        logMessage(origin, message);
    }

    default void debug(String origin, String message) {
        logMessage(origin, message);
    }

    default void log(String origin, String message) {
        logMessage(origin, message);
    }

    default void log(Object object) {
        logObject(object);
    }

    default void record(Object object) {
        logObject(object);
    }

    default void error(Exception exception) {
        logException(exception);
    }
}
