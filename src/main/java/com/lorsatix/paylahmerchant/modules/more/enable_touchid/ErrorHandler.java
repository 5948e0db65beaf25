/*
 * Error listener for the loginNew request made by EnableTouchIdPresenter.submitPasswordLogin. It
 * keeps that call's four arguments so that, on HTTP 401, ApiClient.handleFailure can
 * re-authenticate and ReauthCallback can send the same values again. Any other error closes the
 * progress dialog and shows the presenter's generic status-0 error.
 */
package com.lorsatix.paylahmerchant.modules.more.enable_touchid;

import app.api.ApiClient;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;
import com.android.volley.Response;
import com.android.volley.VolleyError;

// Error listener of the password login request; re-authenticates and retries on 401.
class ErrorHandler implements Response.ErrorListener {
  final EnableTouchIdPresenter presenter;
  /**
   * Stored in the order submitPasswordLogin takes them, so ReauthCallback can pass them back
   * unchanged.
   */
  final String password, mobileSdkData, ngEncrypted, ngEncoding;

  ErrorHandler(EnableTouchIdPresenter enableTouchIdPresenter, String hiddenFormSubmitDataBase64EncodedValue, String mobileSdkData, String partOne, String partTwo) {
    presenter = enableTouchIdPresenter;
    password = hiddenFormSubmitDataBase64EncodedValue;
    this.mobileSdkData = mobileSdkData;
    ngEncrypted = partOne;
    ngEncoding = partTwo;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    // Volley leaves networkResponse null when no HTTP response arrived, such as a timeout, so
    // those errors take the generic path below.
    if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
      ApiClient.getInstance()
          .handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ReauthCallback(this));
      return;
    }
    LoggerRegistry.getLogger()
        .debug("EnableTouchIdPresenter", presenter.errorLogMessage + error);
    presenter.view.dismissProgressDialog();
    presenter.view.showAlertDialogRes(presenter.getErrorTitleResId(0), presenter.getErrorMessageResId(0));
  }
}
