/*
 * Gson payload that pairs a customer and device id with an ad_hash and the nested AppInfo; all
 * fields start null and are filled by the caller.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class AppRequestInfo {

    @SerializedName("ad_hash")
    public String adHash;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("app_info")
    public AppInfo appInfo;

    @SerializedName("customer_id")
    public String customerId;
}
