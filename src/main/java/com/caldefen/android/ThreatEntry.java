/*
 * Identifies one detected threat by package name, class name and hash, plus a signature. equals
 * and hashCode use only the first three, so entries that differ only in signature count as the
 * same in sets and maps. A static table built when the class loads maps six built keys to built
 * values for lookup(). loadFromJson builds an entry from a named object in SdkState.configJson,
 * and toBasicThreatInfo converts an entry to the engine's type.
 */
package com.caldefen.android;

import com.caldefen.android.internal.lorriro.engine.BasicThreatInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreatEntry {
    private static final byte[] cipherBytes = {};
    private static int seed = 236;
    /**
     * Filled once by the static initializer below and only read afterwards, through lookup().
     */
    private static HashMap lookupTable = new HashMap();
    public String hash;
    public String packageName;
    public String className;
    public String signature;

    static {
        // Keys and values both come from decodeString; if two keys were equal, the later put would
        // replace the earlier value.
        ThreatEntry.lookupTable.put(ThreatEntry.decodeString(ThreatEntry.cipherBytes[67], ThreatEntry.seed & 0x39f, 67), ThreatEntry.decodeString(ThreatEntry.cipherBytes[14], 153, 34));
        String secondKey = ThreatEntry.decodeString(ThreatEntry.cipherBytes[67], -ThreatEntry.cipherBytes[39], 66);
        int secondLength = ThreatEntry.cipherBytes[202] + 1;
        byte secondOffset = ThreatEntry.cipherBytes[84];
        ThreatEntry.lookupTable.put(secondKey, ThreatEntry.decodeString(secondLength, secondOffset, secondOffset & 0xf6));
        byte thirdLength = ThreatEntry.cipherBytes[67];
        byte thirdOffset = ThreatEntry.cipherBytes[61];
        String thirdKey = ThreatEntry.decodeString(thirdLength, thirdOffset, thirdOffset & 0x41);
        int thirdValueLength = -ThreatEntry.cipherBytes[15];
        ThreatEntry.lookupTable.put(thirdKey, ThreatEntry.decodeString(thirdValueLength, thirdValueLength | 0x45, 51));
        byte fourthLength = ThreatEntry.cipherBytes[67];
        int seedValue = ThreatEntry.seed;
        ThreatEntry.lookupTable.put(ThreatEntry.decodeString(fourthLength, seedValue & 0x3bf, seedValue & 0x150), ThreatEntry.decodeString(-ThreatEntry.cipherBytes[37], 107, 34));
        byte fifthLength = ThreatEntry.cipherBytes[67];
        String fifthKey = ThreatEntry.decodeString(fifthLength, fifthLength | 0x88, 63);
        int fifthValueLength = -ThreatEntry.cipherBytes[32];
        ThreatEntry.lookupTable.put(fifthKey, ThreatEntry.decodeString(fifthValueLength, fifthValueLength | 9, ThreatEntry.seed & 0x3a));
        byte sixthLength = ThreatEntry.cipherBytes[67];
        String sixthKey = ThreatEntry.decodeString(sixthLength, sixthLength | 0x50, 62);
        byte sixthValueLength = ThreatEntry.cipherBytes[10];
        ThreatEntry.lookupTable.put(sixthKey, ThreatEntry.decodeString(sixthValueLength, sixthValueLength | 0xa2, ThreatEntry.cipherBytes[80] + 1));
    }

    public ThreatEntry(String packageName, String className, String hash) {
        // Every argument must be non-null, since intern() is called on each.
        this.packageName = packageName.intern();
        this.className = className.intern();
        this.hash = hash.intern();
        byte key = ThreatEntry.cipherBytes[5];
        // This constructor fills signature with a built default rather than leaving it null.
        this.signature = ThreatEntry.decodeString(key, key | 0x87, ThreatEntry.cipherBytes[80]);
    }

    // Builds a string from the encoded byte table.
    private static String decodeString(int lengthKey, int offset, int start) {
        byte[] table;
        int position = offset + 4;
        int value = 116 - start;
        byte[] output = new byte[lengthKey + 3];
        // The output is lengthKey + 3 bytes, starting from 116 - start; for example, lengthKey 2
        // gives 5 bytes that read table indices offset + 5 to offset + 8.
        int length = lengthKey + 3;
        int index = 0;
        while (true) {
            table = cipherBytes;
            output[index] = (byte) value;
            if ((index += 1) == length) break;
            // Each later byte is the previous value minus the next table byte.
            value -= table[(position += 1)];
        }
        return new String(output, 0).intern();
    }

    public static final String lookup(String key) {
        // HashMap.get returns null for a key that none of the six puts added.
        return (String) ThreatEntry.lookupTable.get(key);
    }

    public final BasicThreatInfo toBasicThreatInfo() {
        // signature is a public field, so it can be null even though both constructors set it; the
        // three-field BasicThreatInfo covers that case.
        if (this.signature == null) {
            String packageName = this.packageName;
            String className = this.className;
            String hash = this.hash;
            BasicThreatInfo basicThreatInfo = new BasicThreatInfo(packageName, className, hash);
            return basicThreatInfo;
        } else {
            String packageName = this.packageName;
            String className = this.className;
            String hash = this.hash;
            String signature = this.signature;
            BasicThreatInfo basicThreatInfo = new BasicThreatInfo(packageName, className, hash, signature);
            return basicThreatInfo;
        }
    }

    public ThreatEntry(String packageName, String className, String hash, String signature) {
        this.packageName = packageName.intern();
        this.className = className.intern();
        this.hash = hash.intern();
        this.signature = signature.intern();
    }

    /**
     * Returns null when name is null, when SdkState.configJson is null, or when the named object
     * or any of its three fields is missing or of the wrong type.
     */
    public static ThreatEntry loadFromJson(String name) {
        if (name != null) {
            JSONObject config = SdkState.configJson;
            if (config != null) {
                try {
                    // getJSONObject throws JSONException when name is absent, which the catch
                    // below turns into null.
                    JSONObject entry = config.getJSONObject(name);
                    byte first = cipherBytes[35];
                    String packageName = entry.getString(ThreatEntry.decodeString(first, -cipherBytes[37], cipherBytes[5]));
                    byte second = cipherBytes[83];
                    String className = entry.getString(ThreatEntry.decodeString(second, second | 167, cipherBytes[5]));
                    byte third = cipherBytes[83];
                    String hash = entry.getString(ThreatEntry.decodeString(third, third | 135, cipherBytes[5]));
                    // The three-argument constructor gives the entry the default built signature,
                    // not one read from JSON.
                    ThreatEntry threatEntry = new ThreatEntry(packageName, className, hash);
                    return threatEntry;
                } catch (JSONException exception) {
                    ThreatEntry.decodeString(cipherBytes[4], 185, 32);
                    ThreatEntry.decodeString(cipherBytes[4], 185, 32);
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false before any cast.
        if (!(other instanceof ThreatEntry)) {
            return false;
        }
        ThreatEntry threatEntry = (ThreatEntry) other;
        if (this == threatEntry) {
            return true;
        }
        // signature is left out, so two entries with different signatures are equal when the other
        // three fields match.
        return this.packageName.equals(threatEntry.packageName) && this.className.equals(threatEntry.className) && this.hash.equals(threatEntry.hash);
    }

    @Override
    public int hashCode() {
        // Sums the three field hashes that equals compares, so equal entries always get equal hash
        // codes.
        return this.packageName.hashCode() + this.className.hashCode() + this.hash.hashCode();
    }

    @Override
    public String toString() {
        String leading = ThreatEntry.decodeString(cipherBytes[166], cipherBytes[62], seed & 0x30);
        String packageName = this.packageName;
        String afterPackage = ThreatEntry.decodeString(cipherBytes[166], cipherBytes[53], 107);
        String className = this.className;
        byte classLength = cipherBytes[166];
        int classOffset = classLength | 0x71;
        String afterClass = ThreatEntry.decodeString(classLength, classOffset, classOffset & 0x1ef);
        String hash = this.hash;
        String afterHash = ThreatEntry.decodeString(cipherBytes[14], 190, 107);
        String signature = this.signature;
        // Built separators alternate with the four fields; a null signature is printed as the text
        // "null" by string concatenation.
        String result = leading + packageName + afterPackage + className + afterClass + hash + afterHash + signature;
        return result.intern();
    }
}
