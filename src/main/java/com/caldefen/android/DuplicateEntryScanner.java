/*
 * Flags the installed package archive when it holds two entries with the same name. scan streams
 * the file at getPackageResourcePath through a ZipInputStream, stops at the first repeated name,
 * and on a repeat appends the archive's file name to the loaded ThreatEntry's hash. Any exception
 * leaves the list empty, and the stream is closed in finally.
 */
package com.caldefen.android;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class DuplicateEntryScanner implements ThreatCheck {
    private final Context context;

    @Override
    public final List scan() {
        SdkState.databaseHandler.log(SdkState.packageName, decodeString(stringTable[4] - 1, 154, stringTable[138]), true);
        decodeString(-stringTable[113], 181, stringTable[11]);
        decodeString(stringTable[27] + 1, stringTable[27] + 1, stringTable[2] - 1);
        ArrayList threats = new ArrayList();
        String resourcePath = this.context.getPackageResourcePath();
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(resourcePath));
            Set entryNames = new HashSet();
            ZipEntry nextEntry;
            boolean duplicateFound = false;
            while (true) {
                nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                } else if (!entryNames.add(nextEntry.getName())) {
                    duplicateFound = true;
                    break;
                }
            }
            decodeString(stringTable[44] - 1, -stringTable[133], stringTable[155]);
            if (duplicateFound) {
                decodeString(-stringTable[113], 181, stringTable[11]);
                decodeString(40, stringTable[222], stringTable[11]);
                File file = new File(resourcePath);
                ThreatEntry threat = ThreatEntry.loadFromJson(decodeString(-stringTable[113], 181, stringTable[11]));
                // getName keeps only the last path component, so the hash gains a decoded
                // separator followed by the bare archive name.
                threat.hash += decodeString(stringTable[222], -stringTable[133], stringTable[222]) + file.getName();
                threats.add(threat);
            }
        } catch (Exception ignored) {
            decodeString(-stringTable[113], 181, stringTable[11]);
            decodeString(-stringTable[113], 181, stringTable[11]);
        } finally {
            // Stays null when opening the file throws, so close is skipped in that case.
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException ignored) {
                    decodeString(-stringTable[113], 181, stringTable[11]);
                    decodeString(-stringTable[113], 181, stringTable[11]);
                }
            }
        }
        decodeString(stringTable[4], 113, 30);
        return threats;
    }

    public DuplicateEntryScanner(Context context) {
        this.context = context;
    }

    /**
     * Builds lastIndex + 1 bytes: the first is firstChar + 46 and each next adds table[position],
     * with position first read at 185 - tableOffset because it is incremented before use.
     * Returning from inside the loop means lastIndex 0 yields one char without touching the table.
     */
    private static String decodeString(final int lastIndex, final int tableOffset, final int firstChar) {
        final byte[] table = stringTable;
        int position = 184 - tableOffset;
        int current = firstChar + 46;
        final byte[] decoded = new byte[lastIndex + 1];
        int index = -1;
        while (true) {
            ++index;
            ++position;
            decoded[index] = (byte)current;
            if (index == lastIndex) {
                return new String(decoded, 0).intern();
            }
            current += table[position];
        }
    }

    private static final byte[] stringTable = {};
}
