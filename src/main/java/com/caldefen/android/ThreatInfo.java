/*
 * Gson view of a ThreatRecord: it copies the record's name, info and class, and encodes isActive
 * as 1 or 0.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class ThreatInfo {

    @SerializedName("active")
    private int active;

    @SerializedName("info")
    private String info;

    @SerializedName("name")
    private String name;

    @SerializedName("threat_type_id")
    private String threatTypeId;

    public ThreatInfo(ThreatRecord threatRecord) {
        // A null record leaves active at 0 and every string null, producing an inactive, empty
        // entry.
        if (threatRecord != null) {
            this.active = threatRecord.isActive ? 1 : 0;
            this.info = threatRecord.threatInfo;
            this.name = threatRecord.threatName;
            this.threatTypeId = threatRecord.threatClass;
        }
    }
}
