/*
 * Gson payload sending a DeviceDetails object under device_info together with a customer id and
 * its dd_hash.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class DeviceInfoRequest {

    @SerializedName("customer_id")
    public String customerId;

    @SerializedName("dd_hash")
    public String ddHash;

    @SerializedName("device_info")
    public DeviceDetails deviceInfo;
}
