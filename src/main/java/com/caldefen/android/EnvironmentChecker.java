/*
 * Decides whether the app runs in an unexpected environment by combining four checks. These are a
 * prefix test on the id from Utility.getUID, a test that the external (or internal) files
 * directory path starts with two generated prefixes, a match between the package's uid, this
 * process's uid and the running process record, and a regex match on the app's data directory.
 * Strings for prefixes, keys and separators come from decodeString over one shared byte table, and
 * isSuspicious reports true when any check fails or the data-directory regex matches.
 */
package com.caldefen.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.caldefen.android.internal.lorriro.util.Utility;

import java.io.File;

public class EnvironmentChecker {

    private final static byte[] encodedBytes = new byte[]{
            23, 16, -124, -121, -11, 34, -18, -18, 16, -12, 6, -8, -1, 24, -30, 14, 
            -3, -3, 42, -11, 28, -20, -10, -3, -2, 19, -12, 24, -30, 14, -3, 
            -3, 42, 26, -86, 11, 4, 41, -69, -2, 4, -4, 16, -7, 1, 53, -55, 
            -9, -9, 8, 10, -20, 14, 0, 52, -2, 0, -9, -73, 6, 4, 41, 25, 
            -2, -18, 3, 2, -10, 0, 14, 68, -71, -4, -4, 6, 68, -81, 14, -20, 
            11, 71, -74, -11, 82, -11, 30, -21, 2, 17, -15, -13, 7, 20, -35, 2, 
            11, -3, -15, -1, 41, 4, 9, -46, -1, 2, -4, 81, -49, -18, -3, -9, 
            9, -7, 1, 68, -79, 12, -13, 7, 68, -79, -2, -6, 83, -71, -10, -7, 
            6, 9, 67, -54, 2, -20, 18, 50, 3, -6, 0, 3, -51, 45, -1, 3, 
            -6, 0, 2, 26, -86, 11, 4, 41, 25, 11, 4, 67, -71, -13, 2, 1, 
            76, -49, -18, -3, -9, 9, -7, 1, 68, -46, -21, -14, 12, -7, 1, -14, 
            55, 11, 4, 35, -68, -6, 2, 1, -9, 5, -14, -3, -18, 10, -14, 12, 
            -12, -6, -69, -2, 4, -4, 16, -7, 1, 53, -55, -9, -9, 8, 10, -20, 
            14, 0, 52, 14, 0, 1, -18, 13, 67, -88, 4, 8, -12, 14, 3, -2, 
            -11, 6, 42, 25, 14, 0, 1, -18, 13, 67, -83, 12, 3, -4, 2, -2, 
            -11, 6, 68, -11, 37, -21, -9, -6, 26, -30, 14, -3, -3, 20, -18, -20, 
            11, 45, -73, 6, 4, 41, 68, -48, -3, 2, 11, 40, 25, -16, -1, 3, 
            2, 5, 1, -20, 10, -7, 0, 29, -18, -20, 11, 45, -3, 2, 11, -3, 
            -15, -1, 82, -71, -13, 2, 1, 76, -34, -35, -18, 10, -14, 12, -12, -6, 
            88, -46, -21, -14, 12, -7, 1, -14, 55, -16, -1, 3, 2, 5, 1, -20, 
            10, -7, 0, 24, 11, 4, 9, 11, 4, 67, -71, -13, 2, 1, 76, -34, 
            -46, 9, -15, 2, 5, 4, 67, -48, -5, 50, -49, -35, 2, 11, -3, -15, 
            -1, 56, 2, -20, 18, 64, -69, -6, -10, 81, -74, -11, 82, -11, 37, -21, 
            -9, -6, 29, -18, -20, 11, 38, -48, -1, 3, 2, 5, 1, -20, 10, -7, 
            0, 36, 4, 9
    };
    /**
     * Read only through bit masks in the shown code, so its value shapes the arguments of several
     * decodeString calls and changing it changes those strings.
     */
    private static int decodeSeed = 231;

    /**
     * Builds 30 - trim bytes: the first is start + 32, and each next byte subtracts
     * encodedBytes[pos] + 1, with pos starting at 364 - index; for example, trim 20 gives 10
     * bytes. The index argument must keep pos inside the table for the whole length.
     */
    private static String decodeString(int start, int index, int trim) {
        int len = 30 - trim;
        int val = start + 32;
        int pos = 364 - index;
        byte[] result = new byte[len];
        int i = 0;
        while (true) {
            int temp = i + 1;
            result[i] = (byte) val;
            if (temp == len) {
                return new String(result, 0).intern();
            }
            val = val - encodedBytes[pos] - 1;
            pos++;
            i = temp;
        }
    }

    /**
     * Application context captured in the constructor and used by every check in isSuspicious.
     */
    private Context appContext;
    private final String externalDirPattern;
    private final String dataDirPattern;
    private final String filesDirPattern;

    public final boolean isSuspicious() {
        String uid = Utility.getUID();
        int seedMask = decodeSeed & 0x151;
        decodeString(seedMask, encodedBytes[54], -encodedBytes[89]);
        // The uid check passes only when the id begins with the generated prefix.
        boolean uidMatches = uid.startsWith(decodeString(85, decodeSeed & 0x17f, encodedBytes[20] - 1));
        decodeString(-encodedBytes[58], encodedBytes[53], encodedBytes[10]);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        File dir = appContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = appContext.getFilesDir();
            decodeString(encodedBytes[123], 154, encodedBytes[116]);
            Utility.init();
            decodeString(encodedBytes[123], 137, encodedBytes[15]);
            String state = Environment.getExternalStorageState();
            byte[] utilityBytes = Utility.encodedBytes;
            if (!Utility.decodeString(utilityBytes[40], Utility.decodeSeed | 0x500, utilityBytes[293]).equals(state)) {
                Utility.decodeString(utilityBytes[40], 329, utilityBytes[28]).equals(state);
            }
        }
        if (dir == null)
            return false;
        String dirPath = dir.getAbsolutePath();
        decodeString(decodeSeed & 0x151, decodeSeed & 0x178, encodedBytes[15]);
        // cond is true only when the path starts with both generated prefixes; the second test
        // runs only if the first passes.
        boolean cond = !dirPath.startsWith(decodeString(-encodedBytes[89], 171, encodedBytes[116]))
                ? false : dirPath.startsWith(decodeString(-encodedBytes[89], 326, encodedBytes[50]));
        decodeString(-encodedBytes[58], 122, encodedBytes[15]);

        String procInfo = getRunningProcessInfo(appContext);
        decodeString((-1 + encodedBytes[106]), encodedBytes[106], encodedBytes[53]);
        int pkgUid = -1;
        try {
            // If the package lookup fails, pkgUid stays -1, which cannot equal an app uid, so
            // procMatch becomes 0 and the result is suspicious.
            pkgUid = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), 0).uid;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        decodeString(85, 212, encodedBytes[184]);
        int currentUid = android.os.Process.myUid();
        decodeString(85, encodedBytes[373], encodedBytes[66]);
        // procMatch is 1 only when both uids agree and the process text contains that uid; an
        // empty procInfo from a failed lookup always gives 0.
        int procMatch = pkgUid == currentUid && procInfo.contains(String.valueOf(pkgUid)) ? 1 : 0;
        decodeString(-encodedBytes[58], 280, encodedBytes[35]);
        boolean validData = isDataDirValid(appContext);
        decodeString(-encodedBytes[58], 360, encodedBytes[15]);
        // Any single failed check, or a data directory matching the pattern, makes the result
        // true.
        boolean suspicious = !uidMatches || !cond || procMatch == 0 || validData;
        int lastSeed = -encodedBytes[58];
        decodeString(lastSeed, lastSeed | 0x110, -encodedBytes[89]);
        return suspicious;
    }

    // Returns "name, pid and uid" text for the current process, or an empty string.
    private static String getRunningProcessInfo(Context context) {
        // The service lookup and the cast sit outside the try, so a failure here propagates to
        // isSuspicious's caller instead of yielding an empty string.
        ActivityManager am = (ActivityManager) context.getSystemService(
                decodeString(decodeSeed & 0x151, 178, encodedBytes[0] - 1));

        String result = "";
        try {
            for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
                decodeString(encodedBytes[45], 188, encodedBytes[25]);
                decodeString(encodedBytes[106] - 1, decodeSeed & 0x17d, encodedBytes[13]);
                decodeString(encodedBytes[53], encodedBytes[53] | 0x133, encodedBytes[0]);
                decodeString(encodedBytes[20] - 1, 218, encodedBytes[0]);
                decodeString(encodedBytes[101], 212, encodedBytes[278]);
                // Only the entry whose pid equals this process's pid sets result; the text is
                // processName, separator, pid, separator, uid, suffix.
                if (processInfo.pid == android.os.Process.myPid()) {
                    result = processInfo.processName
                            + decodeString(encodedBytes[49], encodedBytes[49] | 0x63, encodedBytes[62])
                            + processInfo.pid
                            + decodeString(encodedBytes[20] - 1, 331, encodedBytes[13])
                            + processInfo.uid
                            + decodeString(encodedBytes[101], 212, encodedBytes[278]);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null process list, is swallowed, and the last assigned result
            // (possibly empty) is returned.
            e.getMessage();
        }
        return result;
    }

    public EnvironmentChecker(Context context) {
        dataDirPattern = decodeString(-encodedBytes[89], 171, encodedBytes[116]);
        externalDirPattern = decodeString(-encodedBytes[89], 326, encodedBytes[50]);
        filesDirPattern = decodeString(85, decodeSeed & 0x17F, encodedBytes[20] - 1);
        // Keeps the application context so the checker does not hold a shorter-lived context such
        // as an Activity.
        appContext = context.getApplicationContext();
    }

    private static Boolean isDataDirValid(Context context) {
        // Starts from the package name, so if the package lookup throws, the regex below is tested
        // against the package name instead of the data directory.
        String dataDir = context.getPackageName();
        try {
            dataDir = context.getPackageManager().getPackageInfo(dataDir, 0).applicationInfo.dataDir;
            decodeString(encodedBytes[70], encodedBytes[35], encodedBytes[133]);
            File filesDir = context.getFilesDir();
            decodeString(decodeSeed & 0x151, 301, encodedBytes[49]);
            filesDir.toString();
        } catch (PackageManager.NameNotFoundException ignored) {
            decodeString(encodedBytes[243], 262, encodedBytes[44]);
        }
        // String.matches requires the whole string to match the pattern, not just a part of it.
        return dataDir.matches(
                decodeString(-encodedBytes[89], decodeSeed + 3, encodedBytes[214])
        );
    }
}
