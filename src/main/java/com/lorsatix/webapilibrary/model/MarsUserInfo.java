/*
 * Nine string fields describing one user and organisation entry, listed in CommonResponse and
 * passed between Android components as a Parcelable. Every field crosses the Parcel, in
 * declaration order.
 */
package com.lorsatix.webapilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MarsUserInfo implements Parcelable, Comparable<MarsUserInfo> {
    public String marsOrgId;
    public String marsUserId;
    public String marsUserName;

    public String marsOrgName;
    public String marsCurrentLoginType;
    public String marsTokenMode;
    public String marsAccountStatus;
    public String marsLockStatus;
    public String marsProviderAcro;

    /**
     * No-argument constructor for building an instance and setting its fields one by one.
     */
    public MarsUserInfo(){}


    @Override
    public int compareTo(MarsUserInfo marsUserInfo) {
        return 0;
    }




    /**
     * Reads the nine strings in the order writeToParcel writes them. A new field must be added at
     * the same position in both methods, or later values shift.
     */
    protected MarsUserInfo(Parcel in) {
        marsOrgId = in.readString();
        marsUserId = in.readString();
        marsUserName = in.readString();
        marsOrgName = in.readString();
        marsCurrentLoginType = in.readString();
        marsTokenMode = in.readString();
        marsAccountStatus = in.readString();
        marsLockStatus = in.readString();
        marsProviderAcro = in.readString();
    }

    public static final Creator<MarsUserInfo> CREATOR = new Creator<MarsUserInfo>() {
        @Override
        public MarsUserInfo createFromParcel(Parcel in) {
            return new MarsUserInfo(in);
        }

        @Override
        public MarsUserInfo[] newArray(int size) {
            return new MarsUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes marsOrgId through marsProviderAcro in declaration order, matching the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(marsOrgId);
        parcel.writeString(marsUserId);
        parcel.writeString(marsUserName);
        parcel.writeString(marsOrgName);
        parcel.writeString(marsCurrentLoginType);
        parcel.writeString(marsTokenMode);
        parcel.writeString(marsAccountStatus);
        parcel.writeString(marsLockStatus);
        parcel.writeString(marsProviderAcro);
    }
}
