package mvp;

import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.Transaction;

/**
 * What the seller-mode screen asks of its presenter.
 */
public interface SellerModePresenter {

    /**
     * Fills the screen's header.
     */
    void start();

    /**
     * The details loaded for the last selected transaction.
     */
    CommonResponse getTransactionDetails();

    /**
     * The type (SALE, REFUND, ...) of the last selected transaction.
     */
    String getTransactionType();

    /**
     * Loads the transaction's details, then opens them.
     */
    void onTransactionSelected(Transaction transaction);

    /**
     * Switches seller mode off on the server, then ends the session.
     */
    void stopSellerMode();
}
