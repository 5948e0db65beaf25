/*
 * Handles failed item image loads for QrDetailFragment. It keeps the fragment together with the
 * request's transRefNo and qrId so that, after a 401, QrDetailRetryCallback can run the same load
 * again. Every other failure, including one with no network response, closes the progress dialog
 * and shows the generic error for code 0.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.item_qr.details;

import app.api.ApiClient;

import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;

import app.ui.PaymentUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class QrDetailErrorListener implements Response.ErrorListener {
    final QrDetailFragment fragment;
    final long qrId;
    final String transRefNo;

    QrDetailErrorListener(QrDetailFragment qrDetailFragment, String transRefNo, long qrId) {
        this.fragment = qrDetailFragment;
        this.transRefNo = transRefNo;
        this.qrId = qrId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        // The null check comes first, so a missing networkResponse falls into the generic-error
        // branch instead of throwing.
        if (networkResponse == null || networkResponse.statusCode != 401) {
            LoggerRegistry.getLogger().log("QrDetailFragment:", "onErrorResponse() called with: error = [" + error + "]");
            this.fragment.dismissProgressDialog();
            this.fragment.showAlertDialogRes(PaymentUtils.getErrorTitleResId(0), PaymentUtils.getErrorMessageResId(0));
            return;
        }
        // Unauthorized: let the client recover the session, then retry the request
        ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new QrDetailRetryCallback(this));
    }
}
