package com.caldefen.android;

import serialization.JsonField;

public final class HashRequest {

    @JsonField("td_hash")
    public String tdHash;

    @JsonField("ad_hash")
    public String adHash;

    @JsonField("dd_hash")
    public String ddHash;

    @JsonField("device_id")
    public String deviceId;

    @JsonField("customer_id")
    public String customerId;
}
