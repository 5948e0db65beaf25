package com.caldefen.android.lorriro;

import com.caldefen.android.MarkInBackgroundTask;

import java.util.Timer;

/**
 * Tells whether the app went to the background: an activity pausing starts a short timer, an
 * activity resuming before it fires cancels it.
 */
public final class AppInBackgroundFinder {
    /** Told when the app has gone to the background. */
    public interface Listener {
        void onAppInBackground();
    }

    private static final long BACKGROUND_DELAY_MS = 2000L;
    private static AppInBackgroundFinder instance;

    private boolean inBackground;
    private Timer timer;
    private Listener listener;

    public static synchronized AppInBackgroundFinder getInstance() {
        if (instance == null) {
            instance = new AppInBackgroundFinder();
        }
        return instance;
    }

    public boolean wasInBackground() {
        return inBackground;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Called when an activity pauses. */
    public synchronized void activityPaused() {
        cancelTimer();
        timer = new Timer();
        timer.schedule(new MarkInBackgroundTask(this), BACKGROUND_DELAY_MS);
    }

    /** Called when an activity resumes; returns whether the app comes back from the background. */
    public synchronized boolean activityResumed() {
        cancelTimer();
        boolean wasInBackground = inBackground;
        inBackground = false;
        return wasInBackground;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static void setInBackground(AppInBackgroundFinder finder, boolean inBackground) {
        finder.inBackground = inBackground;
    }

    public static Listener getListener(AppInBackgroundFinder finder) {
        return finder.listener;
    }

    public static void notifyListener(AppInBackgroundFinder finder, Listener listener) {
        if (listener != null) {
            listener.onAppInBackground();
        }
    }
}
