/*
 * Resumes a report-password submission after ApiClient handles a 401. On success it resubmits the
 * saved password through the presenter, and on error it passes the code to the view's
 * network-error handler.
 */
package com.lorsatix.paylahmerchant.modules.more.generalsetting;

import app.api.ApiClient;

class RefreshTokenCallback implements ApiClient.AuthCallback {
    final ReportPasswordCallback callback;

    RefreshTokenCallback(ReportPasswordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code) {
        callback.presenter.view.handleNetworkError(code);
    }

    @Override
    public void onSuccess() {
        callback.presenter.submitReportPassword(callback.password);
    }
}
