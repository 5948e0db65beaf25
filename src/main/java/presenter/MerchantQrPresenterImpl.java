package presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.OrganisationInfo;
import com.lorsatix.webapilibrary.model.OutletInfo;
import com.lorsatix.webapilibrary.model.QRInfo;
import com.lorsatix.webapilibrary.model.UserInfo;

import app.api.ApiClient;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;
import app.ui.AppPreferences;
import app.ui.ViewHelperBase;

/**
 * Fills the merchant QR page's titles from the stored login data and fetches the merchant's
 * wallet payment codes (getQR) for the brands the outlet accepts.
 */
public class MerchantQrPresenterImpl extends ViewHelperBase implements MerchantQrPresenter {
    private static final String TAG = "MerchantQrPresenter";

    private final MerchantQrView view;

    public MerchantQrPresenterImpl(MerchantQrView view) {
        this.view = view;
    }

    @Override
    public void start() {
        // Organisation, outlet and user are stored at login; a missing one leaves its text empty.
        OrganisationInfo organisationInfo = AppPreferences.getInstance().getOrganisationInfo();
        OutletInfo outletInfo = AppPreferences.getInstance().getOutletInfo();
        UserInfo userInfo = AppPreferences.getInstance().getUserInfo();
        view.setMerchantTitle(organisationInfo == null ? "" : organisationInfo.name);
        view.setAmountOrOutlet(outletInfo == null ? "" : outletInfo.name);
        view.setCashierName(userInfo == null ? "" : userInfo.name);
    }

    @Override
    public void requestQrInfo(final String paymentBrand, final String qrType) {
        // Offline: only the alert, no request and no progress dialog.
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        CommonRequest request = new CommonRequest();
        request.clientInfo = DeviceInfo.getInstance().buildClientInfo();
        UserInfo userInfo = new UserInfo();
        userInfo.id = AppPreferences.getInstance().getUserInfo().id;
        request.userInfo = userInfo;
        // The merchant's own code: a brand and a type, no item QR behind it.
        QRInfo qrInfo = new QRInfo();
        qrInfo.qrType = qrType;
        qrInfo.paymentBrand = paymentBrand;
        request.qrCodeInfo = qrInfo;

        view.showProgressDialogRes(R.string.temp_loading);
        ApiClient.getInstance().getApiService().getQr(request, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((CommonResponse) response);
            }

            private void handleResponse(CommonResponse response) {
                view.dismissProgressDialog();
                // 7001 logs out, 0 hands the code back with the brand asked for, and any other
                // status shows its own error.
                if (response == null) {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                } else if (response.status == 7001) {
                    view.logoutAndRedirect();
                } else if (response.status == 0) {
                    view.onQrInfoLoaded(response.qrCodeInfo, paymentBrand);
                } else {
                    view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A 401 renews the session and sends the same request again.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                        @Override
                        public void onSuccess() {
                            requestQrInfo(paymentBrand, qrType);
                        }

                        @Override
                        public void onError(int errorCode) {
                            view.dismissProgressDialog();
                            view.handleNetworkError(errorCode);
                        }
                    });
                    return;
                }
                LoggerRegistry.getLogger().debug(TAG, "onErrorResponse() called with: error = [" + error.getMessage() + "]");
                view.dismissProgressDialog();
                view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
            }
        });
    }
}
