/*
 * One overall total and three more totals as longs, plus uptime and currency code strings.
 */
package com.lorsatix.webapilibrary.model;

public class TotalEarInfo {
    public long totEarn;
    public String uptime;
    public long totEarnPAYFPS;
    public long totEarnAlp;
    public long totEarnWxp;
    public String currencyCode;
}
