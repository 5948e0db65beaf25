/*
 * Drives the two-step send-to-account flow for a SendToAccountView. loadTransferDetails calls
 * sendToAccInit and hands a successful reply to showConfirmDialog, and sendToAccount calls
 * sendToAcc and hands it to showSuccessDialog. Both first check the network, then build a fresh
 * CommonRequest from the device client info and the stored user id, show a progress dialog and
 * sort the reply by status. An HTTP 401 goes to ApiClient.handleFailure: its success callback
 * reruns the same method from the top, and its error callback reports the code and closes the
 * screen.
 */
package com.lorsatix.paylahmerchant.modules.sendtoaccount;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.UserInfo;

import java.net.HttpURLConnection;

import app.api.ApiClient;

import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;

import transfer.SendToAccountPresenter;
import transfer.SendToAccountView;

import app.ui.AppPreferences;
import app.ui.ViewHelperBase;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SendToAccountPresenterImpl extends ViewHelperBase implements SendToAccountPresenter {
    /**
     * The only state kept between calls; every result, progress change and error is routed through
     * it.
     */
    private SendToAccountView view;

    SendToAccountPresenterImpl(SendToAccountView view) {
        this.view = view;
    }

    @Override
    public void loadTransferDetails() {
        // Returns before any progress dialog is shown, so nothing needs dismissing on this path.
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.clientInfo = DeviceInfo.getInstance().buildClientInfo();
        UserInfo userInfo = new UserInfo();
        // Only the id is copied from the stored user into a new UserInfo; no other user fields go
        // into the request.
        userInfo.id = AppPreferences.getInstance().getUserInfo().id;
        commonRequest.userInfo = userInfo;
        view.showProgressDialogRes(R.string.crop__wait);

        ApiClient.getInstance().getApiService().sendToAccInit(commonRequest, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                handleResponse((CommonResponse) o);
            }

            // Status 0 shows the confirm dialog with trnInfo, 7001 logs out, and any other status
            // picks its error title and message by that code. For example, status 5 passes 5 to
            // both getErrorTitleResId and getErrorMessageResId. A null reply uses code 0.
            public void handleResponse(CommonResponse response) {
                view.dismissProgressDialog();
                if (response == null) {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                } else if (response.status == 7001) {
                    view.logoutAndRedirect();
                } else {
                    if (response.status == 0) {
                        view.showConfirmDialog(response.trnInfo);
                    } else {
                        view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only an error whose networkResponse is set and whose statusCode equals 401 goes to
                // handleFailure. Every other failure gets the generic code-0 dialog.
                if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                        @Override
                        public void onSuccess() {
                            // The retry repeats the network check, shows a new progress dialog and
                            // sends a new request.
                            loadTransferDetails();
                        }

                        @Override
                        public void onError(int errorCode) {
                            // The error is reported first, then closeScreen finishes the activity.
                            view.handleNetworkError(errorCode);
                            view.closeScreen();
                        }
                    });
                } else {
                    LoggerRegistry.getLogger().debug("SendToAccountPresenter", "onErrorResponse() called with: error = [" + error.getMessage() + "]");
                    view.dismissProgressDialog();
                    // Code 0 is the generic fallback; in SendToAccountActivity its OK button
                    // finishes the screen.
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                }
            }
        });


    }

    @Override
    public void sendToAccount() {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.clientInfo = DeviceInfo.getInstance().buildClientInfo();
        UserInfo userInfo = new UserInfo();
        userInfo.id = AppPreferences.getInstance().getUserInfo().id;
        commonRequest.userInfo = userInfo;
        view.showProgressDialogRes(R.string.crop__wait);

        ApiClient.getInstance().getApiService().sendToAcc(commonRequest, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                handleResponse((CommonResponse) o);
            }

            public void handleResponse(CommonResponse response) {
                view.dismissProgressDialog();
                if (response == null) {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                } else if (response.status == 7001) {
                    view.logoutAndRedirect();
                } else {
                    if (response.status == 0) {
                        view.showSuccessDialog(response.trnInfo);
                    } else {
                        view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As in loadTransferDetails, only a 401 that carries a network response goes to
                // handleFailure.
                if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                        @Override
                        public void onSuccess() {
                            // A successful handleFailure sends the transfer request again from the
                            // start.
                            sendToAccount();
                        }

                        @Override
                        public void onError(int errorCode) {
                            view.handleNetworkError(errorCode);
                            view.closeScreen();
                        }
                    });
                } else {
                    LoggerRegistry.getLogger().debug("SendToAccountPresenter", "onErrorResponse() called with: error = [" + error.getMessage() + "]");
                    view.dismissProgressDialog();
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                }
            }
        });
    }

}
