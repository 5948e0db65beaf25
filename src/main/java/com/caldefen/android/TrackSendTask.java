/*
 * Fetches an OTA resource whose base URL is chosen by the OTAUpdateCheck value: three cases get a
 * decoded URL, and any other gets an empty one. The params list is URL-encoded and appended as a
 * query string. A GET is retried until the status code matches a decoded prefix, attempts run out,
 * or a VGException carries one specific decoded message. The resulting text, or null if it was
 * invalid, is passed to VTrackWebService.dispatchOTAResponse. Any other exception is logged and a
 * null response is dispatched.
 */
package com.caldefen.android;

import android.content.Context;
import android.text.TextUtils;

import com.caldefen.android.internal.lorriro.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.lorriro.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.lorriro.OTAUpdateCheck;
import com.caldefen.android.lorriro.VGException;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import org.apache.http.client.utils.URLEncodedUtils;

public final class TrackSendTask implements Runnable {
	private VTrackWebService webService;
	private OTAUpdateCheck updateCheck;
	private List params;
	private Context context;
	private VTrackResponseHandler responseHandler;

	/**
	 * Offset table that decodeString accumulates over. Entries are also used directly as
	 * arguments, so the array must not be edited.
	 */
	private static final byte[] encodedStrings = {37, -123, -55, 30, 84, -12, 10, -13, -4, 3, -13, 15, -11, 9, -13, -1, -68, -26, 2, -3, -9, 3, 3, -7, 73, 10, -37, 23, 15, 3, -8, 3, -7, -42, 53, -21, 8, 3, -11, 1, 10, -7, -69, 3, 9, -5, 10, -22, 17, -13, -54, 61, -11, 19, -15, 14, 1, -1, -14, -57, 11, -2, 15, -84, -10, -2, 7, -13, 19, 1, -3, -13, -54, 61, -11, 19, -15, 14, 1, 68, 11, 8, -9, -2, 3, -14, 3, 1, -1, -68, 67, 12, -1, 6, -15, 9, 6, -84, 73, 10, -83, 78, 1, 5, -84, 66, -1, 18, -14, -47, -2, -20, 70, 9, 3, -5, -12, 19, 1, -3, 19, -14, 0, 2, 5, -7, -71, -2, 15, -2, 30, -17, 2, 8, -20, 14, -3, -15, 18, 13, 4, -13, -6, 2, 33, -79, 78, -9, 15, 3, -8, 3, -7, -75, 65, 21, -21, 8, 3, -11, 1, 10, -7, -68, 11, -79, 82, -13, 15, -2, -9, -4, -1, -68};
	public TrackSendTask(VTrackWebService VTrackWebService, OTAUpdateCheck OTAUpdateCheck,
						 List list, Context context, VTrackResponseHandler VTrackResponseHandler) {
		super();
		this.webService = VTrackWebService;
		this.updateCheck = OTAUpdateCheck;
		this.params = list;
		this.context = context;
		this.responseHandler = VTrackResponseHandler;
	}

	@Override
	public final void run() {
		Response result = null;
		String runUrl = "";
        String message = null;
        boolean needToRetry = true;
		try {
			int count = 0;
			boolean checkCode = false;
            String query = "";
            // This switch also picks which log label the later messages carry, since updateCheck
            // is concatenated into every log line.
            switch (updateCheck) {
			case FIRMWARE :
				runUrl = decodeString(encodedStrings[0] + 1, encodedStrings[11], 25);
				break;

			case SIGNATURE :
				runUrl = decodeString(59, encodedStrings[18], encodedStrings[27] + 1);
				break;

			case PROFILE :
				runUrl = decodeString(encodedStrings[139], encodedStrings[103], encodedStrings[144]);
				break;

			default :
				runUrl = "";
			}
			decodeString(124, 31, 24);
			decodeString(113, encodedStrings[48], encodedStrings[3]);
			Objects.toString(updateCheck);
			decodeString(encodedStrings[15], encodedStrings[15] & 0x55, encodedStrings[144]);
			if (params != null) {
				// Params are only encoded when the list is non-null. The decoded prefix is
				// prepended only when the encoded text is non-empty, so an empty list adds nothing
				// to the URL.
				query = URLEncodedUtils.format(params, decodeString(encodedStrings[34] - 1, encodedStrings[122], encodedStrings[122] | 0x23));
				if (!TextUtils.isEmpty(query))
				{
					query = decodeString(59, -encodedStrings[50], 39) + query;
				}
			}
			// The counter runs from 0 through maxRetriesTime inclusive, so a maxRetriesTime of 2
			// allows up to three attempts.
			while (count <= VTrackWebService.maxRetriesTime && !checkCode && needToRetry) {
                decodeString(124, 31, 24);
                decodeString(159, encodedStrings[48], encodedStrings[48] | 0xc);
				try {
					result = SecureHttpUrlConnection.get_urlconnection(SdkState.authToken, runUrl + query, context, null);
					// A matching code sets checkCode, which ends the loop after this pass. The
					// body is kept only in that case.
					checkCode = ("" + result.responseCode).startsWith(decodeString(encodedStrings[34] - 1, encodedStrings[90], 39));
					if (checkCode) {
						message = new String(result.response, StandardCharsets.UTF_8);
					}
					// An invalid body is logged and replaced by null. Because checkCode is already
					// true, the loop still ends, so an invalid body is never retried.
					if (!VTrackWebService.isResponseValid(message)) {
						SdkState.databaseHandler.log(SdkState.packageName, updateCheck + decodeString(encodedStrings[24] + 1, encodedStrings[4] + 1, encodedStrings[122]), true);
						message = null;
					}
				} catch (VGException ex) {
					// needToRetry becomes false only when the exception message equals the decoded
					// text, which stops further attempts. Any other VGException leaves retrying
					// enabled.
					needToRetry = !ex.getMessage().equals(decodeString(139, 39, encodedStrings[53]));
					decodeString(124, 31, 24);
					decodeString(122, encodedStrings[55], encodedStrings[0]);
					Objects.toString(updateCheck);
					SdkState.databaseHandler.log(SdkState.packageName, decodeString(56, encodedStrings[55], encodedStrings[0] - 1) + updateCheck + decodeString(encodedStrings[91], 59, encodedStrings[0] + 1) + ex.getMessage(), true);
				}
                // The counter increases after every attempt, whether it succeeded, failed
                // validation or threw.
                ++count;
			}

            // The message is null here unless a matching, valid response was received.
            VTrackWebService.dispatchOTAResponse(webService, updateCheck, responseHandler, message);

            decodeString(124, 31, 24);
            decodeString(encodedStrings[103], encodedStrings[9], encodedStrings[144] - 1);
            decodeString(encodedStrings[53], encodedStrings[4] + 1, -encodedStrings[111]);
            // Returning here keeps the final null dispatch from running after the success path.
            return;
		} catch (Exception ex) {
            decodeString(124, 31, 24);
            decodeString(122, encodedStrings[55], encodedStrings[0]);
            Objects.toString(updateCheck);

			SdkState.databaseHandler.log(SdkState.packageName, decodeString(122, encodedStrings[55], encodedStrings[0]) + updateCheck + decodeString(encodedStrings[91], 59, encodedStrings[0] + 1) + ex.getMessage(), true);

		}
		// This line is reached only after the outer catch, so the handler still gets a null
		// response when setup or the loop throws.
		VTrackWebService.dispatchOTAResponse(webService, updateCheck, responseHandler, null);
	}

    // Decodes a string from the offset table.
    private static String decodeString(int i, int j, int k)
    {
        // The first byte is 117 - j, and the length is 40 - k. Each later byte adds the next table
        // entry, starting at index i + 5 because i is first increased by 4.
        int value = 117 - j;
        int index = (i += 4) + 1;
        byte[] chars = new byte[40 - k];
        int pos = 0;
        int last = 39 - k;
        do
        {
            chars[pos] = (byte)value;
            if (pos == last)
            {
                return (new String(chars, 0)).intern();
            }
            pos++;
            value += encodedStrings[index];
            index++;
        } while (true);
    }
}
