/*
 * Reports a threat when the native checker finds any SUID or SGID files. scan first logs an event
 * for the package through the shared SdkState database handler. It then calls hasSuidSgidFiles and
 * adds one entry, built from decoded JSON, when that returns true. Every string comes from
 * decodeString over the class's byte table with fixed arguments.
 */
package com.caldefen.android;

import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;
import com.caldefen.android.internal.lorriro.engine.NativeThreatsChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测SUID文件的威胁检测器
 */
final class SuidBinaryThreatCheck implements ThreatCheck {


    /**
     * Supplied by the constructor; only findSuidSgidFiles is called on it.
     */
    private final NativeThreatsChecker checker;

    public SuidBinaryThreatCheck(NativeThreatsChecker nativeThreatsChecker) {
        this.checker = nativeThreatsChecker;
    }

    private boolean hasSuidSgidFiles() {
        String[] suidSgidFiles = this.checker.findSuidSgidFiles();
        // A null result and an empty array both count as no threat.
        if (suidSgidFiles == null || suidSgidFiles.length <= 0) {
            return false;
        }
        for (String str : suidSgidFiles) {
            decodeString(key & 160, data[48], -data[18]).intern();
        }
        // True whenever the array has at least one element, whatever the file names are.
        return true;
    }

    @Override
    public List scan() {
        // SdkState.databaseHandler must be set before scan runs; a null handler throws here.
        DatabaseHandler databaseHandler = SdkState.databaseHandler;
        databaseHandler.log(SdkState.packageName, decodeString(data[48], -data[6], -data[6] - 1).intern(), true);
        List<ThreatEntry> arrayList = new ArrayList<>();
        if (hasSuidSgidFiles()) {
            arrayList.add(ThreatEntry.loadFromJson(decodeString(key & 160, data[48], -data[18]).intern()));
        }
        decodeString(39, data[4], data[48]).intern();
        return arrayList;
    }

    private static final byte[] data = {};
    private static int key = 121;

    // Builds a string by walking the data table from an offset derived from the arguments
    private static String decodeString(int key, int lengthOffset, int indexOffset) {
        // The result has lengthOffset + 7 bytes, and the first byte is 115 - key, so key 0 gives
        // 115.
        int len = lengthOffset + 7;
        byte[] bytesData = SuidBinaryThreatCheck.data;
        int num = 115 - key;
        int keyIndex = indexOffset * 2;
        byte[] result = new byte[len];
        int index = 0;
        // Table reading starts at index 30 - 2 * indexOffset, so indexOffset 3 starts at 24.
        int temp = 30 - keyIndex;
        while (true) {
            int nextIndex = index + 1;
           result[index] = (byte) num;
           if (nextIndex == len) {
               return new String(result, 0);
           }
           // Each later byte subtracts the current table byte and 1, and the byte cast wraps any
           // underflow.
           num = num - bytesData[temp] - 1;
           index = nextIndex;
           temp += 1;
        }
    }
}
