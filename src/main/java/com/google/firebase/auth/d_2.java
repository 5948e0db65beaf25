/*
 * Holds ten values that the package-private constructor sets once and single-letter getters
 * expose. Only i has a setter (R). writeToParcel emits all ten in constructor order under field
 * ids 1 to 10, so a reader that rebuilds the object can pass them back to the constructor in that
 * same order.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import v4.c_2;

public class d_2
extends v4.a_2 {
    public static final Parcelable.Creator<d_2> CREATOR = new d1_2();
    private int i;
    private final String c;
    private String h;
    private final String a;
    private String j;
    private final String b;
    private final boolean e;
    private final String f;
    private final boolean g;
    private final String d;

    /**
     * Parameter order a to j matches field ids 1 to 10 in writeToParcel, so reordering either side
     * alone desynchronises them.
     */
    d_2(String a, String b, String c, String d, boolean e, String f, boolean g, String h, int i, String j) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
    }

    public String N() {
        return this.b;
    }

    public String O() {
        return this.a;
    }

    public final String P() {
        return this.j;
    }

    public final String Q() {
        return this.c;
    }

    /**
     * The only setter shown; it overwrites i, which writeToParcel then writes under id 9 and zza
     * returns.
     */
    public final void R(int i) {
        this.i = i;
    }

    public boolean f() {
        return this.g;
    }

    public boolean n() {
        return this.e;
    }

    public String o() {
        return this.f;
    }

    public String p() {
        return this.d;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = c_2.a(parcel);
        c_2.B(parcel, 1, this.O(), false);
        c_2.B(parcel, 2, this.N(), false);
        c_2.B(parcel, 3, this.c, false);
        c_2.B(parcel, 4, this.p(), false);
        c_2.g(parcel, 5, this.n());
        c_2.B(parcel, 6, this.o(), false);
        c_2.g(parcel, 7, this.f());
        c_2.B(parcel, 8, this.h, false);
        c_2.t(parcel, 9, this.i);
        c_2.B(parcel, 10, this.j, false);
        c_2.b(parcel, start);
    }

    public final int zza() {
        return this.i;
    }

    public final String zze() {
        return this.h;
    }
}
