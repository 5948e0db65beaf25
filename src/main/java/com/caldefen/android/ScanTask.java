/*
 * Worker run on Config's executor. Each pass builds the app scanner if needed, scans, and reports
 * the results to the listener and the alert queue. It then does the same with the runtime module
 * scanner. Because it clears owner.running before the second report, the loop normally ends after
 * one pass. An interrupt seen after either scan writes a log entry, clears the flags and returns
 * without reporting that scan.
 */
package com.caldefen.android;

import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;

import java.util.ArrayList;

final class ScanTask implements Runnable {
    private static final byte[] cipherBytes = {};
    private Config owner;
    private static int seed = 67;


    ScanTask(Config config) {
        this.owner = config;
    }

    @Override
    public final void run() {
        try {
            while (this.owner.running) {
                ArrayList appThreats = new ArrayList();
                ArrayList moduleThreats = new ArrayList();
                // The app scanner is built once and reused; configJson reaches it only at
                // construction and is set to null after the first scan.
                if (this.owner.appChecker == null) {
                    this.owner.appChecker = new ThreatScanner(this.owner.context, this.owner.threatsChecker, this.owner.configJson);
                    this.owner.busy = true;
                }
                appThreats.addAll(this.owner.appChecker.scan());
                this.owner.configJson = null;
                // Checked after scan() returns, so an interrupt that arrived during the scan still
                // skips reporting its results.
                if (Thread.currentThread().isInterrupted()) {
                    ScanTask.decodeString(125, cipherBytes[24], cipherBytes[149]);
                    int negated = -cipherBytes[11];
                    ScanTask.decodeString(34, negated, negated | 9);
                    DatabaseHandler databaseHandler = SdkState.databaseHandler;
                    String packageName = SdkState.packageName;
                    byte key = cipherBytes[5];
                    databaseHandler.log(packageName, ScanTask.decodeString(key, key & 15, cipherBytes[154] - 1), true);
                    this.owner.running = false;
                    this.owner.busy = false;
                    return;
                }
                // App threats are reported before the module scan starts, and busy drops only
                // after the listener has returned.
                this.owner.listener.onThreatsChecked(appThreats, ScanTask.decodeString(136, cipherBytes[12], cipherBytes[154]));
                this.owner.busy = false;
                AlertQueue.getInstance().handleEvent(this.owner.context, ScanTask.decodeString(cipherBytes[8], cipherBytes[24], cipherBytes[184]), true);
                // run the module scan
                if (this.owner.moduleChecker == null) {
                    this.owner.moduleChecker = new RuntimeThreatScanner(this.owner.context, this.owner.threatsChecker);
                }
                moduleThreats.addAll(this.owner.moduleChecker.scan());
                // busy needs no reset in this branch because it was already cleared after the app
                // report.
                if (Thread.currentThread().isInterrupted()) {
                    ScanTask.decodeString(125, cipherBytes[24], cipherBytes[149]);
                    int offset = seed | 0x14;
                    int negated = -cipherBytes[11];
                    ScanTask.decodeString(offset, negated, negated | 9);
                    DatabaseHandler databaseHandler = SdkState.databaseHandler;
                    String packageName = SdkState.packageName;
                    int n = seed - 4;
                    databaseHandler.log(packageName, ScanTask.decodeString(n, n >>> 2, cipherBytes[154] - 1), true);
                    this.owner.running = false;
                    return;
                }
                // Clearing running before the report makes the while condition fail after this
                // pass.
                this.owner.running = false;
                this.owner.listener.onThreatsChecked(moduleThreats, ScanTask.decodeString(159, cipherBytes[20], cipherBytes[154]));
                AlertQueue.getInstance().handleEvent(this.owner.context, ScanTask.decodeString(116, cipherBytes[149], cipherBytes[184]), true);
            }
            return;
        }
        catch (Exception exception) {
            // Any exception from scanning or reporting ends the task here; running and busy keep
            // whatever values they had at that moment.
            ScanTask.decodeString(125, cipherBytes[24], cipherBytes[149]);
            ScanTask.decodeString(125, cipherBytes[24], cipherBytes[149]);
        }
    }

    // Builds a string from the encoded byte table.
    private static String decodeString(int offset, int lengthKey, int start) {
        byte[] table;
        int position = 4 + offset;
        int value = 86 + start;
        // The output is lengthKey + 10 bytes; because the post-increment compares the old index
        // with last, indices 0 through lengthKey + 9 are all written.
        byte[] output = new byte[lengthKey + 10];
        int last = lengthKey + 9;
        int index = 0;
        while (true) {
            table = cipherBytes;
            output[index] = (byte) value;
            if (index++ == last) break;
            // Each later byte is the previous value minus a table byte minus 3, reading forward
            // from index offset + 5.
            value = value - table[(position += 1)] - 3;
        }
        return new String(output, 0).intern();
    }
}
