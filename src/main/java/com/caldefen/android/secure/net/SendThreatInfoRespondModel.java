package com.caldefen.android.secure.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.SendThreatInfoRespondModelCreator;
import com.google.gson.annotations.SerializedName;

/**
 * The tracking server's answer to a posted threat report; VTrackWebService parses the code as an
 * int (7011: the server holds the device's threats).
 */
public class SendThreatInfoRespondModel implements Parcelable {

    public static final Parcelable.Creator CREATOR = new SendThreatInfoRespondModelCreator();

    @SerializedName("response_code")
    public String responseCode;

    public SendThreatInfoRespondModel(Parcel parcel) {
        responseCode = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(responseCode);
    }
}
