/*
 * Gson data object carrying the app's identity and component versions, nested as the app_info
 * member of AppRequestInfo; every field is a public String left null until a caller sets it.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class AppInfo {

    @SerializedName("app_signatory_hash")
    public String appSignatoryHash;

    @SerializedName("ta_pki_ver")
    public String taPkiVersion;

    @SerializedName("ta_otp_ver")
    public String taOtpVersion;

    @SerializedName("")
    public String unlabeledValue;

    @SerializedName("vos_processor_ver")
    public String vosProcessorVersion;

    @SerializedName("vtap_ver")
    public String vtapVersion;

    @SerializedName("vg_ver")
    public String vgVersion;

    @SerializedName("app_bundle_id")
    public String appBundleId;
}
