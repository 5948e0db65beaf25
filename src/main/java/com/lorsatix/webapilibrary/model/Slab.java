package com.lorsatix.webapilibrary.model;

import com.google.gson.annotations.SerializedName;

/**
 * Twelve entries with SerializedName values "2" to "24" in steps of 2. Java identifiers cannot start with a
 * digit, hence the underscore prefix.
 */
public class Slab {

    @SerializedName(value = "2")
    public String _2;
    @SerializedName(value = "4")
    public String _4;
    @SerializedName(value = "6")
    public String _6;
    @SerializedName(value = "8")
    public String _8;
    @SerializedName(value = "10")
    public String _10;
    @SerializedName(value = "12")
    public String _12;
    @SerializedName(value = "14")
    public String _14;
    @SerializedName(value = "16")
    public String _16;
    @SerializedName(value = "18")
    public String _18;
    @SerializedName(value = "20")
    public String _20;
    @SerializedName(value = "22")
    public String _22;
    @SerializedName(value = "24")
    public String _24;

}
