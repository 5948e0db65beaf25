/*
 * Pairs a zzaez with the millisecond time zzafn checks for expiry.
 */
package com.google.android.gms.internal.firebase_auth_api;

final class zzafm {

  final zzaez zza;
  final long zzb;

  zzafm(zzaez callback, long timestamp) {
    this.zza = callback;
    this.zzb = timestamp;
  }
}
