package com.caldefen.android.support.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks runtime permissions and, from an activity, asks the user for the missing ones.
 */
public final class LorriRoPermissionManager {

    private static final int REQUEST_CODE = 0x4c52;

    private LorriRoPermissionManager() {
    }

    /**
     * Reports at once when every permission is already held or when there is no activity to ask
     * from; otherwise shows the system prompt and reports when that activity resumes.
     */
    public static void requestPermission(Context context, String[] permissions, PermissionResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (context == null || permissions == null || permissions.length == 0) {
            callback.onError("No context or no permission to request");
            return;
        }
        if (allGranted(context, permissions) || !(context instanceof Activity)) {
            callback.onResult(new PermissionResponse(permissions, allGranted(context, permissions)));
            return;
        }
        Activity activity = (Activity) context;
        try {
            // The prompt pauses the activity; its next resume means the user has answered.
            activity.getApplication().registerActivityLifecycleCallbacks(new ResumeWatcher(activity, permissions, callback));
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        } catch (RuntimeException e) {
            callback.onError(e.getMessage());
        }
    }

    static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Waits for the asking activity to resume (or go away) and reports once. */
    private static final class ResumeWatcher implements Application.ActivityLifecycleCallbacks {
        private final Activity activity;
        private final String[] permissions;
        private final PermissionResultCallback callback;
        private boolean paused;

        ResumeWatcher(Activity activity, String[] permissions, PermissionResultCallback callback) {
            this.activity = activity;
            this.permissions = permissions;
            this.callback = callback;
        }

        private void finish() {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            callback.onResult(new PermissionResponse(permissions, allGranted(activity, permissions)));
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a == activity) {
                paused = true;
            }
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a == activity && paused) {
                finish();
            }
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) {
                finish();
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }
}
