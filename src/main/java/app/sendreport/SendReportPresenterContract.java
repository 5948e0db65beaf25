package app.sendreport;

import java.util.ArrayList;

/**
 * Builds the report rows and sends the chosen report.
 */
public interface SendReportPresenterContract {

    /** One unselected row per label, in order. */
    ArrayList buildReportItems(ArrayList labels);

    void onSendClicked();
}
