/*
 * Plain result holder pairing the options used with a raw list of findings and a summary string.
 */
package com.caldefen.android;

import java.util.List;

public final class ScanReport {
    public ScanOptions options;
    public List findings;
    public String summary;
}
