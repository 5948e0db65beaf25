package com.lorsatix.paylahmerchant.modules.history;

import app.api.ApiClient;
import app.sdk.core.VolleyErrorParser;
import y0.k_2;
import y0.p_2;
import y0.u_2;

/**
 * Error path for loadHistory. It holds the page and listener so a 401 retry reloads with the same
 * arguments and the current offset.
 */
class LoadErrorCallback implements p_2.a_2 {
     final HistoryPresenter2 presenter;
     final HistoryPresenter2.HistoryListener listener;
     final int page;

    LoadErrorCallback(HistoryPresenter2 presenter, int page, HistoryPresenter2.HistoryListener listener) {
        this.presenter = presenter;
        this.page = page;
        this.listener = listener;
    }

    @Override
    public void a(u_2 error) {
        k_2 networkResponse = error.a;
        if (networkResponse != null && networkResponse.a == 401) {
            int code = VolleyErrorParser.mapVolleyErrorCode(error);
            ApiClient.getInstance().handleFailure(code, new LoadRetryCallback(this));
            return;
        }
        // Exceptions thrown by the view calls are printed and not rethrown, so they do not escape
        // this callback.
        try {
            this.presenter.view.hideLoading();
            this.presenter.view.showError(this.presenter.toSpacing(0), this.presenter.toPixels(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
