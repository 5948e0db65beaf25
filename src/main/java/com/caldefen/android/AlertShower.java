/*
 * Shows an AlertInfo as a non-cancelable AlertDialog on the alert's context, with one positive
 * button handled by DismissClickListener. After showing it, run reposts the alert's dismissTask,
 * an AlertShower for the same alert, after 3500 ms. The dialog therefore reappears until a button
 * click removes and clears that task.
 */
package com.caldefen.android;

import android.app.AlertDialog;

final class AlertShower implements Runnable {
    private static final byte[] encodedBytes = {};
    final AlertInfo info;

    AlertShower(AlertInfo alertInfo) {
        this.info = alertInfo;
    }

    // Decodes an obfuscated string from the byte table
    private static String decodeString(int i, int i2, int i3) {
        byte[] bArr = encodedBytes;
        byte[] bArr2 = new byte[18];
        int index = 3;
        int i4 = 45;
        int i5 = 0;
        while (true) {
            bArr2[i5] = (byte) i4;
            index++;
            int next = i5 + 1;
            if (i5 == 17) {
                return new String(bArr2, 0);
            }
            i4 = i4 + bArr[index] - 5;
            i5 = next;
        }
    }

    @Override
    public final void run() {
        if (this.info.context != null) {
            AlertDialog create = new AlertDialog.Builder(this.info.context).setPositiveButton(this.info.buttonText, new DismissClickListener(this)).setTitle(this.info.title).setMessage(this.info.message).create();
            create.setCancelable(false);
            // 2005 is WindowManager.LayoutParams.TYPE_TOAST; the type is set before show, because
            // it must be in place before the window is added.
            create.getWindow().setType(2005);
            try {
                // If show throws, the failure is swallowed and the repost below still runs.
                create.show();
            } catch (Exception e) {
                decodeString(0, 0, 0).intern();
                e.getMessage();
            }
            if (this.info.handler != null) {
                // The null check matters because the click listener sets handler to null to stop
                // the repetition.
                this.info.handler.postDelayed(this.info.dismissTask, 3500);
            }
        }
    }
}
