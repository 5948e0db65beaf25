/*
 * Declares callbacks through which results are handed to an implementer, one method per result
 * shape: a string, a response object, a Status with or without an e0_2 credential, or nothing. The
 * interface imposes no call order.
 */
package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.e0_2;

public interface zzadw {
	void zza(String value);

	void zzb(String value);

	void zzc(zzagc response);

	void zzd();

	void zze(zzaae response);

	void zzf(zzaaf response);

	/**
	 * Unlike zzh, this callback passes an e0_2 credential alongside the Status.
	 */
	void zzg(Status status, e0_2 credential);

	void zzh(Status status);

	void zzi(zzagx response);

	void zzj(zzaha response);

	void zzk(zzahb response, zzags info);

	void zzl(zzahk response);

	void zzm();

	void zzn(String value);

	void zzo();

	void zzp(zzahs response);

	void zzq(zzahb response);

	void zzr(e0_2 credential);
}
