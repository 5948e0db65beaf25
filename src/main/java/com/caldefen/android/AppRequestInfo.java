package com.caldefen.android;

import serialization.JsonField;

public final class AppRequestInfo {

    @JsonField("ad_hash")
    public String adHash;

    @JsonField("device_id")
    public String deviceId;

    @JsonField("app_info")
    public AppInfo appInfo;

    @JsonField("customer_id")
    public String customerId;
}
