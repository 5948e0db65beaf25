/*
 * One row with TXNAMOUNT, TRNDATE and TXNCOUNT, all held as strings.
 */
package com.lorsatix.webapilibrary.model;

public class TotalEarnAmount {
    public String TXNAMOUNT;
    public String TRNDATE;
    public String TXNCOUNT;
}
