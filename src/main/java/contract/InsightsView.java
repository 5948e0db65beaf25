package contract;

import java.util.ArrayList;

/**
 * The earnings-insights tab as its presenter drives it: one week of daily takings as bars.
 */
public interface InsightsView {

    void showProgressDialogRes(int messageResId);

    void dismissProgressDialog();

    void showAlertDialogRes(int titleResId, int messageResId);

    void handleNetworkError(int errorCode);

    void logoutAndRedirect();

    void setDateRangeText(String dateRangeText);

    void enableDateButtons();

    /**
     * dates and dayLabels are the seven day numbers and weekday names, axisLabels the four axis
     * labels (none when there is no data) and chartValues the seven bar heights in percent.
     */
    void showChart(ArrayList dates, ArrayList dayLabels, String[] axisLabels, ArrayList chartValues);

    /**
     * Amounts in cents as text.
     */
    void setAverageEarnings(String averageEarnings);

    void setTotalEarnings(String totalEarnings);

    void setAverageTransaction(String averageTransactions);

    void showNoDataView();

    /**
     * 0 charts amounts, anything else counts.
     */
    int getSelectedTransactionType();
}
