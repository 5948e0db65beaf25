package com.caldefen.android.support.permission;

/**
 * Receives the outcome of {@link LorriRoPermissionManager#requestPermission}.
 */
public interface PermissionResultCallback {

    /** Called once the permissions were checked, granted or not. */
    void onResult(PermissionResponse response);

    /** Called when the request could not be made. */
    void onError(String message);
}
