/*
 * Sends a single HTTP GET to the URL given at construction, but only when LorriRoImpl reports a
 * non-empty app id; otherwise run does nothing. The request goes through SecureHttpClient with a
 * BasicResponseHandler. Protocol and I/O failures are caught inside run, so they never reach the
 * thread executing it.
 */
package com.caldefen.android;

import com.caldefen.android.internal.lorriro.util.Utility;
import com.caldefen.android.secure.net.SecureHttpClient;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;

final class HostPinger implements Runnable {

	private LorriRoImpl owner;
	private String url;

	final static private byte[] encodedStrings = {};
	
	HostPinger(LorriRoImpl pOwner, String pUrl) {
		owner = pOwner;
		url = pUrl;
	}

	/**
	 * Produces size + 7 bytes. The first byte is shift * 13 + 86, and each later byte subtracts
	 * encodedStrings[position] and adds 2. Because position is pre-incremented, the first table
	 * read is at 23 - index. With size 0 the loop stops at count 6 after reading 6 entries.
	 */
	private static String decodeString(int size, int index, int shift) {
		int position = 22 - index;
		int value = shift * 13 + 86;
		byte[] out = new byte[size + 7];
		int last = size + 6;
		int count = 0;

		while(true) {
			++position;
			out[count] = (byte)value;
			if(count == last)
				return new String(out, 0);

			++count;
			value = value - encodedStrings[position] + 2;
		}


	}

	@Override
	public void run() {
		// The request object is created even when the app id check below fails.
		HttpGet request = new HttpGet(url);
		if(Utility.isNotEmpty(LorriRoImpl.getAppId())) {
			// BasicResponseHandler throws HttpResponseException, a ClientProtocolException, for
			// any status of 300 or above, so such responses land in the first catch.
			BasicResponseHandler handler = new BasicResponseHandler();

			try {
				int size = encodedStrings[5] + 1;
				decodeString(size, size | 0x13, -encodedStrings[5]).intern();
				decodeString(encodedStrings[21], encodedStrings[16], -encodedStrings[5]).intern();
				new SecureHttpClient().execute(request, handler);
			} catch (ClientProtocolException e) {
				int size = encodedStrings[5] + 1;
				decodeString(size, size | 0x13, -encodedStrings[5]).intern();
				int errorSize = encodedStrings[21] - 1;
				int errorKey = encodedStrings[5] + 1;
				decodeString(errorSize, errorKey, errorKey).intern();
			} catch (IOException e) {
				int size = encodedStrings[5] + 1;
				decodeString(size, size | 0x13, -encodedStrings[5]).intern();
				int errorSize = encodedStrings[21] - 1;
				int errorKey = encodedStrings[5] + 1;
				decodeString(errorSize, errorKey, errorKey).intern();
			}
		}

	}
}
