package com.lorsatix.webapilibrary.model;

/**
 * POJO class to hold the merchant QR Code
 */

public class MerchantQRInfo {
    /**
     * qrId and isOneTimeQR are boxed, so they stay null when unset, unlike in QRInfo.
     */
    public Long qrId;
    public Boolean isOneTimeQR;
    public String imageUrl;
    public String billNumber;
    public String paymentBrand;
    public int editableAmountInd;
}
