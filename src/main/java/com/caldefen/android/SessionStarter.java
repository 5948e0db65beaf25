/*
 * Turns three progress callbacks into posts through LorriRoImpl, each preceded by a database log
 * line. onStart stores a derived key/value in SecurePreferences, builds DeviceInfo, hashes it with
 * sha256Of, combines hash and info with buildDeviceData and posts the result. onProgress posts
 * threat info with the tokens and lists captured at construction plus the percentage. onComplete
 * builds app info and posts it.
 */
package com.caldefen.android;

import com.caldefen.android.internal.lorriro.secure.preference.SecurePreferences;

import java.util.List;

final class SessionStarter implements ProgressListener {

	private LorriRoImpl owner;

	private String primaryToken;
	private String secondaryToken;
	private List pendingItems;
	private List completedItems;


	final static private byte[] encodedStrings = {};

	/**
	 * The array length is 66 - sizeKey, so a sizeKey of 66 fails on the first store and anything
	 * larger fails at allocation. The first byte is 115 - 2 * valueKey. index starts at 183 - 5 *
	 * indexKey and is incremented before reading, so indexKey 0 reads from 184 upward. Each step
	 * adds the entry plus 1. The result is returned interned.
	 */
	private static String decodeString(int valueKey, int sizeKey, int indexKey) {
		int value = 115 - valueKey * 2;
		int index = 183 - indexKey * 5;
		byte[] out = new byte[66 - sizeKey];
		int last = 65 - sizeKey;
		int count = 0;

		while(true) {
			out[count] = (byte)value;
			index++;
			if(count == last)
				return new String(out, 0).intern();

			count++;
			value = value + encodedStrings[index] + 1;
		}

	}

	SessionStarter(LorriRoImpl pOwner, String pPrimaryToken, String pSecondaryToken, List pPendingItems, List pCompletedItems) {
		owner = pOwner;
		primaryToken = pPrimaryToken;
		secondaryToken = pSecondaryToken;
		pendingItems = pPendingItems;
		completedItems = pCompletedItems;
	}

	@Override
	public void onComplete() {
		AppInfo appInfo = this.owner.buildAppInfo();

		String message = decodeString(encodedStrings[27], encodedStrings[67], encodedStrings[27]);
		SdkState.databaseHandler.log(LorriRoImpl.TAG, message, true);

		this.owner.postAppInfo(true, appInfo);
	}

	@Override
	public void onProgress(int pPercent) {
		String message = decodeString(encodedStrings[27], encodedStrings[27], encodedStrings[16]);
		SdkState.databaseHandler.log(LorriRoImpl.TAG, message, true);

		// Passes the list references stored at construction; this class makes no copies of them.
		this.owner.postThreatInfo(this.primaryToken, this.secondaryToken, pPercent, this.pendingItems, this.completedItems);
	}

	@Override
	public void onStart() {

		String message = decodeString(encodedStrings[27], encodedStrings[27], encodedStrings[27] | 26);
		SdkState.databaseHandler.log(LorriRoImpl.TAG, message, true);

		SecurePreferences prefs = SecurePreferences.getInstance(SdkState.getContext());
		// This preference write happens before device info is built, so it is in place by the time
		// the post goes out.
		prefs.put(decodeString(encodedStrings[23], encodedStrings[1], encodedStrings[89]), decodeString(-encodedStrings[88], encodedStrings[72], 26));

		DeviceInfo deviceInfo = this.owner.buildDeviceInfo();
		// The hash is computed first because buildDeviceData takes it together with the info.
		String sha256 = owner.sha256Of(deviceInfo);
		String data = owner.buildDeviceData(sha256, deviceInfo);

		this.owner.postDeviceInfo(true, data);
	}
}
