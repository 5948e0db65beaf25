/*
 * Handles the web service callbacks for six response kinds on behalf of one stored HttpRequest. Of
 * these six, only the stacktrace response changes stored data: it deletes that request through the
 * database handler. The service, database handler and request are fixed at construction.
 */
package com.caldefen.android;

import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;
import com.caldefen.android.internal.lorriro.cache.HttpRequest;
import com.caldefen.android.internal.lorriro.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.lorriro.webservice.VTrackResponseHandler;

public final class TrackResponseHandler implements VTrackResponseHandler {
    private static final byte[] cipherBytes = {};
    private ProcessHttpRequestIntentService service;
    private DatabaseHandler databaseHandler;
    private HttpRequest httpRequest;
    private static int seed = 110;

    /**
     * None of the references is checked; databaseHandler and httpRequest must be non-null before
     * onStacktraceResponse is called.
     */
    public TrackResponseHandler(ProcessHttpRequestIntentService service, DatabaseHandler databaseHandler, HttpRequest httpRequest) {
        this.service = service;
        this.databaseHandler = databaseHandler;
        this.httpRequest = httpRequest;
    }

    @Override
    public final void onThreatReportResponse(String response) {
        byte key = cipherBytes[11];
        decodeString(key, key | 0x25, cipherBytes[25]);
        decodeString(-cipherBytes[93], cipherBytes[1] + 1, cipherBytes[11]);
    }

    @Override
    public final void onStacktraceResponse(String response) {
        byte key = cipherBytes[11];
        decodeString(key, key | 0x25, cipherBytes[25]);
        decodeString(cipherBytes[2], seed & 0x1f5, cipherBytes[11]);
        // Removes the exact request this handler was built with, so a stacktrace response finishes
        // that stored request.
        this.databaseHandler.deleteRequest(this.httpRequest);
    }

    @Override
    public final void onSignatureResponse(String response) {
        byte key = cipherBytes[11];
        decodeString(key, key | 0x25, cipherBytes[25]);
        decodeString(cipherBytes[31], cipherBytes[45], cipherBytes[11]);
    }

    @Override
    public final void onProfileResponse(String response) {
        byte key = cipherBytes[11];
        decodeString(key, key | 0x25, cipherBytes[25]);
        decodeString(cipherBytes[9], 67, cipherBytes[11]);
    }

    @Override
    public final void onApplicationResponse(String response) {
        byte key = cipherBytes[11];
        decodeString(key, key | 0x25, cipherBytes[25]);
        decodeString(cipherBytes[76], cipherBytes[56], cipherBytes[11]);
    }

    @Override
    public final void onFirmwareResponse(String response) {
        byte key = cipherBytes[11];
        decodeString(key, key | 0x25, cipherBytes[25]);
        decodeString(cipherBytes[44], 83, cipherBytes[11]);
    }

    // Builds a string from the encoded byte table.
    private static String decodeString(int lengthKey, int offset, int start) {
        byte[] table;
        int position = offset + 4;
        int value = 111 - start * 31;
        // The output is 31 - lengthKey bytes, so lengthKey must be at most 30; for example,
        // lengthKey 25 gives 6 bytes. A value of 31 fails at output[0], and larger values make the
        // array size negative.
        byte[] output = new byte[31 - lengthKey];
        int last = 30 - lengthKey;
        int index = 0;
        while (true) {
            table = cipherBytes;
            output[index] = (byte) value;
            if (index == last) break;
            // Each later byte is the previous value minus a table byte plus 1; the first byte is
            // 111 - start * 31, truncated to a byte.
            value = value - table[(position += 1)] + 1;
            ++index;
        }
        return new String(output, 0).intern();
    }
}
