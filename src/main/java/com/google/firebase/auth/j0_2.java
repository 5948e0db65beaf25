/*
 * Credential shaped like h_2: it holds one string a, returns a different fixed provider id from
 * f(), copies itself through n(), writes a under id 1, and has z0_2 as its CREATOR.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.r_2;
import com.google.android.gms.internal.firebase_auth_api.zzaic;

import v4.c_2;

public class j0_2
extends f_2 {
    public static final Parcelable.Creator<j0_2> CREATOR = new z0_2();
    private final String a;

    j0_2(String a) {
        this.a = r_2.g(a);
    }

    /**
     * Differs from h_2.o by placing a in the sixth constructor slot instead of the second; the
     * provider id stays third and value seventh.
     */
    public static zzaic o(j0_2 credential, String value) {
        r_2.k(credential);
        return new zzaic(null, null, credential.f(), null, null, credential.a, value, null, null);
    }

    @Override
    public String f() {
        return "playgames.google.com";
    }

    @Override
    public final f_2 n() {
        return new j0_2(this.a);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = c_2.a(parcel);
        c_2.B(parcel, 1, this.a, false);
        c_2.b(parcel, start);
    }
}
