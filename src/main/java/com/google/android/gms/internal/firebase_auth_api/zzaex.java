package com.google.android.gms.internal.firebase_auth_api;

import com.google.firebase.auth.g0_2;

/**
 * Callback invoked with a {@link g0_2} and additional arguments.
 */
interface zzaex {

    /**
     * Receives the callbacks plus any number of extra arguments; args may be empty.
     */
    void zza(g0_2 callbacks, Object... args);

}
