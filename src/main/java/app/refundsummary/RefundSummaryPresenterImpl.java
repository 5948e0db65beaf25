package app.refundsummary;

import com.lorsatix.webapilibrary.model.CommonResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the refund's reply (the refund with its sale, the payer and what is left of the sale) and
 * shows it. It makes no call of its own.
 */
public class RefundSummaryPresenterImpl implements RefundSummaryPresenter {

    private final RefundSummaryView view;
    private CommonResponse refundResponse;

    public RefundSummaryPresenterImpl(RefundSummaryView view) {
        this.view = view;
    }

    /** A missing reply leaves the screen as its layout draws it. */
    @Override
    public void loadTransactionDetails(CommonResponse refundResponse) {
        this.refundResponse = refundResponse;
        if (refundResponse != null) {
            view.showRefundDetails();
        }
    }

    @Override
    public String getPayerName() {
        return refundResponse.payerName;
    }

    /** What is left of the sale after the refund, in cents. */
    @Override
    public long getNetAmount() {
        return refundResponse.netCollectedAmount;
    }

    @Override
    public List getTransactions() {
        return refundResponse.txnList != null ? refundResponse.txnList : new ArrayList();
    }
}
