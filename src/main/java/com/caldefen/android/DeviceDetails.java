/*
 * Gson payload describing the device's OS, version, model, type, architecture, location and id,
 * sent as the device_info member of DeviceInfoRequest; every field is a public String, null until
 * set.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class DeviceDetails {

    @SerializedName("os_ver")
    public String osVersion;

    @SerializedName("os")
    public String os;

    @SerializedName("model")
    public String model;

    @SerializedName("type")
    public String type;

    @SerializedName("architecture")
    public String architecture;

    @SerializedName("device_location")
    public String deviceLocation;

    @SerializedName("device_id")
    public String deviceId;
}
