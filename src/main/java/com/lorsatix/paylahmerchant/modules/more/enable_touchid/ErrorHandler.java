package com.lorsatix.paylahmerchant.modules.more.enable_touchid;

import app.api.ApiClient;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;
import y0.p_2;
import y0.u_2;

// Error listener of the password login request; re-authenticates and retries on 401.
class ErrorHandler implements p_2.a_2 {
  final EnableTouchIdPresenter presenter;
  final String password, mobileSdkData, ngEncrypted, ngEncoding;

  ErrorHandler(EnableTouchIdPresenter enableTouchIdPresenter, String hiddenFormSubmitDataBase64EncodedValue, String mobileSdkData, String partOne, String partTwo) {
    presenter = enableTouchIdPresenter;
    password = hiddenFormSubmitDataBase64EncodedValue;
    this.mobileSdkData = mobileSdkData;
    ngEncrypted = partOne;
    ngEncoding = partTwo;
  }

  @Override
  public void a(u_2 error) {
    if (error.a != null && error.a.a == 401) {
      ApiClient.getInstance()
          .handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ReauthCallback(this));
      return;
    }
    LoggerRegistry.getLogger()
        .debug("EnableTouchIdPresenter", presenter.errorLogMessage + error);
    presenter.view.dismissProgressDialog();
    presenter.view.showAlertDialogRes(presenter.toSpacing(0), presenter.toPixels(0));
  }
}
