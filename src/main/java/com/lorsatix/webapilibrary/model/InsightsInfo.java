/*
 * Three summary strings plus lists of TotalEarnAmount and TotalEarnCount rows, whose fields are
 * identical.
 */
package com.lorsatix.webapilibrary.model;

import java.util.List;

public class InsightsInfo {
    public String avgEarns;
    public String avgTrans;
    public String totWeekEarn;
    public List<TotalEarnAmount> totEarnAmt;
    public List<TotalEarnCount> totEarnCount;


}
