package terms;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.UserInfo;

import app.api.ApiClient;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;
import app.ui.AppPreferences;
import app.ui.ViewHelperBase;

/**
 * Records the logged-in user's acceptance of the terms with the server (acceptTnC) and keeps it in
 * the stored user, then lets the screen move on.
 */
public class TermsAndConditionsPresenterImpl extends ViewHelperBase implements TermsAndConditionsPresenter {
    private static final String TAG = "TermsPresenter";

    private final TermsAndConditionsView view;

    public TermsAndConditionsPresenterImpl(TermsAndConditionsView view) {
        this.view = view;
    }

    @Override
    public void onAgreeClicked() {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        CommonRequest request = new CommonRequest();
        request.clientInfo = DeviceInfo.getInstance().buildClientInfo();
        UserInfo userInfo = new UserInfo();
        UserInfo stored = AppPreferences.getInstance().getUserInfo();
        if (stored != null) {
            userInfo.id = stored.id;
        }
        userInfo.tncAccepted = true;
        request.userInfo = userInfo;

        view.showProgressDialogRes(R.string.temp_loading);
        ApiClient.getInstance().getApiService().acceptTnC(request, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((CommonResponse) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A 401 renews the session and sends the acceptance again.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                        @Override
                        public void onSuccess() {
                            onAgreeClicked();
                        }

                        @Override
                        public void onError(int errorCode) {
                            view.dismissProgressDialog();
                            view.handleNetworkError(errorCode);
                        }
                    });
                    return;
                }
                LoggerRegistry.getLogger().debug(TAG, "acceptTnC failed: " + error);
                view.dismissProgressDialog();
                view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
            }
        });
    }

    private void handleResponse(CommonResponse response) {
        view.dismissProgressDialog();
        if (response == null) {
            view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
        } else if (response.status == 7001) {
            view.logoutAndRedirect();
        } else if (response.status == 0) {
            // The stored user keeps its login data and gains the flag; the server's copy serves
            // only when none is stored.
            UserInfo user = AppPreferences.getInstance().getUserInfo();
            if (user == null) user = response.userInfo;
            if (user != null) {
                user.tncAccepted = true;
                AppPreferences.getInstance().setUserInfo(user);
            }
            view.navigateToFirstTimeLogin();
        } else {
            view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
        }
    }
}
