/*
 * Serves as an uncaught-exception handler: for each uncaught throwable it builds a report with
 * ErrorReport.buildErrorReport and stores it through the web service's saveStacktrace with the
 * held context. It then logs the throwable's message via SdkState.databaseHandler. The web service
 * and context are fixed at construction and reused for every exception this handler receives.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.lorriro.webservice.VTrackWebService;

public final class StacktraceReportHandler implements Thread.UncaughtExceptionHandler {

    private VTrackWebService webService;
    private Context context;

    public StacktraceReportHandler(final VTrackWebService webService,
                                   final Context context) {
        this.webService = webService;
        this.context = context;
    }


    @Override
    public final void uncaughtException(final Thread thread,
                                        final Throwable throwable) {
        decodeString(encodedStrings[90] - 1, encodedStrings[86], encodedStrings[86] | 0x43).intern();
        decodeString(encodedStrings[90] - 1, (encodedStrings[90] - 1) | 0x1b, 34).intern();
        decodeString(encodedStrings[90] - 1, encodedStrings[86], encodedStrings[86] | 0x43).intern();
        decodeString(encodedStrings[44], encodedStrings[44] + 2 * -1, (encodedStrings[44] - 2) | 0x44).intern();
        thread.getName();
        // The report is built and saved before the log call, so a failure while logging happens
        // only after the stack trace has been passed on.
        final String stackTraceAsString = ErrorReport.buildErrorReport(throwable).toString();
        webService.saveStacktrace(stackTraceAsString, context);
        decodeString(encodedStrings[90] - 1, encodedStrings[86], encodedStrings[86] | 0x43).intern();
        decodeString(41, 27, encodedStrings[90] - 1).intern();
        SdkState.databaseHandler.log(SdkState.packageName, throwable.getMessage(), true);
    }

    /**
     * Entries serve both as step values for decodeString and as numeric arguments at the call
     * sites above.
     */
    private final static byte[] encodedStrings = {89, 120, -45, 77, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 20, 44, -77, 18, -6, 6, 2, 3, 76, 5, 5, 5, 5, 5, 5, 5, 5, -8, 31, -30, -25, -15, 7, 19, 74, -8, 5, 5, 5, 5, 5, 5, 5, 5, -15, -5, 18, 9, 2, 47, 31, 7, -25, 22, 3, -3, 25, -9, 8, 20, -13, -8, 1, 18, 11, 3};

    // Decodes an obfuscated string from the byte table.
    private static String decodeString(int initIndex, int decodedIndex, int variant) {
        // Returns decodedIndex + 8 bytes: the first is 86 - initIndex, and each next subtracts
        // encodedStrings[variant + 4 + k] and adds 5. The result is not interned here; callers
        // call intern() on it.
        String decoded;
        initIndex *= -1;
        initIndex += 86;
        byte[] decodeBuf = new byte[decodedIndex + 8];
        variant += 4;
        decodedIndex += 7;
        int decodeIndex, x;
        for (x = 0, decodeIndex = initIndex; ; ) {
            decodeBuf[x] = (byte) decodeIndex;
            if (x == decodedIndex) {
                break;
            }
            decodeIndex -= encodedStrings[variant];
            decodeIndex += 5;
            x++;
            variant++;
        }
        decoded = new String(decodeBuf, 0);
        return decoded;
    }
}
