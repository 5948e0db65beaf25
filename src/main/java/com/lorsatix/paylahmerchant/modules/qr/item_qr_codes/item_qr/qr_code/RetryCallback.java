/*
 * Continues after ApiClient has handled a 401. On success it repeats requestQrCode with the stored
 * brand and type; on failure it passes the error code to the view's handleNetworkError.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.item_qr.qr_code;

import app.api.ApiClient;

class RetryCallback implements ApiClient.AuthCallback {


    final QrCodeErrorListener errorListener;

    RetryCallback(QrCodeErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void onError(int errorCode) {
        errorListener.presenter.view.handleNetworkError(errorCode);
    }

    @Override
    public void onSuccess() {
        errorListener.presenter.requestQrCode(errorListener.paymentBrand, errorListener.qrType);
    }
}
