/*
 * Handles a failed transaction-details request from onTransactionClicked. A 401 passes the mapped
 * code to ApiClient.handleFailure with a TxnDetailRetryCallback, which calls onTransactionClicked
 * again with the stored transaction on success. Other errors dismiss the progress dialog and show
 * the code-0 alert.
 */
package com.lorsatix.paylahmerchant.modules.history;

import app.api.ApiClient;
import app.sdk.core.VolleyErrorParser;
import com.lorsatix.webapilibrary.model.Transaction;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class TxnDetailErrorCallback implements Response.ErrorListener {
     final HistoryPresenterImpl presenter;
     /**
      * The tapped transaction, kept so the retry sends the same reference number and type.
      */
     final Transaction transaction;

    TxnDetailErrorCallback(HistoryPresenterImpl presenter, Transaction transaction) {
        this.presenter = presenter;
        this.transaction = transaction;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null && networkResponse.statusCode == 401) {
            int code = VolleyErrorParser.mapVolleyErrorCode(error);
            ApiClient.getInstance().handleFailure(code, new TxnDetailRetryCallback(this));
            return;
        }
        this.presenter.view.dismissProgressDialog();
        this.presenter.view.showAlertDialogRes(this.presenter.getErrorTitleResId(0), this.presenter.getErrorMessageResId(0));
    }
}
