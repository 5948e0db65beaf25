/*
 * Subclass of zzaef that only forwards its status string and zzaen.
 */
package com.google.android.gms.internal.firebase_auth_api;

public final class zzafk extends zzaef {

    public zzafk(String statusText, zzaen errorInfo) {
        super(statusText, errorInfo);
    }

}
