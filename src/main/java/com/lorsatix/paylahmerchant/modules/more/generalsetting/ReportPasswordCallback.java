/*
 * Handles a failed set-report-password request and keeps the password so the request can be
 * repeated. An HTTP 401 goes to ApiClient.handleFailure with a RefreshTokenCallback, which
 * resubmits on success. Any other error, including one without a network response, closes the
 * progress dialog and shows the presenter's error for status 0.
 */
package com.lorsatix.paylahmerchant.modules.more.generalsetting;

import app.api.ApiClient;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ReportPasswordCallback implements Response.ErrorListener {
    final ReportPasswordPresenterImpl presenter;
    final String password;

    ReportPasswordCallback(ReportPasswordPresenterImpl presenter, String password) {
        this.presenter = presenter;
        this.password = password;
    }

    @Override
    public void onErrorResponse(VolleyError apiError) {
        // On 401 the session is refreshed and the request is retried
        if (apiError.networkResponse != null && apiError.networkResponse.statusCode == 401) {
            ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(apiError),
                    new RefreshTokenCallback(this));

        } else {
            LoggerRegistry.getLogger().d("ReportPasswordPresenter", apiError.getMessage());
            presenter.view.dismissProgressDialog();
            presenter.view.showAlertDialogRes(presenter.getErrorTitleResId(0), presenter.getErrorMessageResId(0));
        }
    }
}
