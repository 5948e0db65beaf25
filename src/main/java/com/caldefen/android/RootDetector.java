/*
 * Runs a set of device checks and reports them together as one root threat. scan() calls each
 * check in a fixed order: path existence, a scan of process listing output, an installed-package
 * lookup, suffixed file paths, a one-line command probe, a native file check, a
 * non-empty-directory test and a field parse of another command's output. Every path, command,
 * marker and message comes from decodeString over the shared encodedBytes table. The static
 * initializer decodes the default lists once, and other strings are decoded at each use. The
 * constructor merges lists from NativeConfig with those defaults into per-instance arrays that
 * scan() reads.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.lorriro.engine.NativeThreatsChecker;
import com.caldefen.android.internal.lorriro.util.Utility;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/**
 * Detects the phone is rooted or not
 *
 */
public final class RootDetector implements ThreatCheck  {

    /**
     * A String array of default suspicious app packages <br />
     */
    private static final String[] defaultSuspiciousProcesses;

    /**
     * a String array of default suspicious debug paths <br />
     */
    private static final String[] defaultDebugPaths;

    /**
     * a String array of SU files names <br />
     */
    private static final String[] defaultSuFiles;

    /**
     * a String array of directories that are checked for files <br />
     */
    private static final String[] defaultMountKeywords;

    /**
     * a String array of mount sources that are checked for a suspicious option
     */
    private static String[] defaultDangerousFiles;

    // method to decode encoded strings
    private static String decodeString(int seed, int length, int xorBase)
    {
        // The first output byte is seed plus 10, so a seed of 5 starts the string with byte 15.
        int runningValue = seed + 10;
        // Table reads start four entries past length, so length 100 reads from index 104 onward.
        int index = length + 4;
        // The buffer holds one byte from the seed plus xorBase bytes from the table. xorBase must
        // be at least 0, and length + 4 + xorBase must not exceed the table size, or an array
        // exception is thrown. Inside the static block that exception surfaces as
        // ExceptionInInitializerError.
        byte[] charBuffer = new byte[xorBase + 1];
        int pos = 0;
        charBuffer[pos] = (byte) runningValue;
        
        // The loop runs exactly xorBase times, consuming consecutive table entries.
        while (pos != xorBase)
        {
            pos++;
            byte b = encodedBytes[index];
            index++;

            // Each step subtracts the table byte and then one more. A byte of -3 raises the
            // running value by 2, and a byte of 0 lowers it by 1. The int is cut to its low 8 bits
            // when stored.
            int computedStep = -b;
            runningValue = runningValue + computedStep - 1;
            charBuffer[pos] = (byte) runningValue;
        }
        
        // The hibyte constructor with 0 maps each byte to a char from 0 to 255, so negative bytes
        // become 128 to 255. Output depends only on the three arguments, so identical calls yield
        // the same interned string.
        return new String(charBuffer, 0).intern();
    }
    
    /**
     * This table is shared by every decode. Several decode arguments are themselves read from it,
     * such as encodedBytes[617] used as a seed. Editing one entry can therefore shift the seed,
     * start or length of many unrelated strings.
     */
    private static final byte[] encodedBytes = {
        106, -94, -17, -48, -69, -7, 5, -2, 14, -9, 61, -74, 21, -8, -6, 62, -4, -54, 2, -20, 18, 49, -69, -3, -53, 1, -3, -6, 2, 53, -69, -3, -13, 1, 
        62, -76, 19, -8, -1, -4, -9, 17, -15, 68, -70, -3, -69, -7, 5, -2, 14, -9, 61, -52, -8, -6, 62, -69, -3, -55, -16, 16, -81, 14, -20, 11, 71, 
        -74, -11, 82, -78, -3, -7, 6, -7, 14, 0, 67, -88, 13, -12, 11, 71, -83, -6, 86, -81, 10, -14, 4, 3, -11, -1, 9, -7, 0, -6, 81, 0, -3, -7, 6, 
        -7, 33, -20, 3, -4, -2, -14, 55, -54, 2, -20, 18, 49, -62, -4, 11, 1, -12, 60, -52, -8, -6, 62, -69, 16, -8, -6, 62, -69, -7, 5, -2, 14, -9, 
        61, -74, 21, -8, -6, -35, 4, 10, -14, 30, -3, 17, -38, 2, 1, -9, -6, 2, 1, -9, 23, -35, 47, -52, 14, -11, -2, 0, 70, 11, -84, -3, 84, -71, 
        -10, -7, 6, 9, 53, -1, -17, 70, -54, -6, 6, -9, -6, 7, -4, -10, 12, 54, -70, -3, 4, 10, -14, -2, -3, -69, -7, 5, -2, 14, -9, 61, -51, -16, -1,
        64, -55, -17, 70, -54, -6, 6, -9, -6, 7, -4, -10, 12, 55, -71, -3, 4, 10, -14, -2, -3, 71, -5, 2, -52, -16, 4, 15, 1, -14, 77, -77, 6, -18, 
        16, -8, 75, -18, -10, 25, -52, -35, 4, 10, -14, 30, -3, 17, -38, 2, 1, -9, -6, -15, 14, -14, 81, -81, -3, 2, 11, -3, -15, -1, 68, -56, -20, 
        14, -12, 29, -12, -12, -10, 15, 60, -2, -35, 4, 10, -14, 30, -3, 17, -38, 2, 1, -9, 74, -73, 6, -19, 31, -35, 50, -40, -6, 12, -18, -8, 88, 
        -9, -79, 72, -59, -15, 19, -18, 13, 67, -84, 9, 4, -2, 59, -18, 26, 16, -52, -35, 4, 10, -14, 30, -3, 52, -68, -6, 2, 1, -9, 74, -69, -18, 2, 
        16, -20, 10, -7, 0, 50, 26, -54, -2, -18, 70, -69, -3, -4, -6, 12, -12, -1, -14, -6, -15, 14, -14, 81, -81, -3, 2, 11, -3, -15, -1, 68, -55, 
        -2, -15, -2, 1, 2, -11, 80, -2, -13, 1, 62, -65, -2, -5, 10, -14, 14, -10, -7, 70, -52, -14, 9, -15, 2, 5, 4, 53, -70, -3, 70, -56, -8, 2, -12,
        14, 2, -5, -9, -3, 0, -6, -3, 58, -52, -3, -7, 6, -7, 57, -52, 11, -19, -2, 14, -14, -13, 1, 62, -71, 11, -2, -10, 13, -13, 14, -18, -3, -6, 
        74, -70, -3, 4, 10, -14, -4, 1, 13, -14, -69, -7, 5, -2, 14, -9, 61, -52, -8, -6, 62, -69, -7, 5, -2, 14, -9, 61, -69, 14, 52, -74, 21, -8, 
        -6, 62, -69, -3, -69, -7, 5, -2, 14, -9, 61, -74, 21, -8, -6, 62, -69, -3, -69, -7, 5, -2, 14, -9, 61, -52, -8, -6, -3, -7, 6, -7, -69, -7, 
        5, -2, 14, -9, 61, -52, -8, -6, 62, 0, -56, -20, 3, 68, -69, -3, -69, -7, 5, -2, 14, -9, 61, -52, -8, -6, 62, -73, 14, -2, 5, -6, -69, 16, -8, 
        -6, -69, -7, 5, -2, 14, -9, 61, -52, -8, -6, 62, -56, 4, -9, -4, -8, 17, -6, 0, 53, -69, -7, 5, -2, 14, -9, 61, -71, 1, 0, 66, -73, 17, 55, 
        -66, 8, -1, 0, 54, -70, 2, -1, -6, 68, -69, -3, -69, -7, 5, -2, 14, -9, 61, -69, 14, 52, -74, 21, -8, -6, 62, -6, 2, 1, -9, 36, -42, -4, 31, 
        -30, -1, -6, 37, -20, -20, 10, -14, 16, 55, -2, -15, -2, 1, 2, -11, 40, -35, 2, 11, -3, -15, -1, -6, -3, 2, 11, -3, -15, -1, 82, -79, -8, 8, 
        -1, -54, 2, -20, 18, 49, -62, -4, 11, 1, -12, 60, -52, -8, -6, 62, -69, -3, -69, -3, 6, -19, 46, -30, -5, -9, -3, 0, 26, -35, 2, -5, -9, -3, 
        0, -6, -3, -69, -7, 5, -2, 14, -9, 61, -52, -8, -6, 62, -56, 4, -9, -4, -8, 17, -6, 0, 53, -69, -3, -72, 16, -10, 9, -12, -4, 66, -52, -8,
        -6, -3, 26, -69, -7, 5, -2, 14, -9, 61, -52, -8, -6, 62, 0, -56, -20, 3, 68, -13, 1, 62, -65, -2, -5, 10, -14, 14, -10,
        -7, 70, -52, -14, 9, -15, 2, 5, 4, 53, -70, -3, -54, 2, -20, 18, 49, -62, -4, 11, 1, -12, 60, -54, 2, -20, 18, 49, -62, -4, 11, 1, -12, 60, 
        -74, 21, -8, -6, 62, -35, 4, 10, -14, 30, -3, 17, -38, 2, 1, -9, 74, -73, 6, -19, 31, -35, 50, -40, -6, 12, -18, -8, 88, -9, -79, 72, -59, 
        -15, 19, -18, 13, 67, -84, 9, 4, -2, 59, 8, -88, 13, -12, 11, 71, -81, 14, -20, 11, 45, -13, 1, 62, -71, 4, -2, 5, -6, 6, -7, -10, 1, 70, -64, 
        11, -7, -3, -11, 7, -63, 11, -7, -3, -11, 7, 59, -66, 7, -1, -63, 11, -7, -3, -11, 7, -69, -3, 69, -52, -8, -6, 62, -69, -3, -54, 2, -20, 18, 
        49, -62, -4, 11, 1, -12, 60, -74, 21, -8, -6, 62, -69, -3, -69, 16, -8, -6, 62, -69, -3, -3, 2, 11, -3, -15, -1, 82, -70, -20, 14, -12, 83, 
        -87, 20, -12, -10, 15, 42, 25, -69, -7, 5, -2, 14, -9, 61, -71, 1, 0, 66, -73, 17, 55, -66, 8, -1, 0, 54, -70, 2, -1, -6, 68, -54, 2, -20, 18, 
        49, -62, -4, 11, 1, -12, 60, -69, -3, -3, 2, 11, -3, -15, -1, 82, -79, -2, -6, 83, -79, -8, 8, -1, -69, -7, 5, -2, 14, -9, 61, -69, 16, -8, -6,
        -54, 2, -20, 18, 49, -51, -16, -1, 64, -55, -17, 70, -54, -6, 6, -9, -6, 7, -4, -10, 12, 55, -71, -3, 4, 10, -14, -2, -3, 71, -5, 2, -52, -16, 
        4, -13, 1, 62, -62, -5, -7, 1, 10, -2, -3, 6, -18, 0, -1, 18, 50, -70, -3, 4, 10, -14, -4, 1, 13, -14, -69, -7, 5, -2, 14, -9
    };
    
    /**
     * This field is read as a decode argument, both in the static block and in later calls.
     * Changing it changes those strings.
     */
    private static int key = 0x7a; // 122
    
    static {
        // Static initializers run in textual order, so this block depends on encodedBytes and key
        // being assigned above it. Each line picks a slice of the table and turns it into one
        // default entry.
        String process0 = decodeString(encodedBytes[304] + 1, (encodedBytes[304] + 1) | 0x282, encodedBytes[156] - 1);
        String process1 = decodeString(encodedBytes[304] + 1, 376, encodedBytes[274] - 1);
        String process2 = decodeString(91, 172, encodedBytes[36]);
        String process3 = decodeString(encodedBytes[304] + 1, 1015, encodedBytes[244]);
        String process4 = decodeString(encodedBytes[304] + 1, 424, encodedBytes[156]);
        String process5 = decodeString(encodedBytes[304] + 1, encodedBytes[274] - 1, encodedBytes[8]);
        String process6 = decodeString(encodedBytes[304] + 1, 829, encodedBytes[36]);
        // These seven entries become the default package names passed to
        // Utility.isAnyPackageInstalled, not markers for the process scan.
        defaultSuspiciousProcesses = new String[] { process0, process1, process2, process3, process4, process5, process6 };
        
        // These two entries are checked only for existence, by anyPathExists.
        String debugPath0 = decodeString(encodedBytes[617], 980, -encodedBytes[141]);
        String debugPath1 = decodeString(encodedBytes[617], encodedBytes[617] | 0x9a, encodedBytes[617]);
        defaultDebugPaths = new String[] { debugPath0, debugPath1 };
        
        // These are prefixes, not full paths. checkDangerousFiles and checkSuFiles each append one
        // shared decoded suffix to them.
        String suFile0 = decodeString(encodedBytes[617], 753, encodedBytes[65]);
        String suFile1 = decodeString(encodedBytes[617], encodedBytes[0], encodedBytes[232]);
        String suFile2 = decodeString(encodedBytes[617], 764, encodedBytes[61]);
        String suFile3 = decodeString(encodedBytes[617], key - 1, encodedBytes[6]);
        String suFile4 = decodeString(encodedBytes[617], encodedBytes[617] | 0x19a, encodedBytes[65]);
        String suFile5 = decodeString(encodedBytes[617], 715, encodedBytes[61]);
        String suFile6 = decodeString(encodedBytes[617], 541, encodedBytes[915]);
        String suFile7 = decodeString(encodedBytes[617], 587, encodedBytes[232]);
        String suFile8 = decodeString(encodedBytes[617], 917, key & 0x1c);
        String suFile9 = decodeString(encodedBytes[617], encodedBytes[76], encodedBytes[186]);
        String suFile10 = decodeString(encodedBytes[617], 848, encodedBytes[87]);
        String suFile11 = decodeString(encodedBytes[617], encodedBytes[915], encodedBytes[580]);
        String suFile12 = decodeString(encodedBytes[617], 645, encodedBytes[41]);
        String suFile13 = decodeString(encodedBytes[617], encodedBytes[617] | 0x388, encodedBytes[79]);
        String suFile14 = decodeString(encodedBytes[617], 873, encodedBytes[20]);
        String suFile15 = decodeString(encodedBytes[617], encodedBytes[79], encodedBytes[183]);
        String suFile16 = decodeString(encodedBytes[617], 681, encodedBytes[156] - 1);
        String suFile17 = decodeString(encodedBytes[617], encodedBytes[617] | 0x1d2, encodedBytes[20]);
        String suFile18 = decodeString(encodedBytes[617], 864, encodedBytes[93]);
        String suFile19 = decodeString(encodedBytes[617], key | 0x301, encodedBytes[183]);
        String suFile20 = decodeString(encodedBytes[617], 342, encodedBytes[73]);
        String suFile21 = decodeString(encodedBytes[617], 475, encodedBytes[8]);
        String suFile22 = decodeString(encodedBytes[617], 561, encodedBytes[320]);
        String suFile23 = decodeString(encodedBytes[617], 458, encodedBytes[41]);
        String suFile24 = decodeString(encodedBytes[617], encodedBytes[919], encodedBytes[79]);
        // The array holds 25 entries. The trailing comma is legal in a Java array initializer.
        defaultSuFiles = new String[] { suFile0, suFile1, suFile2, suFile3, suFile4, suFile5, suFile6, suFile7, suFile8,suFile9, 
              suFile10, suFile11, suFile12, suFile13, suFile14, suFile15, suFile16, suFile17,suFile18, suFile19, suFile20, 
              suFile21, suFile22, suFile23, suFile24, };

        // These two entries are tested by hasNonEmptyDirectory as directories that must contain at
        // least one file.
        String mountKeyword0 = decodeString(encodedBytes[617], 662, encodedBytes[18]);
        String mountKeyword1 = decodeString(encodedBytes[617], 858, encodedBytes[73]);
        defaultMountKeywords = new String[] { mountKeyword0, mountKeyword1, };

        // These seven entries are compared with the second field of each parsed entry in
        // checkMountEntries. scan() passes this static array directly, so config never adds to it.
        String dangerousFile0 = decodeString(encodedBytes[617], 1040, encodedBytes[73]);
        String dangerousFile1 = decodeString(encodedBytes[617], 489, encodedBytes[87]);
        String dangerousFile2 = decodeString(encodedBytes[617], 969, encodedBytes[65]);
        String dangerousFile3 = decodeString(encodedBytes[617], key + 0x4, encodedBytes[65]);
        String dangerousFile4 = decodeString(encodedBytes[617], encodedBytes[617] | 0x29a, encodedBytes[87]);
        String dangerousFile5 = decodeString(encodedBytes[617], 537, encodedBytes[89]);
        String dangerousFile6 = decodeString(encodedBytes[617], encodedBytes[109], encodedBytes[90]);
        defaultDangerousFiles = new String[] { dangerousFile0, dangerousFile1, dangerousFile2, dangerousFile3, dangerousFile4, dangerousFile5, dangerousFile6, };

    }

    /**
     * This may be null, in which case checkSuFiles skips the native call and reports false.
     */
    private NativeThreatsChecker nativeChecker;
    private NativeConfig config;
    /**
     * These are package names, not process names. scan() passes them to the installed-package
     * lookup.
     */
    private String[] processNames;
    private String[] debugPaths;
    private String[] suFileNames;
    private String[] mountKeywords;
    /**
     * The stored context is used only for the installed-package lookup in scan().
     */
    private Context context;

    /**
     * Every check is stored in a local before the combined test, so all eight run even after an
     * earlier one is positive. The list gets at most one entry, built from a fixed decoded JSON
     * string. It is empty when no check fires.
     */
    @Override
    public final List scan() {

        // Log the check in the database
        SdkState.databaseHandler.log(SdkState.packageName, 
            decodeString(encodedBytes[0] - 1, 228, encodedBytes[244]), true);

        // Initialize an empty list to store detected threats
        List list = new ArrayList();

        // Perform individual root detection checks
        boolean hasDebugPaths = anyPathExists(debugPaths);
        // Matches come only from two decoded markers inside checkRunningProcesses; the
        // processNames list is not used there.
        boolean hasSuspiciousProcesses = checkRunningProcesses();
        boolean hasSuspiciousApps = Utility.isAnyPackageInstalled(context, Arrays.asList(processNames));
        boolean hasDangerousFiles = checkDangerousFiles(suFileNames);
        // The logged message is a decoded prefix followed by the boolean result, which string
        // concatenation renders as true or false.
        SdkState.databaseHandler.log(null, 
            decodeString(-encodedBytes[293], 277, encodedBytes[630] - 1) + hasDangerousFiles, false);
        boolean hasSuCommand = checkSuCommand();
        boolean hasSuBinary = checkSuFiles();
        boolean hasDangerousMounts = hasNonEmptyDirectory(mountKeywords);
        // Unlike the other list checks, this one receives the static default array rather than a
        // merged instance array.
        boolean hasMount = checkMountEntries(defaultDangerousFiles);

        // If any root indicator is positive, add detection info
        if (hasDebugPaths || hasSuspiciousProcesses || hasSuspiciousApps || hasDangerousFiles || hasSuCommand || 
                hasSuBinary || hasDangerousMounts || hasMount) {
            // The threat entry is built the same way whichever check or checks fired.
            list.add(ThreatEntry.loadFromJson(
                    decodeString(-encodedBytes[293], 137, encodedBytes[65])));
        }

        decodeString(encodedBytes[575], 316, encodedBytes[320]);

        // Return the list of detected threats
        return list;
    }
        
    /**
     * RootDetector constructor
     *
     * @param c the Android Context
     */
    public RootDetector(Context c, NativeConfig config, NativeThreatsChecker nativeChecker) {
        // When config is null, the instance arrays below are the static default arrays themselves,
        // not copies.
        this.context = c;
        this.nativeChecker = nativeChecker;
        this.config = config;

        if (config != null) {
            // Each merge keeps defaults when the matching config field is null or empty. Otherwise
            // the entries are deduplicated, nulls are dropped and order is lost.
            processNames = mergeArrays(config.processNames, defaultSuspiciousProcesses);
            debugPaths = mergeArrays(this.config.debugPaths, defaultDebugPaths);
            suFileNames = mergeArrays(this.config.suFileNames, defaultSuFiles);
            mountKeywords = mergeArrays(this.config.mountKeywords, defaultMountKeywords);
        } else {
            processNames = defaultSuspiciousProcesses;
            debugPaths = defaultDebugPaths;
            suFileNames = defaultSuFiles;
            mountKeywords = defaultMountKeywords;
        }
    }
        
    /**
     * Run the su command check
     * @return true if the command prints a line
     */
    private boolean checkSuCommand() {
        Process p = null;
        try {
            // The command array has two decoded elements. The second is the same string that
            // checkSuFiles and checkDangerousFiles use as their suffix, because the decode
            // arguments are identical.
            p = Runtime.getRuntime().exec(
                new String[]{
                    decodeString(encodedBytes[617], 521, encodedBytes[61]),
                    decodeString(encodedBytes[0] - 1, 713, encodedBytes[25])
                });
            // Only the first line of standard output is read. Any line at all, even an empty one,
            // counts as a positive result.
            String s = (new BufferedReader(new InputStreamReader(p.getInputStream()))).readLine();
            if (s == null) {
                return false;
            }
            decodeString(-encodedBytes[293], 137, encodedBytes[65]);
            decodeString(encodedBytes[304] + 1, 148, key & 0x1c);
            return true;
        } catch (Throwable th) {
            // Any failure, including the command not starting, counts as negative. The finally
            // block still runs and passes p, which is null if exec threw.
            return false;
        } finally {
            destroyProcess(p);
        }
    }
    
    /**
     * Run the "su" file check using NativeThreatsChecker
     * @return true if "su" files are present
     */
    private boolean checkSuFiles() {
        boolean status = false;
    
        // Nothing is checked natively when the checker is missing or the name list is empty, and
        // status stays false.
        if (nativeChecker != null && suFileNames != null && suFileNames.length > 0) {
            String suFileSuffix = decodeString(encodedBytes[0] - 1, 713, encodedBytes[25]);
            final int suFilesSize = suFileNames.length;
            String[] suFilesPath = new String[suFilesSize];
            for (int index = 0; index < suFilesSize; index++) {
                // Each path is name plus suffix, so 25 names give 25 paths in the same order.
                suFilesPath[index] = suFileNames[index] + suFileSuffix;
            }
            // The path array and its count are handed to the native checker, whose boolean becomes
            // the result.
            status = suFilesSize > 0 && nativeChecker.checkForSuFilesNative(suFilesPath, suFilesSize);
            decodeString(-encodedBytes[293], 137, encodedBytes[65]);
            decodeString(encodedBytes[304] + 1, 602, encodedBytes[20]);
        }
        return status;
    }
    
    /**
     * Check if any of the dangerous root-related files exist
     * @return true if any exist
     */
    private static boolean checkDangerousFiles(String[] array) {
        boolean status = false;
        // The suffix is decoded before the null check, so it is computed even when the array is
        // null.
        String suffix = decodeString(encodedBytes[0] - 1, 713, encodedBytes[25]);
        
        if (array != null && array.length > 0) {
            for (String name : array) {
                // With a null or empty array the loop never runs and the method returns false.
                File dangerousFile = new File(name + suffix);
                if (dangerousFile.exists()) {
                    status = true;
                    decodeString(-encodedBytes[293], 137, encodedBytes[65]);
                    // Only the first matching name is logged, because the loop stops right after
                    // it.
                    SdkState.databaseHandler.log(null, 
                        decodeString(-encodedBytes[293], 780, encodedBytes[21]) + name, false);
                    break;
                }
            }
        }

        return status;
    }
    
    /**
     * Check if any of the paths in the array exist
     * @return true if any exist
     */
    private static boolean anyPathExists(String[] array) {
        boolean status = false;
        
        if (array != null && array.length > 0) {
            for (String path : array) {
                // The first existing path ends the search, and a null or empty array gives false.
                if (new File(path).exists()) {
                    status = true;
                    break;
                }
            }
        }
        
        return status;
    }

    /**
     * Check if any of the paths is a directory that contains files
     * @return true if such a directory exists
     */
    private static boolean hasNonEmptyDirectory(String[] array) {
        boolean found = false;

        // There is no early exit, so every path is examined even after a match. The result is the
        // same either way.
        if (array != null) {
            for (String path : array) {
                File directory = new File(path);
                if (directory.exists() && directory.isDirectory()) {
                    // listFiles returns null when the path cannot be listed. That case is treated
                    // like an empty directory.
                    File[] files = new File(path).listFiles();
                    if (files != null && files.length > 0) {
                        found = true;
                    }
                }
            }
        }

        return found;
    }
    
    /**
     * Destroy the process safely
     */
    private static void destroyProcess(Process process) {
            decodeString(-encodedBytes[293], 137, encodedBytes[65]);
            decodeString(key & 0x1df, 620, encodedBytes[79]);
            try {
                // Callers pass null when the process never started, and then nothing is done.
                if (process == null) {
                    decodeString(-encodedBytes[293], 137, encodedBytes[65]);
                    decodeString(102, key | 0x200, encodedBytes[65]);
                    return;
                }

                decodeString(-encodedBytes[293], 137, encodedBytes[65]);
                decodeString(102, 954, encodedBytes[232]);
                // exitValue throws IllegalThreadStateException while the process is still running.
                // Either way destroy runs once for a non-null process: after this call when it has
                // exited, or in the catch block when it is still running.
                process.exitValue();

                decodeString(-encodedBytes[293], 137, encodedBytes[65]);
                decodeString(-encodedBytes[914], 253, 24);
                process.destroy();
                decodeString(-encodedBytes[293], 137, encodedBytes[65]);
                decodeString(-encodedBytes[914], 354, encodedBytes[156] - 1);

                decodeString(-encodedBytes[293], 137, encodedBytes[65]);
                decodeString(102, 898, encodedBytes[36]);
            } catch (IllegalThreadStateException e) {
                process.destroy();
            }
    }
    
    /**
     * Check for suspicious running processes
     * @return true if detected
     */
    private boolean checkRunningProcesses() {
        boolean status = false;
        Process process = null;
        Scanner isp = null;
        
            try {
                // A single decoded command is started with no arguments, and its standard output
                // is scanned line by line.
                process = new ProcessBuilder(decodeString(102, encodedBytes[186], encodedBytes[25])).start();
                isp = new Scanner(new DataInputStream(process.getInputStream()));
                // The first line of output is not tested against the markers.
                isp.nextLine(); // skip the first line
                while (isp.hasNext()) {
                    String line = isp.nextLine();
                    // A line matches if it contains either of two decoded markers. The first match
                    // ends the scan.
                    if (line.contains(decodeString(key & 0x1df, 674, encodedBytes[183])) || line.contains(decodeString(key & 0x1df, 404, encodedBytes[915]))) {
                        status = true;
                        decodeString(-encodedBytes[293], 137, encodedBytes[65]);
                        break;
                    }
                }
            } catch (IOException e) {
                decodeString(-encodedBytes[293], 137, encodedBytes[65]);
                decodeString(-encodedBytes[293], 137, encodedBytes[65]);
            } finally {
                // Cleanup happens only when the Scanner was created, which implies the process had
                // started.
                if (isp != null) {
                    decodeString(-encodedBytes[293], 137, encodedBytes[65]);
                    decodeString(92, 348, encodedBytes[73]);
                    isp.close();
                    destroyProcess(process);
                }
            }
        

        return status;
    }
    
    /**
     * Merge two arrays, removing duplicates
     * @return merged array
     */
    private static String[] mergeArrays(String[] a1, String[] a2) {
        // A null or empty first array returns the second array unchanged, even if it is null.
        if (a1 == null || a1.length <= 0) {
            return a2;
        }
        
        // The HashSet removes duplicates. For example, {x, y} and {y, z} give x, y and z in no
        // fixed order.
        Set set = new HashSet();
        for (String s : a1) {
            if (s != null) {
                set.add(s);
            }
        }
        
        if (a2 != null && a2.length > 0) {
            for (String s : a2) {
                if (s != null) {
                    set.add(s);
                }
            }
        }
        
        // The result's length equals the number of distinct non-null strings.
        return (String[]) set.toArray(new String[set.size()]);
    }
    
    /**
     * Check mounts for suspicious entries
     * @return true if suspicious mount detected
     */
    private boolean checkMountEntries(String[] array) {
        boolean detected = false;
        // A null result from the command step counts as no detection.
        String[] tokens = readTokenizedOutput();
        String[] split;
        String source;
        String options;
        
        if (tokens != null && tokens.length > 0) {
            for (String val : tokens) {
                // String.split treats each decoded separator as a regular expression. Entries with
                // fewer than four fields are skipped; for example, six fields give source = field
                // 1 and options = field 3.
                if (val != null && (split = val.split(decodeString(encodedBytes[156] - 1, 228, encodedBytes[76])) ).length >= 4 && 
                    (source = split[1]) != null && (options = split[3]) != null && 
                    array != null && array.length > 0) {
                    for (String keyword : array) {
                        // Both source and option comparisons ignore case.
                        if (source.equalsIgnoreCase(keyword)) {
                            for (String option : options.split(decodeString(key & 0xa7, (key & 0xa7) | 0x1d1, encodedBytes[76]))) {
                                if (option.equalsIgnoreCase(decodeString(key & 0x1ec, (key & 0x1ec) | 0x211, encodedBytes[25]))) {
                                    detected = true;
                                    decodeString(-encodedBytes[293], 137, encodedBytes[65]);
                                    decodeString(encodedBytes[156] - 1, encodedBytes[415], encodedBytes[617]);
                                    // This break leaves only the option loop. The outer loops keep
                                    // going, but detected can never turn back to false.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return detected;
    }
    
    /**
     * Run a command and split its whole output
     * @return array of tokens
     */
    private static String[] readTokenizedOutput() {
        InputStream stringStream = null;
        Scanner scanner = null;
        String s = "";
        String[] values = null;
        
            try {
                // Runtime.exec(String) splits the decoded command on whitespace. If it throws, the
                // stream stays null and the method returns null.
                stringStream = Runtime.getRuntime().exec(decodeString(99, 499, encodedBytes[89])).getInputStream();
            } catch (IOException e) {
                decodeString(-encodedBytes[293], 137, encodedBytes[65]);
                decodeString(99, 95, encodedBytes[65]);
                e.getMessage();
            }
            
            if (stringStream == null) {
                return null;
            }
            
            try {
                scanner = new Scanner(stringStream);
                // Only the first token under the decoded delimiter is kept. With empty output,
                // next() throws, the catch leaves s as "", and the split at the end yields one
                // empty entry. checkMountEntries then skips that entry for having fewer than four
                // fields.
                s = scanner.useDelimiter(decodeString(encodedBytes[69], 714, encodedBytes[25])).next();
            } catch (Exception e) {
                decodeString(-encodedBytes[293], 137, encodedBytes[65]);
                decodeString(99, 95, encodedBytes[65]);
                e.getMessage();
            } finally {
                if (scanner != null) {
                    // Closing the Scanner also closes the stream it wraps.
                    scanner.close();
                }
            }
            
            if (s != null) {
                // Each piece becomes one entry that checkMountEntries splits again into fields.
                values = s.split(decodeString(encodedBytes[76], encodedBytes[76] | 0x1c, encodedBytes[76]));
            }
            
        
        return values;
    }
}
