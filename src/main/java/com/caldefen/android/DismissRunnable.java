/*
 * Asks VGDialogActivity to exit, passing the activity held by its DialogDismissTask.
 */
package com.caldefen.android;

import com.caldefen.android.lorriro.VGDialogActivity;

final class DismissRunnable implements Runnable {
    private DialogDismissTask dialogDismissTask;

    DismissRunnable(DialogDismissTask dialogDismissTask) {
        this.dialogDismissTask = dialogDismissTask;
    }

    @Override
    public final void run() {
        VGDialogActivity.requestExit(this.dialogDismissTask.activity);
    }
}
