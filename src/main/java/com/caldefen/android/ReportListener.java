/*
 * Callback that receives each list of threats a scan found, together with a message.
 */
package com.caldefen.android;

import java.util.ArrayList;

public interface ReportListener {
    void onThreatsChecked(ArrayList threats, String toastMessage);
}
