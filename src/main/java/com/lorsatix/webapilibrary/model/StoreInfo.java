/*
 * Store profile that Gson fills from JSON by field name. The int, float, double and boolean fields
 * fall back to 0 or false when a key is missing, so a missing value cannot be told apart from a
 * real zero. The String fields stay null when missing.
 */
package com.lorsatix.webapilibrary.model;

public class StoreInfo {
    public String userType;
    public int currency;
    public int pointOfInitiationMethod;
    public int proxyType;
    public String countryCode;
    public String merchantCity;
    public String merchantCategoryCode;
    public String globalUniqueID;
    public String payloadFormatInd;
    public String convenienceFeeInd;
    public String convenienceFeeFixedValue;
    public float convenienceFeePercentageVallue;
    public double walletBalAmt;
    public double refundHoldAmt;
    public String storeId;
    public String name;
    public String acraNo;
    public String acraNeaFlag;
    public String onBoardStatus;
    public boolean isSettlementEnable;
    public String twoFaFlag;
    public boolean changeAccFlag;
    public String outletName;
    public String dbsUrl;
    public String accMapFlag;
    public String vpa;
    public String loginLogId;
    public String email;
    public String proxyValue;
}
