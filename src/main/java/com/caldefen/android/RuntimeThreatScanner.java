/*
 * Runs a fixed sequence of runtime checks and merges their findings into one list. Each check
 * object is built once in the constructor and reused on every scan. scan appends results from
 * SuidBinaryThreatCheck, FuncPtrCheck, DeviceAdminScanner and DuplicateEntryScanner in that order,
 * logging a decoded message through SdkState.databaseHandler between steps. It adds
 * DexOptThreatScanner results only when a system property read through Utility starts with a
 * character whose numeric value is below 2.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.lorriro.engine.NativeThreatsChecker;
import com.caldefen.android.internal.lorriro.engine.checks.FuncPtrCheck;
import com.caldefen.android.internal.lorriro.util.Utility;

import java.util.ArrayList;
import java.util.List;

public final class RuntimeThreatScanner implements ThreatCheck
{
    /**
     * Delta table for decodeString. Some of its entries are also passed as arguments to
     * decodeString inside scan.
     */
    private static final byte[] encodedStrings = { 
        102, -11, -31, 38, -18, -4, 11, -80, 74, -9, 15, -19, 5, -78, 17, 5, 
        -28, 38, 31, -7, -2, -1, 7, -44, 31, 15, -15, -8, 0, -38, 33, 
        7, -6, 3, -45, 35, -5, -4, 6, -77, 66, 9, -3, -11, -18, -4, 
        11, -54, -28, 81, -1, -21, 15, 0, -17, -3, -70, 74, -9, 15, -19, 
        5, -78, 17, -21, 65, 3, -5, -4, 6, -18, -4, 11, -80, 74, -9, 
        15, -19, 5, -78, 17, 5, -28, 49, 0, -20, 35, -5, -4, 6, -77, 
        66, 9, -3, -11, -18, -4, 11, -80, 74, -9, 15, -19, 5, -78, 17, 
        5, -28, 32, 40, 7, -18, -5, 11, 7, -45, 18, 16, -1, -17, 11, 
        -41, 24, 18, -54, 49, -10, -6, 1, -8, 9, -51, 35, -5, -4, 6, 
        -77, 66, 9, -3, -11, 23, 15, -19, 5, -78, 17, -21, 66, 15, -5, 
        -19, 17, -13, 4, -3, -53, -29, -18, -4, 11, -80, 74, -9, 15, -19, 
        5, -78, 17, 5, -28, 36, 45, -9, -13, -21, 34, -4, -49, 35, -5, 
        -4, 6, -77, 66, 9, -3, -11, -18, -4, 11, -80, 74, -9, 15, -19, 
        5, -78, 17, 5, -28, 31, 45, -2, -35, 19, -1, 17, -55, 35, -5, 
        -4, 6, -77, 66, 9, -3, -11, -18, -4, 11, -80, 74, -9, 15, -19, 
        5, -78, 17, 5, -28, 46, 29, 1, 0, -3, -50, 35, -5, -4, 6, 
        -77, 66, 9, -3, -11
    };
    private static int seed = 8;
    private SuidBinaryThreatCheck libraryCheck;
    private DexOptThreatScanner threadCheck;
    private OpenPortScanner debugCheck;
    private DuplicateEntryScanner fileCheck;
    private FuncPtrCheck funcPtrCheck;
    private DeviceAdminScanner processCheck;
    
    // Rebuilds a string by applying deltas from the encoded table
    private static String decodeString(int n, int n2, int n3) {
        ++n;
        final byte[] encodedStrings = RuntimeThreatScanner.encodedStrings;
        // The start byte is 115 - 39 * n3, and the output length is 47 - n2, so n2 must be at most
        // 46. For example, n2 = 45 gives two bytes. Table reads begin at index n + 5, and each
        // later byte is the previous byte plus the entry plus 2.
        int n4 = 115 - n3 * 39;
        n3 = 47 - n2;
        final byte[] array = new byte[n3];
        n2 = n + 3;
        n = 0;
        while (true) {
            final int n5 = n + 1;
            ++n2;
            array[n] = (byte)n4;
            // The exit test comes before the table read, so a one-byte result reads no entry, and
            // an n-byte result reads n - 1 entries.
            if (n5 == n3) {
                break;
            }
            n4 = n4 + encodedStrings[n2] + 2;
            n = n5;
        }
        return new String(array, 0).intern();
    }
    
    @Override
    public final List scan() {
        SdkState.databaseHandler.log(SdkState.logTag, decodeString(RuntimeThreatScanner.encodedStrings[109] - 1, -RuntimeThreatScanner.encodedStrings[85], RuntimeThreatScanner.encodedStrings[28]), true);
        // Results keep the order in which the checks run, each check's list appended whole.
        final List list = new ArrayList<>();
        list.addAll(this.libraryCheck.scan());
        SdkState.databaseHandler.log(SdkState.logTag, decodeString(RuntimeThreatScanner.encodedStrings[65], -RuntimeThreatScanner.encodedStrings[51], RuntimeThreatScanner.encodedStrings[28]), true);
        list.addAll(this.funcPtrCheck.scan());
        SdkState.databaseHandler.log(SdkState.logTag, decodeString(RuntimeThreatScanner.seed | 0x91, RuntimeThreatScanner.encodedStrings[117], RuntimeThreatScanner.encodedStrings[28]), true);
        list.addAll(this.processCheck.scan());
        SdkState.databaseHandler.log(SdkState.logTag, decodeString(RuntimeThreatScanner.encodedStrings[21], RuntimeThreatScanner.encodedStrings[38], RuntimeThreatScanner.encodedStrings[28]), true);
        list.addAll(this.fileCheck.scan());
        SdkState.databaseHandler.log(SdkState.logTag, decodeString(RuntimeThreatScanner.seed | 0x52, RuntimeThreatScanner.encodedStrings[28], RuntimeThreatScanner.encodedStrings[28]), true);
        // Character.getNumericValue returns a negative value for a character with no numeric value
        // and 10 or more for letters. So only a leading 0 or 1, or a non-alphanumeric character,
        // lets the thread check run. The property must exist and be non-empty, otherwise the null
        // or empty value throws here.
        if (Character.getNumericValue(System.getProperty(Utility.decodeString(Utility.encodedStrings[5], 1507, Utility.encodedStrings[9])).charAt(0)) < 2) {
            list.addAll(this.threadCheck.scan());
            // This log call sits inside the branch, so it appears only when the thread check
            // actually ran.
            SdkState.databaseHandler.log(SdkState.logTag, decodeString(183, RuntimeThreatScanner.encodedStrings[117], RuntimeThreatScanner.encodedStrings[28]), true);
        }
        decodeString(RuntimeThreatScanner.seed | 0x80, RuntimeThreatScanner.encodedStrings[232], RuntimeThreatScanner.encodedStrings[128]);
        return list;
    }
    
    /**
     * Checks that take a NativeThreatsChecker all receive the same instance. Every check is
     * created eagerly here, so construction cost is paid once, not on each scan.
     */
    public RuntimeThreatScanner(final Context context, final NativeThreatsChecker threatsChecker) {
        this.libraryCheck = new SuidBinaryThreatCheck(threatsChecker);
        this.funcPtrCheck = new FuncPtrCheck();
        this.debugCheck = new OpenPortScanner(context, threatsChecker);
        this.processCheck = new DeviceAdminScanner(context);
        this.fileCheck = new DuplicateEntryScanner(context);
        this.threadCheck = new DexOptThreatScanner(context, threatsChecker);
    }
}
