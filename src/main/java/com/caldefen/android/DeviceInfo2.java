package com.caldefen.android;

import serialization.JsonField;

public final class DeviceInfo2 {

    @JsonField("os_ver")
    public String osVersion;

    @JsonField("os")
    public String os;

    @JsonField("model")
    public String model;

    @JsonField("type")
    public String type;

    @JsonField("architecture")
    public String architecture;

    @JsonField("device_location")
    public String deviceLocation;

    @JsonField("device_id")
    public String deviceId;
}
