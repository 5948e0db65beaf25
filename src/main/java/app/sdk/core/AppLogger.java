package app.sdk.core;

import app.network.ApiError;

/**
 * Sink for all log output; the implementation is installed through LoggerRegistry.
 */
public interface AppLogger {

    void logMessage(String origin, String message);

    void logObject(Object object);

    void logException(Exception exception);

    void logVolleyError(ApiError volleyError, String action);
}
