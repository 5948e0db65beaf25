/*
 * Posts a payload string to a server endpoint on whatever thread runs it and passes the reply text
 * to a response handler. run builds the endpoint arguments with the local decode helper and sends
 * them through SecureHttpUrlConnection.post_urlconnection with the shared SdkState.authToken. It
 * forwards the body only when the status code, written as decimal text, starts with a decoded
 * prefix. A VGException instead sends a decoded fallback string to the handler and records the
 * exception message through SdkState.databaseHandler.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.lorriro.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.lorriro.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.lorriro.VGException;

import java.nio.charset.StandardCharsets;

public final class ApplicationFetchTask implements Runnable {
    private VTrackWebService webService;
    private VTrackResponseHandler responseHandler;
    private String payload;
    private Context context;
    /**
     * Byte table that decode reads its step values from, so every decoded string depends on its
     * contents.
     */
    private static final byte[] encodedStrings = {};


    public ApplicationFetchTask(VTrackWebService webService, String payload, Context context, VTrackResponseHandler
        responseHandler){
        this.webService = webService;
        this.payload = payload;
        this.context = context;
        this.responseHandler = responseHandler;

    }

    @Override
    public void run(){
        try {
            decode(36, encodedStrings[79] - 1, encodedStrings[116]);
            decode(encodedStrings[79], 85, 31);
            Response r;
            r = SecureHttpUrlConnection.post_urlconnection(SdkState.authToken, decode(47, 64, encodedStrings[56] + 1), decode(47, 34, encodedStrings[116]), payload.toString(), context, null);
            // The status code is compared as text, so a prefix match accepts every code that
            // shares the leading digits.
            String strResponse = "" + r.responseCode;
            if (strResponse.startsWith(decode(encodedStrings[38], encodedStrings[38] | 0x31, encodedStrings[38]))) {
                // The body bytes are read as UTF-8 whatever charset the server declares.
                String response = new String(r.response, StandardCharsets.UTF_8);
                responseHandler.onApplicationResponse(response);
            }
        } catch (VGException e) {
            decode(36, encodedStrings[79] - 1, encodedStrings[116]);
            decode(-encodedStrings[22], encodedStrings[5], encodedStrings[15]);
            responseHandler.onApplicationResponse(decode(30, encodedStrings[15] - 1, encodedStrings[56] + 1));
            SdkState.databaseHandler.log(SdkState.packageName, e.getMessage(), true);
        }

    }

    // Decodes an obfuscated string from the encoded table
    private static String decode(int b, int offset, int size) {
        offset += 4;
        b = 50 + b;
        byte[] table = encodedStrings;
        // The output holds size+1 bytes: the first is 50+b, and each later byte is the previous
        // one minus the next table entry plus 3. For example, b=10 gives a first byte of 60, and a
        // table entry of 5 makes the next byte 58.
        byte[] dst = new byte[size + 1];
        int index = -1;
        while (true) {
            offset++;
            index++;
            dst[index] = (byte) b;
            if (index == size) {
                // This String constructor sets each char's high byte to 0, so each byte becomes
                // exactly one char, and intern returns the canonical instance.
                return new String(dst, 0).intern();
            }
            b = b - table[offset] + 3;
        }
    }
}
