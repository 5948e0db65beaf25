/*
 * Reply object that Gson fills from the server's JSON, with SerializedName mapping keys such as
 * errorCode and message onto status and statusDesc. It can also be passed between Android
 * components as a Parcelable. Only netCollectedAmount, payerName, txnList and marsUserInfoList
 * cross the Parcel, and every other field is at its default after unparcelling. The Parcel
 * constructor and writeToParcel must keep those four in the same order.
 */
package com.lorsatix.webapilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class to hold common response of api client
 */

public class CommonResponse implements Parcelable {

    public String newPublicId;

    /**
     * Rebuilds the two lists with the Transaction and MarsUserInfo creators; a list written as
     * null comes back as null.
     */
    protected CommonResponse(Parcel in) {
        netCollectedAmount = in.readLong();
        payerName = in.readString();
        txnList = in.createTypedArrayList(Transaction.CREATOR);
        marsUserInfoList = in.createTypedArrayList(MarsUserInfo.CREATOR);
    }

    public static final Creator<CommonResponse> CREATOR = new Creator<CommonResponse>() {
        @Override
        public CommonResponse createFromParcel(Parcel in) {
            return new CommonResponse(in);
        }

        @Override
        public CommonResponse[] newArray(int size) {
            return new CommonResponse[size];
        }
    };

    public CommonResponse() {

    }

    @SerializedName(value = "DBSPublicKey")
    public String dbsPublicKey;

    /**
     * The JSON key errorCode lands here. A reply without that key leaves status at 0.
     */
    @SerializedName(value = "errorCode")
    public int status;

    @SerializedName(value = "message")
    public String statusDesc;

    /**
     * Any of the three JSON keys fills this same UserInfo field.
     */
    @SerializedName(value = "responseUserInfo", alternate = {"profileInfo", "userInfo"})
    public UserInfo userInfo;

    @SerializedName(value = "storeInfo")
    public StoreInfo storeInfo;

    public String otrcExpOn;

    public EncryptionParams encryptionParams;

    @SerializedName(value = "merchantQRInfoList")
    public List<MerchantQRInfo> merchantQRInfo;

    @SerializedName(value = "appBannerNotifInfo")
    public AppBannerNotificationInfo bannerNotificationInfo;

    @SerializedName(value = "qrInfo")
    public List<QRInfo> qrInfoList;

    @SerializedName(value = "qrCodeInfo")
    public QRInfo qrCodeInfo;

    public String noOfQrAllowed;

    @SerializedName(value = "randomNumber")
    public String randomNo;


    public int notificationUnreadCount;

    @SerializedName(value = "trnInfo")
    public TransactionInfo trnInfo;

    public OutletInfo outletInfo;
    public String loginLogId;
    public QRParams qrParams;

    /**
     * This is a primitive long, so it parcels as 0 when it was never set.
     */
    public long netCollectedAmount;
    public String payerName;

    public List<Transaction> txnList;
    @SerializedName(value = "marsUserList")
    public List<MarsUserInfo> marsUserInfoList;

    @SerializedName(value = "insightInfo")
    public InsightsInfo insightInfo;

    public AppConfig appConfig;

    @SerializedName(value = "overviewInfo")
    public OverViewInfo overViewInfo;

    public Transaction refundTxnInfo;
    @SerializedName(value = "inboxMessages")
    public List<InboxMessage> inboxMessageList;

    public OrganisationInfo orgInfo;

    public String ssoToken;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a long, a string and two typed lists, matching the read order in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeLong(netCollectedAmount);
        parcel.writeString(payerName);
        parcel.writeTypedList(txnList);
        parcel.writeTypedList(marsUserInfoList);
    }
}
