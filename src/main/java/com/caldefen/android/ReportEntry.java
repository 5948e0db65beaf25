/*
 * Holds three public strings and renders them on one line through toString, closing each value
 * with a quote and joining them with separators from decodeText.
 */
package com.caldefen.android;

public final class ReportEntry {

  private static final byte[] textTable = {};

  /**
   * Builds 21 - 13a bytes starting at 40c + 44; each next byte subtracts textTable[g] and adds 14,
   * reading from index 31 - b.
   */
  private static String decodeText(int a, int b, int c) {
    int d = 13 * a;
    int e = 40 * c + 44;
    byte[] f = textTable;
    int g = 31 - b;
    byte[] h = new byte[21 - d];
    for (int i = 0; ; i++) {
      h[i] = (byte) e;
      if (i == 20 - d) {
        return new String(h, 0);
      }
      e = e - f[g] + 14;
      g++;
    }
  }

  public String name;
  public String value;
  public String extra;

  @Override
  public final String toString() {
    return decodeText(0, textTable[6], textTable[6] & 5).intern() +
        name + "'" +
        decodeText(textTable[34] - 1, textTable[9], 0).intern() +
        value + "'" +
        decodeText(textTable[34] - 1, textTable[34] - 2, textTable[34] - 2).intern() +
        extra + "'}";
  }
}
