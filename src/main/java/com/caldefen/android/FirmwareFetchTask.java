/*
 * Fetches firmware data with a secure HTTP GET and passes the result to a VTrackResponseHandler
 * when run() executes. The constructor only stores the web service, an optional parameter list,
 * the context and the handler. run() builds the request URL from strings produced by decodeString,
 * appending URL-encoded parameters when the list is non-null. It hands the body to
 * onFirmwareResponse only if the status code text matches a prefix and
 * VTrackWebService.isResponseValid accepts it, and null otherwise. A VGException is logged through
 * SdkState.databaseHandler and also ends in a null callback.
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

public final class FirmwareFetchTask implements Runnable {

    /**
     * Signed step values read by decodeString; call sites also read single entries as numeric
     * arguments, so editing any entry changes both the built strings and those arguments.
     */
    private final static byte[] encodedStrings = {28, -9, -61, 24, -5, -9, 13, -20, -6, -4, -1, -13, -77, 65, -8, 9, -52, 29, 3, -11, 4, -28, 11, -19, -75, 78, -18, 4, -19, -10, -3, -3, 3, -11, 4, -28, 11, -19, -60, 55, -17, 13, -21, 8, -5, -7, -20, -63, 5, -8, 24, -23, -4, 2, -26, 8, -9, -21, 12, 7, -2, -19, -12, -4, -3, 3, -11, 4, -28, 11, -19, -60, 55, -17, 13, -21, 8, -5, -59, -8, 9, -52, 29, 3, -11, 4, -28, 11, -19};
    /**
     * Static and non-final, read only as a decodeString argument after small constants are
     * subtracted.
     */
    private static int offset = 49;
    private final VTrackWebService webService;
    private final VTrackResponseHandler responseHandler;
    private final Context context;
    /**
     * Null selects the request without a query string in run().
     */
    private List params;

    public FirmwareFetchTask(final VTrackWebService webService
            , final List params
            , final Context context
            , final VTrackResponseHandler responseHandler) {
        this.webService = webService;
        this.params = params;
        this.context = context;
        this.responseHandler = responseHandler;
    }

    @Override
    public final void run() {
        try {
            String s = null;
            decodeString(5 + 26, offset - 1 - 4, 6 + 9);
            final byte offsetByte = encodedStrings[40];
            decodeString(offsetByte * -1, encodedStrings[10], encodedStrings[10] & 0x1b);
            // Any non-null list, even an empty one, takes the branch that appends URLEncodedUtils
            // output to the base URL.
            if (this.params != null) {
                final byte variantByte = encodedStrings[10];
                // The list is a raw List handed to URLEncodedUtils.format, so its elements must be
                // NameValuePair instances; the built string is format's second argument.
                final String paramStr = URLEncodedUtils.format(params, decodeString(1 + variantByte, (1 + variantByte) | 0x28, encodedStrings[20]));
                // The token is read from shared SdkState at call time, so it must be set before
                // run() executes.
                final Response resp = SecureHttpUrlConnection.get_urlconnection(SdkState.authToken
                        , decodeString(15, encodedStrings[78] * -1, 15) + paramStr
                        , this.context, null);
                String data = null;
                // The status code is turned into text and tested against a built prefix; any code
                // that does not start with it leaves data null.
                if((resp.responseCode + "").startsWith(decodeString(50 + 17, 50 - 10
                        , encodedStrings[10] + 1))) {
                    data = new String(resp.response,StandardCharsets.UTF_8);
                }
                // isResponseValid also receives null data, and s is set only when the body passed
                // the prefix test and validates.
                if(VTrackWebService.isResponseValid(data)) {
                    s = data;
                }
            } else {
                final byte lengthByte = encodedStrings[6];
                final Response resp = SecureHttpUrlConnection.get_urlconnection(SdkState.authToken
                        , decodeString(15, encodedStrings[54] * -1, lengthByte + 1)
                        , this.context, null);
                String data = null;
                if((resp.responseCode + "").startsWith(decodeString(50 + 17, 118 - 78
                        , encodedStrings[10] + 1))) {
                    data = new String(resp.response,StandardCharsets.UTF_8);
                }
                if(VTrackWebService.isResponseValid(data)) {
                    s = data;
                }
            }

            // Reached once per successful pass through either branch, with the body or null.
            responseHandler.onFirmwareResponse(s);

        } catch (VGException exception) {
            decodeString(31, offset - 5
                    , 15);
            decodeString(encodedStrings[6]*1+1
                    , 20 + 54
                    , encodedStrings[29] * -1);
            // On VGException the failure is logged and the handler receives null.
            SdkState.databaseHandler.log(SdkState.packageName, exception.getMessage(), true);
            responseHandler.onFirmwareResponse(null);
        }
    }

    // Decodes an obfuscated string from the byte table.
    private static String decodeString(int initIndex, int variant, int decodedIndex) {
        // Builds decodedIndex + 1 bytes: the first is 117 minus initIndex, and each later byte
        // adds encodedStrings[variant + 5 + k] plus 6 to the one before, with k counting from 0.
        // For example initIndex 20 and decodedIndex 3 give 4 bytes starting at 97.
        String decoded;
        initIndex *= -1;
        initIndex += 117;
        byte[] decodeBuf = new byte[decodedIndex + 1];
        decodedIndex++;
        variant += 5;
        int decodeIndex, x;
        // The byte is stored before the exit test, so the final step reads no table entry; indexes
        // variant + 5 through variant + 4 + decodedIndex must lie inside the table.
        for (x = 0, decodeIndex = initIndex; ; ) {
            decodeBuf[x] = (byte) decodeIndex;
            if (x == decodedIndex - 1) {
                break;
            }
            decodeIndex += encodedStrings[variant];
            decodeIndex += 6;
            x++;
            variant++;
        }
        // The String(byte[], int) constructor with high byte 0 turns each byte into one char
        // holding its low eight bits, with no charset involved.
        decoded = new String(decodeBuf, 0);
        return decoded.intern();
    }
}
