/*
 * Presenter operations the history screen calls: paging, refresh, search, transaction selection
 * and ending seller mode.
 */
package com.lorsatix.paylahmerchant.modules.history;

import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.Transaction;

public interface HistoryPresenter {

        /**
         * The fragment uses page 0 for the first page and passes itself as the listener.
         */
        void loadHistory(int page, HistoryPresenterImpl.HistoryListener listener);
        void onRefreshClicked();
        String getTransactionType();
        void onSearchClicked();
        void onTransactionClicked(Transaction transaction);
        CommonResponse getTransactionResponse();
        void stopSellerMode();
        void resetPaging();

}
