/*
 * Forwards display additions to a DisplayMonitor: on each added display it passes the full current
 * display list from the stored DisplayManager, together with the stored context, to the owner.
 * Changed and removed events do nothing.
 */
package com.caldefen.android;

import android.content.Context;
import android.hardware.display.DisplayManager;

final class DisplayEventListener implements DisplayManager.DisplayListener {

    private DisplayMonitor owner;

    private DisplayManager displayManager;
    private Context context;

    DisplayEventListener(DisplayMonitor owner, DisplayManager dm, Context context) {
        this.owner = owner;
        this.displayManager = dm;
        this.context = context;
    }

    @Override
    public void onDisplayAdded(int i) {
        this.owner.notifyDisplays(displayManager.getDisplays(), context);
    }

    @Override
    public void onDisplayChanged(int i) {

    }

    @Override
    public void onDisplayRemoved(int i) {
    }
}
