/*
 * Runs the password screen that can turn on saved login. It validates the password and
 * confirmation as the view reports edits, focus loss and submit. A submit either finishes at once
 * for "PIN" logins or, once every check passes, sends the password. Sending builds a CipherSession
 * from the values given to setEncryptionParams, so that call must come before a password submit.
 * setPin posts the request; status 0 leads to completeLogin, which stores the saved-login choice
 * and opens account details verification. Request failures go to LoginErrorHandler, which can
 * reauthenticate and call setPin again with the same values.
 */
package cylazo;

import android.text.TextUtils;
import android.view.View;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.EncryptionParams;
import com.lorsatix.webapilibrary.model.OrganisationInfo;
import com.lorsatix.webapilibrary.model.UserInfo;

import app.api.ApiClient;
import app.sdk.CipherSession;
import app.sdk.core.DeviceInfo;
import app.ui.AppPreferences;
import app.ui.PaymentUtils;
import app.ui.ViewHelperBase;

import com.android.volley.Response;

/**
 * Alert text for a failure comes from getErrorTitleResId and getErrorMessageResId, which are not
 * declared here and so come from ViewHelperBase; they are given a response status, or 0 when there
 * is none.
 */
public class EnableCylaZoPresenter extends ViewHelperBase implements PasswordPresenter {

    /**
     * To avoid triggering multiple validations.
     */
    private boolean skipValidation = false;

    /**
     * Package-private so LoginErrorHandler and ReauthCallback can reach the view through the
     * presenter.
     */
    PasswordView view;

    /**
     * Null until setEncryptionParams is called; submitPassword and setPin both read it.
     */
    private EncryptionParams encryptionParams;

    public EnableCylaZoPresenter(final PasswordView view) {
        this.view = view;
    }

    /**
     * The session is seeded with the exponent, modulus and random number from encryptionParams
     * plus the typed password. Part two then goes to setPin as both password and ngEncrypted, and
     * part one as ngEncoding, so the typed text itself is not put in the request.
     */
    private void submitPassword(final String password) {
        final String mobileSdkData = view.getDeviceData();

        final CipherSession session = new CipherSession();
        session.initialize(encryptionParams.ngExponent, encryptionParams.ngModulus, encryptionParams.randomNo,
                           password);

        setPin(session.getPartTwo(), mobileSdkData, session.getPartTwo(), session.getPartOne());
    }


    /**
     * Package-visible so ReauthCallback can repeat the request with the same four values. With no
     * network it only shows an alert. Otherwise it shows a progress dialog, which the response
     * handler or LoginErrorHandler must dismiss.
     */
    final void setPin(final String password, final String mobileSdkData, final String ngEncrypted, final String ngEncoding) {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
        } else {
            view.showProgressDialogRes(R.string.temp_loading);
            final CommonRequest request = new CommonRequest();
            request.clientInfo = DeviceInfo.getInstance().buildClientInfo();

            final UserInfo userInfo = new UserInfo();
            // The ids and ssoType are copied from the stored user info, so that info must already
            // be set when this runs.
            userInfo.userId = AppPreferences.getInstance().getUserInfo().userId;
            userInfo.id = AppPreferences.getInstance().getUserInfo().id;
            userInfo.password = password;
            // The length is read from the view when the request is sent, not from the argument,
            // which holds encrypted text; a retry after reauthentication reads the view again.
            userInfo.passwordLength = view.getPasswordText().length();
            userInfo.ssoType = AppPreferences.getInstance().getUserInfo().ssoType;
            // The random number and state must come from the same encryptionParams the session was
            // seeded with.
            userInfo.randomNo = encryptionParams.randomNo;
            userInfo.ngEncrypted = ngEncrypted;
            userInfo.ngEncoding = ngEncoding;
            userInfo.state = encryptionParams.state;

            request.mobileSdkData = mobileSdkData;

            final OrganisationInfo organisationInfo = new OrganisationInfo();
            organisationInfo.orgId = AppPreferences.getInstance().getOrganisationInfo().orgId;
            request.userInfo = userInfo;
            request.orgInfo = organisationInfo;

            // Success and failure go to separate listeners. The error handler is given the exact
            // arguments of this call so that a retry after a 401 sends the same encrypted values.
            ApiClient.getInstance().getApiService().setPin(request, new Response.Listener<CommonResponse>() {
                @Override
                public void onResponse(final CommonResponse response) {
                    handleResponse(response);
                }

                void handleResponse(final CommonResponse response) {
                    view.dismissProgressDialog();
                    // A null response gets the alert for code 0, the same code LoginErrorHandler
                    // uses for failures other than 401.
                    if (response == null) {
                        view.showAlertDialogRes(EnableCylaZoPresenter.this.getErrorTitleResId(0),
                                                EnableCylaZoPresenter.this.getErrorMessageResId(0));
                    } else if (response.status == 0) {
                        completeLogin();
                    } else {
                        view.showAlertDialogRes(getErrorTitleResId(response.status), EnableCylaZoPresenter.this
                                                .getErrorMessageResId(response.status));
                    }
                }
            }, new LoginErrorHandler(this, password, mobileSdkData, ngEncrypted, ngEncoding));


        }
    }

    /**
     * When saved login is checked, the typed password is stored as the app credential only for the
     * "OTRC" login type, and the flag is set for every type. When unchecked, the credential is set
     * to an empty string and the flag cleared. Both paths then open account details verification.
     */
    private void completeLogin() {
        final boolean isCylaZoEnabled = view.isSaveLoginChecked();
        if (isCylaZoEnabled) {
            if ("OTRC".equals(AppPreferences.getInstance().getUserInfo().userLoginType)) {
                app.sdk.core.AppPreferences.getInstance().setAppCred(view.getPasswordText());
            }
            AppPreferences.getInstance().setCylaZoEnabled(true);
        } else {
            app.sdk.core.AppPreferences.getInstance().setAppCred("");
            AppPreferences.getInstance().setCylaZoEnabled(false);
        }

        view.openAccountDetailsVerification();
    }

    private void submit() {
        // userLoginType must not be null here, since equals is called on it. A "PIN" login skips
        // validation and any request.
        if (AppPreferences.getInstance().getUserInfo().userLoginType.equals("PIN")) {
            completeLogin();
        } else {
            validateInput();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so at most one new error is shown
     * per submit; only a fully valid, matching pair reaches submitPassword.
     */
    private void validateInput() {

        // If a password error is already showing and the confirmation matches it, the error stays
        // and nothing is sent. For example, "abc" in both fields with its length error visible
        // returns here.
        if (view.getPinErrorLabel().getVisibility() == View.VISIBLE &&
            !TextUtils.isEmpty(view.getConfirmText()) &&
            view.getPasswordText().equals(view.getConfirmText())) {
            return;
        }

        if (TextUtils.isEmpty(view.getPasswordText()) && TextUtils.isEmpty(view.getConfirmText())) {
            /*
             * This will be the very first validation that will be triggered when input is empty.
             *
             * We want to show a single error for both fields. And if this validation is triggered,
             * we don't want the following OnFocus validation to be triggered, we should skip it for
             * both views then proceed to the next one.
             */
            skipValidation = true;
            view.showError(view.getString(R.string.emsg_pwd_enter), "field_both");
        } else if (TextUtils.isEmpty(view.getPasswordText()) && !TextUtils.isEmpty(view.getConfirmText())) {
            // An empty password with a filled confirmation adds no error; it moves focus to the
            // password field and opens the keyboard instead.
            view.getPasswordInput().requestFocus();
            view.showPinKeyboard();
        } else if (view.getPinErrorLabel().getVisibility() == View.VISIBLE &&
                   TextUtils.isEmpty(view.getConfirmText())) {
            view.showError(view.getString(R.string.emsg_pwd_enter), "field_con_pin");
        } else if (TextUtils.isEmpty(view.getConfirmText())) {
            // Any other empty confirmation gets the same prompt under the confirm field, whether
            // or not a password error is showing.
            view.showError(view.getString(R.string.emsg_pwd_enter), "field_con_pin");
        } else {

            // On a mismatch, a password error that is already visible is kept as the only error.
            if (!view.getPasswordText().equals(view.getConfirmText())) {
                if (view.getPinErrorLabel().getVisibility() == View.VISIBLE) {
                    return;
                } else {
                    view.showError(view.getString(R.string.emsg_pwd_match), "field_con_pin");
                    return;
                }
            }

            // Checks after the match test are length, then digit and symbol, then letter. For
            // example, "abcdefgh" in both fields passes length and stops at the digit-and-symbol
            // message.
            if (!matchesRange(view.getPasswordText(), 8, 25)) {
                view.showError(view.getString(R.string.emsg_pwd_btwn_8_to_25), "field_pin");
                return;
            }
            if (!PaymentUtils.hasDigitAndSymbol(view.getPasswordText())) {
                view.showError(view.getString(R.string.emsg_pwd_num_symbol), "field_pin");
                return;
            }
            if (!PaymentUtils.hasLetter(view.getPasswordText())) {
                view.showError(view.getString(R.string.emsg_pwd_one_letter), "field_pin");
                return;
            }

            final String password = view.getPasswordText();
            submitPassword(password);
        }
    }

    /**
     * Runs on each password edit. A triple character is checked before the over-25 length, so a
     * 26-character password with a triple character gets the "stronger" message.
     */
    @Override
    public void onPasswordChanged() {
        if (TextUtils.isEmpty(view.getPasswordText()) && !TextUtils.isEmpty(view.getConfirmText())) {
            /*
             * Since {@link #onPasswordFocusLost()} validation, is only performed when the field doesn't have
             * a confirm field yet, this also requires another form of validation.
             *
             * Some users will leave the first field blank and enter the confirmation pin directly.
             */
            view.showError(view.getString(R.string.emsg_pwd_enter), "field_pin");
            return;
        }
        if (PaymentUtils.hasTripleChar(view.getPasswordText())) {
            view.showError(view.getString(R.string.emsg_pwd_stonger), "field_pin");
        }
        else if (view.getPasswordText().length() > 25) {
            view.showError(view.getString(R.string.emsg_pwd_btwn_8_to_25), "field_pin");
        }
        // clear the error when empty
        else if (TextUtils.isEmpty(view.getPasswordText())) {
            // An empty password clears the error for the password field.
            view.showError("", "field_pin");
        }
        // clear the error for password field
        else if (!TextUtils.isEmpty(view.getPasswordText()) && !TextUtils.isEmpty(view.getConfirmText())) {
            view.showError("", "field_pin");
        } else {
            // This is reached only with a password and an empty confirmation; showError is called
            // with empty text and an empty tag.
            view.showError("", "");
        }
    }

    /**
     * The flag set by the both-empty branch of validateInput is consumed here once. This stops the
     * focus change that follows that single combined error from adding a second one.
     */
    @Override
    public void onPasswordFocusLost() {
        if (skipValidation) {
            skipValidation = false;
            return;
        }

        // A password error that is already showing, such as the "stronger" message from
        // onPasswordChanged, is not replaced.
        if (view.getPinErrorLabel().getVisibility() == View.VISIBLE) {
            return;
        }

        if (TextUtils.isEmpty(view.getPasswordText())) {
            view.showError(view.getString(R.string.emsg_pwd_enter), "field_pin");
        } else if (!isMinLength(view.getPasswordText(), 8)) {
            view.showError(view.getString(R.string.emsg_pwd_less_than_8), "field_pin");
        } else if (!matchesRange(view.getPasswordText(), 8, 25)) {
            view.showError(view.getString(R.string.emsg_pwd_btwn_8_to_25), "field_pin");
        } else if (!PaymentUtils.hasDigitAndSymbol(view.getPasswordText())) {
            view.showError(view.getString(R.string.emsg_pwd_num_symbol), "field_pin");
        } else if (!PaymentUtils.hasLetter(view.getPasswordText())) {
            view.showError(view.getString(R.string.emsg_pwd_one_letter), "field_pin");
        }
    }

    @Override
    public void onConfirmChanged() {
        // While a password error is visible, every confirmation edit clears only the confirm
        // error. An empty password with a filled confirmation sets errors on both fields.
        if (view.getPinErrorLabel().getVisibility() == View.VISIBLE &&
            !TextUtils.isEmpty(view.getConfirmText())) {
            view.showError("", "field_con_pin");
        } else if (TextUtils.isEmpty(view.getPasswordText()) && !TextUtils.isEmpty(view.getConfirmText())) {
            view.showError(view.getString(R.string.emsg_pwd_enter), "field_pin");
            view.showError(view.getString(R.string.emsg_pwd_match), "field_con_pin");
        } else if (view.getPinErrorLabel().getVisibility() == View.VISIBLE &&
                   TextUtils.isEmpty(view.getConfirmText())) {
            view.showError("", "field_con_pin");
        } else {
            view.showError("", "");
        }
    }

    @Override
    public void setEncryptionParams(final EncryptionParams encryptionParams) {
        this.encryptionParams = encryptionParams;
    }

    @Override
    public void onConfirmFocusLost() {
        // The "stronger" and 8-to-25 errors are detected by comparing the label text with those
        // strings and are left in place. Otherwise only a password under 8 characters gets a
        // message here.
        if (TextUtils.isEmpty(view.getPasswordText())) {
            // only show for pin
            view.showError(view.getString(R.string.emsg_pwd_enter), "field_pin");
        } else if (view.getPinErrorLabel().getVisibility() == View.VISIBLE
                && view.getString(R.string.emsg_pwd_stonger).equals(view.getPinErrorLabel().getText().toString())) {
            return;
        } else if (view.getPinErrorLabel().getVisibility() == View.VISIBLE
                && view.getString(R.string.emsg_pwd_btwn_8_to_25).equals(view.getPinErrorLabel().getText().toString())) {
            return;
        } else if (!isMinLength(view.getPasswordText(), 8)) {
            view.showError(view.getString(R.string.emsg_pwd_less_than_8), "field_pin");
        }
    }

    @Override
    public void onSubmit() {
        submit();
    }

    @Override
    public void onScreenShown() {
        // For "PIN" logins the password fields are hidden and login enabled, so submit goes
        // straight to completeLogin.
        if (AppPreferences.getInstance().getUserInfo().userLoginType.equals("PIN")) {
            view.hidePinFields();
            view.setLoginEnabled(true);
        }
    }
}
