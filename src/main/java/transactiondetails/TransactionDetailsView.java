package transactiondetails;

import app.ui.TextOutput;

/**
 * The transaction details screen: the paid or sent-to-account view of a transaction, and its
 * refund mode with the amount and description the user types.
 */
public interface TransactionDetailsView extends TextOutput {

    void setToolbarTitle(String title);

    void showPaidView();

    void showSentToAccountView();

    void setRefundButtonVisible(boolean isVisible);

    void setRefundButtonEnabled(boolean isEnabled);

    void setRefundButtonText(String text);

    boolean isRefundVisible();

    void setRefundMode(boolean isRefund);

    /** The amount as typed, currency symbol included. */
    String getRefundAmount();

    String getDescription();

    void showRefundConfirmation();

    void openRefundSummary();

    void goToHome();
}
