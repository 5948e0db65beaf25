/*
 * Converts a String to bytes using a charset whose name is decoded from ENCODED on each call. Null
 * input is rejected with an IllegalArgumentException, and an unsupported charset is turned into an
 * Error.
 */
package com.caldefen.android;

import java.io.UnsupportedEncodingException;

@Deprecated
public final class StringBytes {
    // Encoded table the class's strings are decoded from.
    private static final byte[] ENCODED = {};

    /**
     * Builds lengthSeed + 8 bytes starting at charSeed + 72, with each later byte subtracting
     * ENCODED[k] + 3. Since index is incremented before each read, k starts at 60 - indexSeed*8;
     * for example, indexSeed 0 reads from offset 60 upward.
     */
    private static String decode(int charSeed, int lengthSeed, int indexSeed) {
        int index = 59 - indexSeed * 8;
        byte[] data = ENCODED;
        int current = charSeed + 72;
        byte[] out = new byte[lengthSeed + 8];
        int last = lengthSeed + 7;
        int pos = -1;
        while (true) {
            index++;
            pos++;
            out[pos] = (byte) current;
            if (pos == last) {
                return new String(out, 0);
            }
            current = current - data[index] - 3;
        }
    }

    // Returns the bytes of the string in a fixed encoding.
    public static byte[] toBytes(String str) {
        if (str == null) {
            byte[] data = ENCODED;
            throw new IllegalArgumentException(decode(-data[19], -data[45], -data[41]).intern());
        }
        try {
            byte[] data = ENCODED;
            byte charSeed = data[49];
            byte seed = data[33];
            // The decoded text is used as the charset name; getBytes throws
            // UnsupportedEncodingException if the platform lacks that charset.
            return str.getBytes(decode(charSeed, seed, seed).intern());
        } catch (UnsupportedEncodingException e) {
            byte[] data = ENCODED;
            byte seed = data[33];
            // A missing charset is treated as unrecoverable, so an Error rather than a checked
            // exception escapes.
            throw new Error(decode(seed, seed | 0x19, -data[18]).intern());
        }
    }
}
