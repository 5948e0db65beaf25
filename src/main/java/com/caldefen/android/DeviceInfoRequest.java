package com.caldefen.android;

import serialization.JsonField;

public final class DeviceInfoRequest {

    @JsonField("customer_id")
    public String customerId;

    @JsonField("dd_hash")
    public String ddHash;

    @JsonField("device_info")
    public DeviceInfo2 deviceInfo;
}
