/*
 * Turns a throwable into a nested JSON error report. buildErrorReport walks to the deepest cause
 * with rootCause and collects a report id from Utility, the current time in milliseconds, the OS
 * release and a stack trace capped at 1000 characters. It puts these into an inner object and
 * wraps that under a single key of an outer object. Key names come from decodeText, and a
 * JSONException makes the method return null.
 */
package com.caldefen.android;

import android.os.Build;
import android.text.format.Time;

import com.caldefen.android.internal.lorriro.util.Utility;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds JSON error reports from exceptions. */
public final class ErrorReport extends JSONObject {

  private static final byte[] textTable = {};

  private static int version = 38;

  /**
   * Builds a + 2 bytes starting at 115 - b; each next byte subtracts textTable[f] and adds 2,
   * reading the table upward from index 46 - c, and the resulting string is interned.
   */
  private static String decodeText(int a, int b, int c) {
    int d = 115 - b;
    byte[] e = textTable;
    int f = 46 - c;
    byte[] g = new byte[a + 2];
    for (int h = 0; ; h++) {
      g[h] = (byte) d;
      if (h == a + 1) {
        return new String(g, 0).intern();
      }
      d = d - e[f] + 2;
      f++;
    }
  }

  /**
   * Returns the outer wrapper object, or null when any put throws JSONException; t must be
   * non-null because rootCause calls getCause on it directly.
   */
  public static JSONObject buildErrorReport(Throwable t) {
    try {
      JSONObject report = new JSONObject();

      // Find the root of the exception.
      Throwable cause = rootCause(t);

      String reportId = Utility.getReportId();

      // Generate a time stamp.
      Time time = new Time(Time.getCurrentTimezone());
      time.setToNow();
      long timestamp = time.toMillis(false);

      // Add report details in sequential order.
      report.put(decodeText(textTable[6], textTable[9], -textTable[25]), Integer.toString(2));

      report.put(decodeText(textTable[9] - 1, textTable[9], textTable[30] - 1), Build.VERSION.RELEASE);

      report.put(decodeText(version >>> 2, textTable[38], textTable[54]), reportId);

      report.put(decodeText(textTable[43], textTable[38], textTable[6]), timestamp);

      StringWriter sw = new StringWriter();
      // Only the root cause's trace is printed, so the frames of the wrapping exceptions are left
      // out.
      cause.printStackTrace(new PrintWriter(sw));
      String strTrace = sw.toString();

      // Limit the stack trace to 1000 characters.
      if (strTrace.length() > 1000) {
        // For example, a 2500-character trace keeps only characters 0 to 999.
        strTrace = strTrace.substring(0, 1000);
      }

      report.put(decodeText(textTable[39], textTable[6], textTable[6] | 0x14), strTrace);

      JSONObject errorReport = new JSONObject();

      errorReport.put(decodeText(textTable[39], textTable[6], textTable[6] | 0x21), report);

      return errorReport;
    } catch (JSONException e) {
      decodeText(textTable[39], -textTable[42], -textTable[42] | 0xa);
      decodeText(textTable[39], -textTable[42], -textTable[42] | 0xa);
    }

    return null;
  }

  /** Finds the root cause of an exception. */
  static private Throwable rootCause(Throwable throwable) {
    Throwable cause;
    while (true) {
      cause = throwable.getCause();
      if (cause != null && throwable != cause) {
        throwable = cause;
      } else {
        break;
      }
    }
    Throwable e = throwable;
    return e;
  }
}
