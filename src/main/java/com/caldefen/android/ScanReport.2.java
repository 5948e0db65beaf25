package com.caldefen.android;

import serialization.JsonField;

public final class ScanReport {
    @JsonField("synchronised")
    public boolean synchronised = false;
    @JsonField("remark")
    public int remark = 1;
    @JsonField("isActive")
    public boolean isActive = true;

    @JsonField("threatPackage")
    public String threatPackage = "";
    @JsonField("threatInfo")
    public String threatInfo = "";
    @JsonField("threatName")
    public String threatName = "";
    @JsonField("threatClass")
    public String threatClass = "";
    @JsonField("threatHash")
    public String threatHash = "";
    @JsonField("index")
    public int index = 0;
}
