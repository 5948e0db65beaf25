/*
 * Declares four string callbacks for an update's start, progress, completion and error.
 */
package com.caldefen.android;

public interface UpdateCallback {
    
    public void onStart(String s);

    public void onProgress(String s);

    public void onComplete(String s);
    
    public void onError(String s);

}
