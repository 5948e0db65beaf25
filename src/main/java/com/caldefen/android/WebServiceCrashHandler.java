/*
 * Uncaught-exception handler for crashing threads. It passes a report built by
 * ErrorReport.buildErrorReport from the throwable to VTrackWebService.saveStacktrace with the
 * stored context, and then logs the throwable's message through SdkState.databaseHandler with the
 * flag set to true. The stack trace is saved before the log entry is written.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.lorriro.webservice.VTrackWebService;

public final class WebServiceCrashHandler implements Thread.UncaughtExceptionHandler {
    private  VTrackWebService webService;
    private  Context context;

    public WebServiceCrashHandler(VTrackWebService webService, Context context) {
        this.webService = webService;
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        decode(keySeed & 335, encodedStrings[90] - 1, encodedStrings[3]).intern();
        decode(keySeed & 38, encodedStrings[90] - 1, (encodedStrings[90] - 1) | 27).intern();
        decode(keySeed & 335, encodedStrings[90] - 1, encodedStrings[3]).intern();
        decode(68, encodedStrings[44], encodedStrings[44] - 2).intern();
        thread.getName();
        webService.saveStacktrace(ErrorReport.buildErrorReport(ex).toString(), context);

        decode(keySeed & 335, encodedStrings[90] - 1, encodedStrings[3]).intern();
        decode(encodedStrings[90] - 1, (encodedStrings[90] - 1) | 41, keySeed & 31).intern();
        SdkState.databaseHandler.log(SdkState.packageName, ex.getMessage(), true);

    }

    /**
     * Masked with constants to form some of the decode arguments above.
     */
    private static int keySeed = 251;
    private static final byte[] encodedStrings = {};

    // Decodes an obfuscated string from the encoded table
    private static String decode(int offset, int b, int size) {
        offset += 4;
        b = 86 - b;
        // Builds size+8 bytes starting from 86-b; each step reads the table from offset+4 upward,
        // subtracts the entry and adds 5. For example, b=16 gives a first byte of 70, and a table
        // entry of 9 makes the next byte 66.
        byte[] dst = new byte[size + 8];
        int last = size + 7;
        int index = -1;
        while (true) {
            index++;
            dst[index] = (byte) b;
            if (index == last) {
                // Not interned here; the callers call intern on the result.
                return new String(dst, 0);
            }
            byte step = encodedStrings[offset];
            offset++;
            b = b - step + 5;
        }
    }
}
