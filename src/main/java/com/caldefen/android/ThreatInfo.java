package com.caldefen.android;

import serialization.JsonField;

public final class ThreatInfo {

    @JsonField("active")
    private int active;

    @JsonField("info")
    private String info;

    @JsonField("name")
    private String name;

    @JsonField("threat_type_id")
    private String threatTypeId;

    public ThreatInfo(ThreatRecord threatRecord) {
        if (threatRecord != null) {
            this.active = threatRecord.active ? 1 : 0;
            this.info = threatRecord.info;
            this.name = threatRecord.name;
            this.threatTypeId = threatRecord.threatTypeId;
        }
    }
}
