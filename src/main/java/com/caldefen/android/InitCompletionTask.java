/*
 * Runs owner.initAsync for the stored context, then signals the TaskExecutor. Its latch is counted
 * down only when set, and release is called after that either way, so waiters resume only after
 * initAsync returns.
 */
package com.caldefen.android;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

final class InitCompletionTask implements Runnable {
    private LorriRoImpl owner;
    private Context context;
    private TaskExecutor callback;

    InitCompletionTask(LorriRoImpl pOwner, Context pContext, TaskExecutor pCallback) {
        this.owner = pOwner;
        this.context = pContext;
        this.callback = pCallback;
    }

    @Override
    public void run() {
        owner.initAsync(context);
        TaskExecutor callback = this.callback;
        CountDownLatch latch = callback.latch;
        if (latch != null) {
            latch.countDown();
        }

        callback.release();
    }
}
