/*
 * Declares abstract operations that subclasses must implement, and nearly all follow one shape: a
 * request value plus a zzafe callback. Since every method is abstract and returns void, callers
 * get any outcome only through whatever the implementation does with the zzafe they pass in.
 */
package com.google.android.gms.internal.firebase_auth_api;

public abstract class zzaff {

    /**
     * Public no-argument constructor, so concrete subclasses outside the package can be created.
     */
    public zzaff() {
    }

    public abstract void zza(zzagb request, zzafe callback);

    public abstract void zzb(zzagd request, zzafe callback);

    public abstract void zzc(zzage request, zzafe callback);

    public abstract void zzd(zzagg request, zzafe callback);

    public abstract void zze(zzagi request, zzafe callback);

    public abstract void zzf(zzagp request, zzafe callback);

    public abstract void zzg(zzagq request, zzafe callback);

    public abstract void zzh(zzagu request, zzafe callback);

    public abstract void zzi(zzagw request, zzafe callback);

    public abstract void zzj(zzagz request, zzafe callback);

    public abstract void zzl(zzahj request, zzafe callback);

    public abstract void zzm(zzahl request, zzafe callback);

    public abstract void zzn(zzahn request, zzafe callback);

    /**
     * This is the only operation whose input is a plain String instead of a request object.
     */
    public abstract void zzo(String id, zzafe callback);

    public abstract void zzp(zzahp request, zzafe callback);

    public abstract void zzq(zzahr request, zzafe callback);

    public abstract void zzr(zzaht request, zzafe callback);

    public abstract void zzs(zzaic request, zzafe callback);

    public abstract void zzt(zzaif request, zzafe callback);

    public abstract void zzu(zzaih request, zzafe callback);

    /**
     * Takes a zzaij, the type zzafj.zza builds from a credential.
     */
    public abstract void zzv(zzaij credentialInfo, zzafe callback);

    public abstract void zzw(zzail request, zzafe callback);
}
