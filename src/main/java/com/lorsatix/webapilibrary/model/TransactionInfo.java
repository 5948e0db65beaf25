/*
 * Holder of account, bank and balance fields with no behaviour of its own.
 */
package com.lorsatix.webapilibrary.model;

public class TransactionInfo {
    public String accountType;
    public String accountNo;
    public long minBalance;
    public String remaingTranssfer;
    public String bank;
    public long availableAmt;
}
