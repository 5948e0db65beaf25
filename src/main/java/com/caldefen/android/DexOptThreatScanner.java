/*
 * Checks whether the installed code still matches output from a native optimization call,
 * reporting a threat on mismatch. scan skips the check when the app is debuggable and
 * LorriRoFactory.debug is set; otherwise threatsChecker.dexOptFunction writes an optimized file
 * under the data directory, a reference file is read beside sourceDir or at a path built from a
 * piece of it, and the two texts are compared. The generated file is deleted before the native
 * call and again afterwards, and any exception leaves the list empty.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.caldefen.android.internal.lorriro.engine.NativeThreatsChecker;
import com.caldefen.android.internal.lorriro.util.Utility;
import com.caldefen.android.lorriro.VGException;
import com.caldefen.android.lorriro.LorriRoFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class DexOptThreatScanner implements ThreatCheck {
    private final Context context;
    private final NativeThreatsChecker threatsChecker;

    @Override
    public final List scan() {
        SdkState.databaseHandler.log(SdkState.packageName, decodeString(key & 1000, stringTable[178], -stringTable[193]), true);
        ArrayList threats = new ArrayList();
        // Both conditions are needed to skip the check; a debuggable build without the debug flag
        // is still checked.
        if (Utility.isDebuggable(this.context) && LorriRoFactory.debug) {
            decodeString(175, stringTable[54], stringTable[5]);
            decodeString(243, stringTable[54], stringTable[7]);
        } else {
            check:
            try {
                ApplicationInfo applicationInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).applicationInfo;
                String sourceDir = applicationInfo.sourceDir;
                String optimizedPath = applicationInfo.dataDir + decodeString(key & 932, stringTable[70], stringTable[140]);
                File optimizedFile = new File(optimizedPath);
                // Removes output left by an earlier scan so the comparison cannot read stale
                // content.
                deleteIfExists(optimizedFile);
                // Starts true so that a nonzero native result, which skips the comparison, yields
                // no threat.
                boolean matches = true;
                if (this.threatsChecker.dexOptFunction(sourceDir, optimizedPath) == 0) {
                    // Takes the fourth piece of the split source path; a path with fewer pieces
                    // throws, and the catch turns that into an empty result.
                    String pathSegment = sourceDir.split(decodeString(243, stringTable[70], stringTable[49]))[3];
                    // Drops the last four characters of sourceDir, so a name ending in base.apk
                    // keeps base before the suffix is appended; a shorter path throws and is
                    // caught.
                    String candidatePath = sourceDir.substring(0, sourceDir.length() - 4) + decodeString(119, stringTable[49], stringTable[57]);
                    String fallbackPath = decodeString(key & 359, stringTable[70], stringTable[70] | 26) + pathSegment + decodeString(279, -stringTable[241], stringTable[5]);
                    File candidateFile = new File(candidatePath);
                    File fallbackFile = new File(fallbackPath);
                    String existingContent;
                    // The file beside sourceDir is preferred; the fallback path is read only when
                    // that file is absent.
                    if (candidateFile.exists()) {
                        existingContent = readFile(candidatePath);
                    } else if (fallbackFile.exists()) {
                        existingContent = readFile(fallbackPath);
                    } else {
                        // Nothing to compare against: clean up and report no threat
                        deleteIfExists(optimizedFile);
                        decodeString(175, stringTable[54], stringTable[5]);
                        decodeString(164, -stringTable[46], -stringTable[46] & 232);
                        // Leaves the labeled try block, skipping the later delete and verdict, so
                        // control goes straight to returning the empty list.
                        break check;
                    }
                    String optimizedContent = readFile(optimizedPath);
                    // readFile turns a failed read into an empty string, so the else branch runs
                    // only if Utility.readFile itself returns null; a missing text there counts as
                    // a mismatch.
                    if (existingContent != null && optimizedContent != null) {
                        decodeString(175, stringTable[54], stringTable[5]);
                        decodeString(key & 377, 59, -stringTable[241]);
                        decodeString(175, stringTable[54], stringTable[5]);
                        decodeString(key, stringTable[36], stringTable[43]);
                        matches = existingContent.equals(optimizedContent);
                    } else {
                        matches = false;
                    }
                } else {
                    decodeString(175, stringTable[54], stringTable[5]);
                    decodeString(stringTable[49], -stringTable[247], stringTable[7]);
                }
                // Runs on every path that reaches the verdict, whether or not the native call
                // returned 0.
                deleteIfExists(optimizedFile);
                if (!matches) {
                    decodeString(175, stringTable[54], stringTable[5]);
                    decodeString(stringTable[15] - 1, -stringTable[46], -stringTable[46] & 238);
                    threats.add(ThreatEntry.loadFromJson(decodeString(175, stringTable[54], stringTable[5])));
                } else {
                    decodeString(175, stringTable[54], stringTable[5]);
                    decodeString(164, -stringTable[46], -stringTable[46] & 232);
                }
            } catch (Exception ignored) {
                decodeString(175, stringTable[54], stringTable[5]);
                decodeString(175, stringTable[54], stringTable[5]);
            }
        }
        decodeString(115, key & 62, (key & 62) - 4);
        return threats;
    }

    /**
     * The result of delete is ignored, so a file that cannot be removed stays in place without
     * notice.
     */
    private static void deleteIfExists(File file) {
        if (file.exists()) {
            decodeString(175, stringTable[54], stringTable[5]);
            decodeString(268, key & 54, -stringTable[193]);
            file.delete();
        }
    }

    /**
     * Converts a VGException into an empty string rather than null, so callers see a failed read
     * as empty content.
     */
    private static String readFile(String path) {
        decodeString(175, stringTable[54], stringTable[5]);
        decodeString(44, stringTable[157], stringTable[33]);
        try {
            return Utility.readFile(new File(path));
        } catch (VGException ignored) {
            decodeString(175, stringTable[54], stringTable[5]);
            decodeString(175, stringTable[54], stringTable[5]);
            return "";
        }
    }

    public DexOptThreatScanner(Context context, NativeThreatsChecker threatsChecker) {
        this.context = context;
        this.threatsChecker = threatsChecker;
    }

    private static int key = 223;
    private static final byte[] stringTable = {};

    /**
     * Builds lastIndex + 1 bytes: the first is firstChar + 46, and each next one adds
     * table[position] - 2, where position is incremented before use and so starts reading at 283 -
     * tableOffset. With lastIndex 0 the table is never read and the result is the single char
     * firstChar + 46.
     */
    private static String decodeString(final int tableOffset, final int firstChar, final int lastIndex) {
        final byte[] table = stringTable;
        int position = 282 - tableOffset;
        int current = firstChar + 46;
        final byte[] decoded = new byte[lastIndex + 1];
        int index = 0;
        while (true) {
            ++position;
            final int nextIndex = index + 1;
            decoded[index] = (byte)current;
            if (nextIndex == lastIndex + 1) {
                break;
            }
            current += table[position] - 2;
            index = nextIndex;
        }
        return new String(decoded, 0).intern();
    }
}
