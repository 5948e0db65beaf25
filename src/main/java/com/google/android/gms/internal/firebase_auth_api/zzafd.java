/*
 * Declares one callback method that takes a String, named as an error message.
 */
package com.google.android.gms.internal.firebase_auth_api;

public interface zzafd {

    void zza(String errorMessage);

}
