/*
 * Runs the fingerprint-login screen as a chain of network calls and reports each step through the
 * PaymentView. start records whether login is being enabled. submit validates the PIN: disabling
 * clears the stored credential locally. Enabling runs doAffirmation (loadAppConfig), then builds a
 * new GCM key encrypted with the returned public key (storeEncryptedGcmKey), then calls
 * startSession (requestSessionKey), then loginNew (submitPasswordLogin). The encryptionParams
 * field is written by the startSession response and read by the later steps, so those steps cannot
 * run first. Each request repeats itself after re-authentication on HTTP 401; other failures show
 * the generic status-0 error.
 */
package com.lorsatix.paylahmerchant.modules.more.enable_touchid;

import com.scottyab.rootbeer.RootBeer;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.MyApplication;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.EncryptionParams;
import com.lorsatix.webapilibrary.model.MerchantQRInfo;
import com.lorsatix.webapilibrary.model.OrganisationInfo;
import com.lorsatix.webapilibrary.model.UserInfo;
import com.lorsatix.webapilibrary.security.NativeInteractor;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.api.ApiClient;
import app.sdk.CipherSession;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;
import app.ui.AppPreferences;
import app.ui.PaymentUtils;
import app.ui.ViewHelperBase;
import app.ui.contract.LoadingView;
import app.ui.contract.PaymentView;
import app.crypto.RequestEncryptor;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

class EnableTouchIdPresenter extends ViewHelperBase implements LoadingView {
    PaymentView view;
    /**
     * Package-visible so ErrorHandler can log with the same prefix the inline error listeners use.
     */
    String errorLogMessage = "onErrorResponse() called with: error = :";

    /**
     * Null until a startSession response with status 0 arrives. submitEncryptedPassword and
     * submitPasswordLogin both dereference it.
     */
    private EncryptionParams encryptionParams;
    /**
     * Set by start and read by onSubmitClicked to choose between the enable chain and the local
     * disable path.
     */
    private boolean enableTouchId;

    EnableTouchIdPresenter(PaymentView view) {
        this.view = view;
    }

    /**
     * Seeds a CipherSession with the server's exponent, modulus and random number plus the entered
     * PIN, then hands its parts and the collected SDK data to submitPasswordLogin.
     */
    private void submitEncryptedPassword(String userPassword) {
        String hiddenFormSubmitDataBase64EncodedValue = view.getSdkData();
        CipherSession cipherSession = new CipherSession();
        cipherSession.initialize(encryptionParams.ngExponent, encryptionParams.ngModulus, encryptionParams.randomNo, userPassword);
        submitPasswordLogin(cipherSession.getPartTwo(), hiddenFormSubmitDataBase64EncodedValue, cipherSession.getPartTwo(), cipherSession.getPartOne());
    }

    /**
     * The argument is the public key text from the doAffirmation response. A fresh GCM key is
     * generated, stored raw in NativeInteractor, encrypted with that public key and stored again
     * in encrypted form.
     */
    private void storeEncryptedGcmKey(String gcmKey) {
        try {
            String random256BitGcmKeyString = RequestEncryptor.generateGcmKey();
            NativeInteractor.getInstance().setGCMKey(random256BitGcmKeyString);
            String encryptedGcmKey = RequestEncryptor.encryptGcmKey(random256BitGcmKeyString, RequestEncryptor.parsePublicKey(gcmKey));
            NativeInteractor.getInstance().setEncryptedGCMKey(encryptedGcmKey);
            LoggerRegistry.getLogger().debug("EnableTouchIdPresenter", "encryptedGCMKey: " + encryptedGcmKey);
            // The session request is made only after both copies of the key are stored, so
            // startSession runs with the new key in place.
            requestSessionKey();
        } catch (Exception e) {
            // Any failure while generating, parsing or encrypting ends the chain here with the
            // generic error, and no session is requested.
            LoggerRegistry.getLogger().logException(e);
            view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
        }
    }

    private void requestSessionKey() {
        // Network availability is checked before the progress dialog is shown, so an offline tap
        // never leaves a spinner open.
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }

        view.showProgressDialogRes(R.string.temp_loading);

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.clientInfo = DeviceInfo.getInstance().buildClientInfo();

        UserInfo userInfo = new UserInfo();
        // This request carries only the user id, the country and the org id; the PIN is sent only
        // in the later loginNew call.
        userInfo.userId = AppPreferences.getInstance().getUserInfo().userId;
        userInfo.countryCode = app.sdk.core.AppPreferences.getInstance().getCountry();
        OrganisationInfo organisationInfo = new OrganisationInfo();
        organisationInfo.orgId = AppPreferences.getInstance().getOrganisationInfo().orgId;
        commonRequest.userInfo = userInfo;
        commonRequest.orgInfo = organisationInfo;
        ApiClient.getInstance().getApiService().startSession(commonRequest,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((CommonResponse) response);
                    }

                    private void handleResponse(CommonResponse response) {
                        view.dismissProgressDialog();
                        if (response == null) {
                            view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                        } else {
                            if (response.status == 0) {
                                NativeInteractor.getInstance().setLoginLogId(response.loginLogId);
                                // From here on, submitPasswordLogin can read randomNo; a non-zero
                                // status leaves the field as it was.
                                encryptionParams = response.encryptionParams;

                                // When the server supplies newPublicId, it replaces the session
                                // key and IV in NativeInteractor; otherwise the existing ones
                                // stay.
                                if (response.newPublicId != null && !TextUtils.isEmpty(response.newPublicId)) {
                                    RequestEncryptor requestEncryptor = new RequestEncryptor();
                                    String encryptEncryptionKey = response.newPublicId;
                                    try {
                                        NativeInteractor.getInstance().setEncryptedGCMKey(encryptEncryptionKey);
                                        // The value is decrypted with the current session GCM key
                                        // and IV, then Base64-decoded before it is sliced.
                                        encryptEncryptionKey = requestEncryptor.decrypt(encryptEncryptionKey, NativeInteractor.getInstance().getSessionGCMKey(), NativeInteractor.getInstance().fetchSymmetricIv());
                                        encryptEncryptionKey = new String(Base64.decode(encryptEncryptionKey, 0));
                                        // Fixed slices of the decoded text: for a 100-character
                                        // string the IV is characters 52 to 89 (38 chars) and the
                                        // key is characters 10 to 41 (32 chars). A string shorter
                                        // than 62 characters makes substring throw.
                                        String IV = encryptEncryptionKey.substring(52, encryptEncryptionKey.length() - 10);
                                        encryptEncryptionKey = encryptEncryptionKey.substring(10, 42);
                                        Log.e("NewEnc", "key len : " + encryptEncryptionKey.length());
                                        Log.e("NewEnc", "IV len : " + IV.length());
                                        Log.e("NewEnc", "loginLog : " + response.loginLogId);
                                        NativeInteractor.getInstance().setGCMKey(encryptEncryptionKey);
                                        NativeInteractor.getInstance().setSessionIV(IV);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        FirebaseCrashlytics.getInstance().log("EnableTouchIdPresenter::Response_newPublicId>" + response.newPublicId);
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                }
                                // Reached for every status-0 response, whether or not a new key
                                // was parsed.
                                submitEncryptedPassword(view.getPassword());
                            } else {
                                view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On 401 the progress dialog is left up while ApiClient re-authenticates.
                        // Success reruns requestSessionKey from the top, and failure goes to
                        // handleNetworkError.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                                @Override
                                public void onSuccess() {
                                    requestSessionKey();
                                }

                                @Override
                                public void onError(int statusCode) {
                                    view.handleNetworkError(statusCode);
                                }

                            });
                            return;
                        }
                        // All other errors, including those with no HTTP response, close the
                        // dialog and show the generic status-0 error.
                        LoggerRegistry.getLogger().debug("EnableTouchIdPresenter", errorLogMessage + error);
                        view.dismissProgressDialog();
                        view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                    }
                });
    }

    /**
     * Checks in order: blank, then length range, then the enable/disable branch. Only the first
     * failing check is reported.
     */
    private void onSubmitClicked() {
        if (TextUtils.isEmpty(view.getPassword())) {
            view.showSnackbarRes(R.string.err_pin_blank);
        } else if (!matchesRange(view.getPassword(), view.getInt(R.integer.ideal_user_id_min_length), view.getInt(R.integer.ideal_pin_max_length))) {
            view.showSnackbarRes(R.string.err_invalid_password);
        } else if (enableTouchId) {
            loadAppConfig();
        } else {
            // Disabling makes no network call: it stores an empty credential, clears the flag and
            // finishes with RESULT_OK.
            app.sdk.core.AppPreferences.getInstance().setAppCred("");
            AppPreferences.getInstance().setCylaZoEnabled(false);
            view.finishWithSuccess();
        }
    }

    /**
     * Also called by ReauthCallback to resend the same values after a 401, which is why it is
     * package-visible.
     */
    final void submitPasswordLogin(String hiddenFormSubmitDataBase64EncodedValue, String mobileSdkData, String partOne, String partTwo) {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }

        view.showProgressDialogRes(R.string.temp_loading);

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.clientInfo = DeviceInfo.getInstance().buildClientInfo();

        UserInfo userInfo = new UserInfo();
        userInfo.userId = AppPreferences.getInstance().getUserInfo().userId;
        userInfo.password = hiddenFormSubmitDataBase64EncodedValue;
        // The length comes from the plain field text at call time, so a retry re-reads the field
        // rather than using a stored length.
        userInfo.passwordLength = view.getPassword().length();
        userInfo.ssoType = AppPreferences.getInstance().getUserInfo().ssoType;
        userInfo.randomNo = encryptionParams.randomNo;
        userInfo.ngEncrypted = partOne;
        userInfo.ngEncoding = partTwo;

        userInfo.countryCode = app.sdk.core.AppPreferences.getInstance().getCountry();
        userInfo.fcmToken = PaymentUtils.getFcmToken();
        userInfo.language = PaymentUtils.getLanguageTag();
        commonRequest.mobileSdkData = mobileSdkData;

        // The whole stored organisation object is sent here, whereas startSession builds a new one
        // carrying only orgId.
        OrganisationInfo organisationInfo = AppPreferences.getInstance().getOrganisationInfo();
        commonRequest.userInfo = userInfo;
        commonRequest.orgInfo = organisationInfo;
        ApiClient.getInstance().getApiService().loginNew(commonRequest,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((CommonResponse) response);
                    }

                    private void handleResponse(CommonResponse response) {
                        view.dismissProgressDialog();
                        if (response == null) {
                            view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                        } else {
                            switch (response.status) {
                                case 0:
                                    // On success the entered PIN is saved through setAppCred and
                                    // the enabled flag is set before the screen closes.
                                    app.sdk.core.AppPreferences.getInstance().setAppCred(view.getPassword());
                                    AppPreferences.getInstance().setCylaZoEnabled(true);
                                    List<MerchantQRInfo> merchantQRInfoList = AppPreferences.getInstance().getMerchantQrInfo();
                                    // Only the "ALP" and "WXP" brands update a stored image URL,
                                    // and other brands are skipped. If a brand appears twice, the
                                    // later entry's URL is kept.
                                    for (MerchantQRInfo merchantQRInfo : merchantQRInfoList) {
                                        switch (merchantQRInfo.paymentBrand) {
                                            case "ALP":
                                                AppPreferences.getInstance().setAlpImageUrl(merchantQRInfo.imageUrl);
                                                break;
                                            case "WXP":
                                                AppPreferences.getInstance().setWxpImageUrl(merchantQRInfo.imageUrl);
                                                break;
                                        }
                                    }
                                    view.finishWithSuccess();
                                    break;
                                // These two statuses use their own title but the message resource
                                // for 8611.
                                case 8606:
                                case 8608:
                                    view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(8611));
                                    break;
                                default:
                                    view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                            }
                        }
                    }
                },
                new ErrorHandler(this, hiddenFormSubmitDataBase64EncodedValue, mobileSdkData, partOne, partTwo));
    }

    private void loadAppConfig() {
        // A device the view reports as rooted gets the blocking dialog and no request is sent.
        if (view.isDeviceRooted()) {
            view.showRootedDeviceDialog();
        } else {
            CommonRequest commonRequest = new CommonRequest();
            commonRequest.clientInfo = DeviceInfo.getInstance().buildClientInfo();

            // The indicator count goes to the server in clientInfo alongside the rest of the
            // client data.
            int rootBeerCount = countRootIndicators();
            commonRequest.clientInfo.root_beer_count = rootBeerCount;

            UserInfo userInfo = new UserInfo();

            userInfo.countryCode = app.sdk.core.AppPreferences.getInstance().getCountry();
            userInfo.language = PaymentUtils.getLanguageTag();
            commonRequest.userInfo = userInfo;

            view.showProgressDialogRes(R.string.temp_loading);
            ApiClient.getInstance().getApiService().doAffirmation(commonRequest,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            handleResponse((CommonResponse) response);
                        }

                        private void handleResponse(CommonResponse response) {
                            view.dismissProgressDialog();
                            if (response == null) {
                                view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                            } else {
                                switch (response.status) {
                                    case 0:
                                        // The report-password setting is stored separately, then
                                        // the whole appConfig is applied.
                                        AppPreferences.getInstance().setBlockReportPwd(response.appConfig.blockReportsWithoutPassword);
                                        AppPreferences.getInstance().applyAppConfig(response.appConfig);

                                        // deviceToken is filled only when empty, so the first
                                        // public key received in the process is kept.
                                        if (TextUtils.isEmpty(MyApplication.deviceToken)) {
                                            MyApplication.deviceToken = response.dbsPublicKey;
                                        }

                                        // Continues the enable chain; the next request is made
                                        // inside storeEncryptedGcmKey.
                                        storeEncryptedGcmKey(response.dbsPublicKey);
                                        break;
                                    default:
                                        view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A 401 reruns loadAppConfig, which repeats the rooted check and the
                            // indicator count before resending.
                            if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                                ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                                    @Override
                                    public void onSuccess() {
                                        loadAppConfig();
                                    }

                                    @Override
                                    public void onError(int statusCode) {
                                        view.handleNetworkError(statusCode);
                                    }

                                });
                                return;
                            }
                            LoggerRegistry.getLogger().debug("EnableTouchIdPresenter", errorLogMessage + error);
                            view.dismissProgressDialog();
                            view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                        }
                    });
        }
    }

    /**
     * Runs eleven RootBeer and SELinux checks, adds one for each check that returns false, then
     * subtracts one. Example: all eleven false gives 10; three true gives 7; all true gives -1.
     */
    private int countRootIndicators() {
        RootBeer safetyHelper = view.getRootBeer();
        int rootBeerCount = 0;
        // Logging is turned off before the checks run.
        safetyHelper.setLogging(false);
        if (!safetyHelper.detectRootManagementApps()) {
            rootBeerCount += 1;
        }
        if (!safetyHelper.detectPotentiallyDangerousApps()) {
            rootBeerCount += 1;
        }
        if (!safetyHelper.detectTestKeys()) {
            rootBeerCount += 1;
        }
        if (!safetyHelper.checkForBusyBoxBinary()) {
            rootBeerCount += 1;
        }
        if (!safetyHelper.checkForSuBinary()) {
            rootBeerCount += 1;
        }
        if (!safetyHelper.checkSuExists()) {
            rootBeerCount += 1;
        }
        if (!safetyHelper.checkForRWPaths()) {
            rootBeerCount += 1;
        }
        if (!safetyHelper.checkForDangerousProps()) {
            rootBeerCount += 1;
        }
        if (!safetyHelper.checkForRootNative()) {
            rootBeerCount += 1;
        }
        if (!safetyHelper.detectRootCloakingApps()) {
            rootBeerCount += 1;
        }
        if (!com.scottyab.rootbeer.util.Utils.isSelinuxFlagInEnabled()) {
            rootBeerCount += 1;
        }
        rootBeerCount = rootBeerCount - 1;
        return rootBeerCount;
    }

    @Override
    public void submit() {
        onSubmitClicked();
    }

    /**
     * The flag must be stored here, before any submit, because onSubmitClicked branches on it.
     */
    @Override
    public void start(boolean enableTouchId) {
        this.enableTouchId = enableTouchId;
        if (enableTouchId) {
            view.checkFingerprint();
        } else {
            // Without enabling there is no fingerprint check; the view's navigateBack hook is
            // called instead.
            view.navigateBack();
        }
    }

    @Override
    public void onInputChanged() {
        // The submit button is enabled only while matchesRange accepts the text against the min
        // and max integer resources, and it is re-evaluated on every text change.
        if (matchesRange(view.getPassword(), view.getInt(R.integer.ideal_pin_min_length_for_old_users), view.getInt(R.integer.ideal_pin_max_length))) {
            view.setSubmitEnabled(true);
        } else {
            view.setSubmitEnabled(false);
        }
    }
}
