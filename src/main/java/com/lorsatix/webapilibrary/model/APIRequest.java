/*
 * Request envelope holding identifiers, a checksum, an encrypted payload and a CommonRequest
 * stored under the name storeInfo.
 */
package com.lorsatix.webapilibrary.model;

public class APIRequest {
    public String key;
    public String lang;
    public String loginLogId;
    public String channelId;
    public String appVersionName;
    public CommonRequest storeInfo;
    public int regReqId;
    public String reqRefNo;
    public String miscParameters;
    public String checkSum;
    public String encryptedRequest;
}
