package com.caldefen.android;

import java.util.List;

import serialization.JsonField;
import serialization.JsonIncluded;

public final class ThreatList {

    @JsonIncluded
    @JsonField("threats")
    public List threats;
}
