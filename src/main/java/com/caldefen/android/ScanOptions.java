/*
 * Mutable holder of public scan settings with no behaviour; the fields stay 0, false or null until
 * a caller assigns them.
 */
package com.caldefen.android;

public final class ScanOptions {
    public int width;
    public int height;
    public int depth;
    public boolean enabled;
    public ScanResult scanMode;
    public TimingStats sensor;
    public TimedRecord listener;
    public int retryCount;
}
