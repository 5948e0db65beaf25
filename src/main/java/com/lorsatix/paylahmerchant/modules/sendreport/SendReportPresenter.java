/*
 * Builds the report-type rows and submits the chosen type to the server, reporting each outcome
 * back through SendReportView. onSendClicked proceeds only once a type has been chosen. sendReport
 * checks the network, builds a CommonRequest with client info, the stored user id and the chosen
 * type, shows a progress dialog and calls shareReport. The response listener dismisses the dialog
 * and branches on the status code. A 401 error is handed to ApiClient, and sendReport is called
 * again if that succeeds.
 */
package com.lorsatix.paylahmerchant.modules.sendreport;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.StoreInfo;
import com.lorsatix.webapilibrary.model.UserInfo;

import app.api.ApiClient;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;

import app.ui.AppPreferences;
import app.ui.ViewHelperBase;

import app.sendreport.SendReportPresenterContract;
import app.sendreport.SendReportView;

import java.util.ArrayList;

class SendReportPresenter extends ViewHelperBase implements SendReportPresenterContract {

    private SendReportView view;

    SendReportPresenter(SendReportView view) {
        this.view = view;
    }

    @Override
    public ArrayList buildReportItems(final ArrayList labels) {
        ArrayList reportItems = new ArrayList<>();
        for (int i=0;i<labels.size();i++) {
            SendReportItem item = new SendReportItem();
            item.setSelected(false);
            item.setLabel((String) labels.get(i));
            reportItems.add(item);
        }
        return reportItems;
    }

    @Override
    public void onSendClicked() {
        // "0" means no report type has been selected yet
        if (!view.getSelectedReportType().equals("0")) {
            sendReport();
        }
    }

    public void sendReport() {
        // With no network the user sees an alert, and neither a request nor a progress dialog is
        // started.
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            this.view.showAlertDialogRes(
                    R.string.err_no_internet_connection_title,
                    R.string.msg_no_internet);
            return;
        }
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.clientInfo = DeviceInfo.getInstance().buildClientInfo();
        UserInfo userInfo = new UserInfo();
        // The user id is read from preferences on every call, so a retry after the session
        // recovers uses whatever user is stored then.
        userInfo.id = AppPreferences.getInstance().getUserInfo().id;
        // The selected type string, such as "2" for the second row, goes to the server as
        // shareReportFlag.
        userInfo.shareReportFlag = this.view.getSelectedReportType();
        commonRequest.userInfo = userInfo;
        this.view.showProgressDialogRes(R.string.crop__wait);
        ApiClient.getInstance().getApiService().shareReport(commonRequest,
                new Response.Listener<CommonResponse>() {
                    @Override
                    public void onResponse(CommonResponse response) {
                        SendReportPresenter.this.view.dismissProgressDialog();
                        // A null response gets the same generic alert as a failed request, using
                        // status 0 for the resource lookup.
                        if (response == null) {
                            SendReportPresenter.this.view.showAlertDialogRes(
                                    SendReportPresenter.this.getErrorTitleResId(0),
                                    SendReportPresenter.this.getErrorMessageResId(0));
                        } else if (response.status == 7001) {
                            // Status 7001 ends the session through the view instead of showing an
                            // alert.
                            SendReportPresenter.this.view.logoutAndRedirect();
                        } else if (response.status == 0) {
                            // Status 0 is success, and the store email from the response goes into
                            // the confirmation message.
                            StoreInfo storeInfo = response.storeInfo;
                            SendReportPresenter.this.view.showReportSent(storeInfo.email);
                        } else {
                            // Any other status picks its alert title and message resources from
                            // the status code itself.
                            SendReportPresenter.this.view.showAlertDialogRes(
                                    SendReportPresenter.this.getErrorTitleResId(response.status),
                                    SendReportPresenter.this.getErrorMessageResId(response.status));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Unauthorized: let the client recover the session, then retry
                        if (error.networkResponse != null
                                && error.networkResponse.statusCode == 401) {
                            ApiClient.getInstance().handleFailure(
                                    VolleyErrorParser.mapVolleyErrorCode(error),
                                    new ApiClient.AuthCallback() {

                                        @Override
                                        public void onSuccess() {
                                            // The retry runs the whole method again, including the
                                            // network check, a freshly built request and a new
                                            // progress dialog.
                                            sendReport();
                                        }

                                        @Override
                                        public void onError(int code) {
                                            // If session recovery fails, its code goes to the
                                            // view's network-error handling.
                                            SendReportPresenter.this.view
                                                    .handleNetworkError(code);
                                        }
                                    });
                            return;
                        }
                        // Errors other than 401 are logged, after which the dialog is closed and a
                        // generic alert keyed on status 0 is shown.
                        LoggerRegistry
                                .getLogger()
                                .d("SendReportPresenter",
                                        "onErrorResponse() called with: error = ["
                                                + error.getMessage() + "]");
                        SendReportPresenter.this.view.dismissProgressDialog();
                        SendReportPresenter.this.view.showAlertDialogRes(
                                SendReportPresenter.this.getErrorTitleResId(0),
                                SendReportPresenter.this.getErrorMessageResId(0));
                    }
                });
    }
}
