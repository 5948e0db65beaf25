/*
 * Timer task that ConfigValidator.broadcastThreats schedules. It logs, then, when SdkState has a
 * context, sends a local broadcast, cancels every job in the JobScheduler system service and calls
 * finishAffinity. That call goes to the activity held in SdkState.activityRef, or to the context
 * itself when no reference is set. Exceptions are logged with their message. The finally block
 * always cancels the owner's timer and clears the field, so a later broadcastThreats call can
 * schedule a new task.
 */
package com.caldefen.android;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.Reference;
import java.util.TimerTask;

final class ShutdownTask extends TimerTask {
    // Encoded table from which the string constants of this class are rebuilt
    private static final byte[] encoded = {};
    /**
     * Holds the ConfigValidator whose timer field this task resets.
     */
    private ConfigValidator owner;
    
    ShutdownTask(final ConfigValidator owner) {
        this.owner = owner;
    }

    // Rebuilds an obfuscated string constant from the encoded table
    private static String decode(int first, int second, int third) {
        byte[] data = ShutdownTask.encoded;
        // Produces 52 - 2 * first bytes starting from 118 - second; each later byte subtracts the
        // table byte and 2, reading from index third + 5 onward.
        int doubled = first * 2;
        int index = third + 4;
        int current = 118 - second;
        byte[] out = new byte[52 - doubled];
        int last = 51 - doubled;
        int pos = -1;
        while (true) {
            pos++;
            index++;
            out[pos] = (byte) current;
            if (pos == last) {
                return new String(out, 0);
            }
            current = current - data[index] - 2;
        }
    }
    
    @Override
    public final void run() {
        byte[] data = ShutdownTask.encoded;
        SdkState.databaseHandler.log(SdkState.packageName, decode(data[29], data[33], -data[58]).intern(), false);
        try {
            if (null != SdkState.getContext()) {
                LocalBroadcastManager.getInstance(SdkState.getContext()).sendBroadcast(new Intent(decode(data[59], data[29], data[51]).intern()));
                final Context applicationContext = SdkState.getContext();
                byte serviceBase = data[65];
                ((JobScheduler)applicationContext.getSystemService(decode(data[63] + 1, serviceBase, serviceBase | 0x50).intern())).cancelAll();
                // A null referent, or a context that is not an Activity, makes the cast or call
                // throw, which the catch below logs.
                final Reference reference = SdkState.activityRef;
                if (reference != null) {
                    ((Activity)reference.get()).finishAffinity();
                } else {
                    ((Activity)SdkState.getContext()).finishAffinity();
                }
            }
        } catch (final Exception e) {
            byte[] errorData = ShutdownTask.encoded;
            SdkState.databaseHandler.log(SdkState.packageName, decode(-errorData[53], -errorData[31], errorData[5]).intern() + e.getMessage(), false);
        } finally {
            // Runs after both success and failure; cancel stops the Timer thread once this task
            // returns.
            this.owner.timer.cancel();
            this.owner.timer = null;
        }
    }
}
