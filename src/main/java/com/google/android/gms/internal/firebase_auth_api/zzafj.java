/*
 * Converts a credential into a zzaij, choosing the zzaij factory by whether zzh() is empty.
 */
package com.google.android.gms.internal.firebase_auth_api;

import android.text.TextUtils;

import com.google.firebase.auth.e0_2;

public final class zzafj {

    public static zzaij zza(final e0_2 credential) {

        zzaij info;

        // TextUtils.isEmpty treats null and "" alike, so either one sends control to zzb.
        if (!TextUtils.isEmpty(credential.zzh())) {
            info = zzaij.zzc(credential.zzf(),
                    credential.zzh(), credential.Q());

        } else {
            info = zzaij.zzb(credential.zzg(),
                    credential.o(), credential.Q());
        }

        return info;
    }
}
