/*
 * Decides, for a named data file, whether to keep the copy in the app's internal files directory
 * or replace it from the app's bundled assets, and starts an AssetCopyTask or FileReadTask to
 * match. checkUpdate runs checkAndUpdate on a TaskExecutor through BackgroundCheckTask, waits on
 * its latch and rethrows any stored failure. checkAndUpdate compares either whole ResponsePacket
 * files (versionTag and payload) or 12-byte headers parsed into four numbers, and compareVersions
 * picks the higher. File names, separators and log text are all built at run time by decodeString
 * from the static byte table.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;

import com.caldefen.android.internal.lorriro.util.Utility;
import com.caldefen.android.lorriro.VGException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public final class LorriRoCache {
    
    /**
     * Masked with constants to form some decodeString arguments, so changing it changes which
     * strings those calls produce.
     */
    static int key = 253;
    /**
     * Packet most recently loaded from the internal files directory by checkAndUpdate; it stays
     * null until a versioned file has been compared.
     */
    ResponsePacket cachedInfo;
    /**
     * Matching packet loaded from the bundled assets during the same comparison.
     */
    ResponsePacket assetInfo;
    /**
     * Supplies the files directory, openFileInput and the AssetManager for every read and delete.
     */
    public Context context;

    public LorriRoCache(Context context) {
        this.context = context;
    }
    
    /**
     * Deletes each file in the files directory whose name matches one of the decoded names or, for
     * one check, starts with a decoded prefix. flag holds the outcome of the most recent deletion
     * attempt, so it is true when no file matched at all.
     */
    public final boolean clearCache() {
        boolean flag;
        String appDataDir = context.getFilesDir().getAbsolutePath();
        File file = new File(appDataDir + File.separator);
        File[] files = file.listFiles();
        flag = true;
        for (File dataFile : files) {
            String name = dataFile.getName();
            if (name.equalsIgnoreCase(decodeString(-table[94], table[146], table[146] | 0x225)) ||
                    name.equalsIgnoreCase(decodeString(-table[94], table[146], 596)) ||
                    name.startsWith(decodeString(-table[94], table[24], table[24] | 0x73)) ||
                    name.equalsIgnoreCase(decodeString(-table[94], -table[35], -table[2])) ||
                    name.equalsIgnoreCase(decodeString(-table[463], -table[35], 274)) ||
                    name.equalsIgnoreCase(decodeString(table[37], table[111], table[111] | 0xb0))) {
                try {
                    if (dataFile.exists()) {
                        flag = dataFile.delete();
                    }
                } catch (SecurityException e) {
                    // A SecurityException is logged with its text and reported as false, and the
                    // loop still goes on to the remaining files.
                    SdkState.databaseHandler.log(null, (new StringBuilder(decodeString(table[378], -table[110], key & 0x380))).append(e.toString()).toString(), false);
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * Reads the first 12 bytes of a file in the files directory and turns them into a header
     * string with parseHeader. A missing file or read error leaves the result empty, which
     * compareVersions cannot parse, so the failure reaches the caller's catch.
     */
    final String readHeaderFromFile(String fileName) {
        InputStream fileStream = null;
        String packHeader;
        FileInputStream fis;
        packHeader = "";
        try {
            fis = context.openFileInput(fileName);
            fileStream = fis;
            byte fileContent[] = new byte[12];
            // A single read call; it may fill fewer than 12 bytes, leaving the rest of the array
            // zero.
            fileStream.read(fileContent);
            packHeader = parseHeader(fileContent);
        } catch (FileNotFoundException fileNotFound) {
            decodeString(table[12], table[44], 368);
            decodeString(table[12], table[44], 368);
        } catch (IOException ioException) {
            decodeString(table[12], table[44], 368);
            decodeString(table[12], table[44], 368);
        } finally {
	        try {
	            if (fileStream != null) {
	                fileStream.close();
	            }
	        } catch (IOException closeException) {
	            decodeString(table[12], table[44], 368);
	            decodeString(table[12], table[44], 368);
	        }
        }
        return packHeader;
    }

    /**
     * Same as readHeaderFromFile, but reads the bundled asset of that name through AssetManager.
     */
    final String readHeaderFromAssets(String fileName) {
        InputStream fileStream = null;
        String packHeader;
        AssetManager assetsMgr;
        packHeader = "";
        assetsMgr = context.getAssets();
        try {
            fileStream = assetsMgr.open(fileName);
            byte fileContent[] = new byte[12];
            fileStream.read(fileContent);
            packHeader = parseHeader(fileContent);
        } catch (FileNotFoundException fileNotFound) {
            decodeString(table[12], table[44], 368);
            decodeString(table[12], table[44], 368);
        } catch (IOException ioException) {
            decodeString(table[12], table[44], 368);
            decodeString(table[12], table[44], 368);
        } finally {
            try {
                if (fileStream != null) {
                    fileStream.close();
                }
            } catch (IOException closeException) {
	            decodeString(table[12], table[44], 368);
	            decodeString(table[12], table[44], 368);
            }
        }

        return packHeader;
    }

    /**
     * Reads the whole file from the files directory and builds a ResponsePacket from its bytes;
     * any IOException, including FileNotFoundException, is rethrown as VGException.
     */
    final ResponsePacket loadFromFiles(String pFileName) throws VGException {
        ResponsePacket pIn = null;
        byte fileContent[] = null;
        FileInputStream fileCon = null;
        try {
            fileCon = context.openFileInput(pFileName);
            fileContent = readStream(fileCon);

            pIn = new ResponsePacket(fileContent);
            fileCon.close();
        } catch (IOException e) {
            throw new VGException(e);
        } finally {
            // Runs after the explicit close as well as when opening failed; closeQuietly skips
            // null and swallows close errors.
            closeQuietly(fileCon);
        }
        return pIn;
    }

    /**
     * Asset counterpart of loadFromFiles, with the same wrapping of IOException and the same
     * closing.
     */
    final ResponsePacket loadFromAssets(String pFileName) throws VGException {
    	 AssetManager assetsMgr = null;
         ResponsePacket pIn = null;
         byte fileContent[] = null;
         assetsMgr = context.getAssets();
         InputStream fileCon = null;
         try {
             fileCon = assetsMgr.open(pFileName);
             fileContent = readStream(fileCon);
             pIn = new ResponsePacket(fileContent);
             fileCon.close();
         } catch (IOException e) {
             throw new VGException(e);
         } finally {
             closeQuietly(fileCon);
         }
         return pIn;
    }

    /**
     * Copies the stream into memory in chunks of up to 1024 bytes until read returns -1; for
     * example, reads returning 1024, 1024 and 452 bytes give a 2500-byte array. The stream is left
     * open for the caller to close.
     */
    private static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int i = 0;
        do {
            i = is.read(buffer, 0, 1024);
            if (i == -1)
                break;
            bo.write(buffer, 0, i);
        } while (true);
        bo.flush();
        return bo.toByteArray();
    }

    private static void closeQuietly(InputStream is) {
        if (is == null) {
            return;
        }
        try {
            is.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Passes the 12 header bytes through SecureRequestBuilder.decodeBase64, takes the first four
     * resulting bytes as unsigned values and joins them with a decoded separator into a four-part
     * version string. Fewer than four bytes would make get() throw, which checkAndUpdate catches
     * as a general exception.
     */
    private static String parseHeader(byte headerPacket[]) {
        ByteBuffer keyBlockBuffer = ByteBuffer.wrap(SecureRequestBuilder.decodeBase64(headerPacket));
        keyBlockBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Masking with 255 makes each byte unsigned: byte -1 becomes 255, while byte 5 stays 5.
        int part1 = keyBlockBuffer.get() & 255;
        int part2 = keyBlockBuffer.get() & 255;
        int part3 = keyBlockBuffer.get() & 255;
        int part4 = keyBlockBuffer.get() & 255;
        return (new StringBuilder(String.valueOf(part1))).append(decodeString(table[111], table[19], table[19] | 0xbe)).append(part2).append(decodeString(table[111], table[19], table[19] | 0xbe)).append(part3).append(decodeString(table[111], table[19], table[19] | 0xbe)).append(part4).toString();
    }

    /**
     * Splits both strings on a decoded separator, compares the parts as integers from the left,
     * and returns the winning side's parts rebuilt from Arrays.toString with decoded replacements
     * applied. If the shorter array is empty the loop never runs and null is returned.
     */
    private static String compareVersions(String hash1, String hash2) {
        String parsedHash1[] = hash1.split(decodeString(table[59], table[5], 312));
        String parsedHash2[] = hash2.split(decodeString(table[59], table[5], 312));
        String filename = null;
        // parsedHash1 ends up as the longer array, parsedHash2 as the shorter one
        if (parsedHash1.length <= parsedHash2.length) {
            // Equal lengths also swap, so on a tie parsedHash1 holds hash2's parts and parsedHash2
            // holds hash1's.
            String tmpArr[] = parsedHash2;
            parsedHash2 = parsedHash1;
            parsedHash1 = tmpArr;
        }
        // The first differing part decides and ends the loop. When all shared parts are equal the
        // longer array wins, and with equal lengths the result comes from parsedHash2. Example:
        // parts 1,2 and 1,2,3 swap so parsedHash2 is 1,2; both indices match, and index 1 is the
        // last with unequal lengths, so the result is built from 1,2,3.
        for (int i = 0; i < parsedHash2.length; i++) {
            // A non-numeric or empty part, such as the empty string from a failed header read,
            // throws NumberFormatException to the caller.
            int intHash2 = Integer.parseInt(parsedHash2[i]);
            int intHash1 = Integer.parseInt(parsedHash1[i]);
            if (intHash2 > intHash1) {
                filename = Arrays.toString(parsedHash2);
                filename = filename.replace(decodeString(table[7], table[5], 556), decodeString(table[111], table[19], table[19] | 0xbe)).replaceAll(decodeString(table[599], table[244], 123), "");
                break;
            } else if (intHash2 == intHash1) {
                if (i == parsedHash2.length - 1 && parsedHash1.length != parsedHash2.length) {
                    filename = Arrays.toString(parsedHash1);
                    filename = filename.replace(decodeString(table[7], table[5], 556), decodeString(table[111], table[19], table[19] | 0xbe)).replaceAll(decodeString(table[599], table[244], 123), "");
                } else {
                    filename = Arrays.toString(parsedHash2);
                    filename = filename.replace(decodeString(table[7], table[5], 556), decodeString(table[111], table[19], table[19] | 0xbe)).replaceAll(decodeString(table[599], table[244], 123), "");
                }
            } else {
                filename = Arrays.toString(parsedHash1);
                filename = filename.replace(decodeString(table[7], table[5], 556), decodeString(table[111], table[19], table[19] | 0xbe)).replaceAll(decodeString(table[599], table[244], 123), "");
                break;
            }
        }
        return filename;
    }

    /**
     * Chooses how filename is served: an AssetCopyTask copies it from assets, or a FileReadTask
     * uses the copy already in the files directory. Listener and context are passed through to
     * whichever task is started.
     */
    static void checkAndUpdate(LorriRoCache lorriRoCache, String filename, ResultListener asyncCallbackStr) throws VGException {
        // For this one decoded name, a copy starts when Utility.hasSecPermission allows it; the
        // method does not return here, so the checks below still run for the same name.
        if (decodeString(-table[471], table[42], key & 0x3ba).equals(filename)) {
            boolean hasSecPermission = Utility.hasSecPermission(lorriRoCache.context);
            if (hasSecPermission) {
                decodeString(table[12], table[44], 368);
                decodeString(-table[16], key & 0x14a, 453);
                AssetCopyTask copyTask = new AssetCopyTask(lorriRoCache.context, asyncCallbackStr);
                copyTask.execute(new String[]{filename});
            }
        }
        // check if file exists in Internal Storage
        File f = new File(lorriRoCache.context.getFilesDir() + File.separator + filename);
        if (f.exists()) { // File Exists
            // Set when a copy task is started so that the FileReadTask fallback below is skipped.
            boolean isUpdated = false;
            // Two decoded names hold whole ResponsePacket files that are compared by versionTag.
            if (decodeString(table[216], table[146], 242).equals(filename) ||
                    decodeString(table[216], table[7], table[19]).equals(filename)) {
                try {
                    lorriRoCache.cachedInfo = lorriRoCache.loadFromFiles(filename);
                    lorriRoCache.assetInfo = lorriRoCache.loadFromAssets(filename);
                    String cachedJsonVersion = lorriRoCache.cachedInfo.versionTag;
                    decodeString(table[12], table[44], 368);
                    decodeString(table[174], table[38], 428);
                    String assetsJsonVersion = lorriRoCache.assetInfo.versionTag;
                    decodeString(table[12], table[44], 368);
                    decodeString(table[378], key & 0x1a, (key & 0x1a) | 0x121);
                    String maxNum = compareVersions(cachedJsonVersion, assetsJsonVersion);
                    decodeString(table[12], table[44], 368);
                    decodeString(key & 0x2e, key & 0x1a, 532);
                    // A copy starts only when the asset version wins compareVersions and the
                    // payload bytes also differ; otherwise the cached file is kept.
                    if (assetsJsonVersion.equals(maxNum) &&
                            !Arrays.equals(lorriRoCache.cachedInfo.payload, lorriRoCache.assetInfo.payload)) {
                        isUpdated = true;
                        AssetCopyTask copyTask = new AssetCopyTask(lorriRoCache.context, asyncCallbackStr);
                        copyTask.execute(new String[]{filename});
                    }
                } catch (VGException e) {
                    // A VGException from loading either packet is logged and not rethrown, so
                    // isUpdated stays false and the cached file is read below.
                    decodeString(table[12], table[44], 368);
                    SdkState.databaseHandler.log(null, (new StringBuilder(decodeString(table[492], key & 0x23, -table[463])))
                            .append(e.getMessage()).append(decodeString(table[4], table[19], table[19] | 0xbe)).toString(), false);
                } catch (Exception e) {
                    decodeString(table[12], table[44], 368);
                    // without a message the failure is fatal only when storage is low
                    if (e.getMessage() != null || (e.getMessage() == null && hasEnoughStorage())) {
                        SdkState.databaseHandler.log(null, (new StringBuilder(decodeString(table[492], 31, 337)))
                                .append(e.getMessage()).append(decodeString(table[4], table[19], table[19] | 0xbe)).toString(), false);
                    } else {
                        throw new VGException(e);
                    }
                }
            }

            // A third decoded name is compared only by its 12-byte header, read from the files
            // directory and from assets under the same name.
            if (decodeString(table[160], -table[35], 421).equals(filename)) {
                String cachedJsonHeader;
                try {
                    cachedJsonHeader = lorriRoCache.readHeaderFromFile(decodeString(table[160], -table[35], 421));
                    decodeString(table[12], table[44], 368);
                    decodeString(table[174], key & 0x1a, (key & 0x1a) | 0xe2);
                    String assetJsonHeader = lorriRoCache.readHeaderFromAssets(decodeString(table[160], -table[35], 421));
                    decodeString(table[12], table[44], 368);
                    decodeString(table[378], -table[194], table[7]);
                    String maxNum = compareVersions(cachedJsonHeader, assetJsonHeader);
                    decodeString(table[12], table[44], 368);
                    decodeString(key & 0x2e, key & 0x1a, 532);
                    // When the asset header wins, the copy starts and the method returns at once,
                    // skipping the fallback.
                    if (assetJsonHeader.equals(maxNum)) {
                        isUpdated = true;
                        AssetCopyTask copyTask = new AssetCopyTask(lorriRoCache.context, asyncCallbackStr);
                        copyTask.execute(new String[]{filename});
                        return;
                    }
                } catch (Exception e) {
                    // without a message the failure is fatal only when storage is low
                    if (e.getMessage() != null || (e.getMessage() == null && hasEnoughStorage())) {
                        SdkState.databaseHandler.log(null, (new StringBuilder(decodeString(table[492], 27, table[599])))
                                .append(e.getMessage()).append(decodeString(table[4], table[19], table[19] | 0xbe)).toString(), false);
                    } else {
                        throw new VGException(e);
                    }
                }
            }
            // Reached when the file exists but no copy was started, including after a logged
            // failure, so the existing copy is read by FileReadTask.
            if (!isUpdated) {
                FileReadTask fileTask = new FileReadTask(lorriRoCache.context, asyncCallbackStr);
                fileTask.execute(new String[]{filename});
            }
        } else { // File doesn't Exist
            decodeString(table[12], table[44], 368);
            decodeString(table[19], -table[45], key & 0x3ce);
            // With no internal copy yet, the asset is copied regardless of the name.
            AssetCopyTask copyTask = new AssetCopyTask(lorriRoCache.context, asyncCallbackStr);
            copyTask.execute(new String[]{filename});
        }
    }
    
    /**
     * Runs checkAndUpdate on a new TaskExecutor via BackgroundCheckTask and blocks the calling
     * thread until the executor's latch, when present, is counted down. The one-element array
     * carries a failure from the worker back to this thread.
     */
    public final void checkUpdate(String p, final LorriRoImpl asyncCallbackStr) {
    	VGException exceptions[] = new VGException[1];
    	TaskExecutor executor = null;
        executor = new TaskExecutor();
        executor.execute(new BackgroundCheckTask(this, p, asyncCallbackStr, executor, exceptions));
        
        CountDownLatch latch = executor.latch;
    	if(latch != null) {
    		try {
				latch.await();
			} catch (InterruptedException e) {
				// Interruption is printed, and the method goes on to check the exception slot
				// without waiting further.
				e.printStackTrace();
			}
    	}

        if(exceptions[0] != null) {
        	// sneakyThrow rethrows the stored VGException unchanged even though checkUpdate
        	// declares no checked exception.
        	throw sneakyThrow(exceptions[0]);
        }
    }

    /**
     * Deletes one file from the files directory and logs its name with the delete result. Returns
     * false when the file is absent, or when a SecurityException occurs, which is logged rather
     * than propagated.
     */
    public final boolean deleteFile(String filename) {
    	boolean flag = false; 
		File file = new File(new StringBuilder(String.valueOf(context.getFilesDir())).append(File.separator).append(filename).toString());
		try {
			if(file.exists()) {
				flag = file.delete();
				SdkState.databaseHandler.log(null, (new StringBuilder(decodeString(table[174], -table[35], 525))).append(filename).append(decodeString(table[38] + 1, table[5], table[5] | 0xb6)).append(flag).toString(), false);
			}		
		} catch(SecurityException e) {
			SdkState.databaseHandler.log(null, (new StringBuilder(decodeString(table[378], table[171], table[171] | 0x155))).append(filename).append(decodeString(table[19], table[225], -table[172])).append(e.toString()).toString(), false);
		}
        return flag;
    }
    
	/**
	 * Reports whether the data partition has at least 10 MB free, logging the free byte count.
	 * Example: 4096-byte blocks with 2560 available give 10,485,760 bytes, exactly 10 MB, so true;
	 * 2559 blocks give 9 MB after integer division, so false, and a second log line is written.
	 */
	public static boolean hasEnoughStorage() {
		boolean flag = false;
    	StatFs stat = new StatFs(Environment.getDataDirectory().getPath());      
		long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
		long megAvailable = bytesAvailable / (1024 * 1024); 
		SdkState.databaseHandler.log(null, (new StringBuilder(decodeString(key & 0x23, (key & 0x23) - 2, 281))).append(bytesAvailable).toString(), false);
		if (megAvailable >= 10) {
			flag = true;
		} else {
			SdkState.databaseHandler.log(null, decodeString(table[378], 31, 565), false);
		}		
		return flag;
    
	}

	// Rebuilds a string from the running character differences stored in table, starting at offset + 4.
	@SuppressWarnings("deprecation")
	static String decodeString(int base, int lastIndex, int offset) {
		// The first character code is base + 32, and each next one is the previous code minus the
		// table byte minus 1, giving lastIndex + 1 characters; for example, base 10 gives 42, and
		// a table byte of 3 then gives 38. The deprecated String(byte[], int) constructor with
		// high byte 0 maps each byte to a char of the same unsigned value, and the result is
		// interned.
		byte b[] = table;
		int ch = base + 32;
		int pos = offset + 4;
		byte enStr[] = new byte[lastIndex + 1];
		int i = -1;
		while (true) {
			i++;
			enStr[i] = (byte) ch;
			if (i == lastIndex) {
				return new String(enStr, 0).intern();
			}
			ch = ch - b[pos] - 1;
			pos++;
		}
	}

	/**
	 * The cast to T is erased, so the checked throwable is thrown as is without a declaration; the
	 * RuntimeException return type only lets callers write throw before the call, which never
	 * returns normally.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
    
    /**
     * Byte source for every decodeString call; each call reads lastIndex consecutive bytes
     * starting at offset + 4, so editing any byte changes every string whose range covers it.
     */
    static final byte[] table = {88, -30, -52, -13, 9, 1, -8, 12, -20, -2, 2, 12, 54, -73, 10, -15, -41, 10, -4, 0, 67, -71,
            -4, -10, 4, -11, 21, -18, 12, 68, -87, 16, -14, -2, 9, -7, 0, 51, 25, -71, -4, -4, 6, 54, 13, -38, -52, 20,
            -3, -12, -5, 10, -7, 0, 51, 25, 18, -12, 0, 60, -73, 6, -5, -4, 13, -4, 67, -71, -4, -10, 4, -11, 21, -18,
            12, 68, -70, -14, -1, 2, -4, 81, -68, 1, -21, 1, 13, 0, 67, -9, -4, 13, -4, 67, -84, 9, 1, -8, 12, -20, -2,
            2, 12, 68, -70, -14, -1, 2, -4, 81, -55, 14, 1, -52, 20, -3, -12, -5, 10, -7, 0, 77, -9, 18, -12, 0, 11, -2,
            0, -2, -2, -1, -52, 20, -3, -12, -5, 10, -7, 0, 77, -85, 11, -11, 2, -9, 8, 77, -88, 14, -2, -4, 6, 68, -85,
            1, -8, 15, -6, 6, 70, -85, 4, 78, -68, -10, 6, 3, -14, 77, -55, 40, -35, -5, 36, 13, -38, -52, 20, -3, -12,
            -5, 10, -7, 0, 51, 25, 25, -3, 2, 8, -4, -4, 6, -23, 1, -8, 8, -14, 45, -30, -20, 18, -19, -2, 4, -4, 12,
            -69, -12, 9, -15, 82, -79, -2, -6, 83, -70, -20, 14, -11, -2, 71, 11, -84, 17, -22, 12, -6, 6, 70, -70, -9,
            10, -4, 0, 67, -85, 4, 78, -69, -2, -18, 12, 5, -3, 9, 1, -8, 12, -20, -2, 2, 12, -34, -18, 12, 5, -3, 68,
            -71, -4, -10, 4, -11, 21, -18, 12, 68, -87, 16, -14, -2, 9, -7, 0, 51, 25, 6, -5, 19, 43, -7, -46, 2, -54,
            20, -9, -4, 10, -2, -11, 6, 68, -42, -38, -7, 14, -14, 3, 12, -12, 75, -46, -25, -9, -3, -4, -8, 88, -52,
            -23, -18, 20, 42, 25, 45, -41, 10, -4, 0, 67, -84, 9, 1, -8, 12, -20, -2, 2, 12, 68, -87, 16, -14, -2, 9,
            -7, 0, 51, 25, -4, 13, -4, 67, -84, 9, 1, -8, 12, -20, -2, 2, 12, 68, -70, -14, -1, 2, -4, 81, -70, -20, 20,
            -3, -12, -5, 10, -7, 0, 77, -9, 14, 0, -36, -4, 6, -15, 37, -21, -14, 12, -7, 1, -14, -52, 20, -3, -12, -5,
            10, -7, 0, 77, -85, 11, -11, 2, -9, 8, 77, -88, 14, -2, -4, 6, 68, -85, 1, -8, 15, -6, 6, 70, -85, 4, 78,
            -68, -10, 6, 3, -14, -8, 4, 79, -4, -10, 4, -11, 21, -18, 12, -34, -18, 12, 5, -3, 68, -84, 9, 1, -8, 12,
            -20, -2, 2, 12, 68, -87, 16, -14, -2, 9, -7, 0, 51, 25, -43, 82, -66, -16, -1, 79, -86, 4, 8, -12, 16, -4,
            -2, 68, -80, -4, 81, -71, -13, 12, -15, 10, 71, -74, -6, -6, -2, 18, -12, -1, 63, 11, -77, 6, -16, 76, -77,
            82, -83, 12, -12, 3, 10, -3, -3, 68, -81, -3, 2, 8, -4, -4, 6, 68, -88, 13, -12, 11, 71, -70, -9, 10, -4, 0,
            67, -87, 16, -14, -2, 9, -7, 0, -34, -8, 6, -16, 14, 0, 67, -22, -20, 14, -14, 81, -84, 9, 1, -8, 12, -20,
            -2, 2, 12, 68, -87, 16, -14, -2, 9, -7, 0, 51, 25, 11, 1, -4, 1, -2, 69, -73, 6, -5, -10, -2, -5, 2, 12, 34,
            -9, -39, -34, 78, -84, 2, 14, -3, -3, 68, -77, 6, -2, -15, 83, -80, 0, 77, -69, -2, -18, 12, 5, -3, 59, 1,
            -4, 1, -2, 69, -62, 5, -21};
}
