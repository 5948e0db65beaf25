/*
 * Gson payload sending one free-form misc_info string tagged with the device and customer ids.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class MiscInfoRequest {

    @SerializedName("misc_info")
    public String miscInfo;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("customer_id")
    public String customerId;
}
