/*
 * Parcel reader for f0_2 that walks the object's block header by header without storing anything,
 * then builds a blank f0_2.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import static v4.b_2.C;
import static v4.b_2.I;
import static v4.b_2.J;
import static v4.b_2.u;
import static v4.b_2.v;

public final class e1_2
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = J(parcel);
        // no field is kept; every one is skipped
        while (parcel.dataPosition() < end) {
            int header = C(parcel);
            v(header);
            I(parcel, header);
        }
        u(parcel, end);
        // The result carries no data because f0_2 has no fields, so nothing in the parcel can
        // change it.
        return new f0_2();
    }

    @Override
    public final Object[] newArray(int size) {
        return new f0_2[size];
    }
}
