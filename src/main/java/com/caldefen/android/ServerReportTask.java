/*
 * Posts a report payload to an endpoint whose URL is built once in the constructor, and reports
 * the outcome through an UpdateCallback. run() skips all work when the payload is null or empty.
 * Otherwise it calls post_urlconnection with the report token from SdkState, logs the URL and
 * status code through SdkState.databaseHandler, then calls onComplete with the body for status 200
 * or onError with a prefixed code for anything else. A null response is only logged, with no
 * callback, while a VGException goes to onError and is then logged.
 */
package com.caldefen.android;

import android.content.Context;
import android.text.TextUtils;

import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;
import com.caldefen.android.internal.lorriro.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.lorriro.VGException;

public final class ServerReportTask implements Runnable {

    private final UpdateCallback callback;
    private final String payload;
    private final VTrackWebService webService;
    private final Context context;
    /**
     * Set in the constructor and reused in every log line of run(), so each log entry starts with
     * this URL.
     */
    private String endpointUrl;

    public ServerReportTask(final VTrackWebService webService, final String payload,
                            final Context context, final UpdateCallback callback) {
        this.webService = webService;
        this.payload = payload;
        this.context = context;
        this.callback = callback;
        this.endpointUrl = decodeString(encodedStrings[50] * -1, encodedStrings[4]
                , encodedStrings[21] * 1);
    }

    /**
     * Static and non-final; passed as decodeString's last argument, which sets the length of the
     * built string.
     */
    private static int keyOffset = 28;
    private final static byte[] encodedStrings = {8, -59, 40, 34, 84, -12, 10, -13, -4, 3, 82, -13, 14, -3, -1, -1, 5, -14, -34, 44, -11, 1, -43, -26, 15, 0, -4, -3, -6, -2, 19, -11, 6, -1, -63, 59, 9, -4, -1, 82, -13, 14, -3, -1, -1, 5, -14, -69, 73, 10, -83, 78, 7, -9, 0, -12, 10, -13, -4, 19, -71, 60, 5, 6, -15, 7, -61, 70, -5, -12, -3, 19, -15, -2, 5, -3, -2, 8, -62, 54, 3, 13, -70, 56, 19, -21, 2, 11, 4, -11, 6, -1, -2, -3, 10, 1, -12, 10, -13, -4, 19, -71, 60, 5, 6, -15, 7, -61, 70, -5, -12, -3, 19, -15, -2, 5, -3, -2, 8, -62, 54, 3, 13, -70, 56, 19, -21, 2, 11, 4, -11, 6, -1, -2, -3, 10, 1, -58, -2, 30, -17, 2, 8, -20, 14, -3, -15, 18, 13, 4, -13, -6, 2};

    // Decodes an obfuscated string from the byte table.
    private static String decodeString(int offset, int variant, int initIndex) {
        String decoded;
        // Writes 43 - initIndex bytes, starting at variant + 32 and adding encodedStrings[x] at
        // each step, where x starts at 138 - offset. With initIndex 40 the result has 3 bytes and
        // reads entries 138 - offset and 139 - offset.
        byte[] decodeBuf = new byte[43 - initIndex];
        int decodedIndex = 42 - initIndex;
        int decodeIndex, x;
        for (x = offset * -1 + 138, decodeIndex = variant + 32, initIndex = 0; ; ) {
            decodeBuf[initIndex] = (byte) decodeIndex;
            if (initIndex == decodedIndex) {
                break;
            }
            initIndex++;
            decodeIndex += encodedStrings[x];
            x++;
        }
        decoded = new String(decodeBuf, 0);
        return decoded.intern();
    }

    @Override
    public final void run() {
        final byte[] slice = encodedStrings;
        final byte offsetByte = slice[25];
        byte startByte = slice[79];
        decodeString(offsetByte, startByte, startByte >>> 1);

        final byte variantByte = slice[25];
        decodeString(134, variantByte, variantByte | 36);
        try {

            // TextUtils.isEmpty treats null and the empty string alike, so neither produces a
            // request, a log entry or a callback.
            if (!TextUtils.isEmpty(payload)) {

                final Response resp = SecureHttpUrlConnection.post_urlconnection(SdkState.reportAuthToken
                        , endpointUrl, decodeString(120 - 6, 15 + 50, keyOffset - 1)
                        , payload, context, null);

                // A null Response is handled apart from an HTTP error: it is logged, but neither
                // onComplete nor onError is called.
                if (resp != null) {

                    final int respCode = resp.responseCode;
                    final byte logOffset = slice[25];
                    byte logStart = slice[79];
                    decodeString(logOffset, logStart, logStart >>> 1);
                    final byte logVariant = slice[25];
                    decodeString(128, logVariant, keyOffset);
                    SdkState.databaseHandler.log(SdkState.packageName
                            , endpointUrl+decodeString(60 + 68, slice[25], keyOffset) + respCode
                            , true);
                    // Only exactly 200 counts as success; every other code, other 2xx codes
                    // included, goes to onError with the code appended.
                    if (respCode != 200) {
                        callback.onError(decodeString(64 - 22, slice[4], slice[25]) + String.valueOf(respCode));
                    } else {
                        // new String(byte[]) decodes the body with the platform default charset.
                        callback.onComplete(new String(resp.response));
                    }
                } else {
                    final byte logOffset = slice[25];
                    byte logStart = slice[79];
                    decodeString(logOffset, logStart, logStart >>> 1);
                    final byte logVariant = slice[25];
                    decodeString(99, logVariant, -slice[23]);
                    SdkState.databaseHandler.log(SdkState.packageName
                            , endpointUrl+decodeString(124 - 25, slice[25], slice[23] * -1)
                            , true);
                }
            }
        } catch (VGException exception) {
            // The callback gets the error text before the failure is written to the log.
            callback.onError(decodeString(64 - 22, slice[4], slice[25]) + exception.getMessage());
            final byte logOffset = slice[25];
            final byte logStart = slice[79];
            decodeString(logOffset, logStart, logStart >>> 1);
            final DatabaseHandler db = SdkState.databaseHandler;
            String pkgname = SdkState.packageName;
            final byte logVariant = slice[25];
            db.log(pkgname
                ,endpointUrl+decodeString(117 - 3, logVariant, logVariant | 0x2a)
                    +exception.getMessage(), true);
        }
    }
}
