/*
 * Each of six response callbacks only writes a log line through SdkState.databaseHandler under
 * LorriRoImpl.TAG. The line comes from decodeString with keys chosen per callback. Only
 * onThreatReportResponse appends the server response itself.
 */
package com.caldefen.android;

import com.caldefen.android.internal.lorriro.webservice.VTrackResponseHandler;

final class VTrackResponseLogger implements VTrackResponseHandler {
	
	private LorriRoImpl owner;
	
	VTrackResponseLogger(LorriRoImpl pOwner) {
		this.owner = pOwner;
	}
	
	final static private byte[] encodedStrings = {};
	
	/**
	 * The length is 58 - sizeKey, so sizeKey must be below 58 for a non-empty array. The first
	 * byte is valueKey * 2 + 80. The first table read is at indexKey + 5, and each step subtracts
	 * that entry and adds 1. The result is returned interned.
	 */
	private static String decodeString(int sizeKey, int indexKey, int valueKey) {
		int value = valueKey * 2 + 80;
		int size = 58 - sizeKey;
		int index = indexKey + 4;
		byte[] out = new byte[size];
		int count = 0;

		while(true) {
			int next = count + 1;
			out[count] = (byte)value;
			index++;
			if(next == size)
				return new String(out, 0).intern();

			value = value - encodedStrings[index] + 1;
			count = next;
		}

	}
	
	@Override
	public void onProfileResponse(String pResponse) {
		String message = decodeString(encodedStrings[19], 106, encodedStrings[6]);
		SdkState.databaseHandler.log(LorriRoImpl.TAG, message, true);
	}

	@Override
	public void onFirmwareResponse(String pResponse) {
		String message = decodeString(encodedStrings[51], encodedStrings[202], encodedStrings[6]);
		SdkState.databaseHandler.log(LorriRoImpl.TAG, message, true);
	}

	@Override
	public void onSignatureResponse(String pResponse) {
		String message = decodeString(encodedStrings[95], 52, encodedStrings[6]);
		SdkState.databaseHandler.log(LorriRoImpl.TAG, message, true);
	}

	@Override
	public void onApplicationResponse(String pResponse) {
		byte key = encodedStrings[26];
		// ORing with 0xd4 forces bits of 212 into the index key; a key of 1 gives 213, so the
		// first read is at 218.
		String message = decodeString(key, key | 0xd4, encodedStrings[6]);
		SdkState.databaseHandler.log(LorriRoImpl.TAG, message, true);
		
	}

	@Override
	public void onStacktraceResponse(String pResponse) {
		
		byte key = encodedStrings[39];
		String message = decodeString(key, key | 0x9c, encodedStrings[6]);
		SdkState.databaseHandler.log(LorriRoImpl.TAG, message, true);
	}

	@Override
	public void onThreatReportResponse(String pResponse) {
		
		byte key = encodedStrings[6];
		// ORing with 0x10d (269) sets the index key; a key of 3 gives 271 as the index key and a
		// length of 55.
		String message = decodeString(key, key | 0x10d, key);
		SdkState.databaseHandler.log(LorriRoImpl.TAG, message + pResponse, true);
	}
}
