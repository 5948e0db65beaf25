/*
 * Serialises three public string fields into a JSON object text, using keys produced by
 * decodeString. toJsonString never throws: a JSONException is printed, and the text holds whatever
 * was put before the failure.
 */
package com.caldefen.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignedPayload {
    private static final byte[] encodedBytes = new byte[]{
            72, -69, 114, -65, 4, 14, -19, 10, -6, 19, -10, 8, -12, 10, -6, 19, 
            -10, 19, -1, 2, -4, -1, -7, 14, -18, 11, -4
    };
    /**
     * 26 >>> 1 is 13, so the first key's decode starts reading at encodedBytes[17].
     */
    private static int decodeSeed = 26;
    public String name;
    public String signature;
    public String value;

    /**
     * Builds length + 7 bytes: the first is 101 - 2 * seed, and each next byte adds
     * encodedBytes[pos] - 1, with pos starting at offset + 4.
     */
    private static String decodeString(int offset, int length, int seed) {
        int val = 101 - seed * 2;
        int pos = offset + 4;
        byte[] buf = new byte[length + 7];
        int end = length + 6;
        int i = 0;
        while (true) {
            buf[i] = (byte) val;
            if (i == end) {
                return new String(buf, 0);
            }
            byte cur = encodedBytes[pos];
            i++;
            pos++;
            val = val + cur - 1;
        }
    }

    public final String toJsonString() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(decodeString(decodeSeed >>> 1, encodedBytes[4], -encodedBytes[18]).intern(), this.name);
            jSONObject.put(decodeString(encodedBytes[18] + 1, -encodedBytes[18], -encodedBytes[18]).intern(), this.signature);
            // A null field is left out of the output, because put with a null value removes the
            // key.
            jSONObject.put(decodeString(-encodedBytes[22], encodedBytes[18] + 1, encodedBytes[18] + 1).intern(), this.value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }
}
