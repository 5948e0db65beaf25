/*
 * Puts eight caller-supplied strings into a new plain JSONObject, each under its own key that
 * decodeString generates from this class's byte table. buildDeviceInfo is the only public entry
 * point, and it returns a JSONObject rather than a DeviceInfoJson.
 */
package com.caldefen.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoJson extends JSONObject {
    private final static byte[] encodedBytes = new byte[]{
            89, -13, -97, -10, 11, -4, -3, 13, -17, -10, -2, -21, 33, -13, -15, -9, 
            -3, 5, 2, -15, -7, -1, -8, 9, -21, 9, -2, -7, -13, -1, -1, 
            -11, -32, 23, 0, -33, 11, 9, 0, -3, 13, -17, -10, -2, -28, 
            30, -15, -3, 3
    };

    /**
     * Produces 11 - seed bytes: the first is length + 97, and each next byte adds
     * encodedBytes[pos] + 4, reading from pos = 39 - offset upward; for example, seed 0 gives 11
     * bytes. The result is interned, so equal keys share one instance.
     */
    private static String decodeString(int offset, int length, int seed) {
        int val = length + 97;
        int pos = 39 - offset;
        byte[] buf = new byte[11 - seed];
        int end = 10 - seed;
        int i = 0;
        while (true) {
            buf[i] = (byte) val;
            if (i == end) {
                return new String(buf, 0).intern();
            }
            i++;
            byte cur = encodedBytes[pos];
            pos++;
            val = val + cur + 4;
        }
    }

    /**
     * JSONObject.put with a null value removes that key instead of storing null, so a null
     * argument leaves its field out of the result.
     */
    public static JSONObject buildDeviceInfo(String str, String str2, String str3, String str4, String str5,
                                             String str6, String str7, String str8) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(decodeString(35, encodedBytes[34], -encodedBytes[22]), str);
        jsonObject.put(decodeString(-encodedBytes[14], -encodedBytes[11], -encodedBytes[22]), str2);
        jsonObject.put(decodeString(encodedBytes[17], encodedBytes[7] + 1, encodedBytes[7] + 1 & 23), str3);
        jsonObject.put(decodeString(-encodedBytes[21], encodedBytes[7] + 1, encodedBytes[23]), str4);
        jsonObject.put(decodeString(encodedBytes[33] + 1, -encodedBytes[22], -encodedBytes[21]), str5);
        jsonObject.put(decodeString(encodedBytes[7], -encodedBytes[14], encodedBytes[18]), str6);
        jsonObject.put(decodeString(encodedBytes[12], encodedBytes[48], -encodedBytes[21]), str7);
        jsonObject.put(decodeString(encodedBytes[34], encodedBytes[48], encodedBytes[34]), str8);
        return jsonObject;
    }
}
