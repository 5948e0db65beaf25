/*
 * Overview for a date and store that groups earnings totals, Slab entries and settlement details.
 */
package com.lorsatix.webapilibrary.model;

public class OverViewInfo {

    public String date;
    public String storeID;
    public String peakPeriod;
    public TotalEarInfo totalEarInfo;
    public Slab slab;
    public Settlement settlement;

}
