/*
 * Callback contract for a long-running operation, reporting its start, integer progress and
 * completion.
 */
package com.caldefen.android;

public interface ProgressListener {
    void onComplete();

    void onProgress(int progress);

    void onStart();
}
