/*
 * Holds one detected threat as four strings (class, name, description, package) that Gson can
 * serialize through the exposed fields and Android can pass through a Parcel. The two field
 * constructors intern their arguments, while the setters store values as given. The Parcel
 * constructor and writeToParcel must use the same field order (class, info, name, package), or
 * values land in the wrong fields.
 */
package com.caldefen.android.internal.lorriro.engine;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.ThreatInfoCreator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasicThreatInfo implements Parcelable {
    /**
     * Used to hold the classification of the detected threat.
     */
    @Expose
    @SerializedName("mThreatClass")
    private String threatClass;

    /**
     * A textual description of the detected threat.
     */
    @Expose
    @SerializedName("mThreatInfo")
    private String threatInfo;

    /**
     * Used to hold the name of the detected threat.
     */
    @Expose
    @SerializedName("mThreatName")
    private String threatName;

    /**
     * Used to hold the package id related to the detected threat.
     */
    @Expose
    @SerializedName("mThreatPackageID")
    private String threatPackage;

    /**
     * Leaves threatPackage null. Every argument must be non-null because intern() is called on it.
     */
    public BasicThreatInfo(String threatClass, String threatName,
                           String threatInfo) {
        this.threatClass = threatClass.intern();
        this.threatName = threatName.intern();
        this.threatInfo = threatInfo.intern();
    }

    /**
     * Same as the three-argument form plus the package. A null argument throws
     * NullPointerException from intern().
     */
    public BasicThreatInfo(String threatClass, String threatName,
                           String threatInfo, String threatPackage) {
        this.threatClass = threatClass.intern();
        this.threatName = threatName.intern();
        this.threatInfo = threatInfo.intern();
        this.threatPackage = threatPackage.intern();
    }

    /**
     * Reads in writeToParcel's order, which differs from the constructors' parameter order (name
     * before info), so changing only one side swaps info and name.
     */
    public BasicThreatInfo(Parcel src) {
        threatClass = src.readString();
        threatInfo = src.readString();
        threatName = src.readString();
        threatPackage = src.readString();
    }

    /**
     * Builds a string of 5*byteArraySize+13 bytes, so byteArraySize 1 gives 18. The first byte is
     * 84-75*offset. Each later byte is the previous value minus a table byte plus 9, truncated to
     * 8 bits, reading the table from index 40-12*len upward. The bytes become chars through
     * String(byte[], int) with high byte 0.
     */
    private static String decodeString(int byteArraySize, int len, int offset) {
        int propSum = 84 - (75 * offset);
        byte[] byteArray = lookupBytes;
        int bufferLen = (5 * byteArraySize) + 13;
        int byteArrayPos = 39 - (12 * len);
        byte[] buffer = new byte[bufferLen];
        int bufferPos = 0;
        while (true) {
            byteArrayPos++;
            buffer[bufferPos] = (byte) propSum;
            bufferPos++;
            if (bufferPos == bufferLen) {
                return new String(buffer, 0);
            }
            propSum = propSum - byteArray[byteArrayPos] + 9;
        }
    }

    @Override
    public int describeContents() {
        // Reports no special contents, since only strings are written.
        return 0;
    }

    public String getThreatClass() {
        return this.threatClass;
    }

    public String getThreatInfo() {
        return this.threatInfo;
    }

    public String getThreatName() {
        return this.threatName;
    }

    public String getThreatPackage() {
        return this.threatPackage;
    }

    /**
     * Unlike the constructors, the setters neither intern nor reject null.
     */
    public void setThreatClass(String str) {
        this.threatClass = str;
    }

    public void setThreatInfo(String str) {
        this.threatInfo = str;
    }

    public void setThreatName(String str) {
        this.threatName = str;
    }

    public void setThreatPackage(String str) {
        this.threatPackage = str;
    }

    @Override
    public String toString() {
        // Puts a decoded label before each field, in class, name, info, package order, and interns
        // the joined result. A null field shows as the text null.
        return (decodeString(lookupBytes[37], lookupBytes[51], lookupBytes[37]).intern() + this.threatClass + decodeString(lookupBytes[37], lookupBytes[37] + 2, lookupBytes[49]).intern() + this.threatName + decodeString(lookupBytes[37], lookupBytes[49], lookupBytes[49]).intern() + this.threatInfo + decodeString(lookupBytes[49], lookupBytes[37], lookupBytes[49]).intern() + this.threatPackage).intern();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeString(this.threatClass);
        dest.writeString(this.threatInfo);
        dest.writeString(this.threatName);
        dest.writeString(this.threatPackage);
    }

    /**
     * Parcelable creator used to deserialize a {@link BasicThreatInfo} object.
     */
    public static final Parcelable.Creator CREATOR = new ThreatInfoCreator();

    /**
     * Table that decodeString walks for its per-byte deltas and that toString indexes to choose
     * decodeString's arguments.
     */
    private static final byte[] lookupBytes = {};
}
