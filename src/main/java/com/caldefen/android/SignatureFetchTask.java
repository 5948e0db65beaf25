/*
 * Fetches a signature string with an authenticated GET and always reports it to the response
 * handler from the finally block. With a params list, the URL-encoded query is appended to a
 * decoded path; with null, a separate decoded path is used. The body is kept only when the status
 * code text starts with a decoded prefix and isResponseValid accepts it; otherwise null is
 * delivered. A VGException is logged and the handler still receives whatever value was set by
 * then, and one thrown by the handler itself is logged with a decoded prefix before its message.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.lorriro.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.lorriro.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.lorriro.VGException;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;

public final class SignatureFetchTask implements Runnable {
    private VTrackWebService webService;
    private VTrackResponseHandler responseHandler;
    private Context context;
    private List params;
    private static final byte[] encodedStrings = {};

    public SignatureFetchTask(VTrackWebService webService, List params, Context context, VTrackResponseHandler responseHandler){
        this.webService = webService;
        this.params = params;
        this.context = context;
        this.responseHandler = responseHandler;
    }

    @Override
    public void run(){
        // Declared outside the try so the finally block can deliver it on every path run takes.
        String strSignaturev2 = null ;
        try {
            decode(encodedStrings[39] - 1, encodedStrings[32], 36);
            decode(39, encodedStrings[16], 50);
            Response r;

            if(params != null){
                // The second argument to format names the charset used to percent-encode the
                // parameter values.
                final String query = URLEncodedUtils.format(params, decode(encodedStrings[56] + 1, encodedStrings[23], 67));
                r = SecureHttpUrlConnection.get_urlconnection(SdkState.authToken,
                        decode(encodedStrings[1], encodedStrings[0], -encodedStrings[10]) + query, context, null);
                String body = "" + r.responseCode;
                if (body.startsWith(decode(encodedStrings[56] + 1, encodedStrings[6], encodedStrings[6]))) {
                    strSignaturev2 = new String(r.response, StandardCharsets.UTF_8);
                }
            } else {
                r = SecureHttpUrlConnection.get_urlconnection(SdkState.authToken,
                        decode(67, encodedStrings[32], -encodedStrings[10]), context, null);
                String body = "" + r.responseCode;
                if (body.startsWith(decode(encodedStrings[56] + 1, encodedStrings[6], encodedStrings[6]))) {
                    strSignaturev2 = new String(r.response, StandardCharsets.UTF_8);
                }
            }

            // Validation runs after either branch, so an invalid body from either request is
            // turned into null.
            if(!VTrackWebService.isResponseValid(strSignaturev2)){
                strSignaturev2 = null;
            }
        } catch (VGException e) {
            decode(encodedStrings[39] - 1, encodedStrings[32], 36);
            decode(113, encodedStrings[72], encodedStrings[117] - 1);
            SdkState.databaseHandler.log(SdkState.packageName, e.getMessage(), true);
        } finally {
            try {
                // Runs after a success, a non-success code or a caught VGException alike, so the
                // handler is always told the outcome.
                responseHandler.onSignatureResponse(strSignaturev2);
            } catch (VGException e) {
                decode(encodedStrings[39] - 1, encodedStrings[32], 36);
                decode(113, encodedStrings[72], encodedStrings[117] - 1);
                SdkState.databaseHandler.log(SdkState.packageName, decode(encodedStrings[49],
                        encodedStrings[49] & 0x24, -encodedStrings[4]) + e.getMessage(), true);
            }
        }
    }

    // Decodes an obfuscated string from the encoded table
    private static String decode(int offset, int length, int b) {
        offset += 4;
        b = 50 + b;
        // The output is length+1 bytes starting at 50+b; each later byte subtracts the next table
        // entry, read from offset+5 upward, and adds 1. For example, b=10 and a table entry of 7
        // give the bytes 60 then 54.
        byte[] dst = new byte[length + 1];
        int index = 0;
        while (true) {
            offset++;
            dst[index] = (byte) b;
            if (++index == length + 1) {
                return new String(dst, 0).intern();
            }
            b = b - encodedStrings[offset] + 1;
        }
    }
}
