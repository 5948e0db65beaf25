package app.refundsummary;

/**
 * The screen shown after a refund went through.
 */
public interface RefundSummaryView {

    void showRefundDetails();

    void setToolbarTitle(String title);
}
