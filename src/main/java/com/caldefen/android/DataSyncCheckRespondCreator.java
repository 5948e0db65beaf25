/*
 * Parcelable.Creator that rebuilds DataSyncCheckRespond objects: createFromParcel hands the Parcel
 * to that class's Parcel constructor, and newArray returns a typed array of i empty (null) slots.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.secure.net.DataSyncCheckRespond;

public final class DataSyncCheckRespondCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new DataSyncCheckRespond(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new DataSyncCheckRespond[i];
    }
}
