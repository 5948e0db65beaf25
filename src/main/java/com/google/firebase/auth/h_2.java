/*
 * Credential holding one string a. f() returns a fixed provider id, n() builds a copy with the
 * same a, and writeToParcel stores a under id 1 for its CREATOR, i1_2, to read back.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.r_2;
import com.google.android.gms.internal.firebase_auth_api.zzaic;

import v4.c_2;

public class h_2
extends f_2 {
    public static final Parcelable.Creator<h_2> CREATOR = new i1_2();
    private final String a;

    h_2(String a) {
        this.a = r_2.g(a);
    }

    /**
     * Puts a in the second constructor slot, the provider id in the third and value in the
     * seventh, with null in every other slot.
     */
    public static zzaic o(h_2 credential, String value) {
        r_2.k(credential);
        return new zzaic(null, credential.a, credential.f(), null, null, null, value, null, null);
    }

    @Override
    public String f() {
        return "facebook.com";
    }

    @Override
    public final f_2 n() {
        return new h_2(this.a);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = c_2.a(parcel);
        c_2.B(parcel, 1, this.a, false);
        c_2.b(parcel, start);
    }
}
