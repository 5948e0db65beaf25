/*
 * Same three fields as TotalEarnAmount; the JSON keys must match these upper-case names.
 */
package com.lorsatix.webapilibrary.model;

public class TotalEarnCount {
    public String TXNAMOUNT;
    public String TRNDATE;
    public String TXNCOUNT;
}
