/*
 * Runs the returning-user login screen as a presenter: it reacts to LoginView events and calls the
 * API service in a fixed chain. start runs a device check, and outside a PIN flow that check ends
 * at a banner or fingerprint prompt. A PIN entry or stored credential sets pinFlowActive and runs
 * these steps in order: handshake or refresh-token login, device verification, key setup, session
 * start, password encryption and the login request. Shared fields carry results between the steps:
 * safetyNetFlag comes from the handshake, encryptionParams from the session, and two flags choose
 * the password source and whether verification continues. The session, verification and login
 * requests each retry themselves after a 401 once handleFailure succeeds.
 */
package app.login2;

import com.scottyab.rootbeer.RootBeer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.MyApplication;
import com.lorsatix.webapilibrary.model.AppBannerNotificationInfo;
import com.lorsatix.webapilibrary.model.ClientInfo;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.EncryptionParams;
import com.lorsatix.webapilibrary.model.HandShakeResponse;
import com.lorsatix.webapilibrary.model.MerchantQRInfo;
import com.lorsatix.webapilibrary.model.OrganisationInfo;
import com.lorsatix.webapilibrary.model.UserInfo;
import com.lorsatix.webapilibrary.security.NativeInteractor;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.android.volley.Response;

import app.api.ApiClient;
import app.sdk.CipherSession;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;
import app.ui.AppPreferences;
import app.ui.PaymentUtils;
import app.ui.ViewHelperBase;

import app.crypto.RequestEncryptor;

import java.io.File;
import java.util.List;

public class SubsequentLoginPresenter extends ViewHelperBase implements LoginPresenter {
    /**
     * Chooses the password source in submitLoginPassword: true means the stored app credential,
     * false means the PIN typed in the view. loginWithStoredCredential sets it and
     * validatePinInput clears it.
     */
    private boolean useStoredPassword = false;

    /**
     * Null until a startSession response with status 0 sets it; encryptPasswordAndLogin and
     * submitLoginRequest both dereference it.
     */
    private EncryptionParams encryptionParams;
    private String userLoginType;
    /**
     * Grows by one on each 9003 verification status and is compared against the
     * device_integrity_max_retry resource to decide the argument to showIntegrityFailure.
     */
    private int safetyNetRetryCount = 0;
    LoginView view;
    /**
     * Set once onSkipUpdate is called and copied into every verification request's client info
     * from then on.
     */
    private boolean skipUpdate;
    String errorLogMessage = "onErrorResponse() called with: error = :";
    /**
     * False after start and true after onLoginClicked or loginWithStoredCredential. A successful
     * verification only continues into key setup and login while it is true.
     */
    private boolean pinFlowActive = false;

    /**
     * Taken from the handshake response. It decides whether the refresh-token step asks the view
     * for a safety check and whether a successful verification persists the handshake flags.
     */
    private boolean safetyNetFlag;

    public SubsequentLoginPresenter(LoginView view) {
        this.view = view;
    }

    /**
     * The final step after a successful login: the joyride is shown first if it has not been shown
     * yet, otherwise the view goes straight home.
     */
    private void proceedToHome() {
        if (!AppPreferences.getInstance().isJoyrideShown()) {
            view.navigateToJoyRide();
        } else {
            view.navigateToHome();
        }
    }

    private void performHandshake() {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }

        // The app generation id is ensured before buildClientInfo so that the handshake client
        // info is built after it exists.
        DeviceInfo.getInstance().ensureAppGenId();

        CommonRequest req = new CommonRequest();
        req.clientInfoHandshake = DeviceInfo.getInstance().buildClientInfo();
        view.showEmptyProgressDialog();
        ApiClient.getInstance().getApiService().doHandshake(req, (Response.Listener<HandShakeResponse>) response -> {
            LoggerRegistry.getLogger().debug("SubsequentLoginPresenter", "onResponse() called with: response = [" + response + "]");

            view.dismissProgressDialog();
            // A null response and any error code other than 0, 9001 or 9002 both end in the same
            // generic error dialog.
            if (response == null) {
                view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
            } else {
                // On success the new client secret is stored and the flag recorded before
                // loginWithRefreshToken runs, which reads safetyNetFlag in its callback.
                if (response.errorCode == 0) {
                    app.sdk.core.AppPreferences.getInstance().setClientSecret(response.clientSecKey);
                    safetyNetFlag = response.safetyNetFlag;
                    loginWithRefreshToken();
                } else if (response.errorCode == 9001 || response.errorCode == 9002) {
                    // On an update status the client secret is replaced only when the response
                    // carries a non-empty one. The code is then wrapped in a CommonResponse so
                    // onUpdateRequired receives it as a status.
                    if (!TextUtils.isEmpty(response.clientSecKey)) {
                        app.sdk.core.AppPreferences.getInstance().setClientSecret(response.clientSecKey);
                    }

                    safetyNetFlag = response.safetyNetFlag;

                    CommonResponse cRes = new CommonResponse();
                    cRes.status = response.errorCode;
                    view.onUpdateRequired(cRes);
                } else {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                }
            }
        }, error -> {
            LoggerRegistry.getLogger().debug("SubsequentLoginPresenter", errorLogMessage + error);

            view.dismissProgressDialog();
            view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
        });
    }

    @Override
    public void onPinChanged() {
        // Applies the same matchesRange test that validatePinInput runs before a login, so the
        // button is enabled exactly when a click would pass validation.
        if (matchesRange(view.getPassword(), view.getInt(R.integer.ideal_pin_min_length_for_old_users), view.getInt(R.integer.ideal_pin_max_length))) {
            view.setLoginButtonEnabled(true);
        } else {
            view.setLoginButtonEnabled(false);
        }
    }

    @Override
    public void start() {
        if (AppPreferences.getInstance().isLoginViaEmailFlow()) {
            // Prefixing with an empty string turns the email id into a String whatever type
            // getLoginViaEmailId returns.
            view.showUserId("" + AppPreferences.getInstance().getLoginViaEmailId());
        } else {
            view.showUserId(AppPreferences.getInstance().getUserInfo().userId);
        }

        String imagePath = AppPreferences.getInstance().getUserPicPath();
        // With no stored path the view is not told anything about a picture. With a path whose
        // file is missing, null is passed so the view can show its default.
        if (imagePath != null) {
            File imgFile = new File(imagePath);
            if (imgFile.exists()) {
                view.showProfilePicture(imgFile);
            } else {
                view.showProfilePicture(null);
            }
        }

        // Resetting the flag first makes the verification below end at the banner or fingerprint
        // prompt instead of starting a login.
        pinFlowActive = false;
        verifyDeviceIntegrity(null);
    }

    @Override
    public void onSkipUpdate() {
        skipUpdate = true;
    }

    private void encryptPasswordAndLogin(String password) {
        String mobileSdkData = view.getMobileSdkData();
        CipherSession session = new CipherSession();
        // Seeded with the exponent, modulus and random number from the session response plus the
        // plain password, so startSession must have succeeded first.
        session.initialize(encryptionParams.ngExponent, encryptionParams.ngModulus, encryptionParams.randomNo, password);
        // Passes the plain password's length and part two as both the password and ngEncrypted
        // fields, with part one as ngEncoding.
        submitLoginRequest(password.length(), session.getPartTwo(), mobileSdkData, session.getPartTwo(), session.getPartOne());
    }

    private void loginWithRefreshToken() {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }

        LoggerRegistry.getLogger().debug("SubsequentLoginPresenter", "NativeInteractor.getInstance().getRefreshToken() Is Empty : " + NativeInteractor.getInstance().getRefreshToken().isEmpty());
        // An empty stored refresh token maps to -2 and a present one to -1. handleFailure receives
        // this as its code, and its onError treats -4 separately from other codes.
        int token = NativeInteractor.getInstance().getRefreshToken().isEmpty() ? -2 : -1;
        LoggerRegistry.getLogger().debug("SubsequentLoginPresenter", "token : " + token);
        view.showEmptyProgressDialog();
        ApiClient.getInstance().handleFailure(token, new ApiClient.AuthCallback() {
            @Override
            public void onSuccess() {
                // The safety check is requested only when the handshake set the flag and it has
                // not been cleared before; otherwise verification runs at once with no payload.
                if (safetyNetFlag && !AppPreferences.getInstance().isHasClearedSafetyNet()) {
                    view.startSafetyNetCheck();
                } else {
                    verifyDeviceIntegrity(null);
                }
            }

            @Override
            public void onError(int errorCode) {
                view.dismissProgressDialog();
                if (errorCode == -4) {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                } else {
                    view.handleNetworkError(errorCode);
                }
            }
        });
    }

    private void setupGcmKey(String publicKey) {
        try {
            // The fresh key is stored in plain form, then encrypted with the server public key
            // from verification and stored again. startSession runs only after both values are
            // stored.
            String gcmKey = RequestEncryptor.generateGcmKey();
            NativeInteractor.getInstance().setGCMKey(gcmKey);

            String encryptedGcm = RequestEncryptor.encryptGcmKey(gcmKey, RequestEncryptor.parsePublicKey(publicKey));
            NativeInteractor.getInstance().setEncryptedGCMKey(encryptedGcm);
            LoggerRegistry.getLogger().debug("SubsequentLoginPresenter", "encryptedGCMKey: " + encryptedGcm);
            startSession();
        } catch (Exception e) {
            LoggerRegistry.getLogger().error(e);
            view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
        }
    }

    // Counts the root checks that report false, minus one.
    private int countPassedChecks() {
        // The RootBeer helper comes from the view, and its logging is turned off before the checks
        // run.
        RootBeer helper = view.getRootBeer();

        helper.setLogging(false);

        int count = 0;
        if (!helper.detectRootManagementApps()) {
            count ++;
        }

        if (!helper.detectPotentiallyDangerousApps()) {
            count ++;
        }

        if (!helper.detectTestKeys()) {
            count ++;
        }

        if (!helper.checkForBusyBoxBinary()) {
            count ++;
        }

        if (!helper.checkForSuBinary()) {
            count ++;
        }

        if (!helper.checkSuExists()) {
            count ++;
        }

        if (!helper.checkForRWPaths()) {
            count ++;
        }

        if (!helper.checkForDangerousProps()) {
            count ++;
        }

        if (!helper.checkForRootNative()) {
            count ++;
        }

        if (!helper.detectRootCloakingApps()) {
            count ++;
        }

        // The eleventh check uses the library's static SELinux test rather than the helper; it
        // counts when that test returns false.
        if (!com.scottyab.rootbeer.util.Utils.isSelinuxFlagInEnabled()) {
            count++;
        }

        // With no check passing this returns -1, so the range is -1 to 10. For example, three
        // passing checks give 2.
        return count-1;
    }

    private void startLoginFlow() {
        // The handshake is skipped only when a previous verification under a set safetyNetFlag has
        // persisted both flags; otherwise a fresh handshake runs first.
        if (AppPreferences.getInstance().isHandshakeDone() && AppPreferences.getInstance().isHasClearedSafetyNet())
            loginWithRefreshToken();
        else
            performHandshake();
    }

    private void startSession() {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }

        view.showProgressDialogRes(R.string.temp_loading);

        CommonRequest sessionRequest = new CommonRequest();
        // The session request carries only the stored user id, country and organisation id; the
        // password is sent later by submitLoginRequest.
        sessionRequest.clientInfo = DeviceInfo.getInstance().buildClientInfo();

        UserInfo userInfo = new UserInfo();
        userInfo.userId = AppPreferences.getInstance().getUserInfo().userId;
        userInfo.countryCode = app.sdk.core.AppPreferences.getInstance().getCountry();
        OrganisationInfo orgInfo = new OrganisationInfo();
        orgInfo.orgId = AppPreferences.getInstance().getOrganisationInfo().orgId;

        sessionRequest.userInfo = userInfo;
        sessionRequest.orgInfo = orgInfo;

        ApiClient.getInstance().getApiService().startSession(sessionRequest, (Response.Listener<CommonResponse>) response -> {
            view.dismissProgressDialog();
            if (response == null) {
                view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
            } else {
                if (response.status == 0) {
                    // The login log id is stored before any key handling, so it is kept even if
                    // the newPublicId processing below fails.
                    NativeInteractor.getInstance().setLoginLogId(response.loginLogId);

                    // encryptionParams must be set here before submitLoginPassword, since
                    // encryptPasswordAndLogin and submitLoginRequest both read it.
                    encryptionParams = response.encryptionParams;
                    userLoginType = response.userInfo.userLoginType;

                    // Only a non-empty newPublicId replaces the key material. Without one, the key
                    // and IV stored by setupGcmKey stay in use for the login.
                    if(response.newPublicId != null && !TextUtils.isEmpty(response.newPublicId)) {
                        String newPublicId = response.newPublicId;
                        RequestEncryptor rEnc = new RequestEncryptor();


                        try {
                            // The raw value is stored as the encrypted key, then decrypted with
                            // the current session key and symmetric IV and Base64-decoded into the
                            // plain payload.
                            NativeInteractor.getInstance().setEncryptedGCMKey(newPublicId);

                            newPublicId = rEnc.decrypt(newPublicId, NativeInteractor.getInstance().getSessionGCMKey(), NativeInteractor.getInstance().fetchSymmetricIv());

                            newPublicId = new String(Base64.decode(newPublicId, Base64.DEFAULT));

                            // The decoded payload holds the IV from offset 52 up to ten chars before the end, and the key at 10..42.
                            String iv = newPublicId.substring(52, newPublicId.length()-10);
                            // The key spans 32 chars. A decoded payload shorter than 62 chars
                            // makes the IV substring throw, which lands in the catch below.
                            String key = newPublicId.substring(10, 42);

                            NativeInteractor.getInstance().setGCMKey(key);
                            NativeInteractor.getInstance().setSessionIV(iv);

                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().log("SubsequentLoginPresenter::Response_newPublicId");
                            FirebaseCrashlytics.getInstance().recordException(e);
                            view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                            return;
                        }
                    }

                    submitLoginPassword();
                } else {
                    // A nonzero status selects both the title and the message by that status code.
                    view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                }
            }
        }, error -> {
            // On HTTP 401 handleFailure gets the mapped Volley code, and a successful recovery
            // calls startSession again from the start. Any other error shows the generic dialog.
            if(error.networkResponse != null && error.networkResponse.statusCode == 401){
                ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                    @Override
                    public void onSuccess() {
                        startSession();
                    }

                    @Override
                    public void onError(int errorCode) {
                        view.handleNetworkError(errorCode);
                    }
                });
            }else {
                LoggerRegistry.getLogger().debug("SubsequentLoginPresenter", errorLogMessage + error);
                view.dismissProgressDialog();
                view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
            }
        });
    }

    @Override
    public void verifyDeviceIntegrity(String safetyNetPayload) {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }

        // A failed integrity state known to the view ends the flow at once with the final-failure
        // form of the dialog, and no request is sent.
        if (view.isIntegrityCheckFailed()) {
            view.showIntegrityFailure(true);
            return;
        }

        CommonRequest userRequest = new CommonRequest();
        ClientInfo cInfo = DeviceInfo.getInstance().buildClientInfo();
        cInfo.skipUpdate = skipUpdate;
        // The payload is null when called from start or from the refresh-token step without a
        // safety check; it is set only when the view passes a safety check result.
        cInfo.safetyNetPayload = safetyNetPayload;
        // Sends the adjusted count of root checks that report false, from -1 with none to 10 with
        // all eleven.
        cInfo.root_beer_count = countPassedChecks();
        cInfo.nonce = NativeInteractor.getInstance().getNonce();

        UserInfo userInfo = new UserInfo();
        userInfo.countryCode = app.sdk.core.AppPreferences.getInstance().getCountry();
        userInfo.language = PaymentUtils.getLanguageTag();

        userRequest.clientInfo = cInfo;
        userRequest.userInfo = userInfo;

        view.showProgressDialogRes(R.string.temp_loading);

        ApiClient.getInstance().getApiService().doAffirmation(userRequest, (Response.Listener<CommonResponse>) response -> {
            view.dismissProgressDialog();

            if (response == null) {
                view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
            } else {
                if (response.status == 0) {
                    if (safetyNetFlag) {
                        // Persisting both flags makes later startLoginFlow calls go straight to
                        // the refresh-token login without a new handshake.
                        AppPreferences.getInstance().setHandshakeDone(true);
                        AppPreferences.getInstance().setHasClearedSafetyNet(true);

                        if (view.isIntegrityCheckFailed()) {
                            // The argument turns true once the retry count reaches the resource
                            // maximum; with a maximum of 3, counts 0 to 2 give false and 3 gives
                            // true.
                            view.showIntegrityFailure(safetyNetRetryCount < (view.getInt(R.integer.device_integrity_max_retry)) ? false : true);
                        } else {
                            AppPreferences.getInstance().applyAppConfig(response.appConfig);

                            if (TextUtils.isEmpty(MyApplication.deviceToken)) {
                                // The server public key is kept as the device token only if none
                                // is set, so the first value received stays.
                                MyApplication.deviceToken = response.dbsPublicKey;
                            }

                            // When the flag is set, key setup runs here whether or not a PIN flow
                            // is active, unless the view reports a failed integrity state.
                            setupGcmKey(response.dbsPublicKey);
                        }
                    }

                    AppPreferences.getInstance().setBlockReportPwd(response.appConfig.blockReportsWithoutPassword);
                    AppPreferences.getInstance().applyAppConfig(response.appConfig);

                    AppBannerNotificationInfo bannerNotificationInfo = response.bannerNotificationInfo;
                    // During a PIN or stored-credential login, a successful verification goes on
                    // to key setup and pre-login instead of reporting onFingerprintAvailable.
                    if (pinFlowActive) {
                        if (TextUtils.isEmpty(MyApplication.deviceToken)) {
                            MyApplication.deviceToken = response.dbsPublicKey;
                        }

                        // Key setup already ran in the flag branch above when safetyNetFlag is
                        // set, so it is called here only when the flag is clear, which keeps it to
                        // one call per response.
                        if (!safetyNetFlag) {
                            setupGcmKey(response.dbsPublicKey);
                        }
                    } else if (bannerNotificationInfo != null) {
                        if (bannerNotificationInfo.subject != null) {
                            view.showBanner(bannerNotificationInfo);
                        }
                        // onFingerprintAvailable is delayed by one second whenever banner info is
                        // present, even if it has no subject and nothing was shown.
                        new Handler().postDelayed(() -> view.onFingerprintAvailable(), 1000L);
                    } else {
                        view.onFingerprintAvailable();
                    }
                } else {
                    if (response.status == 9001 || response.status == 9002) {
                        view.onUpdateRequired(response);
                    } else if (response.status == 9003) {
                        // The count rises before the comparison, so with a maximum of 3 the third
                        // 9003 status is the first to pass true.
                        safetyNetRetryCount++;
                        view.showIntegrityFailure(safetyNetRetryCount < (view.getInt(R.integer.device_integrity_max_retry)) ? false : true);
                    } else {
                        view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                    }
                }
            }
        }, error -> {
            // On HTTP 401, a successful handleFailure repeats verification with the same payload.
            // Any other error shows the generic dialog.
            if(error.networkResponse != null && error.networkResponse.statusCode == 401){
                ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                    @Override
                    public void onSuccess() {
                        verifyDeviceIntegrity(safetyNetPayload);
                    }

                    @Override
                    public void onError(int errorCode) {
                        view.handleNetworkError(errorCode);
                    }
                });
            }else {
                LoggerRegistry.getLogger().debug("SubsequentLoginPresenter", errorLogMessage + error);
                view.dismissProgressDialog();
                view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
            }
        });
    }

    @Override
    public void onLoginClicked() {
        pinFlowActive = true;
        validatePinInput();
    }

    private void validatePinInput() {
        // A PIN outside the range shows a snackbar and starts nothing. A valid one clears
        // useStoredPassword so the typed PIN is encrypted later.
        if (!matchesRange(view.getPassword(), view.getInt(R.integer.ideal_pin_min_length_for_old_users), view.getInt(R.integer.ideal_pin_max_length))) {
            view.showSnackbarRes(R.string.err_invalid_pin);
        } else {
            useStoredPassword = false;
            startLoginFlow();
        }
    }

    private void submitLoginPassword() {
        if (useStoredPassword) {
            // The stored credential is read at submit time, after the session response has
            // supplied the encryption parameters.
            encryptPasswordAndLogin(app.sdk.core.AppPreferences.getInstance().getAppCred());
        } else {
            encryptPasswordAndLogin(view.getPassword());
        }
    }

    @Override
    public void loginWithStoredCredential() {
        useStoredPassword = true;
        pinFlowActive = true;
        // Unlike onLoginClicked, this skips PIN validation and goes straight into the handshake or
        // refresh-token step.
        startLoginFlow();
    }

    /**
     * Receives the encrypted password parts from encryptPasswordAndLogin and reads
     * encryptionParams for the random number, so it needs a completed startSession.
     */
    final void submitLoginRequest(int passwordLength, String password, String mobileSdkData, String ngEncrypted, String ngEncoding) {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }

        view.showProgressDialogRes(R.string.temp_loading);

        CommonRequest loginRequest = new CommonRequest();
        loginRequest.clientInfo = DeviceInfo.getInstance().buildClientInfo();

        UserInfo userInfo = new UserInfo();
        userInfo.userId = AppPreferences.getInstance().getUserInfo().userId;
        userInfo.password = password;
        userInfo.passwordLength = passwordLength;
        userInfo.ssoType = AppPreferences.getInstance().getUserInfo().ssoType;
        // The same random number that seeded the cipher session is sent so the two can be matched.
        userInfo.randomNo = encryptionParams.randomNo;
        userInfo.ngEncrypted = ngEncrypted;
        userInfo.ngEncoding = ngEncoding;
        userInfo.countryCode = app.sdk.core.AppPreferences.getInstance().getCountry();
        userInfo.fcmToken = PaymentUtils.getFcmToken();
        userInfo.language = PaymentUtils.getLanguageTag();

        loginRequest.mobileSdkData = mobileSdkData;
        OrganisationInfo orgInfo = AppPreferences.getInstance().getOrganisationInfo();

        loginRequest.userInfo = userInfo;
        loginRequest.orgInfo = orgInfo;

        ApiClient.getInstance().getApiService().loginNew(loginRequest, (Response.Listener<CommonResponse>) response -> {
            view.dismissProgressDialog();

            if (response == null) {
                view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
            } else {
                if (response.status == 0) {
                    // On success each part of the response is stored before the QR loop below
                    // reads the merchant QR list back from preferences.
                    AppPreferences.getInstance().setOrganisationInfo(response.orgInfo);
                    AppPreferences.getInstance().setOutletInfo(response.outletInfo);
                    AppPreferences.getInstance().setStoreInfo(response.storeInfo);
                    AppPreferences.getInstance().setUserInfo(response.userInfo);
                    AppPreferences.getInstance().setQrParams(response.qrParams);
                    AppPreferences.getInstance().setMerchantQrInfo(response.merchantQRInfo);
                    AppPreferences.getInstance().setNotificationUnreadCount(response.notificationUnreadCount);
                    AppPreferences.getInstance().setCurrencyCode(response.userInfo.currencyCode);

                    // Only the WXP and ALP brands record an image URL and other brands are
                    // ignored. If a brand appears twice, the later entry's URL wins.
                    for (MerchantQRInfo qrInfo : (List<MerchantQRInfo>) AppPreferences.getInstance().getMerchantQrInfo()) {
                        switch (qrInfo.paymentBrand) {
                            case "WXP":
                                AppPreferences.getInstance().setWxpImageUrl(qrInfo.imageUrl);
                                break;
                            case "ALP":
                                AppPreferences.getInstance().setAlpImageUrl(qrInfo.imageUrl);
                                break;
                            default:
                                break;
                        }
                    }

                    proceedToHome();
                } else {
                    // In the email login flow, statuses 8606 and 8608 keep their own title but use
                    // the message for 8609.
                    if (response.status == 8606 || response.status == 8608) {
                        if (AppPreferences.getInstance().isLoginViaEmailFlow()) {
                            view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(8609));
                        } else {
                            view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                        }
                    } else if (response.status == 8206) {
                        // Status 8206 opens the forgot-PIN dialog instead of a plain alert.
                        view.showForgotPinDialog(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                    } else {
                        view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                    }
                }
            }
        }, error -> {
            // On HTTP 401, a successful handleFailure resubmits with the same encrypted values
            // without building a new cipher session.
            if(error.networkResponse != null && error.networkResponse.statusCode == 401){
                ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                    @Override
                    public void onSuccess() {
                        submitLoginRequest(passwordLength, password, mobileSdkData, ngEncrypted, ngEncoding);
                    }

                    @Override
                    public void onError(int errorCode) {
                        view.handleNetworkError(errorCode);
                    }
                });
            }else {
                LoggerRegistry.getLogger().debug("SubsequentLoginPresenter", errorLogMessage + error);
                view.dismissProgressDialog();
                view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
            }
        });
    }
}
