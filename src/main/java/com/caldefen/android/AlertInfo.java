/*
 * Holds one alert's title, plain-text message, button text and priority, together with a
 * main-thread Handler and a repeating display task bound to that handler. The constructor stores
 * the given priority twice, so AlertQueue can overwrite priority on a copy while basePriority
 * keeps the original. Alerts are ordered by priority for sorting and matched on priority, title
 * and message when the queue checks for duplicates. They are copied with a shallow clone before
 * display.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.Handler;
import android.text.Html;

public class AlertInfo implements Cloneable, Comparable {
    private static final byte[] encodedBytes = {};
    static final String tag = AlertInfo.class.getSimpleName();
    String buttonText;
    Context context;
    Runnable dismissTask;
    Handler handler;
    private int lastId = -1;
    String message;
    int priority;
    /**
     * Copy of the constructor's priority; AlertQueue sends it next to priority, which it may set
     * to 1.
     */
    int basePriority;
    String title;

    public interface AlertInfoMarker {
    }

    // Decodes an obfuscated string from the byte table
    private static String decodeString(int i, int i2, int i3) {
        byte[] bArr = encodedBytes;
        // The output length is 15 - i, so i = 5 yields ten bytes; the first byte comes from i3 and
        // each later one adds the next table byte plus 12.
        int i4 = i3 * 54 + 32;
        int index = 26 - i2;
        int length = 15 - i;
        byte[] bArr2 = new byte[length];
        int i5 = 0;
        while (true) {
            index++;
            int next = i5 + 1;
            bArr2[i5] = (byte) i4;
            if (next == length) {
                return new String(bArr2, 0);
            }
            i4 = i4 + bArr[index] + 12;
            i5 = next;
        }
    }

    public AlertInfo(Context context, int i, String str, String str2, String str3) {
        this.context = context;
        this.priority = i;
        this.basePriority = i;
        this.title = str;
        if (str2 != null) {
            // Html.fromHtml parses the markup and toString keeps only the visible text; a null
            // argument leaves message null.
            this.message = Html.fromHtml(str2).toString();
        }
        this.buttonText = str3;
        // Bound to the main looper, so anything posted here runs on the UI thread whatever thread
        // built the alert.
        this.handler = new Handler(this.context.getMainLooper());
        // AlertShower.run reposts this field after 3500 ms, and DismissClickListener removes and
        // clears it.
        this.dismissTask = new AlertShower(this);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy: context, handler and dismissTask stay shared with the
        // queued alert, but priority can change on the copy alone.
        return super.clone();
    }

    @Override
    public int compareTo(Object obj) {
        AlertInfo alertInfo = (AlertInfo) obj;
        // Returns -1 only when the other alert has a larger priority number, so sorting puts
        // smaller numbers first, e.g. 5, 1, 3 sorts to 1, 3, 5.
        return (alertInfo != null ? this.priority < alertInfo.priority : false) ? -1 : 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof AlertInfo) {
            try {
                AlertInfo other = (AlertInfo) obj;
                // A null title or message in the other alert throws here, and the catch turns that
                // into false.
                if ((other.priority == this.priority || other.lastId == this.priority) && other.title.equals(this.title) && other.message.equals(this.message)) {
                    return true;
                }
            } catch (Exception e) {
                byte b = encodedBytes[17];
                decodeString(b + 1, -encodedBytes[26], -b).intern();
                e.getMessage();
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier hash over buttonText, message, priority and title, with null strings
        // counted as 0.
        return ((((((this.buttonText == null ? 0 : this.buttonText.hashCode()) + 31) * 31) + (this.message == null ? 0 : this.message.hashCode())) * 31) + this.priority) * 31 + (this.title == null ? 0 : this.title.hashCode());
    }

    @Override
    public String toString() {
        return this.title + decodeString(-encodedBytes[9], -encodedBytes[10], encodedBytes[17] + 1).intern() + this.message + decodeString(-encodedBytes[18], 19, encodedBytes[17] + 1).intern() + this.priority + decodeString(-encodedBytes[9], encodedBytes[17] + 1, encodedBytes[17] + 1).intern() + this.buttonText;
    }
}
