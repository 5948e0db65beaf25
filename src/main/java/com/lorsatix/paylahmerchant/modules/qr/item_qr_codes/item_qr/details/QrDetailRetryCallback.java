/*
 * Finishes the 401 path of QrDetailErrorListener once ApiClient has tried to recover the session.
 * On success it reloads the item image with the saved transRefNo and qrId, and on failure it
 * passes the error code to the fragment's handleNetworkError.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.item_qr.details;

import app.api.ApiClient;

class QrDetailRetryCallback implements ApiClient.AuthCallback {
    final QrDetailErrorListener errorListener;

    QrDetailRetryCallback(QrDetailErrorListener qrDetailErrorListener) {
        this.errorListener = qrDetailErrorListener;
    }

    @Override
    public void onError(int errorCode) {
        this.errorListener.fragment.handleNetworkError(errorCode);
    }

    @Override
    public void onSuccess() {
        QrDetailErrorListener qrDetailErrorListener = this.errorListener;
        qrDetailErrorListener.fragment.loadItemImage(qrDetailErrorListener.transRefNo, qrDetailErrorListener.qrId);
    }
}
