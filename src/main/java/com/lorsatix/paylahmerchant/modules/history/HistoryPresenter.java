package com.lorsatix.paylahmerchant.modules.history;

import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.Transaction;

public interface HistoryPresenter {

        void loadHistory(int page, HistoryPresenterImpl.HistoryListener listener);
        void onAddClicked();
        String getTransactionType();
        void openSearch();
        void onTransactionClicked(Transaction transaction);
        CommonResponse getTransactionResponse();
        void toggleSellerMode();
        void resetPaging();

}
