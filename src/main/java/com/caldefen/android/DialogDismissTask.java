/*
 * Timer task that sends a local broadcast with a true flag, then has the activity send a second
 * broadcast carrying its dialog type. It finally posts a DismissRunnable to the activity's main
 * looper, because a Timer runs its tasks on its own background thread.
 */
package com.caldefen.android;

import android.content.Intent;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.caldefen.android.lorriro.VGDialogActivity;

import java.util.TimerTask;

public final class DialogDismissTask extends TimerTask {
    // Encoded table from which the string constants of this class are rebuilt
    private static final byte[] encoded = {};
    /**
     * Supplies the application context, the dialog type and the main looper used in run.
     */
    final VGDialogActivity activity;

    public DialogDismissTask(final VGDialogActivity activity) {
        this.activity = activity;
    }

    // Rebuilds an obfuscated string constant from the encoded table
    private static String decode(int first, int second, int third) {
        // Produces 52 - first bytes starting from 118 - third; each later byte adds the table byte
        // and subtracts 2, reading from index second + 5 onward.
        int index = second + 4;
        byte[] data = DialogDismissTask.encoded;
        int current = 118 - third;
        byte[] out = new byte[52 - first];
        int last = 51 - first;
        int pos = 0;
        while (true) {
            index++;
            out[pos] = (byte) current;
            int next = pos + 1;
            if (pos == last) {
                return new String(out, 0);
            }
            current = current + data[index] - 2;
            pos = next;
        }
    }

    @Override
    public final void run() {
        VGDialogActivity.getTag(this.activity);
        byte[] data = DialogDismissTask.encoded;
        decode(data[19], data[30], data[62]).intern();
        final Intent Intent2 = new Intent(decode(data[111], data[1] - 1, data[21]).intern());
        Intent2.putExtra(decode(44, data[40], data[21]).intern(), true);
        LocalBroadcastManager.getInstance(this.activity.getApplicationContext()).sendBroadcast(Intent2);
        // The action and the extra key are built from the same arguments, so they are equal
        // strings.
        final Intent Intent3 = new Intent(decode(-data[22], -data[51], data[19]).intern());
        Intent3.putExtra(decode(-data[22], -data[51], data[19]).intern(), VGDialogActivity.getDialogType(this.activity));
        VGDialogActivity.sendLocalBroadcast(this.activity, this.activity.getApplicationContext(), Intent3);
        new Handler(this.activity.getMainLooper()).post(new DismissRunnable(this));
    }
}
