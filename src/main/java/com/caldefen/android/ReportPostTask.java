/*
 * Posts a report body to an endpoint path that is decoded in the constructor and joined to
 * SdkState.serverUrl. The outcome is passed to the UpdateCallback: HTTP 200 sends the response
 * text to onComplete, while any other code, or a VGException, sends onError a decoded prefix plus
 * the code or the exception message. Responses, a null reply and exceptions are each logged
 * through SdkState.databaseHandler. Nothing at all happens for a null or empty body.
 */
package com.caldefen.android;

import android.content.Context;
import android.text.TextUtils;

import com.caldefen.android.internal.lorriro.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.lorriro.VGException;

public final class ReportPostTask implements Runnable {

	private VTrackWebService webService;
	private String body;
	private Context context;
	private UpdateCallback listener;
	private String url;

	/**
	 * Offset table consumed by decodeString. Some entries are also read directly as arguments, so
	 * none of them can be moved or edited on their own.
	 */
	private static final byte[] encodedStrings = {23, 16, -124, -121, -84, 12, -10, 13, 4, -3, 12, -10, 13, 4, -19, 71, -60, -5, -6, 15, -7, 61, -53, -11, -8, 9, 2, -3, 14, -3, 55, -56, -19, 21, -2, -11, -4, 11, -6, 1, 65, -63, 3, -10, -1, 58, -82, 13, -14, 3, 1, 1, -5, 14, 34, -44, 11, -1, 43, 26, -15, 0, 4, 3, 6, 2, -19, 11, -6, 1, 63, -59, -9, 4, 1, -82, 13, -14, 3, 1, 1, -5, 14, 69, -73, -10, 83, -78, -7, 9, 0, 2, -30, 17, -2, -8, 20, -14, 3, 15, -18, -13, -4, 13, 6, -2, 12, -10, 13, 4, -19, 71, -60, -5, -6, 15, -7, 61, -53, -11, -8, 9, 2, -3, 14, -3, 55, -56, -19, 21, -2, -11, -4, 11, -6, 1, 65, -63, 3, -10, -1};
	public ReportPostTask(VTrackWebService VTrackWebService, String postBody, Context context, UpdateCallback listener) {
		this.webService = VTrackWebService;
		this.body = postBody;
		this.context = context;
		this.listener = listener;
		// The URL path is fixed at construction, so every run of the same task posts to the same
		// endpoint.
		url = decodeString(encodedStrings[39], encodedStrings[61], encodedStrings[61]);
	}

	@Override
	public final void run() {
        String CEN = decodeString(encodedStrings[33], encodedStrings[19], -encodedStrings[92]),
                CXR = decodeString(-encodedStrings[92], 102, -encodedStrings[4]);
		try {

			// TextUtils.isEmpty is true for both null and "". Either case returns with no callback
			// and no log entry.
			if (!TextUtils.isEmpty(body)) {

				Response result = SecureHttpUrlConnection.post_urlconnection(SdkState.serverUrl, url, decodeString(encodedStrings[33], 46, -encodedStrings[14]), body, context, null);
				if (result != null) {
					CEN = decodeString(encodedStrings[33], encodedStrings[19], -encodedStrings[92]);
                    String CSG = decodeString(encodedStrings[0] - 1, -encodedStrings[16], -encodedStrings[4]);
					// Each reply is logged as the path, a decoded separator and the status code,
					// before the code is judged.
					SdkState.databaseHandler.log(SdkState.packageName, url + CSG + result.responseCode, true);
					// Success means exactly 200. Any other code, including other 2xx values, is
					// reported through onError, and the return skips onComplete.
					if (result.responseCode != 200) {
						String CSC = decodeString(encodedStrings[61], encodedStrings[61] | 0x60, encodedStrings[61]) + String.valueOf(result.responseCode);
						listener.onError(CSC);
						return;
					}
					// The response bytes are decoded with the platform default charset.
					listener.onComplete(new String(result.response));
				} else {
					CEN = decodeString(encodedStrings[33], encodedStrings[19], -encodedStrings[92]);
                    String CSG = decodeString(encodedStrings[96], encodedStrings[96] | 0xb, -encodedStrings[4]);
					// A null result is only logged, so the listener gets neither onComplete nor
					// onError here.
					SdkState.databaseHandler.log(SdkState.packageName, url + CSG, true);
				}
			}
		} catch (VGException ex) {
            String CSC = decodeString(encodedStrings[61], encodedStrings[61] | 0x60, encodedStrings[61]);
			// The error text is the decoded prefix followed directly by the exception message.
			listener.onError(CSC + ex.getMessage());
            CEN = decodeString(encodedStrings[33], encodedStrings[19], -encodedStrings[92]);
			SdkState.databaseHandler.log(SdkState.packageName, ex.getMessage(), true);
		}
	}

    // Decodes a string from the offset table.
    private static String decodeString(int i, int j, int k)
    {
        // Reading starts at table index 106 - j. The first byte is 116 - k and the length is 37 -
        // i. Each following byte subtracts the next entry from the running value.
        int index = 106 - j;
        int value = 116 - k;
        byte[] chars = new byte[37 - i];
        int pos = 0;
        int last = 36 - i;
        do
        {
            chars[pos] = (byte)value;
            if (pos == last)
            {
                break;
            }
            pos++;
            value -= encodedStrings[index];
            index++;
        } while (true);
        return (new String(chars, 0)).intern();
    }
}
