/*
 * Finishes the reauthentication LoginErrorHandler starts after a 401. On success it calls setPin
 * again with the stored values, which shows a new progress dialog. On failure it hands the code to
 * the view's handleNetworkError.
 */
package cylazo;

import app.api.ApiClient;

class ReauthCallback implements ApiClient.AuthCallback {

    final LoginErrorHandler loginErrorHandler;

    ReauthCallback(LoginErrorHandler errorListener) {
        loginErrorHandler = errorListener;
    }

    @Override
    public void onError(int code) {
        loginErrorHandler.presenter.view.handleNetworkError(code);
    }

    @Override
    public void onSuccess() {
        loginErrorHandler.presenter.setPin(loginErrorHandler.password, loginErrorHandler.mobileSdkData, loginErrorHandler.ngEncrypted, loginErrorHandler.ngEncoding);
    }
}
