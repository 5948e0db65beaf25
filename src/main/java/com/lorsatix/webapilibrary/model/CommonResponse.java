package com.lorsatix.webapilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import s8.c_2;

/**
 * POJO class to hold common response of api client
 */

public class CommonResponse implements Parcelable {

    /**
     * Only netCollectedAmount, payerName, txnList and marsUserInfoList go into a Parcel. Every
     * other field comes back null or 0 after unparcelling.
     */
    public String newPublicId;

    /**
     * Order must match writeToParcel. createTypedArrayList returns null when a null list was
     * written, so null lists survive the round trip.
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

    @c_2(value = "DBSPublicKey")
    public String dbsPublicKey;

    /**
     * An int, so an absent value leaves status at 0.
     */
    @c_2(value = "errorCode")
    public int status;

    @c_2(value = "message")
    public String statusDesc;

    @c_2(value = "responseUserInfo", alternate = {"profileInfo", "userInfo"})
    public UserInfo userInfo;

    @c_2(value = "storeInfo")
    public StoreInfo storeInfo;

    public String otrcExpOn;

    public EncryptionParams encryptionParams;

    @c_2(value = "merchantQRInfoList")
    public List<MerchantQRInfo> merchantQRInfo;

    @c_2(value = "appBannerNotifInfo")
    public AppBannerNotificationInfo bannerNotificationInfo;

    @c_2(value = "qrInfo")
    public List<QRInfo> qrInfoList;

    @c_2(value = "qrCodeInfo")
    public QRInfo qrCodeInfo;

    public String noOfQrAllowed;

    @c_2(value = "randomNumber")
    public String randomNo;


    public int notificationUnreadCount;

    @c_2(value = "trnInfo")
    public TransactionInfo trnInfo;

    public OutletInfo outletInfo;
    public String loginLogId;
    public QRParams qrParams;

    public long netCollectedAmount;
    public String payerName;

    public List<Transaction> txnList;
    @c_2(value = "marsUserList")
    public List<MarsUserInfo> marsUserInfoList;

    @c_2(value = "insightInfo")
    public InsightsInfo insightInfo;

    public AppConfig appConfig;

    @c_2(value = "overviewInfo")
    public OverViewInfo overViewInfo;

    public Transaction refundTxnInfo;
    @c_2(value = "inboxMessages")
    public List<InboxMessage> inboxMessageList;

    public OrganisationInfo orgInfo;

    public String ssoToken;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Add any new parcelled field to both this method and the Parcel constructor, at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeLong(netCollectedAmount);
        parcel.writeString(payerName);
        parcel.writeTypedList(txnList);
        parcel.writeTypedList(marsUserInfoList);
    }
}
