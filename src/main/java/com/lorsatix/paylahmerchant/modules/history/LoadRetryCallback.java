package com.lorsatix.paylahmerchant.modules.history;

import app.api.ApiClient;

/**
 * Runs after handleFailure. Success calls loadHistory again with the stored page and listener;
 * failure goes to handleNetworkError.
 */
class LoadRetryCallback implements ApiClient.AuthCallback {
     final LoadErrorCallback errorCallback;

    LoadRetryCallback(LoadErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    @Override
    public void onSuccess() {
        this.errorCallback.presenter.loadHistory(this.errorCallback.page, this.errorCallback.listener);
    }

    @Override
    public void onError(int errorCode) {
        this.errorCallback.presenter.view.handleNetworkError(errorCode);
    }
}
