/*
 * A ThreatEntry that also carries a label and three sets of strings: entries, an include list and
 * an exclude list. matchesInclude and matchesExclude test text against the include and exclude
 * lists by substring. The constructor copies each given list into a new HashSet, so duplicates
 * collapse and later changes to the lists do not affect this object. toString appends the label
 * and the three set sizes to the base text.
 */
package com.caldefen.android;

import java.util.HashSet;
import java.util.List;

public final class ThreatSetInfo extends ThreatEntry {
    private static final byte[] cipherBytes3 = {};
    public HashSet entries;
    private HashSet includeList;
    private HashSet excludeList;
    public String label;

    /**
     * Every list must be non-null, because size() and addAll are called on each.
     */
    public ThreatSetInfo(String packageName, String className, String hash, String label, List entryList, List includeItems, List excludeItems) {
        super(packageName, className, hash);
        this.label = label;
        this.entries = new HashSet(entryList.size());
        this.entries.addAll(entryList);
        this.includeList = new HashSet(includeItems.size());
        this.includeList.addAll(includeItems);
        this.excludeList = new HashSet(excludeItems.size());
        this.excludeList.addAll(excludeItems);
    }

    // Builds a string from the encoded byte table.
    private static String decodeString(int start, int offset, int lengthKey) {
        byte[] table;
        int position = offset + 4;
        int value = start + 9;
        byte[] output = new byte[lengthKey + 6];
        // The output is lengthKey + 6 bytes, starting at start + 9; for example, lengthKey 0 gives
        // 6 bytes.
        int last = lengthKey + 5;
        int index = 0;
        while (true) {
            table = cipherBytes3;
            output[index] = (byte) value;
            if (index == last) break;
            // Each later byte is the previous value minus a table byte plus 7, reading forward
            // from index offset + 5.
            value = value - table[(position += 1)] + 7;
            ++index;
        }
        return new String(output, 0).intern();
    }

    /**
     * Returns true at the first exclude item found inside text; an empty exclude set always gives
     * false. HashSet order does not affect the result.
     */
    public final boolean matchesExclude(String text) {
        for (Object element : this.excludeList) {
            String item = (String) element;
            byte[] table = cipherBytes3;
            ThreatSetInfo.decodeString(table[14], 81, table[9] - 1);
            ThreatSetInfo.decodeString(table[0], -table[71], table[9] - 1);
            if (text.contains(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same substring test as matchesExclude, but against the include list.
     */
    public final boolean matchesInclude(String text) {
        for (Object element : this.includeList) {
            String item = (String) element;
            byte[] table = cipherBytes3;
            ThreatSetInfo.decodeString(table[14], 81, table[9] - 1);
            ThreatSetInfo.decodeString(table[0] + 1, table[72], table[9] - 1);
            if (text.contains(item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String toString() {
        String base = super.toString();
        byte[] table = cipherBytes3;
        String afterBase = ThreatSetInfo.decodeString(table[9] - 1, table[27], table[19]);
        String label = this.label;
        int secondStart = table[9] - 1;
        String afterLabel = ThreatSetInfo.decodeString(secondStart, secondStart | 0x22, table[35]);
        // toString reports only the sizes of the three sets, not their contents.
        int entryCount = this.entries.size();
        int thirdStart = table[9] - 1;
        return (base + afterBase + label + afterLabel + entryCount + ThreatSetInfo.decodeString(thirdStart, thirdStart | 0x37, table[35]) + this.includeList.size() + ThreatSetInfo.decodeString(table[9] - 1, table[53], table[54]) + this.excludeList.size()).intern();
    }
}
