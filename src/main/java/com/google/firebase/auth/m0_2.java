/*
 * Credential holding two strings, a and b. f() returns a fixed provider id, n() copies both
 * strings into a new instance, and writeToParcel writes them under ids 1 and 2.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.r_2;
import com.google.android.gms.internal.firebase_auth_api.zzaic;

import v4.c_2;

public class m0_2
extends f_2 {
    public static final Parcelable.Creator<m0_2> CREATOR = new b1_2();
    private final String a;
    private final String b;

    m0_2(String a, String b) {
        this.a = r_2.g(a);
        this.b = r_2.g(b);
    }

    /**
     * Places a second and b fifth among the zzaic constructor arguments, with the provider id
     * third, value seventh and null elsewhere.
     */
    public static zzaic o(m0_2 credential, String value) {
        r_2.k(credential);
        return new zzaic(null, credential.a, credential.f(), null, credential.b, null, value, null, null);
    }

    @Override
    public String f() {
        return "twitter.com";
    }

    @Override
    public final f_2 n() {
        return new m0_2(this.a, this.b);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = c_2.a(parcel);
        c_2.B(parcel, 1, this.a, false);
        c_2.B(parcel, 2, this.b, false);
        c_2.b(parcel, start);
    }
}
