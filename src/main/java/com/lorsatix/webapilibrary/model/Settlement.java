/*
 * Two strings, lastSettlment and noOfPush, both held as text.
 */
package com.lorsatix.webapilibrary.model;

public class Settlement {
    public String lastSettlment;
    public String noOfPush;
}
