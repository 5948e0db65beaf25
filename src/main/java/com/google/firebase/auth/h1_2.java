/*
 * Parcel reader for g_2 that reads ids 1 to 4 as strings and id 5 as a boolean, hands any other id
 * to I, and builds g_2 from the five values in id order.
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
import static v4.b_2.w;

public final class h1_2
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Defaults apply when an id is absent: null for each string and false for the boolean at
        // id 5.
        boolean field5 = false;
        String field4 = null;
        int end = J(parcel);
        String field3 = null;
        String field2 = null;
        String field1 = null;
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
                    field4 = p(parcel, header);
                    break;
                }
                case 5: {
                    field5 = w(parcel, header);
                    break;
                }
                default: {
                    I(parcel, header);
                }
            }
        }
        u(parcel, end);
        // Argument order field1 to field5 follows id order, not the order in which the locals are
        // declared above.
        return new g_2(field1, field2, field3, field4, field5);
    }

    @Override
    public final Object[] newArray(int size) {
        return new g_2[size];
    }
}
