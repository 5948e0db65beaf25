package contract;

import com.lorsatix.webapilibrary.model.Slab;
import com.lorsatix.webapilibrary.model.TotalEarInfo;

/**
 * The overview tab as its presenter drives it: today's takings, the hourly chart and the send
 * actions.
 */
public interface OverViewView {

    void showProgressDialogRes(int messageResId);

    void dismissProgressDialog();

    void showAlertDialogRes(int titleResId, int messageResId);

    void handleNetworkError(int errorCode);

    void logoutAndRedirect();

    /**
     * Shows the time of the latest data, read back through OverViewPresenter.getLastUpdatedText.
     */
    void showBalanceTime();

    /**
     * Amount in cents.
     */
    void showTotalAmount(long totalAmount);

    /**
     * The takings per payment brand.
     */
    void showEarnings(TotalEarInfo totalEarInfo);

    /**
     * Replaces the chart with the "no sales yet" message.
     */
    void showEmptyChart();

    /**
     * Draws the line chart from the two-hour slabs.
     */
    void displaySlab(Slab slab);

    /**
     * Shows the chart and hides the "no sales yet" message.
     */
    void showPeakChart();

    void showPeakPeriod(String peakPeriod);

    /**
     * The user may send to account: opens that screen.
     */
    void proceedToSendToAccount();

    /**
     * The user may send a report: opens that screen.
     */
    void proceedToSendReport();

    /**
     * Greys out send to account (the user lacks the right).
     */
    void dimSendToAccount();

    /**
     * Greys out and disables send report.
     */
    void disableSendReport();
}
