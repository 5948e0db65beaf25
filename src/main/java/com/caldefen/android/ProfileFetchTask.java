/*
 * Fetches profile data with an authenticated GET and hands the result to a response handler. With
 * a non-null params list, the query string is URL-encoded and appended to a decoded base path;
 * with null, a different decoded path is requested with no query. In both branches a body is kept
 * only when the status code text starts with a decoded prefix and VTrackWebService.isResponseValid
 * accepts it; otherwise a decoded message is logged. A VGException skips the handler call and only
 * logs the exception message.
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

public final class ProfileFetchTask implements Runnable {
    private Context context;
    private VTrackResponseHandler responseHandler;
    /**
     * Raw list of name/value pairs passed to URLEncodedUtils.format; null selects the request that
     * has no query.
     */
    private List params;
    private VTrackWebService webService;
    private static final byte[] encodedStrings = {};

    public ProfileFetchTask(VTrackWebService webService, List params, Context context, VTrackResponseHandler responseHandler){
        this.webService = webService;
        this.params = params;
        this.context = context;
        this.responseHandler = responseHandler;
    }

    @Override
    public void run(){
        try {
            decode(31, 22, encodedStrings[57]);
            decode(encodedStrings[51], 52, 26);
            String response = null ;
            String body;
            if(params != null){
                // The second argument to format is the charset name, so the decoded text here sets
                // how parameter values are percent-encoded.
                final String query = URLEncodedUtils.format(params,
                        decode(encodedStrings[23], encodedStrings[23] | 0x1a, encodedStrings[43]));
                Response r = SecureHttpUrlConnection.get_urlconnection(SdkState.authToken,
                        decode(encodedStrings[114], encodedStrings[9], encodedStrings[9]) + query, context, null);
                if (("" + r.responseCode).startsWith(decode(-encodedStrings[89], 26, encodedStrings[23]))) {
                    body = new String(r.response, StandardCharsets.UTF_8);
                } else {
                    body = null;
                }
                // Non-success codes reach this check with body null; response is set only when the
                // check passes, so otherwise the handler receives null.
                if(!VTrackWebService.isResponseValid(body)){
                    SdkState.databaseHandler.log(SdkState.packageName,
                            decode(encodedStrings[114], encodedStrings[23], encodedStrings[23] | 0x2e), true);
                } else {
                    response = body;
                }
            } else {
                Response r = SecureHttpUrlConnection.get_urlconnection(SdkState.authToken,
                        decode(encodedStrings[114], -encodedStrings[89], encodedStrings[62]), context, null);
                if (("" + r.responseCode).startsWith(decode(-encodedStrings[89], 26, encodedStrings[23]))) {
                    body = new String(r.response, StandardCharsets.UTF_8);
                } else {
                    body = null;
                }
                if(!VTrackWebService.isResponseValid(body)){
                    SdkState.databaseHandler.log(SdkState.packageName,
                            decode(encodedStrings[114], encodedStrings[23], encodedStrings[23] | 0x2e), true);
                } else {
                    response = body;
                }
            }
            // Shared by both branches, so the handler is called once per successful request,
            // whether or not the body was valid.
            responseHandler.onProfileResponse(response);
        } catch (VGException e) {
            decode(31, 22, encodedStrings[57]);
            decode(encodedStrings[22], 61, encodedStrings[6]);
            SdkState.databaseHandler.log(SdkState.packageName, e.getMessage(), true);
        }
    }

    // Decodes an obfuscated string from the encoded table
    private static String decode(int b, int offset, int size){
        b = 117 - b;
        offset = 71 - offset;
        int length = size + 1;
        // Starts at 117-b and reads the table upward from index 71-offset, subtracting each entry.
        // For example, b=17 and offset=1 give a first byte of 100, and a table entry of 4 at index
        // 70 makes the second byte 96.
        byte[] dst = new byte[length];
        int index = 0;
        while (true)
        {
            int next = index + 1;
            dst[index] = (byte) b;
            if (next == length)
            {
                return new String(dst, 0).intern();
            }
            b -= encodedStrings[offset];
            offset++;
            index = next;
        }
    }
}
