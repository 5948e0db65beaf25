/*
 * Root-style threat check that reports one finding when any configured file path exists or any
 * listed package is installed. Path and package lists start from static defaults built by
 * decodeString. When a NativeConfig is given, its extra entries are merged with those defaults
 * into deduplicated arrays in the constructor. scan logs an event, runs both checks and returns a
 * list with zero or one ThreatEntry.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;
import com.caldefen.android.internal.lorriro.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class PathCheckProvider implements ThreatCheck {
    
    private final static byte[] encodedBytes = new byte[]{
            29, 7, -101, 90, 71, 9, -3, 4, -12, 11, -59, 53, 18, 3, -62, 39, 
            37, -2, -8, 16, 6, 1, -11, 16, -65, 54, 18, -2, 4, -52, 71, 0, 
            -10, 23, -69, 54, 16, -7, 17, 0, -3, -2, -51, 77, -5, 2, 7, -11, 
            2, -51, 62, 8, 8, 4, -16, 14, 3, -4, 16, 15, 1, -60, 57, 4, 
            20, -18, 6, 21, -18, 16, -8, 5, -52, 71, 0, 3, 8, -14, 12, 6, 
            -11, 13, -24, -14, 54, 37, -2, -8, 16, -26, 33, -11, 16, -79, 70, 8, 
            0, 1, 11, -72, 71, 20, 0, -14, 22, -8, 9, 2, -48, -24, -13, 1, 
            16, -75, 79, -4, 20, -14, 10, -73, 20, 12, -23, 54, 37, -2, -8, 16, 
            -26, 33, -11, 16, -44, 40, 0, 1, 11, 15, 1, -60, 57, 4, 20, -18, 
            6, 21, -18, 16, -8, 5, -52, 71, 0, 3, 8, -14, 12, 6, -11, 13, 
            8, -1, 12, 1, 15, 1, -60, 79, -22, 5, 8, 14, 0, 2, 2, -4, 
            -54, 73, -12, 11, 6, 5, 0, 3, 8, 1, -10, 11, 5, 10, -14, 8, 
            -5, 15, 1, -60, 59, 12, 6, -2, 15, -14, 8, -60, 61, 4, -2, 4, 
            16, 0, 3, 8, 15, 1, -60, 72, -15, 23, 0, -6, 5, -58, 72, 5, 
            -16, 20, 4, 1, -14, 22, -12, 15, 1, -60, 54, 15, 6, -5, 10, 6, 
            -14, 21, -66, 61, 4, -2, 4, 11, 15, -4, 0, 3, 8, 37, -2, -8, 
            16, -26, 33, -11, 16, -44, 40, 0, 1, 11
    };
    private static int decodeSeed = 11;

    /**
     * Builds 32 - length bytes starting at 115 - seed; pos is incremented before each read, so the
     * first delta comes from encodedBytes[offset + 5], and each next byte adds encodedBytes[pos] -
     * 3.
     */
    private static String decodeString(int offset, int length, int seed) {
        int pos = offset + 4;
        int value = 115 - seed;
        int targetLen = 32 - length;
        byte[] result = new byte[targetLen];
        int i = 0;
        while (true) {
            int temp = i + 1;
            result[i] = (byte) value;
            pos++;
            if (temp == targetLen) {
                return new String(result, 0).intern();
            }
            value = value + encodedBytes[pos] - 3;
            i = temp;
        }
    }

    /**
     * Static fields initialise in textual order, so encodedBytes and decodeSeed must stay declared
     * above these arrays; otherwise the decode calls would read a null table or a zero seed.
     */
    private static final String[] defaultRootPaths = {
            decodeString(encodedBytes[161], encodedBytes[1], 68)
    };
    private static String[] defaultPackageNames = {
            decodeString(encodedBytes[25], encodedBytes[51], encodedBytes[19]),
            decodeString(encodedBytes[33], encodedBytes[31], encodedBytes[59]),
            decodeString(decodeSeed | 0xc4, encodedBytes[78], encodedBytes[19]),
            decodeString(132, encodedBytes[7], encodedBytes[19]),
            decodeString(decodeSeed | 0x94, encodedBytes[45], encodedBytes[19]),
            decodeString(226, encodedBytes[5], encodedBytes[19]),
            decodeString(188, encodedBytes[78], encodedBytes[19])
    };

    /**
     * A null or empty primary returns the fallback array itself, not a copy. Otherwise both arrays
     * go into a HashSet, which drops nulls and duplicates and loses order; for example, {"a","b"}
     * with {"b"} gives two entries in any order.
     */
    private static String[] mergeUnique(String[] primary, String[] fallback) {
        if (primary == null || primary.length <= 0) {
            return fallback;
        } else {
            Set<String> set = new HashSet<>();
            for (String s : primary) {
                if (s != null) {
                    set.add(s);
                }
            }
            if (fallback != null && fallback.length > 0) {
                for (String s : fallback) {
                    if (s != null) {
                        set.add(s);
                    }
                }
            }
            return set.toArray(new String[set.size()]);
        }
    }

    private String[] checkPaths;
    private String[] packageNames;

    private Context context;
    private NativeConfig config;

    public PathCheckProvider(Context context, NativeConfig config) {
        this.context = context;
        this.config = config;
        // Without a config, the fields point straight at the shared static default arrays.
        if (config != null) {
            this.checkPaths = mergeUnique(this.config.extraPaths, defaultRootPaths);
            this.packageNames = mergeUnique(this.config.extraPackages, defaultPackageNames);
        } else {
            this.checkPaths = defaultRootPaths;
            this.packageNames = defaultPackageNames;
        }
    }

    @Override
    public final List scan() {
        SdkState.databaseHandler.log(SdkState.packageName, decodeString(105, encodedBytes[7], encodedBytes[31]), true);
        List list = new ArrayList<>();
        boolean pathExists = anyPathExists();
        boolean packageExists = Utility.isAnyPackageInstalled(this.context, Arrays.asList(this.packageNames));
        // Both checks have already run, so the non-short-circuit OR only combines their results.
        boolean threat = pathExists | packageExists;
        if (threat) {
            // At most one finding is added, whichever of the two checks fired.
            list.add(ThreatEntry.loadFromJson(decodeString(248, encodedBytes[12], encodedBytes[90] - 1)));
        }
        decodeString(encodedBytes[43], encodedBytes[13], encodedBytes[15]);
        return list;
    }

    /**
     * Returns true at the first path that exists, skipping null entries; a null or empty list
     * counts as no match.
     */
    private boolean anyPathExists() {
        if (this.checkPaths != null && this.checkPaths.length > 0) {
            for (String path : this.checkPaths) {
                if (path != null && new File(path).exists()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
}
