/*
 * Holds one shared AppLogger; getLogger returns null until setLogger is called.
 */
package app.sdk.core;

public abstract class LoggerRegistry {

    private static AppLogger logger;

    public static AppLogger getLogger() {
        return logger;
    }

    public static void setLogger(AppLogger appLogger) {
        logger = appLogger;
    }
}
