/*
 * Handles failures of the setPin request. An HTTP 401 asks ApiClient to reauthenticate and hands a
 * ReauthCallback that repeats setPin with the values kept here. Any other failure, including one
 * with no network response, dismisses the progress dialog and shows the code-0 alert.
 */
package cylazo;

import app.api.ApiClient;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorHandler implements Response.ErrorListener {

    /**
     * Package-private so ReauthCallback can pass these values back to setPin.
     */
    final String password;
    final String mobileSdkData;
    final String ngEncrypted;
    final String ngEncoding;
    final EnableCylaZoPresenter presenter;

    LoginErrorHandler(EnableCylaZoPresenter cylaZoPresenter, String password,
                      String mobileSdkData, String ngEncrypted, String ngEncoding) {
        this.presenter = cylaZoPresenter;
        this.password = password;
        this.mobileSdkData = mobileSdkData;
        this.ngEncrypted = ngEncrypted;
        this.ngEncoding = ngEncoding;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Volley leaves networkResponse null when no HTTP response arrived, so such failures take
        // the generic branch.
        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
            // Re-authenticate, then retry setting the PIN
            ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ReauthCallback(this));
        } else {

            LoggerRegistry.getLogger().d("EnableCylaZoPresente", "onErrorResponse() called with: error = [" + error + "]");
            presenter.view.dismissProgressDialog();
            presenter.view.showAlertDialogRes(presenter.getErrorTitleResId(0),
                    presenter.getErrorMessageResId(0));
        }
    }
}
