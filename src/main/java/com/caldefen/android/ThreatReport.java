package com.caldefen.android;

import serialization.JsonField;
import serialization.JsonIncluded;

public final class ThreatReport {

    @JsonIncluded
    @JsonField("c_hash")
    public String cHash;

    @JsonIncluded
    @JsonField("p_hash")
    public String pHash;

    @JsonIncluded
    @JsonField("device_id")
    public String deviceId;

    @JsonIncluded
    @JsonField("full_list")
    public int fullList;

    @JsonIncluded
    @JsonField("threat_info")
    public ThreatList threatInfo;

    @JsonIncluded
    @JsonField("customer_id")
    public int customerId;
}
