/*
 * Loads and deletes item QR codes over the network for an ItemQrView and keeps the current list.
 * Each call checks connectivity, then builds a request from device client info and the stored user
 * id. It then shows a progress dialog and sends the request through ApiClient. Response status 0
 * means success, 7001 logs out and any other status shows its own error; a successful delete
 * triggers a fresh load. An HTTP 401 goes through ApiClient's failure handling, and the same call
 * is retried on success.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.OrganisationInfo;
import com.lorsatix.webapilibrary.model.QRInfo;
import com.lorsatix.webapilibrary.model.UserInfo;

import app.api.ApiClient;
import contract.ItemQrPresenter;
import contract.ItemQrView;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;
import app.ui.AppPreferences;
import app.ui.ViewHelperBase;

import java.util.ArrayList;
import java.util.List;

class ItemQrCodePresenter extends ViewHelperBase implements ItemQrPresenter {
    /**
     * Starts as an empty ArrayList and is replaced by the server's list on each non-empty load;
     * the fragment and the adapter read it directly.
     */
    private List qrList;
    /**
     * Package-private so DeleteErrorHandler and DeleteAuthRetryCallback can reach the view.
     */
    ItemQrView view;

    // #constructor
    ItemQrCodePresenter(ItemQrView view) {
        this.view = view;
        qrList = new ArrayList();
    }

    // #data
    @Override
    public List getQrList() {
        return qrList;
    }

    @Override
    public QRInfo getQrInfo(int position) {
        return (QRInfo) qrList.get(position);
    }

    // #api
    @Override
    public void loadQrList() {
        // Without a connection it alerts and returns before any progress dialog is shown.
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        CommonRequest request = new CommonRequest();
        request.clientInfo = DeviceInfo.getInstance().buildClientInfo();
        UserInfo userInfo = new UserInfo();
        userInfo.id = AppPreferences.getInstance().getUserInfo().id;
        request.userInfo = userInfo;
        view.showProgressDialogRes(R.string.crop__wait);
        ApiClient.getInstance().getApiService().getQrList(request, new Response.Listener() {
            @Override
            public void onResponse(Object obj) {
                handleResponse((CommonResponse) obj);
            }

            public void handleResponse(CommonResponse response) {
                view.dismissProgressDialog();
                // A null body uses the generic error for code 0, 7001 forces a logout, 0 passes
                // qrInfoList on, and any other status picks its own title and message.
                if (response == null) {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                } else if (response.status == 7001) {
                    view.logoutAndRedirect();
                } else if (response.status == 0) {
                    handleQrList(response.qrInfoList);
                } else {
                    view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                // Only an HTTP 401 with a response is retried: success calls loadQrList again from
                // the start, and failure reports the code to the view.
                if (networkResponse != null && networkResponse.statusCode == 401) {
                    ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                        @Override
                        public void onSuccess() {
                            loadQrList();
                        }

                        @Override
                        public void onError(int networkErrorRes) {
                            view.handleNetworkError(networkErrorRes);
                        }
                    });
                    return;
                }
                // Every other failure, including one with no network response, shows the empty
                // state and a generic error.
                view.showEmptyState(true);
                LoggerRegistry.getLogger().d("ContentValues", "onErrorResponse() called with: error = [" + error.getMessage() + "]");
                view.dismissProgressDialog();
                view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
            }
        });
    }

    @Override
    public void removeQrCodes(List qrIds) {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        CommonRequest request = new CommonRequest();
        request.clientInfo = DeviceInfo.getInstance().buildClientInfo();
        UserInfo userInfo = new UserInfo();
        userInfo.id = AppPreferences.getInstance().getUserInfo().id;
        // A delete also sends the stored organisation id along with the user id and the ids to
        // remove.
        OrganisationInfo orgInfo = new OrganisationInfo();
        orgInfo.id = AppPreferences.getInstance().getOrganisationInfo().id;
        request.userInfo = userInfo;
        request.orgInfo = orgInfo;
        request.qrIds = qrIds;
        view.showProgressDialogRes(R.string.crop__wait);
        ApiClient.getInstance().getApiService().deleteQr(request, new Response.Listener() {
            private void handleResponse(CommonResponse response) {
                view.dismissProgressDialog();
                if (response == null) {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                } else if (response.status == 7001) {
                    view.logoutAndRedirect();
                } else if (response.status == 0) {
                    // Reloads so the list reflects the deletion, then shows the success toast.
                    loadQrList();
                    view.onDeleteSuccess();
                } else {
                    view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                }
            }

            @Override
            public void onResponse(Object obj) {
                handleResponse((CommonResponse) obj);
            }
        }, new DeleteErrorHandler(this, qrIds));
    }

    // #handler
    private void handleQrList(List list) {
        // An empty result empties qrList and shows the empty state.
        if (list.isEmpty()) {
            qrList.clear();
            view.showEmptyState(true);
            return;
        }
        // Clearing first empties the old list object, which the current adapter still holds. The
        // reference then moves to the new list, and showList builds a new adapter over it.
        qrList.clear();
        qrList = list;
        view.showList();
    }
}
