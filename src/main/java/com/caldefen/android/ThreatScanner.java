/*
 * Runs four device-level checks in a fixed order and merges their findings into one list. The
 * constructor first builds a NativeConfig of six string lists from SdkState.configJson. It passes
 * that same instance, possibly null, to PathCheckProvider and RootDetector, while
 * InstalledAppScanner receives the JSONObject given to the constructor. scan then runs
 * BuildTagsChecker, PathCheckProvider, RootDetector and InstalledAppScanner, logging a decoded
 * message through SdkState.databaseHandler before and after them. decodeString rebuilds the
 * interned config keys and log messages from the byte table.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.lorriro.engine.NativeThreatsChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThreatScanner implements ThreatCheck
{
    /**
     * Delta table for decodeString. Single entries also serve as decodeString arguments throughout
     * this class.
     */
    private static final byte[] encodedStrings = { 
        34, -103, 30, 13, 0, 7, 13, -11, 21, -20, 4, 16, -11, 21, 0, -13, 
        7, 14, -15, 17, -17, 14, -9, 0, 24, -1, -5, -3, 17, -15, 17, -17, 
        14, -9, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -15, -7, 28, -49, 
        -32, 7, 13, -11, 33, 0, 20, -35, 5, 4, -6, 77, -66, -9, 3, 11, 
        5, 2, -3, 23, -2, -7, -1, 16, -8, 4, -3, 9, 10, 0, -13, 2, 
        -1, -23, -15, 19, -5, 31, -29, 11, 36, -35, 5, 4, -6, 18, 4, -11, 
        54, 28, -81, 1, 21, -15, 0, 17, 3, 70, -74, 9, -15, 19, -5, 78, 
        -15, 19, -65, -3, 5, 4, -6, 0, 24, -7, 1, 7, 1, 8, -15, 17, 
        -17, 14, -9, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -15, -7, 28, 
        -48, -27, 2, -3, 17, 3, 23, -2, 19, -49, 14, -1, 10, 35, -35, 5, 
        4, -6, 77, -66, -9, 3, 11, 0, 24, 0, -13, 2, -1, 4, -13, 50, 
        -27, -17, 21, 29, -42, 5, 4, 37, -39, 6, 3, 47, -47, 2, 19, -22, 
        65, 0, 24, 0, -13, 7, 14, -15, 17, -17, 14, -9, 18, 4, -11, 80, 
        -74, 9, -15, 19, -5, 78, -15, -7, 28, -49, -32, 7, 13, -11, 31, -28, 
        16, -11, 49, -35, 5, 4, -6, 77, -66, -9, 3, 11, -27, 2, -3, 50, 
        -31, -13, 17, 4, -15, 13, -4, 3, 4, -13, 36, -27, 2, -3, 50, -31, 
        -13, 17, 4, -15, 13, -4, 3, 44, -27, -17, 21, 41, -23, -15, 19, -5, 
        78, -15, 19, -66, -15, 5, 19, -17, 13, -4, 3, 53, 29, 18, 4, -11, 
        80, -74, 9, -15, 19, -5, 78, -15, -7, 28, -43, -18, -9, -9, 24, -15, 
        15, 36, -35, 5, 4, -6, 77, -66, -9, 3, 11
    };
    /**
     * seed is combined with masks and ORs to form decodeString arguments in scan and loadConfig.
     */
    private static int seed = 57;
    private PathCheckProvider memoryCheck;
    private InstalledAppScanner configCheck;
    private RootDetector hookCheck;
    private BuildTagsChecker antiTamperCheck;
    
    // Rebuilds a string by applying deltas from the encoded table
    private static String decodeString(int n, int n2, int n3) {
        // Table reads begin at index 285 - n2, and the start byte is n3 + 76. Each later byte is
        // the previous byte minus the entry plus 2, the opposite sign of the other decoders.
        final int n4 = 284 - n2;
        n3 += 76;
        final byte[] encodedStrings = ThreatScanner.encodedStrings;
        // The output length is 37 - n, so n must be at most 36. For example, n = 35 gives two
        // bytes, reading one table entry.
        final byte[] array = new byte[37 - n];
        n = 0;
        int n5 = n3;
        n2 = n4;
        while (true) {
            final int n6 = n + 1;
            ++n2;
            array[n] = (byte)n5;
            // Ends on array length, so an n-byte result reads exactly n - 1 entries.
            if (n6 == array.length) {
                break;
            }
            n5 = n5 - encodedStrings[n2] + 2;
            n = n6;
        }
        return new String(array, 0).intern();
    }
    
    @Override
    public final List scan() {
        SdkState.databaseHandler.log(SdkState.logTag, decodeString(ThreatScanner.encodedStrings[76], 192, -ThreatScanner.encodedStrings[184]), true);
        final List list = new ArrayList<>();
        // Order matters only for the order of findings in the returned list; each check runs
        // independently of the others' results.
        list.addAll(this.antiTamperCheck.scan());
        SdkState.databaseHandler.log(SdkState.logTag, decodeString(ThreatScanner.encodedStrings[4], 0x9A | ThreatScanner.encodedStrings[4], -ThreatScanner.encodedStrings[184]), true);
        list.addAll(this.memoryCheck.scan());
        SdkState.databaseHandler.log(SdkState.logTag, decodeString(ThreatScanner.encodedStrings[10], -ThreatScanner.encodedStrings[98], -ThreatScanner.encodedStrings[184]), true);
        list.addAll(this.hookCheck.scan());
        SdkState.databaseHandler.log(SdkState.logTag, decodeString(ThreatScanner.encodedStrings[185], ThreatScanner.seed | 0xC2, -ThreatScanner.encodedStrings[184]), true);
        list.addAll(this.configCheck.scan());
        SdkState.databaseHandler.log(SdkState.logTag, decodeString(ThreatScanner.encodedStrings[185], ThreatScanner.encodedStrings[4], -ThreatScanner.encodedStrings[184]), true);
        decodeString(ThreatScanner.encodedStrings[41], ThreatScanner.encodedStrings[19], ThreatScanner.encodedStrings[4]);
        return list;
    }
    
    /**
     * Returns null, not an empty array, for a null or empty JSONArray, so any NativeConfig list
     * may be null. An element whose getString throws leaves that slot null, and the loop moves on
     * to the next index instead of failing the whole array.
     */
    private static String[] toStringArray(final JSONArray jsonArray) {
        String[] array = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            array = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    array[i] = jsonArray.getString(i);
                }
                catch (JSONException ex) {
                    decodeString(ThreatScanner.encodedStrings[24], 204, ThreatScanner.encodedStrings[4]);
                    decodeString(ThreatScanner.encodedStrings[11], 0x60 | ThreatScanner.encodedStrings[11], -ThreatScanner.encodedStrings[145]);
                    ex.getMessage();
                }
            }
        }
        return array;
    }
    
    /**
     * The config is loaded before the two checks that take it are built. If loading fails, both
     * receive null instead of a NativeConfig.
     */
    public ThreatScanner(final Context context, final NativeThreatsChecker nativeThreatsChecker, final JSONObject jsonObject) {
        final NativeConfig loadConfig = this.loadConfig();
        this.configCheck = new InstalledAppScanner(context, jsonObject);
        this.antiTamperCheck = new BuildTagsChecker();
        this.memoryCheck = new PathCheckProvider(context, loadConfig);
        this.hookCheck = new RootDetector(context, loadConfig, nativeThreatsChecker);
    }
    
    private NativeConfig loadConfig() {
        // Reads the shared config at construction time only. A later change to SdkState.configJson
        // does not reach a scanner that is already built.
        final JSONObject configJson = SdkState.configJson;
        NativeConfig nativeConfig = null;
        if (configJson != null) {
            try {
                // org.json's getJSONObject throws JSONException when the key is missing or not an
                // object. A missing section therefore lands in the catch and yields null.
                final JSONObject jsonObject = configJson.getJSONObject(decodeString(ThreatScanner.encodedStrings[24], ThreatScanner.encodedStrings[226], ThreatScanner.encodedStrings[185]));
                if (jsonObject != null) {
                    // Each of the six getJSONArray calls also throws when its key is absent or is
                    // not an array, which skips the rest of the block.
                    final JSONArray jsonArray = jsonObject.getJSONArray(decodeString(ThreatScanner.encodedStrings[2], 118, -ThreatScanner.encodedStrings[184]));
                    final JSONArray jsonArray2 = jsonObject.getJSONArray(decodeString(0x5F & ThreatScanner.seed, 92, -ThreatScanner.encodedStrings[184]));
                    final JSONArray jsonArray3 = jsonObject.getJSONArray(decodeString(0x5F & ThreatScanner.seed, 262, -ThreatScanner.encodedStrings[184]));
                    final JSONArray jsonArray4 = jsonObject.getJSONArray(decodeString(ThreatScanner.encodedStrings[24], 166, -ThreatScanner.encodedStrings[184]));
                    final JSONArray jsonArray5 = jsonObject.getJSONArray(decodeString(ThreatScanner.encodedStrings[19], 0x108 | ThreatScanner.encodedStrings[19], -ThreatScanner.encodedStrings[184]));
                    final JSONArray jsonArray6 = jsonObject.getJSONArray(decodeString(ThreatScanner.encodedStrings[41], 221, ThreatScanner.encodedStrings[183] + 1));
                    // NativeConfig is created only after all six arrays are fetched, so one
                    // missing array leaves the whole config null rather than partly filled.
                    nativeConfig = new NativeConfig();
                    nativeConfig.pathList = toStringArray(jsonArray);
                    nativeConfig.packageList = toStringArray(jsonArray2);
                    nativeConfig.propertyList = toStringArray(jsonArray3);
                    nativeConfig.fileList = toStringArray(jsonArray4);
                    nativeConfig.appList = toStringArray(jsonArray5);
                    nativeConfig.libraryList = toStringArray(jsonArray6);
                }
            }
            catch (JSONException ex) {
                decodeString(ThreatScanner.encodedStrings[24], 204, ThreatScanner.encodedStrings[4]);
                decodeString(ThreatScanner.encodedStrings[11], ThreatScanner.encodedStrings[183], -ThreatScanner.encodedStrings[145]);
                ex.getMessage();
            }
        }
        // Null when configJson is null or when any required section or array can't be read.
        return nativeConfig;
    }
}
