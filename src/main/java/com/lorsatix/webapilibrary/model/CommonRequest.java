package com.lorsatix.webapilibrary.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class to hold the request data values
 */

public class CommonRequest {
    public String randomNo;
    public long txnRefNo;
    public long amount;
    public String txnType;
    public String txnAmount;
    public String remarks;
    public String mobileSdkData;
    public String ssoToken;
    public String search;
    public long offSet;
    public List<Long> qrIds;

    public QRInfo qrCodeInfo;

    /**
     * Two separate ClientInfo slots. Only this one carries a SerializedName value, and either may be null.
     */
    @SerializedName(value = "client_info")
    public ClientInfo clientInfoHandshake;
    public ClientInfo clientInfo;
    public UserInfo userInfo;
    public FeedbackInfo feedbackInfo;
    public OrganisationInfo orgInfo;
}
