/*
 * QR settings whose boxed proxyType and convenienceFeePercentageVallue stay null when absent,
 * unlike the primitive fields in StoreInfo.
 */
package com.lorsatix.webapilibrary.model;

public class QRParams {
    public String payloadFormatInd;
    public String globalUniqueID;
    public String merchantCategoryCode;
    public String merchantCity;
    public Long proxyType;
    public String convenienceFeeInd;
    public String convenienceFeeFixedValue;
    public Double convenienceFeePercentageVallue;
}
