/*
 * Gson payload reporting threats for a device: two hashes, the device and customer ids, a
 * full_list flag and the nested ThreatList. Each field carries @Expose, so it is still written
 * when Gson excludes unexposed fields.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public final class ThreatReport {

    @Expose
    @SerializedName("c_hash")
    public String cHash;

    @Expose
    @SerializedName("p_hash")
    public String pHash;

    @Expose
    @SerializedName("device_id")
    public String deviceId;

    @Expose
    @SerializedName("full_list")
    public int fullList;

    @Expose
    @SerializedName("threat_info")
    public ThreatList threatInfo;

    @Expose
    @SerializedName("customer_id")
    public int customerId;
}
