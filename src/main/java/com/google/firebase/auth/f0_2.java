/*
 * Field-less parcelable: the constructor and f() both yield a blank instance, and writeToParcel
 * opens and closes a block with nothing between.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import v4.c_2;

public class f0_2
extends v4.a_2 {
    public static final Parcelable.Creator<f0_2> CREATOR = new e1_2();

    f0_2() {
    }

    public static f0_2 f() {
        return new f0_2();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = c_2.a(parcel);
        c_2.b(parcel, start);
    }
}
