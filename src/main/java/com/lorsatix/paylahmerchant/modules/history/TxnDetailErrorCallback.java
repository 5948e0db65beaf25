package com.lorsatix.paylahmerchant.modules.history;

import app.api.ApiClient;
import app.sdk.core.VolleyErrorParser;
import com.lorsatix.webapilibrary.model.Transaction;
import y0.k_2;
import y0.p_2;
import y0.u_2;

/**
 * Error path for the detail request. It keeps the presenter and transaction so a 401 can repeat
 * the same click.
 */
class TxnDetailErrorCallback implements p_2.a_2 {
     final HistoryPresenter2 presenter;
     final Transaction transaction;

    TxnDetailErrorCallback(HistoryPresenter2 presenter, Transaction transaction) {
        this.presenter = presenter;
        this.transaction = transaction;
    }

    @Override
    public void a(u_2 error) {
        k_2 networkResponse = error.a;
        if (networkResponse != null && networkResponse.a == 401) {
            int code = VolleyErrorParser.mapVolleyErrorCode(error);
            ApiClient.getInstance().handleFailure(code, new TxnDetailRetryCallback(this));
            return;
        }
        // Any other error, including one with no response, hides loading and shows the generic
        // code-0 error.
        this.presenter.view.hideLoading();
        this.presenter.view.showError(this.presenter.toSpacing(0), this.presenter.toPixels(0));
    }
}
