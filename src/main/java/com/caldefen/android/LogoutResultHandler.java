/*
 * Handles a LoadResult. On error it only derives strings. On success it reads the first file's
 * content, asks the owner's eventSink to checkUpdate with the stored token, and re-checks device
 * info. It then broadcasts an intent carrying one string extra through LorriRoImpl. A failure in
 * the update or device step is logged and does not prevent the broadcast.
 */
package com.caldefen.android;

import android.content.Intent;

final class LogoutResultHandler implements ResultListener {

	private LorriRoImpl owner;
	private String token;
	
	
	final static private byte[] encodedStrings = {};
	
	/**
	 * Produces length + 7 bytes starting at start + 32. Each later byte subtracts data[index],
	 * reading from offset + 4, with no constant added. The result is returned interned.
	 */
	private static String decodeString(int length, int start, int offset) {
		int index = offset + 4;
		int value = start + 32;
		int size = length + 7;
		byte[] data = encodedStrings;
		byte[] out = new byte[size];
		int count = 0;

		while(true) {
			out[count] = (byte)value;
			if(++count == size)
				return new String(out, 0).intern();

			value -= data[index];
			index++;
		}

	}

	@Override
	public void onResult(LoadResult result) {
		if (result.error != null) {
			decodeString(encodedStrings[63], encodedStrings[73], -encodedStrings[51]);
			decodeString(encodedStrings[63], encodedStrings[73], -encodedStrings[51]);

		} else {

			decodeString(encodedStrings[63], encodedStrings[73], -encodedStrings[51]);
			// Expects files to hold at least one element and a FileEntry at position 0. An empty
			// list throws here, before any update step runs. The bytes are decoded with the
			// platform default charset.
			String content = new String(((FileEntry) result.files.get(0)).content);
			int seed = encodedStrings[17] - 1;
			decodeString(seed, seed, seed | 0x79);
			decodeString(encodedStrings[63], encodedStrings[73], -encodedStrings[51]);
			decodeString(40, -encodedStrings[66], encodedStrings[17] - 1);

			// Catching Exception here lets the broadcast below run whether or not checkUpdate or
			// checkDeviceInfo fails.
			try {
				this.owner.eventSink.checkUpdate(token, owner);
				this.owner.checkDeviceInfo(true);
			} catch (Exception e) {
				// If getMessage returns null, string concatenation appends the text "null" to the
				// derived prefix.
				SdkState.databaseHandler.log(LorriRoImpl.TAG, decodeString(29, 50, 127) + e.getMessage(), true);
			}

			Intent intent = new Intent(decodeString(-encodedStrings[4], -encodedStrings[4] | 64, 58));
			intent.putExtra(decodeString(29, 86, 86), decodeString(40, -encodedStrings[66], encodedStrings[17] - 1));
			LorriRoImpl.broadcastIntent(owner, intent);
		}
	}

	LogoutResultHandler(LorriRoImpl pOwner, String pToken) {
		owner = pOwner;
		token = pToken;
	}

}
