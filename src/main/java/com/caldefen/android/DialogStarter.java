/*
 * Main-thread task that AlertQueue.showDialog posts to start the dialog activity. Its title and
 * message fields hold the constructor arguments in swapped roles, and run swaps them back. Nothing
 * starts when the message passed in is null.
 */
package com.caldefen.android;

import android.content.Context;

final class DialogStarter implements Runnable {
    private Context context;
    private String message;
    private AlertQueue queue;
    private String title;

    DialogStarter(AlertQueue alertQueue, String str, Context context, String str2) {
        this.queue = alertQueue;
        this.title = str;
        this.context = context;
        this.message = str2;
    }

    @Override
    public final void run() {
        if (this.title != null) {
            AlertQueue.showDialogActivity(this.queue, this.context, this.message, this.title);
        }
    }
}
