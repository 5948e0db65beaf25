/*
 * Turns the screen's fields into a create or edit request and handles the server's answer,
 * reaching the screen only through CreateQrView. The activity must call setAction and then
 * bindQrInfo. bindQrInfo fills the form for "action_edit" and keeps the QRInfo whose qrId updateQr
 * later sends. onSubmitClicked validates the form and picks createQr or updateQr by the action.
 * Both build a CommonRequest, show a progress dialog and send it through ApiClient with Volley
 * listeners, and a 401 that handleFailure resolves repeats the same call.
 */
package com.lorsatix.paylahmerchant.modules.qr.create_qr;

import android.text.TextUtils;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.QRInfo;
import com.lorsatix.webapilibrary.model.UserInfo;

import app.api.ApiClient;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;
import app.ui.AppPreferences;
import app.ui.PaymentUtils;
import app.ui.ViewHelperBase;

import contract.CreateQrPresenterContract;
import contract.CreateQrView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * getErrorTitleResId and getErrorMessageResId are inherited from ViewHelperBase and turn a status
 * code into alert resources.
 */
class CreateQrPresenter extends ViewHelperBase implements CreateQrPresenterContract {
    private CreateQrView view;
    private String action;
    /**
     * The object given to bindQrInfo; only updateQr reads it, and only for its qrId.
     */
    private QRInfo qrInfo;

    CreateQrPresenter(CreateQrView view) {
        this.view = view;
    }

    @Override
    public void bindQrInfo(QRInfo qrInfo) {
        // Edit mode reads qrInfo's fields directly, so it needs a non-null qrInfo. The setters
        // fire the activity's watchers, and setButtonText then turns the button on.
        if (action.equals("action_edit")) {
            view.setItemName(qrInfo.itemName);
            view.setDescription(qrInfo.itemDesc);
            view.setOneTimeQr(qrInfo.isOneTimeQR);
            // A price of -1 leaves the amount empty. Any other price is formatted with its symbol
            // and has its commas removed, so a formatted "1,234.50" is set as "1234.50".
            if (qrInfo.price == -1)
                view.setAmount("");
            else
                view.setAmount(PaymentUtils.formatAmountWithSymbol(qrInfo.getPrice()).replace(",", ""));
            view.setTitle(view.getString(R.string.modify_qr_code));
            view.setButtonText(view.getString(R.string.modify_qr_code));
        } else {
            view.setTitle(view.getString(R.string.create_qr_code));
            view.setButtonText(view.getString(R.string.create_qr_code));
            // On create, setOneTimeQrEnabled(true) makes the switch clickable and turns it on.
            view.setOneTimeQrEnabled(true);
        }
        this.qrInfo = qrInfo;
    }

    public void createQr() {
        // Without a network, the method stops with an alert before building the request or showing
        // progress.
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.clientInfo = DeviceInfo.getInstance().buildClientInfo();
        UserInfo userInfo = new UserInfo();
        // Only the stored user's id is sent, in a fresh UserInfo.
        userInfo.id = AppPreferences.getInstance().getUserInfo().id;
        commonRequest.userInfo = userInfo;
        QRInfo qrInfo = new QRInfo();
        qrInfo.itemName = view.getItemName();
        // An empty amount is sent as the empty string. Otherwise the symbol is removed and the
        // text goes through PaymentUtils.toCents, and the result is sent as a decimal string.
        qrInfo.setPrice(view.getAmount().isEmpty() ? view.getAmount() : String.valueOf(PaymentUtils.toCents(view.getAmount().replace(PaymentUtils.getCurrencySymbol(), ""))));
        qrInfo.itemDesc = view.getDescription();
        qrInfo.isOneTimeQR = view.isOneTimeQr();
        commonRequest.qrCodeInfo = qrInfo;
        // Dismissed in handleResponse and in the non-401 error branch.
        view.showProgressDialogRes(R.string.crop__wait);
        ApiClient.getInstance().getApiService().addNewQr(commonRequest, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((CommonResponse) response);
            }

            public void handleResponse(CommonResponse response) {
                view.dismissProgressDialog();
                // A null body dismisses the dialog and shows the alert for code 0.
                if (response == null) {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                    return;
                }
                // Status 7001 logs out, 0 opens the details screen with the returned QR, and 3334
                // shows the QR limit. Any other status maps to an alert through getErrorTitleResId and
                // getErrorMessageResId.
                if (response.status == 7001) {
                    view.logoutAndRedirect();
                } else if (response.status == 0) {
                    view.showQrDetails(response.qrCodeInfo);
                } else if (response.status == 3334) {
                    view.showQrLimitReached(response.noOfQrAllowed);
                } else {
                    view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A 401 in error.networkResponse is passed to handleFailure. On success createQr runs
                // again and rebuilds the request from the current fields.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {

                        @Override
                        public void onError(int errorCode) {
                            view.handleNetworkError(errorCode);
                        }

                        @Override
                        public void onSuccess() {
                            createQr();
                        }
                    });
                } else {
                    // Every other failure logs the error message, dismisses the dialog and shows
                    // the alert for code 0.
                    LoggerRegistry.getLogger().d("ContentValues", "onErrorResponse() called with: error = [" + error.getMessage() + "]");
                    view.dismissProgressDialog();
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                }
            }
        });
    }

    @Override
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Builds the same request as createQr, but also copies qrId from the bound QRInfo and sends it
     * through editQr. The response and error handling match createQr, and a resolved 401 reruns
     * updateQr.
     */
    public void updateQr() {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.clientInfo = DeviceInfo.getInstance().buildClientInfo();
        UserInfo userInfo = new UserInfo();
        userInfo.id = AppPreferences.getInstance().getUserInfo().id;
        commonRequest.userInfo = userInfo;
        QRInfo qrInfo = new QRInfo();
        qrInfo.itemName = view.getItemName();
        qrInfo.setPrice(view.getAmount().isEmpty() ? view.getAmount() : String.valueOf(PaymentUtils.toCents(view.getAmount().replace(PaymentUtils.getCurrencySymbol(), ""))));
        qrInfo.itemDesc = view.getDescription();
        qrInfo.isOneTimeQR = view.isOneTimeQr();
        // Reads the qrInfo field, not the new local QRInfo, so bindQrInfo must have received a
        // non-null object.
        qrInfo.qrId = this.qrInfo.qrId;
        commonRequest.qrCodeInfo = qrInfo;
        view.showProgressDialogRes(R.string.crop__wait);
        ApiClient.getInstance().getApiService().editQr(commonRequest, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((CommonResponse) response);
            }

            public void handleResponse(CommonResponse response) {
                view.dismissProgressDialog();
                if (response == null) {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                    return;
                }
                if (response.status == 7001) {
                    view.logoutAndRedirect();
                } else if (response.status == 0) {
                    view.showQrDetails(response.qrCodeInfo);
                } else if (response.status == 3334) {
                    view.showQrLimitReached(response.noOfQrAllowed);
                } else {
                    view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {

                        @Override
                        public void onError(int errorCode) {
                            view.handleNetworkError(errorCode);
                        }

                        @Override
                        public void onSuccess() {
                            updateQr();
                        }
                    });
                } else {
                    LoggerRegistry.getLogger().d("ContentValues", "onErrorResponse() called with: error = [" + error.getMessage() + "]");
                    view.dismissProgressDialog();
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                }
            }
        });
    }

    /**
     * An empty amount is valid because the amount is optional. Otherwise the value after removing
     * the symbol must be at least 0.01: "0.00" fails and "0.01" passes.
     */
    public boolean isAmountValid() {
        String amount = view.getAmount().replace(PaymentUtils.getCurrencySymbol(), "");
        if (!TextUtils.isEmpty(amount)) {
            double amountValue = PaymentUtils.parseAmount(amount);
            if ((float) amountValue >= 0.01f)
                return true;
            else
                return false;
        } else {
            return true;
        }
    }

    @Override
    public void onSubmitClicked() {
        // The checks run in order, so err_qr_amt appears only when at least one field is filled.
        // Any action other than "action_edit" creates a new QR.
        if (TextUtils.isEmpty(view.getItemName()) && TextUtils.isEmpty(view.getAmount()) && TextUtils.isEmpty(view.getDescription())) {
            view.showError(R.string.err_qr_any_three);
        } else if (!isAmountValid()) {
            view.showError(R.string.err_qr_amt);
        } else if (action.equals("action_edit")) {
            updateQr();
        } else {
            createQr();
        }
    }
}
