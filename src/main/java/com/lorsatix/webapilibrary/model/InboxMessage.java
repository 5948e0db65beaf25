/*
 * Inbox entry; notifId is a long, while isRead and docUplFlag are strings, not booleans.
 */
package com.lorsatix.webapilibrary.model;

public class InboxMessage {
    public long notifId;
    public String docUplFlag;
    public String storeId;
    public String subject;
    public String displayTime;
    public String notifDate;
    public String message;
    public String isRead;
}
