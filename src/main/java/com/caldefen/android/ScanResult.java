/*
 * Plain holder pairing an integer level with a text label.
 */
package com.caldefen.android;

public final class ScanResult {

  public int level;
  public String label;
}
