/*
 * Callback tied to one FirebaseAuth instance. On success it hands the user record and session to
 * FirebaseAuth.y with both flags true. On failure it calls j() only for three listed status codes.
 */
package com.google.firebase.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.zzahb;

import n6.l0_2;

final class l1_2
implements l0_2 {
    final FirebaseAuth a;

    l1_2(FirebaseAuth auth) {
        this.a = auth;
    }

    @Override
    public final void a(zzahb userRecord, t_2 userSession) {
        FirebaseAuth.y(this.a, userSession, userRecord, true, true);
    }

    @Override
    public final void zzb(Status status) {
        int statusCode = status.n();
        // Any other status code returns without making a call.
        if (statusCode == 17011 || statusCode == 17021 || statusCode == 17005) {
            this.a.j();
        }
    }
}
