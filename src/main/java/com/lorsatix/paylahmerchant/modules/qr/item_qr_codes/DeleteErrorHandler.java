/*
 * Volley error listener for the QR delete request; it keeps the presenter and the ids being
 * deleted so a 401 can be retried with the same ids after re-authentication.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.api.ApiClient;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;

import java.util.List;

class DeleteErrorHandler implements Response.ErrorListener {

    final ItemQrCodePresenter presenter;
    final List qrIds;

    DeleteErrorHandler(ItemQrCodePresenter presenter, List qrIds) {
        this.presenter = presenter;
        this.qrIds = qrIds;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any failure other than HTTP 401, including one with no network response, ends the
        // attempt: empty state, log, dismiss progress, and the generic error for code 0.
        if (error.networkResponse == null || error.networkResponse.statusCode != 401) {
            this.presenter.view.showEmptyState(true);
            LoggerRegistry.getLogger().d("ContentValues", "onErrorResponse() called with: error = [" + error.getMessage() + "]");
            this.presenter.view.dismissProgressDialog();
            this.presenter.view.showAlertDialogRes(this.presenter.getErrorTitleResId(0), this.presenter.getErrorMessageResId(0));
            return;
        }
        // A 401 goes to ApiClient's failure handling, and DeleteAuthRetryCallback then repeats the
        // delete or reports the error.
        ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new DeleteAuthRetryCallback(this));
    }
}
