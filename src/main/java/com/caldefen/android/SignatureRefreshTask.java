package com.caldefen.android;

import com.caldefen.android.lorriro.ActivityLifecycleHook;

public final class SignatureRefreshTask implements Runnable {
	private static final byte[] encodedStrings = {};
	private ActivityLifecycleHook hook;

	public SignatureRefreshTask(ActivityLifecycleHook hook) {
		this.hook = hook;
	}
	private static String decodeString(int firstOffset, int secondOffset, int i) {
		int arraySecondOffset = (82 + 4 * firstOffset);
		int arrayFirstOffset = (secondOffset + 3 + 1);
		byte[] intermediateIndexArray = encodedStrings;
		byte[] stringInBytes = new byte[16 + 53 * i];
		byte commonOffset = (byte) 2;
		for (int i1 = 0; ; i1++) {
			arrayFirstOffset++;
			stringInBytes[i1] = (byte) arraySecondOffset;
			if (i1 + 1 == 16 + 53 * i) {
				return new String(stringInBytes, 0);
			}
			arraySecondOffset = arraySecondOffset + intermediateIndexArray[arrayFirstOffset] - commonOffset;
		}
	}


	@Override
	public final void run() {
		ActivityLifecycleHook.getGuard(hook).requestScan();
		decodeString(encodedStrings[13], encodedStrings[11], encodedStrings[14]).intern();
		decodeString(encodedStrings[14], encodedStrings[14] | 0xe, encodedStrings[13]).intern();
		ActivityLifecycleHook.getGuard(hook).getSignatureFromWebService();
	}
}
