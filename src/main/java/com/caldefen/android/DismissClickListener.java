/*
 * Closes the dialog and stops it from coming back: it removes the pending dismissTask from the
 * alert's handler, then nulls both fields, which AlertShower.run checks before reposting.
 */
package com.caldefen.android;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    private AlertShower shower;

    DismissClickListener(AlertShower alertShower) {
        this.shower = alertShower;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        if (this.shower.info.handler != null) {
            this.shower.info.handler.removeCallbacks(this.shower.info.dismissTask);
        }
        this.shower.info.handler = null;
        this.shower.info.dismissTask = null;
    }
}
