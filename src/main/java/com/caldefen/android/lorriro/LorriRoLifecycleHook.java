/*
 * Callbacks an implementer receives on resume, pause and destroy; onDestroy defaults to nothing.
 */
package com.caldefen.android.lorriro;

/**
 * Receives lifecycle callbacks.
 */
public interface LorriRoLifecycleHook {

    void onResume(final AppInBackgroundFinder appInBackgroundFinder);

    void onPause(final AppInBackgroundFinder appInBackgroundFinder);

    default void onDestroy() {}
}
