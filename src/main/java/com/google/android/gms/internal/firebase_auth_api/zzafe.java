/*
 * Adds to the String callback a second method that accepts any Object response.
 */
package com.google.android.gms.internal.firebase_auth_api;

public interface zzafe extends zzafd {

    void zzb(Object response);

}
