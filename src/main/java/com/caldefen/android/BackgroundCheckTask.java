/*
 * Runs LorriRoCache.checkAndUpdate on a TaskExecutor thread, then counts down the executor's latch
 * if it has one and shuts the executor down, so the caller waiting in checkUpdate can continue.
 * run cannot throw checked exceptions, so any failure is wrapped and stored in the shared
 * one-element array for the creating thread to read.
 */
package com.caldefen.android;

import com.caldefen.android.lorriro.VGException;

final class BackgroundCheckTask implements Runnable {
    private LorriRoCache lorriRoCacheObj;
    private String fileName;
    private ResultListener listener;
    private TaskExecutor executor;
    private VGException[] exArr;

    BackgroundCheckTask(LorriRoCache lorriRoCache, String filename,
                        ResultListener asyncCallbackStr, TaskExecutor newExecutor,
                        VGException[] exceptionsArr) {
        lorriRoCacheObj = lorriRoCache;
        fileName = filename;
        listener = asyncCallbackStr;
        executor = newExecutor;
        exArr = exceptionsArr;
    }

    @Override
    public final void run() {
        try {
            LorriRoCache.checkAndUpdate(lorriRoCacheObj, fileName, listener);
			TaskExecutor taskexecutor = executor;
			if(taskexecutor.latch != null)
				taskexecutor.latch.countDown();

            taskexecutor.shutdown();
        } catch (Exception e) {
            exArr[0] = new VGException(e);
        }
    }
}
