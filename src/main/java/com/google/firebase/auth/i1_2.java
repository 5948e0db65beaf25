/*
 * Parcel reader for h_2 that keeps only id 1, read as a string, and hands every other id to I.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import static v4.b_2.C;
import static v4.b_2.I;
import static v4.b_2.J;
import static v4.b_2.p;
import static v4.b_2.u;
import static v4.b_2.v;

public final class i1_2
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = J(parcel);
        String field1 = null;
        while (parcel.dataPosition() < end) {
            int header = C(parcel);
            if (v(header) != 1) {
                I(parcel, header);
                continue;
            }
            field1 = p(parcel, header);
        }
        u(parcel, end);
        // If id 1 never appears, field1 stays null and goes to the h_2 constructor, which passes
        // it through r_2.g.
        return new h_2(field1);
    }

    @Override
    public final Object[] newArray(int size) {
        return new h_2[size];
    }
}
