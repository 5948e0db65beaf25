/*
 * Extends ThreatEntry by requiring an explicit signature at construction and appending a built
 * separator and that signature to the base text in toString().
 */
package com.caldefen.android;

public final class ExtendedThreatInfo extends ThreatEntry {
    private static final byte[] cipherBytes2 = {};

    public ExtendedThreatInfo(String packageName, String className, String hash, String signature) {
        super(packageName, className, hash, signature);
    }

    // Builds a string from the encoded byte table.
    private static String decodeString(int lengthKey, int startKey, int offset) {
        byte[] table;
        int position = offset + 4;
        int length = lengthKey * 3;
        int value = 9 - startKey * 3;
        // The output is lengthKey * 3 + 16 bytes; for example, lengthKey 1 gives 19 bytes, indices
        // 0 through 18.
        byte[] output = new byte[length + 16];
        int last = length + 15;
        int index = -1;
        while (true) {
            table = cipherBytes2;
            output[index += 1] = (byte) value;
            if (index == last) break;
            // Each later byte is the previous value minus a table byte plus 16, reading forward
            // from index offset + 5.
            value = value - table[(position += 1)] + 16;
        }
        return new String(output, 0);
    }

    @Override
    public final String toString() {
        String base = super.toString();
        byte key = cipherBytes2[11];
        int next = key + 1;
        return (base + ExtendedThreatInfo.decodeString(next, next, key).intern() + this.signature).intern();
    }
}
