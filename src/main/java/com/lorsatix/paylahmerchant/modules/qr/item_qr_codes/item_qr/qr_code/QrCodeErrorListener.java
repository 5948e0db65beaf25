/*
 * Handles a failed QR request for ItemQrCodePresenter. An HTTP 401 is passed to
 * ApiClient.handleFailure with a RetryCallback, and the progress dialog stays up while that runs.
 * Any other error, including one with no network response, is logged, the dialog is dismissed and
 * a generic alert is shown. paymentBrand and qrType are kept so a retry can repeat the same
 * request.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.item_qr.qr_code;

import java.net.HttpURLConnection;

import app.api.ApiClient;

import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class QrCodeErrorListener implements Response.ErrorListener {

    final ItemQrCodePresenter presenter;
    final String paymentBrand, qrType;

    QrCodeErrorListener(ItemQrCodePresenter presenter, String paymentBrand, String qrType) {
        this.presenter = presenter;
        this.paymentBrand = paymentBrand;
        this.qrType = qrType;
    }

    /**
     * Callback method that an error has been occurred with the provided error code and optional
     * user-readable message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            ApiClient.getInstance().handleFailure((VolleyErrorParser.mapVolleyErrorCode(error)), new RetryCallback(this));
        } else {
            LoggerRegistry.getLogger().d(presenter.TAG,"onErrorResponse() called with: error = [" + error.getMessage() + "]");
            presenter.view.dismissProgressDialog();
            presenter.view.showAlertDialogRes(presenter.getErrorTitleResId(0),
                    presenter.getErrorMessageResId(0));
        }
    }

}
