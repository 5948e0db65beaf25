/*
 * Installs as an uncaught-exception handler that turns any throwable escaping a thread into a JSON
 * error report with ErrorReport.buildErrorReport. It passes that report as a string to
 * VTrackWebService.saveStacktrace, along with the application context taken from LorriRoImpl.
 * decodeString builds strings from the static byte table using three integer keys, and the handler
 * calls it before and after the report step.
 */
package com.caldefen.android;

import org.json.JSONObject;
import com.caldefen.android.internal.lorriro.webservice.VTrackWebService;

final class CrashReporter implements Thread.UncaughtExceptionHandler {

	private LorriRoImpl owner;
	
	
	final static private byte[] encodedStrings = {};
	
	/**
	 * Produces sizeKey + 8 bytes. The first byte is valueKey + 45, and each later byte is the
	 * previous one minus encodedStrings[index] plus 5, reading upward from 57 - indexKey. With
	 * sizeKey 0 it writes 8 bytes and reads 7 table entries. The String(byte[], int) constructor
	 * with high byte 0 maps each byte straight to a char.
	 */
	private static String decodeString(int indexKey, int sizeKey, int valueKey) {
		int value = valueKey + 45;
		int index = 57 - indexKey;
		int size = sizeKey + 8;
		byte[] out = new byte[size];
		int count = 0;

		while(true) {
			int next = count + 1;
			out[count] = (byte)value;
			if(next == size)
				return new String(out, 0);

			value = value - encodedStrings[index] + 5;
			index++;
			count = next;
		}
		
	}

	CrashReporter(LorriRoImpl pOwner) {
		owner = pOwner;
	}

	@Override
	public void uncaughtException(Thread pThread, Throwable pEx) {
		decodeString(53, encodedStrings[16], -encodedStrings[5]).intern();
		int seed = retryCount - 3;
		decodeString(seed, seed | 0x1b, -encodedStrings[5]).intern();
		decodeString(53, encodedStrings[16], -encodedStrings[5]).intern();
		byte traceKey = encodedStrings[14];
		int traceSeed = retryCount - 3;
		decodeString(traceKey, traceSeed, traceSeed | 0x27).intern();

		pThread.getName();
		// The JVM calls this method on the thread that threw, so the report is built and saved
		// before that thread ends.
		JSONObject report = ErrorReport.buildErrorReport(pEx);
		new VTrackWebService().saveStacktrace(report.toString(), LorriRoImpl.getAppContext());

		decodeString(53, encodedStrings[16], -encodedStrings[5]).intern();
		decodeString(-encodedStrings[5], retryCount | 0x18, retryCount - 3).intern();
	}

	/**
	 * Static and never reassigned here, so retryCount - 3 is 0, retryCount | 0x18 is 27, and a
	 * seed of 0 ORed with 0x1b or 0x27 gives 27 or 39.
	 */
	private static int retryCount = 3;
}
