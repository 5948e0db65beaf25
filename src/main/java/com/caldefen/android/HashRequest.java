/*
 * Gson payload carrying three hash strings (td_hash, ad_hash, dd_hash) with the device and
 * customer ids; every field stays null until the caller sets it.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class HashRequest {

    @SerializedName("td_hash")
    public String tdHash;

    @SerializedName("ad_hash")
    public String adHash;

    @SerializedName("dd_hash")
    public String ddHash;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("customer_id")
    public String customerId;
}
