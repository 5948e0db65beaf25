/*
 * Posts a non-empty body to an endpoint path, which is fixed in the constructor and resolved
 * against SdkState.serverUrl. The outcome goes to the UpdateCallback: onComplete receives the
 * response text on HTTP 200. onError receives a prefix plus the status code, or a prefix plus the
 * exception message when a VGException is thrown. Every server reply and every failure is also
 * written to the SDK database log. An empty body fires no callback and makes no log entry. A null
 * response only logs.
 */
package com.caldefen.android;

import android.content.Context;
import android.text.TextUtils;

import com.caldefen.android.internal.lorriro.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.lorriro.VGException;

public final class PostRequestTask implements Runnable {
	private VTrackWebService webService;
	private String body;
	private Context context;
	private UpdateCallback listener;
	private String url;

	/**
	 * Offset table read by decodeString. Entries double as call arguments, so their values and
	 * order must not change.
	 */
	private static final byte[] encodedStrings = {37, -35, 91, -115, -84, 12, -10, 13, 4, -3, 12, -10, 13, 4, -19, 71, -60, -5, -6, 15, -7, 61, -53, -11, -8, 9, 2, -3, 14, -3, 55, -54, -3, -13, 57, -82, 13, -14, 3, 1, 1, -5, 14, 34, -44, 11, -1, 43, 26, 12, -10, 13, 4, -19, 71, -60, -5, -6, 15, -7, 61, -53, -11, -8, 9, 2, -3, 14, -3, 55, -54, -3, -13, -15, 0, 4, 3, 6, 2, -19, 11, -6, 1, 63, -59, -9, 4, 1, -82, 13, -14, 3, 1, 1, -5, 14, 69, -73, -10, 83, -78, -7, 9, 0, 2, -30, 17, -2, -8, 20, -14, 3, 15, -18, -13, -4, 13, 6, -2};
	public PostRequestTask(VTrackWebService VTrackWebService, String body,
						   Context context, UpdateCallback listener) {
		super();
		this.webService = VTrackWebService;
		this.body = body;
		this.context = context;
		this.listener = listener;
		// The path is decoded once per task and reused both for the request and as the prefix of
		// log lines.
		url = decodeString(45, encodedStrings[74], encodedStrings[39]);
	}

	@Override
	public final void run() {
		String CEN = decodeString(100, -encodedStrings[105], -encodedStrings[6]), CXR = decodeString(encodedStrings[74], -encodedStrings[4], -encodedStrings[14]);
		try {
			// TextUtils.isEmpty treats null and "" alike, and either one skips the request
			// entirely.
			if (!TextUtils.isEmpty(body)) {
				Response result = SecureHttpUrlConnection.post_urlconnection(SdkState.serverUrl, url, decodeString(encodedStrings[96], -encodedStrings[14], -encodedStrings[6]), body, context, null);
				if (result != null) {
					String CSC = decodeString(100, -encodedStrings[105], -encodedStrings[6]),
							CSG = decodeString(31, -encodedStrings[4], encodedStrings[45]);
					// The log line joins the path, a decoded separator and the numeric code. For
					// example, a 404 reply logs the path, the separator, then 404.
					SdkState.databaseHandler.log(SdkState.packageName, url + CSG + result.responseCode, true);
					// Only exactly 200 counts as success, so 201 or 204 also reach onError.
					if (result.responseCode != 200) {
						listener.onError(decodeString(encodedStrings[77], encodedStrings[74], encodedStrings[74]) + String.valueOf(result.responseCode));
						return;
					}
					// The response bytes are turned into text with the platform default charset.
					listener.onComplete(new String(result.response));
				} else {
					CEN = decodeString(100, -encodedStrings[105], -encodedStrings[6]);
					CXR = decodeString(-encodedStrings[4], -encodedStrings[4], encodedStrings[25]);
					// A null response produces a log entry only, so the listener never hears about
					// this case.
					SdkState.databaseHandler.log(SdkState.packageName, url + decodeString(-encodedStrings[4], -encodedStrings[4], encodedStrings[25]), true);
				}
			}
		} catch (VGException ex) {
			CEN = decodeString(100, -encodedStrings[105], -encodedStrings[6]);
			listener.onError(decodeString(encodedStrings[77], encodedStrings[74], encodedStrings[74]) + ex.getMessage());
			SdkState.databaseHandler.log(SdkState.packageName, ex.getMessage(), true);
		}
	}

	// Decodes a string from the offset table.
	private static String decodeString(int i, int j, int k)
	{
		// Output length is 26 - k, and the first byte is 116 - j. Each later byte subtracts the
		// next table entry, starting at index i + 4.
		int index = i + 4;
		int value = 116 - j;
		byte[] chars = new byte[26 - k];
		int pos = 0;
		int last = 25 - k;
		do
		{
			chars[pos] = (byte)value;
			int current = pos;
			pos++;
			if (current == last)
			{
				break;
			}
			value -= encodedStrings[index];
			index++;
		} while (true);
		// Interning lets repeated decodes of the same text share one instance.
		return (new String(chars, 0)).intern();
	}
}
