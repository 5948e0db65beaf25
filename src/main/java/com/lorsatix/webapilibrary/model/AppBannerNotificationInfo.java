/*
 * Banner notice with a long id plus subject, message, start and end date strings, passed between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must handle the
 * same five fields in the same order.
 */
package com.lorsatix.webapilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppBannerNotificationInfo implements Parcelable {
    public long id;
    public String subject;
    public String message;
    public String startDate;
    public String endDate;

    public AppBannerNotificationInfo() {}

    /**
     * Reads the long first and then four strings; a string written as null comes back as null.
     */
    protected AppBannerNotificationInfo(Parcel parcel) {
        id = parcel.readLong();
        subject = parcel.readString();
        message = parcel.readString();
        startDate = parcel.readString();
        endDate = parcel.readString();
    }

    public static final Creator<AppBannerNotificationInfo> CREATOR = new Creator<AppBannerNotificationInfo>() {
        @Override
        public AppBannerNotificationInfo createFromParcel(Parcel in) {
            return new AppBannerNotificationInfo(in);
        }

        @Override
        public AppBannerNotificationInfo[] newArray(int size) {
            return new AppBannerNotificationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(subject);
        parcel.writeString(message);
        parcel.writeString(startDate);
        parcel.writeString(endDate);
    }
}
