/*
 * Finishes a 401 retry for QR deletion: after ApiClient's auth handling succeeds it reruns
 * removeQrCodes with the handler's same ids, and on failure passes the error code to the view.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes;

import app.api.ApiClient;

class DeleteAuthRetryCallback implements ApiClient.AuthCallback {

    private final DeleteErrorHandler handler;

    DeleteAuthRetryCallback(DeleteErrorHandler deleteErrorHandler) {
        this.handler = deleteErrorHandler;
    }

    @Override
    public void onError(int errorCode) {
        this.handler.presenter.view.handleNetworkError(errorCode);
    }

    @Override
    public void onSuccess() {
        this.handler.presenter.removeQrCodes(this.handler.qrIds);
    }
}
