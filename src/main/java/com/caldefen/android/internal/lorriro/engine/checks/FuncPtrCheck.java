/*
 * Runs one native check as a ThreatCheck. scan logs an entry through the shared SdkState database
 * handler, calls validateFunctionPointer, and returns the checks list created in the constructor.
 */
package com.caldefen.android.internal.lorriro.engine.checks;

import com.caldefen.android.SdkState;
import com.caldefen.android.ThreatCheck;
import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Check if function pointer hook exists
 */
public final class FuncPtrCheck implements ThreatCheck {
    @Override
    public final List
    scan() {
    	// Reads global SdkState fields, so the handler must be set before scan runs or log throws
    	// NullPointerException.
    	DatabaseHandler handler = SdkState.databaseHandler;
    	String packageName = SdkState.packageName;
    	byte[] bytes = FuncPtrCheck.lookupBytes;
        handler.log(packageName, decodeString(bytes[3], bytes[3], bytes[26]).intern(), true);
        this.validateFunctionPointer();
    	decodeString(bytes[26], bytes[26], bytes[3]).intern();
        return this.checks;
    }

    public final native void validateFunctionPointer();

    private final ArrayList checks;

    private static final byte[] lookupBytes = {};
	/**
	 * Produces 27-len bytes, so len 2 gives 25. The first byte is 115-39*offset. Each later byte
	 * is the previous value minus a table byte minus 3, reading from index 29-25*byteArraySize
	 * upward. Chars use high byte 0.
	 */
	private static String decodeString(int byteArraySize, int len,
			int offset) {
		int propSum = 115 - (39 * offset);
		byte[] byteArray = FuncPtrCheck.lookupBytes;
		int byteArrayPos = 28 - (25 * byteArraySize);
		byte[] buffer = new byte[27 - len];
		int lastPos = 26 - len;
		int bufferPos = 0;
		while (true) {
			buffer[bufferPos] = (byte) propSum;
			byteArrayPos++;
			if (bufferPos == lastPos) {
				return new String(buffer, 0);
			}
			propSum = propSum - byteArray[byteArrayPos] - 3;
			bufferPos++;
		}
	}
	
    public FuncPtrCheck() {
        this.checks = new ArrayList();
    }


}
