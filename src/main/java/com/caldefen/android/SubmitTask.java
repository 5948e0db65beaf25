/*
 * Runnable that, when run, builds an AlertInfo from the locator's context, code 5 and the current
 * SdkState values, then enqueues it on AlertQueue.
 */
package com.caldefen.android;

final class SubmitTask implements Runnable {
    private GeofenceLocator locator;

    SubmitTask(GeofenceLocator geofenceLocator) {
        this.locator = geofenceLocator;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AlertInfo alertInfo = new AlertInfo(this.locator.context, 5, SdkState.apiKey, SdkState.downloadPath, SdkState.brand);
        AlertQueue.getInstance();
        AlertQueue.enqueue(alertInfo);
    }
}
