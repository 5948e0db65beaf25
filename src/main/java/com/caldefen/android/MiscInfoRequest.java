package com.caldefen.android;

import serialization.JsonField;

public final class MiscInfoRequest {

    @JsonField("misc_info")
    public String miscInfo;

    @JsonField("device_id")
    public String deviceId;

    @JsonField("customer_id")
    public String customerId;
}
