package app.refundsummary;

import com.lorsatix.webapilibrary.model.CommonResponse;

import java.util.List;

/**
 * Holds the refund's reply for the summary screen.
 */
public interface RefundSummaryPresenter {

    void loadTransactionDetails(CommonResponse refundResponse);

    String getPayerName();

    /** In cents. */
    long getNetAmount();

    List getTransactions();
}
