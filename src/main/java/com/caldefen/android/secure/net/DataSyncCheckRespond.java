package com.caldefen.android.secure.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.DataSyncCheckRespondCreator;
import com.google.gson.annotations.SerializedName;

/**
 * The tracking server's answer to a data sync check: 0 in a field means the step is due.
 */
public class DataSyncCheckRespond implements Parcelable {

    public static final Parcelable.Creator CREATOR = new DataSyncCheckRespondCreator();

    @SerializedName("status")
    public int status;

    @SerializedName("start_status")
    public int startStatus;

    @SerializedName("complete_status")
    public int completeStatus;

    public DataSyncCheckRespond(Parcel parcel) {
        status = parcel.readInt();
        startStatus = parcel.readInt();
        completeStatus = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(status);
        parcel.writeInt(startStatus);
        parcel.writeInt(completeStatus);
    }
}
