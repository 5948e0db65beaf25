package com.lorsatix.paylahmerchant.modules.history;

import app.api.ApiClient;

/**
 * Runs after handleFailure. Success repeats onTransactionClicked with the same transaction;
 * failure goes to handleNetworkError.
 */
class TxnDetailRetryCallback implements ApiClient.AuthCallback {
     final TxnDetailErrorCallback errorCallback;

    TxnDetailRetryCallback(TxnDetailErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    @Override
    public void onSuccess() {
        this.errorCallback.presenter.onTransactionClicked(this.errorCallback.transaction);
    }

    @Override
    public void onError(int errorCode) {
        this.errorCallback.presenter.view.handleNetworkError(errorCode);
    }
}
