/*
 * Uncaught-exception handler that reports a crashing thread's throwable. It builds an ErrorReport
 * from the throwable, hands its text to VTrackWebService.saveStacktrace with the stored context,
 * and then logs the throwable's message through SdkState.databaseHandler with the flag set to
 * true. It does not call any other handler.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.lorriro.webservice.VTrackWebService;

public final class SignatureCrashHandler implements Thread.UncaughtExceptionHandler {
    private  VTrackWebService webService;
    private  Context context;

    public SignatureCrashHandler(VTrackWebService webService, Context context) {
        this.webService = webService;
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        decode(encodedStrings[62], encodedStrings[90] - 1, encodedStrings[86]).intern();
        decode(keySeed & 185, encodedStrings[90] - 1, (encodedStrings[90] - 1) | 27).intern();
        decode(encodedStrings[62], encodedStrings[90] - 1, encodedStrings[86]).intern();
        decode(keySeed & 475, encodedStrings[44], encodedStrings[44] - 2).intern();
        thread.getName();
        webService.saveStacktrace(ErrorReport.buildErrorReport(ex).toString(), context);

        decode(encodedStrings[62], encodedStrings[90] - 1, encodedStrings[86]).intern();
        decode(-encodedStrings[90], (-encodedStrings[90]) & 41, 27).intern();
        SdkState.databaseHandler.log(SdkState.packageName, ex.getMessage(), true);

    }

    /**
     * Masked with constants to form some of the decode arguments above.
     */
    private static int keySeed = 103;
    private static final byte[] encodedStrings = {};

    // Decodes an obfuscated string from the encoded table
    private static String decode(int offset, int b, int size) {
        b = 86 - b;
        offset += 4;
        // decode produces size+8 bytes: the first is 86-b, and each later byte subtracts the next
        // table entry, read from offset+5 upward, and adds 5. For example, b=6 gives a first byte
        // of 80. The result is not interned here; callers intern it themselves.
        byte[] dst = new byte[size + 8];
        int last = size + 7;
        int index = 0;
        while (true) {
            dst[index] = (byte) b;
            offset++;
            int next = index + 1;
            if (index == last) {
                return new String(dst, 0);
            }
            b = b - encodedStrings[offset] + 5;
            index = next;
        }
    }
}
