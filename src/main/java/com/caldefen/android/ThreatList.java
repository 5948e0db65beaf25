/*
 * Wrapper serialized as a threats array; the raw List accepts whatever element objects the caller
 * adds.
 */
package com.caldefen.android;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public final class ThreatList {

    @Expose
    @SerializedName("threats")
    public List threats;
}
