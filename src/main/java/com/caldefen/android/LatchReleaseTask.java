/*
 * Calls the static LorriRoImpl.initServices for the stored context, then counts down the
 * executor's latch when one is set and calls release. Because of that order, waiters resume only
 * after the services call returns.
 */
package com.caldefen.android;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

final class LatchReleaseTask implements Runnable {

    private Context context;
    private TaskExecutor callback;

    LatchReleaseTask(Context pContext, TaskExecutor pCallback) {
        this.context = pContext;
        this.callback = pCallback;
    }

    @Override
    public void run() {
        LorriRoImpl.initServices(this.context);
        TaskExecutor callback = this.callback;
        CountDownLatch latch = callback.latch;
        if (latch != null) {
            latch.countDown();
        }

        callback.release();
    }
}
