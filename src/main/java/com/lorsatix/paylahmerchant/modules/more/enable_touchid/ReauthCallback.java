/*
 * Re-authentication callback created by ErrorHandler. On success it repeats submitPasswordLogin
 * with the stored arguments; on failure it passes the status code to the view's
 * handleNetworkError.
 */
package com.lorsatix.paylahmerchant.modules.more.enable_touchid;

import app.api.ApiClient;

class ReauthCallback implements ApiClient.AuthCallback {
  final ErrorHandler errorHandler;

  ReauthCallback(ErrorHandler errorHandler) {
    this.errorHandler = errorHandler;
  }

  @Override
  public void onSuccess() {
    // The repeated call creates a fresh ErrorHandler, so another 401 triggers another
    // re-authentication.
    errorHandler.presenter.submitPasswordLogin(errorHandler.password, errorHandler.mobileSdkData, errorHandler.ngEncrypted, errorHandler.ngEncoding);
  }

  @Override
  public void onError(int statusCode) {
    errorHandler.presenter.view.handleNetworkError(statusCode);
  }
}
