/*
 * QR code record that sorts by creation time and reports price through a getter that hides an
 * unset marker. It can be passed between Android components as a Parcelable, but qrType,
 * defaultQrId, document1, paymentBrand and imageUrl are not written to the Parcel and come back at
 * their defaults.
 */
package com.lorsatix.webapilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Date;

/**
 * POJO class to hold the QR Information
 */

public class QRInfo implements Comparable<QRInfo>, Parcelable {

    public String itemName;
    public long price;

    public String status;
    public String crtDate;
    public String expDate;
    public String itemDesc;
    public String qrUrl;
    public String qrType;
    public long qrId;
    public String transRefNo;
    public String docName;
    public boolean isOneTimeQR;



    public int editableAmountInd;
    public String billNumber;
    public long defaultQrId;
    public String document1;
    public String paymentBrand;
    public String imageUrl;

    /**
     * Parses both crtDate values as epoch milliseconds, so 1000 against 2000 gives -1. If either
     * value is null the two compare equal, and a non-numeric string throws NumberFormatException.
     */
    @Override
    public int compareTo(QRInfo qr) {

        if (this.crtDate != null && qr.crtDate != null)
            return new Date(Long.valueOf(this.crtDate)).compareTo(new Date(Long.valueOf(qr.crtDate)));

        else return 0;
    }

    public QRInfo(){
    }

    /**
     * -1 marks an unset price and is reported as 0. Any other value, including other negatives, is
     * returned as stored.
     */
    public long getPrice() {
        return (price == -1) ? 0 : price;
    }

    /**
     * Null or empty text stores -1, and "250" stores 250. Text that is not a whole number throws
     * NumberFormatException.
     */
    public void setPrice(String price) {
        this.price = (TextUtils.isEmpty(price)) ? -1 : Long.valueOf(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(itemName);
        // The raw field is written, so an unset -1 survives the round trip.
        parcel.writeLong(price);
        parcel.writeString(status);
        parcel.writeString(crtDate);
        parcel.writeString(expDate);
        parcel.writeString(itemDesc);
        parcel.writeString(qrUrl);
        parcel.writeLong(qrId);
        parcel.writeString(transRefNo);
        parcel.writeString(docName);
        parcel.writeInt(editableAmountInd);
        parcel.writeString(billNumber);
        // The boolean goes out as the byte 1 or 0 and is read back as true for any nonzero byte.
        parcel.writeByte((byte) (isOneTimeQR ? 1 : 0));
    }

    protected QRInfo(Parcel in) {
        itemName = in.readString();
        price = in.readLong();
        status = in.readString();
        crtDate = in.readString();
        expDate = in.readString();
        itemDesc = in.readString();
        qrUrl = in.readString();
        qrId = in.readLong();
        transRefNo = in.readString();
        docName = in.readString();
        editableAmountInd = in.readInt();
        billNumber = in.readString();
        isOneTimeQR = in.readByte() != 0;
    }

    public static final Creator<QRInfo> CREATOR = new Creator<QRInfo>() {
        @Override
        public QRInfo createFromParcel(Parcel in) {
            return new QRInfo(in);
        }

        @Override
        public QRInfo[] newArray(int size) {
            return new QRInfo[size];
        }
    };
}
