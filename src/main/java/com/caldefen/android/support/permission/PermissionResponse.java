package com.caldefen.android.support.permission;

/**
 * The outcome of a permission request: granted only when every requested permission is held.
 */
public final class PermissionResponse {
    private final String[] permissions;
    private final boolean granted;

    public PermissionResponse(String[] permissions, boolean granted) {
        this.permissions = permissions;
        this.granted = granted;
    }

    /** The permissions that were asked for. */
    public String[] getPermissions() {
        return permissions;
    }

    public boolean isGranted() {
        return granted;
    }
}
