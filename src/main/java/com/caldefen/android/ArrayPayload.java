/*
 * Parses a JSON text into a JSONObject subclass, then reads two required arrays from it under keys
 * built at run time by decodeString and copies each element's string form into the public lists
 * items and labels. parse is the only path that fills those lists; an instance made with the
 * public constructor keeps both null. toString joins generated text fragments with the two lists.
 */
package com.caldefen.android;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArrayPayload extends JSONObject {
    public List items;
    public List labels;

    public ArrayPayload() {
        super();
    }
    private final static byte[] encodedBytes = new byte[]{
            106, -94, -17, -48, 45, -7, -4, -10, -7, -13, 8, -50, 46, -26, -3, 6, 
            -1, -16, 1, -6, -39, 24, 5, -4, 2, -9, -20, -4, 6, -20, 2, 
            -8, 5, -4, -60, -17, 61, 5, -16, -3, 3, -4, -8, 5, -4, 
            -60, -20, -4, 6, -20, 2, -8, 5, -4, 5, -16, -3, 3, -4, 
            -8, 5, -4
    };

    /**
     * Builds offset + 9 bytes: the first is 119 - seed, and each later byte adds encodedBytes[pos]
     * + 5 to the previous one, with pos starting at length + 4; for example, offset 0 yields nine
     * bytes. Each sum is cut to a byte, and new String(buf, 0) turns each byte into one character
     * in 0..255.
     */
    private static String decodeString(int offset, int length, int seed) {
        int val = 119 - seed;
        int len = offset + 9;
        int pos = length + 4;
        byte[] buf = new byte[len];
        int idx = 0;
        while (true) {
            int next = idx + 1;
            buf[idx] = (byte) val;
            if (next == len) {
                return new String(buf, 0);
            }
            val = val + encodedBytes[pos] + 5;
            pos++;
            idx = next;
        }
    }

    private ArrayPayload(String jsonString) throws JSONException {
        super(jsonString);
    }

    public static ArrayPayload parse(String jsonString) throws JSONException {
        ArrayPayload arrayPayload = new ArrayPayload(jsonString);
        // getJSONArray throws JSONException when the key is missing or its value is not an array,
        // so parse fails as a whole rather than returning partial lists.
        JSONArray jSONArray = arrayPayload.getJSONArray(decodeString(encodedBytes[18] - 1, (encodedBytes[18] - 1) | 0x2a, encodedBytes[18] - 1).intern());
        JSONArray jSONArray2 = arrayPayload.getJSONArray(decodeString(encodedBytes[18] - 1, -encodedBytes[11], 21).intern());
        List<String> list = new ArrayList<>();
        List<String> list2 = new ArrayList<>();
        for (int i = 0; i < jSONArray.length(); i++) {
            // Each element is stored via toString, so numbers and nested objects become their JSON
            // text and a JSON null becomes the text "null".
            list.add(jSONArray.get(i).toString());
        }
        for (int j = 0; j < jSONArray2.length(); j++) {
            list2.add(jSONArray2.get(j).toString());
        }
        arrayPayload.items = list;
        arrayPayload.labels = list2;
        return arrayPayload;
    }

    @Override
    public final String toString() {
        // String.valueOf gives "null" for a list that parse never set, so this does not throw on
        // an instance from the public constructor.
        return decodeString(encodedBytes[21] - 1, encodedBytes[18] - 1, (encodedBytes[18] - 1) | 0x34).intern() + String.valueOf(items) + decodeString(encodedBytes[40], encodedBytes[40] | 0x1c, 75).intern() + this.labels + "}";
    }
}
