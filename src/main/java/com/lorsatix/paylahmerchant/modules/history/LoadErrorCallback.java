/*
 * Handles a failed history request from HistoryPresenterImpl.loadHistory. A 401 goes to
 * ApiClient.handleFailure with a LoadRetryCallback, which repeats loadHistory with the page and
 * listener captured here once authorisation succeeds. Any other error closes the progress dialog
 * and shows the code-0 alert.
 */
package com.lorsatix.paylahmerchant.modules.history;

import app.api.ApiClient;
import app.sdk.core.VolleyErrorParser;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoadErrorCallback implements Response.ErrorListener {
     /**
      * Package-visible so LoadRetryCallback can read the presenter, page and listener for the
      * retry.
      */
     final HistoryPresenterImpl presenter;
     final HistoryPresenterImpl.HistoryListener listener;
     final int page;

    LoadErrorCallback(HistoryPresenterImpl presenter, int page, HistoryPresenterImpl.HistoryListener listener) {
        this.presenter = presenter;
        this.page = page;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null && networkResponse.statusCode == 401) {
            int code = VolleyErrorParser.mapVolleyErrorCode(error);
            ApiClient.getInstance().handleFailure(code, new LoadRetryCallback(this));
            return;
        }
        // Exceptions from the view calls are caught and printed, so they do not propagate out of
        // the error callback.
        try {
            this.presenter.view.dismissProgressDialog();
            this.presenter.view.showAlertDialogRes(this.presenter.getErrorTitleResId(0), this.presenter.getErrorMessageResId(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
