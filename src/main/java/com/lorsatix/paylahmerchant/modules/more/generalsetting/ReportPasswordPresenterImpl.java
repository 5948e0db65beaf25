/*
 * Validates the report-password form of a ReportPasswordView and submits the password to the
 * server. onPasswordChanged enables submit only while matchesRange accepts the first field against
 * the min and max length resources. onSubmitClicked checks emptiness, range, the confirmation and
 * equality in that order, then asks the view to load the password page. submitReportPassword sends
 * the stored user id, the password and client info, and on status 0 sets isReportPasswordSet to
 * "Y" before telling the view the password is saved; failures go to ReportPasswordCallback.
 */
package com.lorsatix.paylahmerchant.modules.more.generalsetting;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.api.ApiClient;
import app.sdk.core.DeviceInfo;
import app.ui.AppPreferences;
import app.ui.ViewHelperBase;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.UserInfo;

import contract.ReportPasswordPresenter;
import contract.ReportPasswordView;

import com.android.volley.Response;

class ReportPasswordPresenterImpl extends ViewHelperBase implements ReportPasswordPresenter {

    /**
     * Package-visible because ReportPasswordCallback and RefreshTokenCallback reach the view
     * through it.
     */
    ReportPasswordView view;

    ReportPasswordPresenterImpl(ReportPasswordView view) {
        this.view = view;
        view.setTooltipVisibility(View.GONE);
    }

    private String lastPassword = "";

    @Override
    public void onPasswordChanged() {
        // Enable or disable Save Button based on InputField Input
        if (matchesRange(view.getPasswordText(), view.getInt(R.integer.report_password_min_length),
                view.getInt(R.integer.report_password_max_length)))
            view.setSubmitEnabled(true);
        else
            view.setSubmitEnabled(false);
    }

    @Override
    public void onSubmitClicked() {
        // Data Validation
        validateAndSubmit();
    }

    // Validates user inputs and if they are valid, submit request
    private void validateAndSubmit() {
        // The first failing check wins, and only the empty case shows the tooltip instead of a
        // snackbar. For example, a valid password with an empty confirmation gives
        // err_reenter_pwd_invalid without the two being compared.
        if (TextUtils.isEmpty(view.getPasswordText())) {
            view.setTooltipVisibility(View.VISIBLE);
        } else if (!matchesRange(view.getPasswordText(), view.getInt(R.integer.report_password_min_length),
                view.getInt(R.integer.report_password_max_length))) {
            view.showSnackbarRes(R.string.err_invalid_password);
        } else if (TextUtils.isEmpty(view.getRepasswordText())) {
            view.showSnackbarRes(R.string.err_reenter_pwd_invalid);
        } else if (!view.getPasswordText().equals(view.getRepasswordText())) {
            view.showSnackbarRes(R.string.err_password_reenter_mismatched);
        } else {
            // Passing validation does not contact the server here. The request starts when
            // submitReportPassword is called, which the activity's JavaScript bridge does.
            view.loadPasswordWebPage();
        }
    }

    // Initiates Report password request and parses response
    @Override
    public void submitReportPassword(String password) {
        Log.e("ReportPasswordPresenter", "This called");
        // With no network, the method returns before the progress dialog is shown, so there is
        // nothing to dismiss.
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }

        CommonRequest request = new CommonRequest();
        request.clientInfo = DeviceInfo.getInstance().buildClientInfo();

        UserInfo userInfo = new UserInfo();
        userInfo.id = AppPreferences.getInstance().getUserInfo().id;
        lastPassword = password;
        userInfo.reportPassword = password;

        request.userInfo = userInfo;

        view.showProgressDialogRes(R.string.temp_loading);
        ApiClient.getInstance().getApiService().setReportPassword(request,
                new Response.Listener<CommonResponse>() {
                         @Override
                         public void onResponse(CommonResponse response) {
                             try {
                                 view.dismissProgressDialog();
                                 // The progress dialog is dismissed before any branch, so a null
                                 // response, status 0 and error statuses all leave it closed.
                                 if (response == null) {
                                     view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                                     return;
                                 } else if (response.status == 0) {
                                     UserInfo user = AppPreferences.getInstance().getUserInfo();
                                     user.isReportPasswordSet = "Y";
                                     AppPreferences.getInstance().setUserInfo(user);
                                     view.onPasswordSaved();
                                 } else {
                                     view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                                 }
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }
                         }

                     }, new ReportPasswordCallback(this, password)
        );
    }
}
