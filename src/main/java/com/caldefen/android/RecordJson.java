/*
 * Builds a two-level JSON record: six fields go into an inner JSONObject under keys generated by
 * decodeString, and that object is stored under one generated key in a new RecordJson. The fields
 * are five caller values plus a timestamp taken at the moment of the call.
 */
package com.caldefen.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecordJson extends JSONObject {
    private final static byte[] encodedBytes = new byte[]{
            52, 21, 31, -103, 26, 11, -18, 33, 9, 18, -2, 30, 6, 14, 18, -38, 
            36, 29, 0, 26, 11, -6, 24, 23, 9, 14, -4, 24, 22, -37, 38, 15, 
            26, 11, 7, 8, 5, 9, 30, 0, 17, 10, 12, 28, -2, 5, 13, -6, 
            32, 15, 3, 25, 12, -8, 23, 14
    };

    /**
     * Produces 16 - seed bytes: the first is offset + 97, and each next byte adds
     * encodedBytes[pos] - 11, reading from pos = 42 - length; for example, seed 0 gives 16 bytes.
     */
    private static String decodeString(int offset, int length, int seed) {
        int val = offset + 97;
        int pos = 42 - length;
        byte[] buf = new byte[16 - seed];
        int end = 15 - seed;
        int i = -1;
        while (true) {
            i++;
            buf[i] = (byte) val;
            if (i == end) {
                return new String(buf, 0).intern();
            }
            val = val + encodedBytes[pos] - 11;
            pos++;
        }
    }

    public static RecordJson buildRecord(String identifier, String label, String value,
                                        String description, int riskScore) throws JSONException {
        // A null string argument makes put drop that key, while riskScore and the timestamp are
        // always present.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(decodeString(encodedBytes[18], encodedBytes[23], encodedBytes[46]), identifier);
        jsonObject.put(decodeString(encodedBytes[13], encodedBytes[5], encodedBytes[13]), label);
        jsonObject.put(decodeString(encodedBytes[18], encodedBytes[30], encodedBytes[18]), value);
        jsonObject.put(decodeString(encodedBytes[1], encodedBytes[1], encodedBytes[46]), description);
        // The timestamp is System.currentTimeMillis at build time, in milliseconds since the
        // epoch.
        jsonObject.put(decodeString(encodedBytes[50], encodedBytes[18], encodedBytes[18] + 1), System.currentTimeMillis());
        jsonObject.put(decodeString(-encodedBytes[10], -encodedBytes[10] | 17, encodedBytes[34]), riskScore);
        RecordJson wrapper = new RecordJson();
        wrapper.put(decodeString(encodedBytes[18], encodedBytes[41], encodedBytes[36]), jsonObject);
        return wrapper;
    }

    /**
     * Private so that buildRecord is the only way to obtain an instance.
     */
    private RecordJson() {
    }
}
