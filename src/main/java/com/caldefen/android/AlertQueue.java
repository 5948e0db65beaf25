/*
 * Keeps one shared queue of pending alerts and shows them one at a time through VGDialogActivity.
 * enqueue adds alerts and skips duplicates, while handleEvent records event flags and calls
 * showDialog once a required set is present. showDialog sorts the queue by priority, clones its
 * head and posts a DialogStarter, which registers a DialogReceiver and starts the activity. When
 * the activity broadcasts its result, the receiver removes the shown alert, or all of them, and
 * calls showDialog again. With the queue empty, showDialog resets the flags and the showing state.
 */
package com.caldefen.android;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.caldefen.android.internal.lorriro.util.Utility;
import com.caldefen.android.lorriro.AppInBackgroundFinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.caldefen.android.lorriro.VGDialogActivity;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlertQueue {
    private static AlertQueue instance = null;
    /**
     * Volatile so every thread sees the current value; showDialog sets it and only reset clears
     * it, which keeps handleEvent from starting a second dialog.
     */
    private static volatile boolean dialogShowing = false;
    /**
     * Event names received by handleEvent, each mapped to TRUE; reset clears them once the queue
     * runs empty.
     */
    private static ConcurrentHashMap dialogFlags = new ConcurrentHashMap();
    /**
     * A copy-on-write list lets the receiver and handleEvent read and change it from different
     * threads; its head is the alert on screen.
     */
    private static CopyOnWriteArrayList pendingDialogs = new CopyOnWriteArrayList();
    private AlertDialog.Builder dialogBuilder;
    private Handler handler;
    public boolean active;
    /**
     * Button text sent to the activity: the current alert's own, or a shared one when several
     * alerts are queued.
     */
    String title;
    DialogReceiver receiver;
    /**
     * Clone of the queue head being displayed; reset sets it back to null.
     */
    AlertInfo currentInfo;

    static final byte[] encodedBytes = {};

    // Decodes an obfuscated string from the byte table
    private static String decodeString(int i, int i2, int i3) {
        // The output length is 65 - i2 bytes, e.g. i2 = 60 gives five; reading starts at table
        // offset 263 - i and the first byte is 116 - i3.
        i = 263 - i;
        i3 = 116 - i3;
        byte[] bArr = new byte[(65 - i2)];
        i2 = 64 - i2;
        int i4 = -1;
        while (true) {
            i4++;
            bArr[i4] = (byte) i3;
            if (i4 == i2) {
                return new String(bArr, 0).intern();
            }
            i3 = (i3 - encodedBytes[i]) - 2;
            i++;
        }
    }

    // Registers for the dialog result and starts the dialog activity for the current alert
    static void showDialogActivity(AlertQueue queue, Context context, String title, String message) {
        // Stored on the queue so DialogReceiver can unregister itself after one result; each
        // dialog replaces it with a new receiver.
        queue.receiver = new DialogReceiver(queue);
        LocalBroadcastManager.getInstance(context).registerReceiver(queue.receiver, new IntentFilter(decodeString(78, encodedBytes[37], -encodedBytes[44])));
        Intent intent = new Intent(context, VGDialogActivity.class);
        // NEW_TASK is needed because the context passed in may not be an Activity, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString(decodeString(encodedBytes[155], 60, encodedBytes[103]), title);
        bundle.putString(decodeString(encodedBytes[103], encodedBytes[103] | 58, encodedBytes[110]), message);
        bundle.putString(decodeString(226, encodedBytes[21], encodedBytes[110]), queue.title);
        // Both priorities are sent because showDialog may have overwritten priority with 1 when it
        // merged several alerts.
        bundle.putInt(decodeString(-encodedBytes[109], -encodedBytes[27], encodedBytes[110]), queue.currentInfo.priority);
        bundle.putInt(decodeString(encodedBytes[0], encodedBytes[238], -encodedBytes[44]), queue.currentInfo.basePriority);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Synchronized, so recording a flag and deciding whether to show finish for one event before
     * the next event is handled.
     */
    public final synchronized void handleEvent(Context context, String str, boolean z) {
        if (dialogFlags != null) {
            // One special event name shows pending alerts at once, unless a dialog is already up,
            // and is never stored as a flag.
            if (str != null && str.equals(decodeString(encodedBytes[238], encodedBytes[28], encodedBytes[33]))) {
                if (!dialogShowing) {
                    showDialog(context, pendingDialogs);
                }
                return;
            }
            // Any other name is recorded; a repeated name just overwrites TRUE.
            dialogFlags.put(str, Boolean.TRUE);
            // Shows the queue when four specific flags are set, the queue is active and
            // SdkState.pollIntervalSeconds is 1. It also shows when the first two flags are set
            // and either pollIntervalSeconds is 0 or Utility.checkContext rejects the SDK context.
            if (dialogFlags != null && dialogFlags.size() > 0 && ((dialogFlags.get(decodeString(237, -encodedBytes[38], encodedBytes[83])) != null && ((Boolean) dialogFlags.get(decodeString(237, -encodedBytes[38], encodedBytes[83]))).booleanValue() && dialogFlags.get(decodeString(encodedBytes[69], encodedBytes[238], encodedBytes[83])) != null && ((Boolean) dialogFlags.get(decodeString(encodedBytes[69], encodedBytes[238], encodedBytes[83]))).booleanValue() && dialogFlags.get(decodeString(encodedBytes[266], encodedBytes[266] | 32, encodedBytes[266])) != null && ((Boolean) dialogFlags.get(decodeString(encodedBytes[266], encodedBytes[266] | 32, encodedBytes[266]))).booleanValue() && dialogFlags.get(decodeString(-encodedBytes[29], -encodedBytes[239], encodedBytes[266])) != null && ((Boolean) dialogFlags.get(decodeString(-encodedBytes[29], -encodedBytes[239], encodedBytes[266]))).booleanValue() && this.active && SdkState.pollIntervalSeconds == 1) || (dialogFlags.get(decodeString(237, -encodedBytes[38], encodedBytes[83])) != null && ((Boolean) dialogFlags.get(decodeString(237, -encodedBytes[38], encodedBytes[83]))).booleanValue() && dialogFlags.get(decodeString(encodedBytes[69], encodedBytes[238], encodedBytes[83])) != null && ((Boolean) dialogFlags.get(decodeString(encodedBytes[69], encodedBytes[238], encodedBytes[83]))).booleanValue() && (SdkState.pollIntervalSeconds == 0 || !Utility.checkContext(SdkState.getContext()))))) {
                if (!dialogShowing) {
                    showDialog(context, pendingDialogs);
                }
            }
        }
    }

    public static void enqueue(AlertInfo alertInfo) {
        // Null alerts are ignored, and contains uses AlertInfo.equals, so an alert matching a
        // queued one is dropped.
        if (alertInfo != null) {
            if (pendingDialogs != null) {
                if (!pendingDialogs.contains(alertInfo)) {
                    pendingDialogs.add(alertInfo);
                }
            }
        }
    }

    private void showDialog(Context context, CopyOnWriteArrayList copyOnWriteArrayList) {
        // An empty queue ends the cycle: reset cancels the dismiss task, clears the flags and
        // allows the next event to show a dialog again.
        if (copyOnWriteArrayList == null || copyOnWriteArrayList.size() <= 0) {
            reset();
            return;
        }
        boolean wasInBackground = AppInBackgroundFinder.getInstance().wasInBackground();
        decodeString(152, encodedBytes[69], encodedBytes[52]);
        // Nothing is shown while the app was in the background, and dialogShowing stays false, so
        // a later event can try again.
        if (wasInBackground) {
            decodeString(216, encodedBytes[103], encodedBytes[52]);
            return;
        }
        // After sorting, the smallest priority number is at index 0, which is the alert cloned and
        // shown.
        sortQueue(copyOnWriteArrayList);
        dialogShowing = true;
        this.handler = new Handler(context.getMainLooper());
        this.dialogBuilder = new AlertDialog.Builder(context);
        try {
            // The clone lets the priority override below leave the queued alert unchanged; if
            // cloning fails, currentInfo is null and nothing is posted.
            this.currentInfo = (AlertInfo) ((AlertInfo) copyOnWriteArrayList.get(0)).clone();
        } catch (Exception e) {
            this.currentInfo = null;
            decodeString(104, encodedBytes[37], -encodedBytes[19]);
            e.getMessage();
        }
        if (this.currentInfo != null) {
            String str = this.currentInfo.title;
            String message = this.currentInfo.message;
            this.title = this.currentInfo.buttonText;
            // Several queued alerts are shown under a common button text
            if (copyOnWriteArrayList.size() > 1) {
                // SdkState.manufacturer is preferred for the shared button text, with a fixed
                // table string as the fallback.
                if (SdkState.manufacturer != null) {
                    this.title = SdkState.manufacturer;
                } else {
                    this.title = decodeString(240, -encodedBytes[27], 38);
                }
                // The merged dialog gets priority 1, and basePriority still holds the head alert's
                // original value.
                this.currentInfo.priority = 1;
            }
            // DialogStarter takes (queue, message, context, title) and passes them back swapped,
            // so the activity gets the real title and message in the right places.
            this.handler.post(new DialogStarter(this, message, context, str));
        }
    }

    /**
     * Sorts a snapshot array with AlertInfo.compareTo and writes it back index by index; any
     * exception during the sort or the write-back is caught and leaves the list as far as it got.
     */
    private synchronized void sortQueue(CopyOnWriteArrayList copyOnWriteArrayList) {
        try {
            Object[] toArray = copyOnWriteArrayList.toArray();
            Arrays.sort(toArray);
            for (int i = 0; i < toArray.length; i++) {
                Object obj = toArray[i];
                if (obj != null) {
                    copyOnWriteArrayList.set(i, (AlertInfo) obj);
                }
            }
        } catch (Exception e) {
            decodeString(259, 45, encodedBytes[266]);
            e.getMessage();
        }
    }

    /**
     * The synchronized method and the inner block both lock the class object, so concurrent first
     * calls create only one instance.
     */
    public static synchronized AlertQueue getInstance() {
        AlertQueue alertQueue;
        synchronized (AlertQueue.class) {
            if (instance == null) {
                instance = new AlertQueue();
            }
            alertQueue = instance;
        }
        return alertQueue;
    }

    /**
     * Removes the pending repeat callback for the current alert, clears the event flags and marks
     * no dialog as showing, so the needed flags must arrive again before the next display.
     */
    private void reset() {
        if (this.currentInfo != null) {
            if (this.currentInfo.handler != null) {
                this.currentInfo.handler.removeCallbacks(this.currentInfo.dismissTask);
            }
        }
        if (dialogFlags != null) {
            dialogFlags.clear();
        }
        dialogShowing = false;
        this.currentInfo = null;
    }

    static final class DialogReceiver extends BroadcastReceiver {
        private static final byte[] encodedBytes = {};
        private AlertQueue outer;

        // Decodes an obfuscated string from the byte table
        private static String decodeString(int i, int i2, int i3) {
            // The output length is 24 - 16 * i2 bytes, e.g. i2 = 1 gives eight; the first byte is
            // 97 - 3 * i3.
            int index = i + 4;
            byte[] bArr = encodedBytes;
            int offset = i2 * 16;
            int i4 = 97 - i3 * 3;
            byte[] bArr2 = new byte[24 - offset];
            int last = 23 - offset;
            int i5 = 0;
            while (true) {
                index++;
                bArr2[i5] = (byte) i4;
                int next = i5 + 1;
                if (i5 == last) {
                    return new String(bArr2, 0);
                }
                i4 = i4 - bArr[index] + 3;
                i5 = next;
            }
        }

        DialogReceiver(AlertQueue outer) {
            this.outer = outer;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Intents with any other action are ignored and leave the receiver registered.
            if (decodeString(encodedBytes[28], encodedBytes[32], encodedBytes[32]).intern().equals(intent.getAction())) {
                try {
                    Bundle extras = intent.getExtras();
                    // A true boolean extra under one key empties the whole queue; otherwise only
                    // the head, the alert just shown, is removed below.
                    if (!(extras == null || !extras.containsKey(decodeString(encodedBytes[17], encodedBytes[11], encodedBytes[32]).intern()) || !extras.getBoolean(decodeString(encodedBytes[17], encodedBytes[11], encodedBytes[32]).intern()) || AlertQueue.pendingDialogs.isEmpty())) {
                        AlertQueue.pendingDialogs.clear();
                    }
                    if (AlertQueue.pendingDialogs != null) {
                        if (AlertQueue.pendingDialogs.size() > 0) {
                            AlertQueue.pendingDialogs.remove(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (this.outer.currentInfo != null && this.outer.currentInfo.priority > 1 && AlertQueue.pendingDialogs.size() == 0) {
                    AlertQueue.pendingDialogs.clear();
                }
                // showDialog either shows the next alert or, with an empty queue, resets the
                // state; the receiver is then unregistered because showDialogActivity registers a
                // fresh one for each dialog.
                this.outer.showDialog(context, AlertQueue.pendingDialogs);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this.outer.receiver);
            }
        }
    }
}
