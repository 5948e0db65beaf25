/*
 * Same three summary strings as InsightsInfo, without its two lists.
 */
package com.lorsatix.webapilibrary.model;

public class InsightList {
    public String avgEarns;
    public String avgTrans;
    public String totWeekEarn;
}
