package manageqr;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.OrganisationInfo;
import com.lorsatix.webapilibrary.model.QRInfo;
import com.lorsatix.webapilibrary.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;
import app.ui.AppPreferences;
import app.ui.ViewHelperBase;

/**
 * Holds the item QRs handed over by the list screen and deletes the selected ones on the server
 * (deleteQR), in one request.
 */
public class ManageItemQRPresenterImpl extends ViewHelperBase implements ManageItemQRPresenter {
    private static final String TAG = "ManageItemQRPresenter";

    private final ManageItemQRView view;
    private List items = new ArrayList();

    public ManageItemQRPresenterImpl(ManageItemQRView view) {
        this.view = view;
    }

    @Override
    public void loadItems(ArrayList<QRInfo> items) {
        // A missing extra lists nothing rather than failing.
        this.items = items == null ? new ArrayList() : items;
        view.onItemsLoaded();
    }

    @Override
    public List getItems() {
        return items;
    }

    @Override
    public void deleteQrCodes(final List qrIds) {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        CommonRequest request = new CommonRequest();
        request.clientInfo = DeviceInfo.getInstance().buildClientInfo();
        UserInfo userInfo = new UserInfo();
        userInfo.id = AppPreferences.getInstance().getUserInfo().id;
        OrganisationInfo orgInfo = new OrganisationInfo();
        orgInfo.id = AppPreferences.getInstance().getOrganisationInfo().id;
        request.userInfo = userInfo;
        request.orgInfo = orgInfo;
        request.qrIds = qrIds;

        view.showProgressDialogRes(R.string.crop__wait);
        ApiClient.getInstance().getApiService().deleteQr(request, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((CommonResponse) response);
            }

            private void handleResponse(CommonResponse response) {
                view.dismissProgressDialog();
                if (response == null) {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                } else if (response.status == 7001) {
                    view.logoutAndRedirect();
                } else if (response.status == 0) {
                    view.onDeleteSuccess();
                } else {
                    view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A 401 renews the session and deletes the same ids again.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                        @Override
                        public void onSuccess() {
                            deleteQrCodes(qrIds);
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
