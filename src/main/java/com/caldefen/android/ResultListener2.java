package com.caldefen.android;

public interface ResultListener2 {
    void onComplete();

    void onProgress(int progress);

    void onStart();
}
