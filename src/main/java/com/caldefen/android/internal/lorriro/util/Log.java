/*
 * Mirrors the static method signatures of android.util.Log, but every method ignores its arguments
 * and returns -1, so nothing is written anywhere.
 */
package com.caldefen.android.internal.lorriro.util;

public class Log {

    /**
     * Returns -1 rather than a byte count, so callers must not treat the result as a length.
     */
    public static int v(String tag, String msg) {
        return -1;
    }

    public static int v(String tag, String msg, Throwable tr) {
        return -1;
    }

    public static int d(String tag, String msg) {
        return -1;
    }

    public static int d(String tag, String msg, Throwable tr) {
        return -1;
    }


    public static int i(String tag, String msg) {
        return -1;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return -1;
    }

    public static int w(String tag, String msg) {
        return -1;
    }

    public static int w(String tag, String msg, Throwable tr) {
        return -1;
    }

    /**
     * Overload with no message, matching the Log form that takes only a throwable. tr is discarded
     * like every other argument.
     */
    public static int w(String tag, Throwable tr) {
        return -1;
    }

    public static int e(String tag, String msg) {
        return -1;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return -1;
    }

    public static int wtf(String tag, String msg) {
        return -1;
    }

    public static int wtf(String tag, Throwable tr) {
        return -1;
    }

    public static int wtf(String tag, String msg, Throwable tr) {
        return -1;
    }
}
