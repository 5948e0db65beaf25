package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.zzaic;

import static v4.b_2.C;
import static v4.b_2.I;
import static v4.b_2.J;
import static v4.b_2.o;
import static v4.b_2.p;
import static v4.b_2.u;
import static v4.b_2.v;

public final class g1_2
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Every slot starts null, so an id missing from the parcel reaches the constructor as
        // null. The declaration order differs from id order, but only the order in the constructor
        // call matters.
        String field6 = null;
        int end = J(parcel);
        String field5 = null;
        zzaic field4 = null;
        String field3 = null;
        String field2 = null;
        String field1 = null;
        String field7 = null;
        while (parcel.dataPosition() < end) {
            int header = C(parcel);
            switch (v(header)) {
                case 1: {
                    field1 = p(parcel, header);
                    break;
                }
                case 2: {
                    field2 = p(parcel, header);
                    break;
                }
                case 3: {
                    field3 = p(parcel, header);
                    break;
                }
                case 4: {
                    field4 = (zzaic)o(parcel, header, zzaic.CREATOR);
                    break;
                }
                case 5: {
                    field5 = p(parcel, header);
                    break;
                }
                case 6: {
                    field6 = p(parcel, header);
                    break;
                }
                case 7: {
                    field7 = p(parcel, header);
                    break;
                }
                default: {
                    I(parcel, header);
                }
            }
        }
        u(parcel, end);
        return new f1_2(field1, field2, field3, field4, field5, field6, field7);
    }

    @Override
    public final Object[] newArray(int size) {
        return new f1_2[size];
    }
}
