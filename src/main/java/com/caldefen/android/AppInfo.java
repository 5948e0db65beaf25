package com.caldefen.android;

import serialization.JsonField;

public final class AppInfo {

    @JsonField("app_signatory_hash")
    public String appSignatoryHash;

    @JsonField("ta_pki_ver")
    public String taPkiVersion;

    @JsonField("ta_otp_ver")
    public String taOtpVersion;

    @JsonField("")
    public String unlabeledValue;

    @JsonField("vos_processor_ver")
    public String vosProcessorVersion;

    @JsonField("vtap_ver")
    public String vtapVersion;

    @JsonField("vg_ver")
    public String vgVersion;

    @JsonField("app_bundle_id")
    public String appBundleId;
}
