/*
 * Parcelable.Creator for SendThreatInfoRespondModel: createFromParcel delegates to that class's
 * Parcel constructor, and newArray allocates a typed array of the requested size with every slot
 * null.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.secure.net.SendThreatInfoRespondModel;

public final class SendThreatInfoRespondModelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new SendThreatInfoRespondModel(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new SendThreatInfoRespondModel[i];
    }
}
