/*
 * Holds the shared state for one background threat scan and starts it. start() writes a log entry
 * through the SDK-wide database handler. If no scan is running, it then sets running and hands a
 * ScanTask to a new single-thread executor. ScanTask reads context, threatsChecker and configJson
 * from this object and stores the scanners it builds in appChecker and moduleChecker. It also
 * clears running and busy as it finishes, so these volatile flags are the signal shared between
 * the caller and the worker thread.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;
import com.caldefen.android.internal.lorriro.engine.NativeThreatsChecker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

public final class Config {
    public static final byte[] cipherBytes = {};
    public final NativeThreatsChecker threatsChecker;
    /**
     * Set by start() before the task is submitted and cleared by ScanTask when it stops, so a
     * start() call made while a scan runs does not launch another one.
     */
    public volatile boolean running;
    /**
     * True from when ScanTask first builds the app scanner until it has reported the app results.
     */
    public volatile boolean busy;
    public ExecutorService executor;
    public Future scanFuture;
    RuntimeThreatScanner moduleChecker;
    public ThreatScanner appChecker;
    public JSONObject configJson;
    public final Context context;
    final ReportListener listener;
    public static int delay = 35;

    public final void start() {
        decodeString(cipherBytes[9], delay + 3, cipherBytes[24]);
        byte length = cipherBytes[24];
        byte offset = cipherBytes[0];
        decodeString(length, offset, offset | 0x15);
        DatabaseHandler databaseHandler = SdkState.databaseHandler;
        String packageName = SdkState.packageName;
        byte recordLength = cipherBytes[24];
        byte recordOffset = cipherBytes[0];
        databaseHandler.log(packageName, decodeString(recordLength, recordOffset, recordOffset | 0x15), true);
        // Only a call made while no scan runs creates an executor; otherwise the executor from the
        // earlier call is kept.
        if (!this.running) {
            this.running = true;
            this.executor = Executors.newSingleThreadExecutor();
            this.scanFuture = this.executor.submit(new ScanTask(this));
        }
        // shutdown() lets the submitted ScanTask run to completion but refuses new work, so each
        // launched scan needs the fresh executor created above.
        this.executor.shutdown();
    }

    /**
     * Both flags start false, so the first start() launches a scan; the listener later receives
     * both result lists from ScanTask.
     */
    public Config(Context context, LorriRoImpl lorriRoImpl) {
        this.context = context;
        this.listener = lorriRoImpl;
        this.threatsChecker = new NativeThreatsChecker();
        this.running = false;
        this.busy = false;
    }

    // Builds a string from the encoded byte table.
    public static String decodeString(int lengthKey, int offset, int start) {
        byte[] table;
        int value = start + 86;
        // The output is lengthKey + 9 bytes long; for example, lengthKey 3 gives 12 bytes.
        int length = lengthKey + 9;
        int position = 53 - offset;
        byte[] output = new byte[length];
        int index = 0;
        while (true) {
            table = cipherBytes;
            output[index] = (byte) value;
            if ((index += 1) == length) break;
            // Each later byte is the previous value plus the next table byte plus 2, reading the
            // table forward from index 54 - offset.
            value = value + table[(position += 1)] + 2;
        }
        // The high-byte constructor with 0 maps each byte to a char from 0 to 255; intern()
        // returns the canonical instance.
        return new String(output, 0).intern();
    }
}
