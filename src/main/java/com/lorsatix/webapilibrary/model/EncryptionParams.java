/*
 * Holds key material strings and a state value, and can be passed between Android components as a
 * Parcelable. All seven string fields cross the Parcel, and the Parcel constructor reads them in
 * the same declaration order that writeToParcel uses.
 */
package com.lorsatix.webapilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EncryptionParams implements Parcelable {
    public String publicKey;
    public String otrcPublicKey;
    public String randomNo;
    public String ngModulus;
    public String ngExponent;
    public String otrcExponent;
    public String state;

    /**
     * No-argument constructor for building an instance and setting its fields one by one.
     */
    public EncryptionParams() {

    }

    /**
     * The order publicKey, otrcPublicKey, randomNo, ngModulus, ngExponent, otrcExponent, state
     * must match writeToParcel exactly. Because every field is a String, a swapped pair would
     * silently exchange values.
     */
    protected EncryptionParams(Parcel in) {
        publicKey = in.readString();
        otrcPublicKey = in.readString();
        randomNo = in.readString();
        ngModulus = in.readString();
        ngExponent = in.readString();
        otrcExponent = in.readString();
        state = in.readString();
    }

    public static final Creator<EncryptionParams> CREATOR = new Creator<EncryptionParams>() {
        @Override
        public EncryptionParams createFromParcel(Parcel in) {
            return new EncryptionParams(in);
        }

        @Override
        public EncryptionParams[] newArray(int size) {
            return new EncryptionParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(publicKey);
        parcel.writeString(otrcPublicKey);
        parcel.writeString(randomNo);
        parcel.writeString(ngModulus);
        parcel.writeString(ngExponent);
        parcel.writeString(otrcExponent);
        parcel.writeString(state);
    }
}
