package com.google.android.gms.internal.firebase_auth_api;

import clock.Clock;

import android.app.Activity;

import androidx.collection.ArrayMap;

import com.google.firebase.auth.g0_2;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Keeps timestamped {@link zzaez} entries keyed by string.
 */
public final class zzafn {

    private static final Map zza = new ArrayMap();

    public static g0_2 zza(final String phoneNumber,
            final g0_2 callbacks, final zzaez cb) {
        // Stores cb first, so a later zzd within the window can hand callbacks to it.
        zze(phoneNumber, cb);
        return new zzafl(callbacks, phoneNumber);
    }

    static void zzb(final String phoneNumber) {
        // Removing an absent key does nothing.
        zza.remove(phoneNumber);
    }

    public static void zzc() {
        zza.clear();
    }

    /**
     * Resolve the callback for the key or reserve an entry for it.
     */
    public static boolean zzd(final String phoneNumber, final g0_2 callbacks,
            final Activity activity, final Executor executor) {

        if (zza.containsKey(phoneNumber)) {
            final zzafm entry = (zzafm) zza.get(phoneNumber);

            // check if the entry has expired or not
            final long elapsedTime = Clock.getInstance().currentTimeMillis() - entry.zzb;
            // 120000 ms is two minutes; a younger entry returns true even with a null callback.
            if (elapsedTime < 120000L) {
                // resolve if a callback is present
                if (entry.zza != null) {
                    entry.zza.zzh(callbacks, activity, executor, phoneNumber);
                }
                return true;
            } else {
                // An expired entry is replaced by a null-callback one, which restarts the window.
                zze(phoneNumber, null);
            }

        } else {
            // reserved.
            zze(phoneNumber, null);
        }

        // False means no live entry existed; a reserved entry is now in place.
        return false;
    }

    private static void zze(String phoneNumber, zzaez cb) {
        zza.put(phoneNumber, new zzafm(cb,
                Clock.getInstance().currentTimeMillis()));
    }

}
