package app.sendreport;

import android.content.Context;

import app.ui.TextOutput;

/**
 * The send-report screen: the chosen report type and the result of sending it.
 */
public interface SendReportView extends TextOutput {

    /** The chosen type, "1" for the first row; "0" while none is chosen. */
    String getSelectedReportType();

    void enableSendButton();

    void showReportSent(String email);

    Context getContext();
}
