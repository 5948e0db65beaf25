/*
 * Catches uncaught exceptions, turns the throwable into a JSON report through ErrorReport, and
 * hands the report's text to the web service to be saved with the stored Context. It then writes
 * the exception message to the SDK database log. The two fields are set once in the constructor
 * and read later on the crashing thread. Strings come from decodeString, which builds each one
 * from the shared static byte table.
 */
package com.caldefen.android;

import org.json.JSONObject;
import android.content.Context;

import com.caldefen.android.internal.lorriro.webservice.VTrackWebService;

public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {

	private VTrackWebService webService;
	private Context context;

	/**
	 * Offset table that decodeString walks in contiguous runs, and several of its entries also
	 * serve as call arguments, so its values and their order must stay exactly as they are.
	 */
	private static final byte[] encodedStrings = {16, -22, -41, 85, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -20, -44, 77, -18, 6, -6, -2, -3, -76, -5, -5, -5, -5, -5, -5, -5, -5, 8, -31, 30, 25, 15, -7, -19, -74, 8, -5, -5, -5, -5, -5, -5, -5, -5, 15, 5, -18, -9, -2, -47, -31, -7, 25, -22, -3, 3, -25, 9, -8, -20, 13, 8, -1, -18, -11, -3};
	private static int seed = 71;

	public CrashReportHandler(VTrackWebService VTrackWebService, Context context) {
		super();
		this.webService = VTrackWebService;
		this.context = context;
	}

	@Override
	public final void uncaughtException(Thread t, Throwable e) {
        String className = decodeString(encodedStrings[90] + 1, encodedStrings[90] + 1, -encodedStrings[61]).intern();
        String tag = decodeString(encodedStrings[90] + 1, -encodedStrings[2], encodedStrings[90] + 1).intern();
        String cen = decodeString(encodedStrings[90] + 1, encodedStrings[90] + 1, -encodedStrings[61]).intern();
        String cxr = decodeString(-encodedStrings[44], -encodedStrings[60], 27).intern();
        String csg = t.getName();
        JSONObject report = ErrorReport.buildErrorReport(e);
		// The report is serialized to text before it is handed over, so the web service receives a
		// String and not the JSONObject.
		webService.saveStacktrace(report.toString(), context);

        className = decodeString(encodedStrings[90] + 1, encodedStrings[90] + 1, -encodedStrings[61]).intern();
        tag = decodeString(-encodedStrings[2], seed + 4, encodedStrings[90] + 1).intern();

		// SdkState.databaseHandler must already be set when a crash arrives. getMessage can be
		// null for exceptions created without a message.
		SdkState.databaseHandler.log(SdkState.packageName, e.getMessage(), true);

	}

    // Decodes a string from the offset table.
    private static String decodeString(int i, int j, int k)
    {
        // Output length is 35 - k and the first byte is 86 - i. Each later byte is the previous
        // value plus the next table entry plus 5, reading from index 79 - j. The byte cast keeps
        // only the low eight bits of the running value.
        int value = 86 - i;
        int index = 79 - j;
        byte[] chars = new byte[35 - k];
        int pos = 0;
        int last = 34 - k;
        while (true)
        {
            chars[pos] = (byte)value;
            if (pos == last)
            {
                break;
            }
            pos++;
            value = (value + encodedStrings[index]) + 5;
            index++;
        }
        // The hibyte constructor maps each byte to a char with a zero high byte, so negative bytes
        // become chars 128 to 255 and no charset is involved.
        return new String(chars, 0);
    }
}
