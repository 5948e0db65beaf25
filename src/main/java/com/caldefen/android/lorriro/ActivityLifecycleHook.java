package com.caldefen.android.lorriro;

/**
 * Forwards an activity's resume and pause to LorriRo: coming back from the background asks for a
 * new scan.
 */
public class ActivityLifecycleHook implements LorriRoLifecycleHook {
    private final LorriRo guard;

    public ActivityLifecycleHook(LorriRo guard) {
        this.guard = guard;
    }

    public static LorriRo getGuard(ActivityLifecycleHook hook) {
        return hook.guard;
    }

    @Override
    public void onResume(AppInBackgroundFinder appInBackgroundFinder) {
        if (appInBackgroundFinder.activityResumed()) {
            guard.requestScan();
        }
    }

    @Override
    public void onPause(AppInBackgroundFinder appInBackgroundFinder) {
        appInBackgroundFinder.activityPaused();
    }
}
