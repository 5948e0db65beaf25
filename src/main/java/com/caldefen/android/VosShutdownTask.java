/*
 * Stops the VOS engine when the owner has an engine holding a non-null VosWrapper. After stopVOS
 * returns, it logs a derived message followed by the device fingerprint, read from
 * owner.engine.vos at that point.
 */
package com.caldefen.android;

import vkey.android.vos.VosWrapper;

final class VosShutdownTask implements Runnable {
	
	final static private byte[] encodedStrings = {};
	
	/**
	 * Produces 4 * sizeKey + 59 bytes starting at valueKey * 2 + 80. The first table read is at
	 * indexKey + 5, and each step subtracts that entry and adds 1.
	 */
	private static String decodeString(int indexKey, int sizeKey, int valueKey) {
		int value = valueKey * 2 + 80;
		int extra = sizeKey * 4;
		int index = indexKey + 4;
		byte[] out = new byte[extra + 59];
		int last = extra + 58;
		int count = 0;

		while(true) {
			out[count] = (byte)value;
			if(count == last)
				return new String(out, 0);

			index++;
			count++;
			value = value - encodedStrings[index] + 1;
		}

	}

	private LorriRoImpl owner;
	
	VosShutdownTask(LorriRoImpl pOwner) {
		this.owner = pOwner;
	}

	@Override
	public void run() {
		if(this.owner.engine != null) {
			VosWrapper vosWrapper = this.owner.engine.vos;
			if(vosWrapper != null) {
				vosWrapper.stopVOS();
				byte indexKey = encodedStrings[59];
				byte key = encodedStrings[6];
				String message = decodeString(indexKey, key, key);
				SdkState.databaseHandler.log(LorriRoImpl.TAG, message.intern() + this.owner.engine.vos.getDeviceFingerprint(), true);
			}
		}

	}
}
