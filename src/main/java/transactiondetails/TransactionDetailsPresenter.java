package transactiondetails;

import com.lorsatix.webapilibrary.model.CommonResponse;

import java.util.List;

/**
 * Holds the details of one transaction and runs its refund.
 */
public interface TransactionDetailsPresenter {

    void setTransactionType(String transactionType);

    void setPayChannelType(String payChannelType);

    void setTransactionDetails(CommonResponse transactionDetails);

    /** The details (after a refund: the refund's reply), handed on to the refund summary. */
    CommonResponse getTransactionDetails();

    List getTransactionItems();

    String getTransactionType();

    /** In cents. */
    long getNetAmount();

    String getPayerName();

    String getRefundRecipient();

    void onRefundAmountEntered();

    void validateInput();

    void onRefundButtonClicked();

    void onRefundConfirmed();
}
