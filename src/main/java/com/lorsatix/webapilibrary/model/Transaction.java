/*
 * Parcelable transaction record that Android can pass between components. writeToParcel and the
 * Parcel constructor move every field except sectionHeader and userId in one fixed order.
 * compareTo ranks records by txnDate, while equals and hashCode identify a record by txnRefNo
 * alone.
 */
package com.lorsatix.webapilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Transaction implements Parcelable, Comparable<Transaction> {
    public long txnRefNo;
    public String payerName;
    public String collectedBy;
    public String loginId;
    public long txnDate;
    public String statusDate;
    public String billNumber;
    public String txnType;
    public long amount;
    public String remarks;
    public boolean isRefunded;
    public boolean isAutomatedSweep;
    public int currStatusCode;
    public String paymentBrand;
    public String sectionHeader;
    public int userId;
    public String consumerTransId;
    public String payChannelType;
    public boolean isItemQR;
    public String itemName;
    public String itemDesc;
    public String channelType;

    public Transaction() {

    }

    /**
     * Reads in exactly the order writeToParcel writes, which is not declaration order (amount and
     * remarks come before txnDate); changing one method without the other shifts every later
     * field.
     */
    protected Transaction(Parcel in) {
        txnRefNo = in.readLong();
        payerName = in.readString();
        collectedBy = in.readString();
        loginId = in.readString();
        amount = in.readLong();
        remarks = in.readString();
        txnDate = in.readLong();
        statusDate = in.readString();
        billNumber = in.readString();
        txnType = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        isRefunded = in.readByte() != 0;
        isAutomatedSweep = in.readByte() != 0;
        currStatusCode = in.readInt();
        paymentBrand = in.readString();
        consumerTransId = in.readString();
        payChannelType = in.readString();
        isItemQR = in.readByte() != 0;
        itemName = in.readString();
        itemDesc = in.readString();
        channelType = in.readString();
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    /**
     * Ascending by txnDate, so a sort puts the smallest date first; equal dates return 0 even when
     * txnRefNo differs.
     */
    @Override
    public int compareTo(Transaction o) {
        if (this.txnDate == o.txnDate) return 0;
        else if (this.txnDate > o.txnDate) return 1;
        return -1;
    }

    @Override
    public boolean equals(Object obj) {
        // null or any other type yields false.
        return obj instanceof Transaction && ((Transaction) obj).txnRefNo == this.txnRefNo;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32 bits, the same result as Long.hashCode, so
        // records that are equal by txnRefNo hash alike.
        return (int) (txnRefNo ^ (txnRefNo >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get last 4 digits of transaction ref number
     *
     * @return last 4 digits of transaction ref number in the same order as in
     * original transaction ref number or return the whole number if less than or equal
     * to 4 digits
     */
    public String getLastFourDigitsOfTransRefNo() {
        // Works on the decimal text of txnRefNo: 9876543 gives "6543", 42 gives "42", and -123
        // (four characters) is returned whole as "-123".
        String number = String.valueOf(this.txnRefNo);
        if (number.length() <= 4) {
            return number;
        }
        return number.substring(number.length() - 4);
    }

    /**
     * Order must match the Parcel constructor field for field; sectionHeader and userId are not
     * written and come back as null and 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(txnRefNo);
        dest.writeString(payerName);
        dest.writeString(collectedBy);
        dest.writeString(loginId);
        dest.writeLong(amount);
        dest.writeString(remarks);
        dest.writeLong(txnDate);
        dest.writeString(statusDate);
        dest.writeString(billNumber);
        dest.writeString(txnType);
        dest.writeByte((byte) (isRefunded ? 1 : 0));
        dest.writeByte((byte) (isAutomatedSweep ? 1 : 0));
        dest.writeInt(currStatusCode);
        dest.writeString(paymentBrand);
        dest.writeString(consumerTransId);
        dest.writeString(payChannelType);
        dest.writeByte((byte) (isItemQR ? 1 : 0));
        dest.writeString(itemName);
        dest.writeString(itemDesc);
        dest.writeString(channelType);
    }
}
