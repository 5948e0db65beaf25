package com.lorsatix.webapilibrary.model;

import s8.c_2;

/**
 * Twelve entries with c_2 values "2" to "24" in steps of 2. Java identifiers cannot start with a
 * digit, hence the underscore prefix.
 */
public class Slab {

    @c_2(value = "2")
    public String _2;
    @c_2(value = "4")
    public String _4;
    @c_2(value = "6")
    public String _6;
    @c_2(value = "8")
    public String _8;
    @c_2(value = "10")
    public String _10;
    @c_2(value = "12")
    public String _12;
    @c_2(value = "14")
    public String _14;
    @c_2(value = "16")
    public String _16;
    @c_2(value = "18")
    public String _18;
    @c_2(value = "20")
    public String _20;
    @c_2(value = "22")
    public String _22;
    @c_2(value = "24")
    public String _24;

}
