/*
 * Drives the login screen through a chain of asynchronous server calls, each started from the
 * previous call's success callback. onLoginClicked validates the inputs. It then goes straight to
 * generateGcmKey when MyApplication.deviceToken is set, or otherwise through handshake, token
 * refresh and the device affirmation, which supplies that key. startSession stores
 * encryptionParams, userLoginType, ssoType and otrcExpOn, and encryptPasswordAndLogin reads them
 * to build the password sent by loginWithEmail or submitLogin. A successful login saves the
 * session into AppPreferences and picks the next screen. Each call that gets HTTP 401 asks
 * ApiClient.handleFailure to re-authenticate and then repeats itself with the same arguments.
 */
package app.login;

import com.scottyab.rootbeer.RootBeer;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.MyApplication;
import com.lorsatix.webapilibrary.model.ClientInfo;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.EncryptionParams;
import com.lorsatix.webapilibrary.model.HandShakeResponse;
import com.lorsatix.webapilibrary.model.MarsUserInfo;
import com.lorsatix.webapilibrary.model.MerchantQRInfo;
import com.lorsatix.webapilibrary.model.OrganisationInfo;
import com.lorsatix.webapilibrary.model.UserInfo;
import com.lorsatix.webapilibrary.security.NativeInteractor;

import app.api.ApiClient;
import app.crypto.RequestEncryptor;
import app.sdk.CipherSession;
import app.sdk.SdkDataUtils;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;
import app.ui.AppPreferences;
import app.ui.PaymentUtils;
import app.ui.ViewHelperBase;

import java.util.List;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/*
 * LoginPresenter2 — Presenter (MVP pattern) of the login screen (LoginActivity)
 *
 * Sits between the login view and the backend API: validates the inputs,
 * builds the requests, handles the responses and tells the view what to show.
 *
 * Login flow:
 *   handshake -> auth token -> affirmation -> user info / encryption params
 *   -> password encryption -> login (merchant or email flow).
 */
public class LoginPresenter2 extends ViewHelperBase implements SessionStore {

    // The View — this Presenter calls back to Activity to update what's shown
    PaymentView view;

    // Counts how many times the device integrity check has failed so far.
    // Used to give up and block the user after too many retries.
    private int retryCount = 0;

    // Server-provided params for encrypting the password (RSA keys, random number, etc.)
    private EncryptionParams encryptionParams;

    /**
     * Set from the startSession response. It is sent in both submitLogin branches and passed to
     * the view's organisation chooser.
     */
    private String ssoType;
    private String userLoginType;  // "PIN" or "OTRC"
    /**
     * Filled only by a status-0 emailLogin response. It is sent only by the email branch of
     * submitLogin, so the merchant flow never uses it.
     */
    private String ssoToken;
    /**
     * Copied from the startSession response. Only the OTRC branch of encryptPasswordAndLogin reads
     * it, as the last argument to SdkDataUtils.encryptOtrc.
     */
    private String otrcExpOn;

    // A list of Mars accounts if this user is associated with more than one organisation.
    // If there is only one, we skip the selection screen and log in directly.
    private List<MarsUserInfo> marsUserInfoList;

    // Set to true if the server says Google SafetyNet check is required
    private boolean safetyNetFlag;

    // Sent with the affirmation request; set once onSkipUpdate() is called
    private boolean skipUpdate;

    // The Terms & Conditions text received during login
    private String tncContent;

    /**
     * Remembered by verifyDeviceIntegrity so generateGcmKey can send the same payload again when
     * it reruns the affirmation. A call from fetchAuthToken passes null, which overwrites any
     * earlier payload.
     */
    private String safetyNetPayload;

    /**
     * Only keeps the view; every other field starts at its Java default, so retryCount is 0,
     * skipUpdate is false and encryptionParams is null until startSession succeeds.
     */
    public LoginPresenter2(PaymentView view) {
        this.view = view;
    }

    /**
     * STEP 0 — Handshake
     *
     * Requests the client secret key from the server and stores it.
     */
    private void doHandshake() {
        // Without a network the method stops before any progress dialog is shown, so nothing needs
        // dismissing.
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        DeviceInfo.getInstance().ensureAppGenId();
        CommonRequest request = new CommonRequest();
        request.clientInfoHandshake = DeviceInfo.getInstance().buildClientInfo();

        // Each response and error path below dismisses this dialog as its first UI step.
        view.showEmptyProgressDialog();
        ApiClient.getInstance().getApiService().doHandshake(request, new Response.Listener<HandShakeResponse>() {
            @Override
            public void onResponse(HandShakeResponse response) {
                LoggerRegistry.getLogger().debug("LoginPresenter", "onResponse() called with: response = [" + response + "]");
                view.dismissProgressDialog();
                // A null body is treated like any unknown failure and shows the generic title and
                // message for code 0.
                if (response == null) {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                    return;
                }
                // Status 0 = handshake success; 9001/9002 are passed on to the view
                if (response.errorCode == 0) {
                    // safetyNetFlag must be stored before fetchAuthToken runs, because its success
                    // callback reads the flag to choose between the view's SafetyNet check and the
                    // affirmation.
                    app.sdk.core.AppPreferences.getInstance().setClientSecret(response.clientSecKey);
                    safetyNetFlag = response.safetyNetFlag;
                    fetchAuthToken();
                } else if (response.errorCode == 9001 || response.errorCode == 9002) {
                    // The stored client secret is replaced only when this response carries one, so
                    // an earlier secret survives an update response without a key.
                    if (!TextUtils.isEmpty(response.clientSecKey)) {
                        app.sdk.core.AppPreferences.getInstance().setClientSecret(response.clientSecKey);
                    }
                    safetyNetFlag = response.safetyNetFlag;
                    // The handshake code is wrapped in a CommonResponse so onUpdateRequired gets
                    // the same type that verifyDeviceIntegrity passes for its 9001 and 9002
                    // statuses.
                    CommonResponse commonResponse = new CommonResponse();
                    commonResponse.status = response.errorCode;
                    view.onUpdateRequired(commonResponse);
                } else {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoggerRegistry.getLogger().debug("LoginPresenter", "doHandshake - onErrorResponse() called with: error = [" + error + "]");
                view.dismissProgressDialog();
                view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
            }
        });
    }

    /**
     * User Verification — submits email + password to the server for authentication.
     */
    final void loginWithEmail(String password, String mobileSdkData, String ngEncrypted, String ngEncoding) {
        // Reached from encryptPasswordAndLogin in the email flow, or again from its own 401 retry
        // with the same encrypted arguments.
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        view.showProgressDialogRes(R.string.temp_loading);
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.clientInfo = DeviceInfo.getInstance().buildClientInfo();

        UserInfo userInfo = new UserInfo();
        userInfo.email = view.getEmail();
        userInfo.countryCode = app.sdk.core.AppPreferences.getInstance().getCountry();
        userInfo.ngEncrypted = ngEncrypted;
        userInfo.ngEncoding = ngEncoding;
        userInfo.password = password;
        // The length comes from the plain password still in the view, not from the encrypted
        // password argument.
        userInfo.passwordLength = view.getPassword().length();
        // Precondition: encryptionParams must already be set by a successful startSession; the
        // same randomNo was used when the password was encrypted.
        userInfo.randomNo = encryptionParams.randomNo;
        commonRequest.userInfo = userInfo;

        ApiClient.getInstance().getApiService().emailLogin(commonRequest, new Response.Listener<CommonResponse>() {
            @Override
            public void onResponse(CommonResponse response) {
                view.dismissProgressDialog();
                if (response == null) {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                    return;
                }
                switch (response.status) {
                    case 0:
                        ssoToken = response.ssoToken;
                        marsUserInfoList = response.marsUserInfoList;
                        AppPreferences.getInstance().setLoginViaEmailId(view.getEmail());
                        // If only one org found, login directly; otherwise let user pick
                        if (marsUserInfoList == null || marsUserInfoList.isEmpty() || marsUserInfoList.size() != 1) {
                            view.openChooseOrg(password, mobileSdkData, ngEncrypted, ngEncoding, ssoType, encryptionParams, ssoToken);
                        } else {
                            submitLogin(password, mobileSdkData, ngEncrypted, ngEncoding);
                        }
                        break;
                    case 8206:
                        view.showForgotPinDialog(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                        break;
                    // Both statuses keep their own dialog title but show the message resource for
                    // 8609.
                    case 8606:
                    case 8608:
                        view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(8609));
                        break;
                    default:
                        view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only HTTP 401 takes the re-authentication path. On success the whole email login
                // is sent again with the arguments it was first given, and on failure the view
                // handles the mapped code.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                        @Override
                        public void onSuccess() {
                            loginWithEmail(password, mobileSdkData, ngEncrypted, ngEncoding);
                        }
                        @Override
                        public void onError(int errorCode) { view.handleNetworkError(errorCode); }
                    });
                } else {
                    LoggerRegistry.getLogger().debug("LoginPresenter", "emailLogin - onErrorResponse() called with: error = [" + error + "]");
                    view.dismissProgressDialog();
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                }
            }
        });
    }


    /**
     * Encrypt the user's password using the server-provided keys and continue with the login.
     */
    private void encryptPasswordAndLogin(String password) {
        // The SDK data is read from the view here and passed unchanged to whichever login call
        // follows.
        String mobileSdkData = view.getSdkData();
        CipherSession cipherSession = new CipherSession();
        // The RSA exponent, modulus and server random number from startSession encrypt the plain
        // password. partTwo is sent as ngEncrypted and partOne as ngEncoding in every branch
        // below.
        cipherSession.initialize(
                encryptionParams.ngExponent,
                encryptionParams.ngModulus,
                encryptionParams.randomNo,
                password);
        // The email flow is checked first, so userLoginType only matters in the merchant flow.
        // There, "PIN" sends partTwo as the password and any other type takes the OTRC branch.
        if (AppPreferences.getInstance().isLoginViaEmailFlow()) {
            // Email login — partTwo is sent as the password
            loginWithEmail(cipherSession.getPartTwo(), mobileSdkData, cipherSession.getPartTwo(), cipherSession.getPartOne());
        } else if (userLoginType.equals("PIN")) {
            // Standard PIN-based login
            submitLogin(cipherSession.getPartTwo(), mobileSdkData, cipherSession.getPartTwo(), cipherSession.getPartOne());
        } else {
            // OTRC login — the password is encrypted with the OTRC public key
            String otrcPassword = SdkDataUtils.encryptOtrc(
                    encryptionParams.otrcPublicKey,
                    password,
                    encryptionParams.otrcExponent,
                    otrcExpOn);
            // Only the password field differs from the PIN branch; ngEncrypted and ngEncoding are
            // still the CipherSession parts.
            submitLogin(otrcPassword, mobileSdkData, cipherSession.getPartTwo(), cipherSession.getPartOne());
        }
    }

    /**
     * Get a fresh auth token by refreshing with the stored refresh token.
     * If SafetyNet is required, the check must pass before we proceed.
     */
    private void fetchAuthToken() {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        // handleFailure receives -1 when a refresh token is stored and -2 when it is empty; these
        // are the only two values this method sends.
        int token = -1;
        LoggerRegistry.getLogger().debug("LoginPresenter", "NativeInteractor.getInstance().getRefreshToken() Is Empty : " + NativeInteractor.getInstance().getRefreshToken().isEmpty());
        if (NativeInteractor.getInstance().getRefreshToken().isEmpty()) {
            // No refresh token stored
            token = -2;
        }
        LoggerRegistry.getLogger().debug("LoginPresenter", "token : " + token);
        view.showEmptyProgressDialog();
        // On success, a required SafetyNet check that has not yet been cleared is handed to the
        // view. Otherwise the affirmation runs at once with no payload and loginClick false.
        ApiClient.getInstance().handleFailure(token, new ApiClient.AuthCallback() {
            @Override
            public void onSuccess() {
                if (safetyNetFlag && !AppPreferences.getInstance().isHasClearedSafetyNet()) {
                    view.startSafetyNetCheck();
                } else {
                    verifyDeviceIntegrity(null, false);
                }
            }

            @Override
            public void onError(int errorCode) {
                view.dismissProgressDialog();
                // An error code of -4 shows the generic dialog; every other code goes to the
                // view's network error handler.
                if (errorCode == -4) {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                } else {
                    view.handleNetworkError(errorCode);
                }
            }
        });
    }

    /**
     * Generates a new GCM key, stores it, and stores its encrypted form
     * (encrypted with a key derived from the given server key).
     * Then either runs the affirmation (no stored server key yet) or starts the session.
     */
    private void generateGcmKey(String deviceToken) {
        try {
            // A new random key is made on every call, so a retried login replaces the previous key
            // in NativeInteractor.
            String rawKey = RequestEncryptor.generateKey();
            NativeInteractor.getInstance().setGCMKey(rawKey);
            // The raw key is encrypted with a hash of the server key passed in, and both the raw
            // and the encrypted forms are stored.
            String hashedKey = RequestEncryptor.hashSecret(deviceToken);
            String encryptedKey = RequestEncryptor.encrypt(rawKey, hashedKey);
            NativeInteractor.getInstance().setEncryptedGCMKey(encryptedKey);
            LoggerRegistry.getLogger().debug("LoginPresenter", "encryptedGCMKey stored, length: " + encryptedKey.length());
            // This branch ends the loop between affirmation and key generation.
            // verifyDeviceIntegrity fills MyApplication.deviceToken from its response before
            // calling this method, so the second pass normally finds a token and goes on to
            // startSession.
            if (TextUtils.isEmpty(MyApplication.deviceToken)) {
                Log.d("LoginPresenter", "generateAndEncryptKey: calling doAffirmation: login click eventtrue");
                verifyDeviceIntegrity(safetyNetPayload, true);
            } else {
                Log.d("LoginPresenter", "generateAndEncryptKey: calling startSession");
                startSession();
            }
        } catch (Exception e) {
            LoggerRegistry.getLogger().error(e);
            view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
        }
    }

    // Runs every device check, counts the ones that return false, and subtracts 1.
    private int countPassedChecks() {
        // Eleven checks feed the count, so the result ranges from -1 to 10. For example, all
        // checks false gives 11 - 1 = 10, one check true gives 9, and all true gives -1;
        // verifyDeviceIntegrity sends the value as root_beer_count.
        int safetyChecks = 0;
        // The RootBeer instance comes from the view, and its logging is switched off before the
        // checks run.
        RootBeer safetyHelper = view.getRootBeer();
        safetyHelper.setLogging(false);
        if (!safetyHelper.detectRootManagementApps()) {
            safetyChecks += 1;
        }
        if (!safetyHelper.detectPotentiallyDangerousApps()) {
            safetyChecks += 1;
        }
        if (!safetyHelper.detectTestKeys()) {
            safetyChecks += 1;
        }
        if (!safetyHelper.checkForBusyBoxBinary()) {
            safetyChecks += 1;
        }
        if (!safetyHelper.checkForSuBinary()) {
            safetyChecks += 1;
        }
        if (!safetyHelper.checkSuExists()) {
            safetyChecks += 1;
        }
        if (!safetyHelper.checkForRWPaths()) {
            safetyChecks += 1;
        }
        if (!safetyHelper.checkForDangerousProps()) {
            safetyChecks += 1;
        }
        if (!safetyHelper.checkForRootNative()) {
            safetyChecks += 1;
        }
        if (!safetyHelper.detectRootCloakingApps()) {
            safetyChecks += 1;
        }
        // The SELinux check is a static RootBeer utility rather than an instance method, and it is
        // counted the same way when it returns false.
        if (!com.scottyab.rootbeer.util.Utils.isSelinuxFlagInEnabled()) {
            safetyChecks += 1;
        }
        return safetyChecks - 1;
    }


    /**
     * STEP 2 — User Verification
     *
     * Retrieves the user's profile and encryption parameters from the server.
     */
    private void startSession() {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        view.showProgressDialogRes(R.string.temp_loading);
        CommonRequest request = new CommonRequest();
        request.clientInfo = DeviceInfo.getInstance().buildClientInfo();
        UserInfo userInfo = new UserInfo();
        // The email flow sends only the email with no organisation. The merchant flow sends the
        // user ID plus an OrganisationInfo holding the organisation ID.
        if (AppPreferences.getInstance().isLoginViaEmailFlow()) {
            userInfo.email = view.getEmail();
        } else {
            userInfo.userId = view.getUserIdInput();
            OrganisationInfo orgInfo = new OrganisationInfo();
            orgInfo.orgId = view.getOrganisationId();
            request.orgInfo = orgInfo;
        }
        userInfo.countryCode = app.sdk.core.AppPreferences.getInstance().getCountry();
        request.userInfo = userInfo;
        ApiClient.getInstance().getApiService().startSession(request, new Response.Listener<CommonResponse>() {
            @Override
            public void onResponse(CommonResponse response) {
                view.dismissProgressDialog();
                if (response == null) {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                    return;
                }
                switch (response.status) {
                    case 0:
                        // The login log ID is stored first, so it is already saved if the
                        // newPublicId step below fails.
                        NativeInteractor.getInstance().setLoginLogId(response.loginLogId);
                        // Save encryption params — needed to encrypt the password in the next step
                        encryptionParams = response.encryptionParams;
                        // A status-0 response must carry userInfo. userLoginType decides the
                        // branch in encryptPasswordAndLogin and navigateAfterLogin, and ssoType is
                        // sent with the login.
                        userLoginType = response.userInfo.userLoginType;
                        ssoType = response.userInfo.ssoType;
                        otrcExpOn = response.otrcExpOn;
                        // If the server sent a new public ID, decrypt it into the session key and IV
                        String rawNewPublicId = response.newPublicId;
                        if (rawNewPublicId != null && !TextUtils.isEmpty(rawNewPublicId)) {
                            RequestEncryptor requestEncryptor = new RequestEncryptor();
                            String editedNewPublicId = response.newPublicId;
                            try {
                                // The still-encrypted value is stored as the encrypted GCM key
                                // before decryption, using the current session GCM key and
                                // symmetric IV.
                                NativeInteractor.getInstance().setEncryptedGCMKey(editedNewPublicId);
                                editedNewPublicId = requestEncryptor.decrypt(editedNewPublicId, NativeInteractor.getInstance().getSessionGCMKey(), NativeInteractor.getInstance().fetchSymmetricIv());
                                // After Base64 decoding (flag 0), the text must be at least 62
                                // characters long. For example, a 100-character text yields a
                                // 38-character IV at indices 52 to 89 and a 32-character key at
                                // indices 10 to 41. Shorter text throws
                                // StringIndexOutOfBoundsException, which the catch below handles.
                                editedNewPublicId = new String(Base64.decode(editedNewPublicId, 0));
                                // Extract the session IV (characters 52 to the 10th-to-last)
                                String sessIV = editedNewPublicId.substring(52, editedNewPublicId.length() - 10);
                                // Extract the session symmetric key (characters 10–41)
                                editedNewPublicId = editedNewPublicId.substring(10, 42);
                                Log.e("NewEnc", "key len : " + editedNewPublicId.length());
                                Log.e("NewEnc", "IV len : " + sessIV.length());
                                Log.e("NewEnc", "loginLog : " + response.loginLogId);
                                // The extracted key replaces the GCM key that generateGcmKey
                                // stored, and the IV becomes the session IV.
                                NativeInteractor.getInstance().setGCMKey(editedNewPublicId);
                                NativeInteractor.getInstance().setSessionIV(sessIV);
                            } catch (Exception e) {
                                // A failure is reported to Crashlytics with the login log ID,
                                // shows the generic error and returns, so the password step never
                                // runs.
                                e.printStackTrace();
                                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("LoginPresenter::newPublicId decryption failed, loginLog>" + response.loginLogId);
                                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                                view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                                return;
                            }
                        }
                        // Runs only after encryptionParams and userLoginType are saved, because
                        // the password encryption reads both.
                        continueLoginWithPassword();
                        break;
                    default:
                        view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                        @Override
                        public void onSuccess() { startSession(); }
                        @Override
                        public void onError(int errorCode) { view.handleNetworkError(errorCode); }
                    });
                } else {
                    LoggerRegistry.getLogger().debug("LoginPresenter", "startSession - onErrorResponse() called with: error = [" + error + "]");
                    view.dismissProgressDialog();
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                }
            }
        });
    }

    private void openTermsOrPreview() {
        // Reads the user info that submitLogin stored just before navigating. An accepted T&C
        // leads to the first-login preview, otherwise to the T&C screen.
        if (AppPreferences.getInstance().getUserInfo().tncAccepted) {
            view.openFirstTimeLoginPreview();
        } else {
            view.openTermsAndConditions();
        }
    }

    /**
     * The checks run in order and only the first failure is shown. For example, in the merchant
     * flow all three fields empty gives the combined message, and a filled organisation ID outside
     * its length range gives a message built from the min and max resources.
     */
    private void validateInputsAndLogin() {
        if (AppPreferences.getInstance().isLoginViaEmailFlow()) {
            if (TextUtils.isEmpty(view.getEmail()) && TextUtils.isEmpty(view.getPassword())) {
                view.showSnackbarRes(R.string.err_email_pin_blank);
            } else if (TextUtils.isEmpty(view.getEmail())) {
                view.showSnackbarRes(R.string.err_email_blank);
            } else if (TextUtils.isEmpty(view.getPassword())) {
                view.showSnackbarRes(R.string.err_pin_blank);
            } else {
                // A non-null device token from an earlier affirmation skips the handshake and
                // token refresh and goes straight to key generation.
                String deviceToken = MyApplication.deviceToken;
                if (deviceToken != null) {
                    generateGcmKey(deviceToken);
                } else {
                    proceedWithSecurityCheck();
                }
            }
        } else if (TextUtils.isEmpty(view.getOrganisationId()) && TextUtils.isEmpty(view.getUserIdInput()) && TextUtils.isEmpty(view.getPassword())) {
            view.showSnackbarRes(R.string.err_org_id_user_id_pin_blank);
        } else if (TextUtils.isEmpty(view.getOrganisationId())) {
            view.showSnackbarRes(R.string.err_organisation_id_blank);
        } else if (!matchesRange(view.getOrganisationId(), view.getInt(R.integer.ideal_organisation_id_min_length), view.getInt(R.integer.ideal_organisation_id_max_length))) {
            view.showSnackbarMessage(view.getString(R.string.err_dynamic_organisation_id_invalid_format, view.getInt(R.integer.ideal_organisation_id_min_length), view.getInt(R.integer.ideal_organisation_id_max_length)));
        } else if (TextUtils.isEmpty(view.getUserIdInput()) && TextUtils.isEmpty(view.getPassword())) {
            view.showSnackbarRes(R.string.err_user_id_pin_blank);
        } else if (TextUtils.isEmpty(view.getUserIdInput())) {
            view.showSnackbarRes(R.string.err_user_id_blank);
        } else if (!matchesRange(view.getUserIdInput(), view.getInt(R.integer.ideal_user_id_min_length), view.getInt(R.integer.ideal_user_id_max_length))) {
            view.showSnackbarMessage(view.getString(R.string.err_dynamic_user_id_invalid_format, view.getInt(R.integer.ideal_user_id_min_length), view.getInt(R.integer.ideal_user_id_max_length)));
        } else if (TextUtils.isEmpty(view.getPassword())) {
            view.showSnackbarRes(R.string.err_pin_blank);
        } else {
            String deviceToken = MyApplication.deviceToken;
            if (deviceToken != null) {
                generateGcmKey(deviceToken);
            } else {
                proceedWithSecurityCheck();
            }
        }
    }

    private void proceedWithSecurityCheck() {
        // Within this class both flags are set only by a status-0 affirmation made while
        // safetyNetFlag was true. Until then every login without a device token starts with a new
        // handshake.
        if (AppPreferences.getInstance().isHandshakeDone() && AppPreferences.getInstance().isHasClearedSafetyNet()) {
            fetchAuthToken();
        } else {
            doHandshake();
        }
    }

    private void continueLoginWithPassword() {
        // The password is read from the view when startSession succeeds, so it reflects the
        // field's current contents.
        encryptPasswordAndLogin(view.getPassword());
    }


    /**
     * Enables the Login button only when all inputs have a valid length.
     */
    @Override
    public void onInputChanged() {
        // The minimum email length reuses the organisation ID minimum resource, with its own
        // maximum. The password range in both flows uses the old-user minimum and the PIN maximum.
        if (AppPreferences.getInstance().isLoginViaEmailFlow()) {
            if (matchesRange(view.getEmail(), view.getInt(R.integer.ideal_organisation_id_min_length), view.getInt(R.integer.email_max_length))
                    && matchesRange(view.getPassword(), view.getInt(R.integer.ideal_pin_min_length_for_old_users), view.getInt(R.integer.ideal_pin_max_length))
            ) {
                view.setLoginEnabled(true);
            } else {
                view.setLoginEnabled(false);
            }
        } else {
            // Merchant flow — org ID, user ID and password must all be in range
            if (matchesRange(view.getOrganisationId(), view.getInt(R.integer.ideal_organisation_id_min_length), view.getInt(R.integer.ideal_organisation_id_max_length))
                    && matchesRange(view.getUserIdInput(), view.getInt(R.integer.ideal_user_id_min_length), view.getInt(R.integer.ideal_user_id_max_length))
                    && matchesRange(view.getPassword(), view.getInt(R.integer.ideal_pin_min_length_for_old_users), view.getInt(R.integer.ideal_pin_max_length))
            ) {
                view.setLoginEnabled(true);
            } else {
                view.setLoginEnabled(false);
            }
        }
    }

    /**
     * Marks that the next affirmation request should skip the update.
     */
    @Override
    public void onSkipUpdate() {
        // Nothing in this class resets the flag, so every later affirmation request sends
        // skipUpdate true.
        skipUpdate = true;
    }

    /**
     * Validates the inputs and starts the login.
     */
    @Override
    public void onLoginClicked() {
        // All login work, including network checks and dialogs, starts from this call.
        validateInputsAndLogin();
    }

    @Override
    public String getTncContent() {
        // Stays null until a successful submitLogin for a user who has not accepted the T&C, and
        // keeps any earlier value otherwise.
        return tncContent;
    }

    @Override
    public EncryptionParams getEncryptionParams() {
        // Returns null until startSession succeeds; the view forwards this object to the
        // organisation chooser.
        return encryptionParams;
    }

    /**
     * STEP 3 / STEP 4 — Submit Login
     *
     * Sends the encrypted login credentials to the server.
     * Works for both merchant login (org ID + user ID) and email login.
     */
    final void submitLogin(String password, String mobileSdkData, String ngEncrypted, String ngEncoding) {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        view.showProgressDialogRes(R.string.temp_loading);
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.clientInfo = DeviceInfo.getInstance().buildClientInfo();
        UserInfo userInfo = new UserInfo();
        OrganisationInfo orgInfo = new OrganisationInfo();
        // The email branch takes the user and organisation IDs from the first account entry and
        // adds the SSO token and the "EMAIL" login types. The merchant branch reads both IDs from
        // the input fields and omits those three values.
        if (AppPreferences.getInstance().isLoginViaEmailFlow()) {
            // Email flow — user ID and org both come from the marsUserInfoList entry
            userInfo.userId = marsUserInfoList.get(0).marsUserId;
            userInfo.password = password;
            userInfo.passwordLength = view.getPassword().length();
            userInfo.ssoType = ssoType;
            userInfo.randomNo = encryptionParams.randomNo;
            userInfo.ngEncrypted = ngEncrypted;
            userInfo.ngEncoding = ngEncoding;
            userInfo.countryCode = app.sdk.core.AppPreferences.getInstance().getCountry();
            userInfo.fcmToken = PaymentUtils.getFcmToken();
            userInfo.language = PaymentUtils.getLanguageTag();
            userInfo.userLoginType = "EMAIL";
            userInfo.maxLoginType = "EMAIL";
            commonRequest.mobileSdkData = mobileSdkData;
            commonRequest.ssoToken = ssoToken;
            orgInfo.orgId = marsUserInfoList.get(0).marsOrgId;
        } else {
            // Merchant flow — org ID and user ID come from the login card fields
            userInfo.userId = view.getUserIdInput();
            userInfo.password = password;
            userInfo.passwordLength = view.getPassword().length();
            userInfo.ssoType = ssoType;
            userInfo.randomNo = encryptionParams.randomNo;
            userInfo.ngEncrypted = ngEncrypted;
            userInfo.ngEncoding = ngEncoding;
            userInfo.countryCode = app.sdk.core.AppPreferences.getInstance().getCountry();
            userInfo.fcmToken = PaymentUtils.getFcmToken();
            userInfo.language = PaymentUtils.getLanguageTag();
            commonRequest.mobileSdkData = mobileSdkData;
            orgInfo.orgId = view.getOrganisationId();
        }
        commonRequest.userInfo = userInfo;
        commonRequest.orgInfo = orgInfo;
        ApiClient.getInstance().getApiService().loginNew(commonRequest, new Response.Listener<CommonResponse>() {
            @Override
            public void onResponse(CommonResponse response) {
                view.dismissProgressDialog();
                if (response == null) {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                    return;
                }
                switch (response.status) {
                    case 0:
                        // ── Save all session data in preferences
                        AppPreferences.getInstance().setOrganisationInfo(response.orgInfo);
                        // Each part of the response is stored separately in AppPreferences, which
                        // navigateAfterLogin and openTermsOrPreview then read.
                        AppPreferences.getInstance().setOutletInfo(response.outletInfo);
                        AppPreferences.getInstance().setStoreInfo(response.storeInfo);
                        AppPreferences.getInstance().setUserInfo(response.userInfo);
                        AppPreferences.getInstance().setQrParams(response.qrParams);
                        AppPreferences.getInstance().setMerchantQrInfo(response.merchantQRInfo);
                        AppPreferences.getInstance().setNotificationUnreadCount(response.notificationUnreadCount);
                        // The currency code comes from response.userInfo, so a status-0 response
                        // must include userInfo.
                        AppPreferences.getInstance().setCurrencyCode(response.userInfo.currencyCode);

                        // Save the QR image URLs (Alipay and WeChat) for display
                        for (MerchantQRInfo info : (List<MerchantQRInfo>) AppPreferences.getInstance().getMerchantQrInfo()) {
                            // The list just stored is read back. Brands other than the two handled
                            // codes are skipped, and a later entry with the same brand overwrites
                            // the earlier URL.
                            switch (info.paymentBrand) {
                                case "ALP":
                                    AppPreferences.getInstance().setAlpImageUrl(info.imageUrl);
                                    break;
                                case "WXP":
                                    AppPreferences.getInstance().setWxpImageUrl(info.imageUrl);
                                    break;
                            }
                        }

                        // If the user hasn't accepted T&C yet, store the content ready to display
                        if (!response.userInfo.tncAccepted) {
                            // The tncContentCh text is chosen only for country "HK" with a
                            // non-English language; every other case uses tncContent.
                            if (app.sdk.core.AppPreferences.getInstance().getCountry().equals("HK")
                                    && !AppPreferences.getInstance().getLang().equalsIgnoreCase("en")) {
                                tncContent = response.appConfig.tncContentCh;
                            } else {
                                tncContent = response.appConfig.tncContent;
                            }
                        }
                        // Navigation uses the userInfo from this response, not a value loaded from
                        // preferences.
                        navigateAfterLogin(response.userInfo);
                        break;
                    case 8206: {
                        view.showForgotPinDialog(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                        break;
                    }
                    default:
                        view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A 401 re-authenticates and then resends the login with the same encrypted
                // arguments, so the password is not encrypted again.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                        @Override
                        public void onSuccess() {
                            submitLogin(password, mobileSdkData, ngEncrypted, ngEncoding);
                        }
                        @Override
                        public void onError(int errorCode) { view.handleNetworkError(errorCode); }
                    });
                } else {
                    LoggerRegistry.getLogger().debug("LoginPresenter", "onErrorResponse() called with: error = [" + error + "]");
                    view.dismissProgressDialog();
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                }
            }
        });
    }

    // Decides where to go after login:
    // - OTRC login → T&C screen or first-login preview
    // - Password saving enabled → store the password, then T&C screen or first-login preview
    // - Joyride tutorial already shown → home screen
    // - Otherwise → joyride tutorial
    private void navigateAfterLogin(UserInfo userInfo) {
        // OTRC is checked before the isCylaZoEnabled setting, so an OTRC login never stores the
        // password. Calling equals on the field requires userLoginType to be non-null.
        if (userInfo.userLoginType.equals("OTRC")) {
            openTermsOrPreview();
        } else if (AppPreferences.getInstance().isCylaZoEnabled()) {
            // Stores the plain password still in the view, not the encrypted value sent to the
            // server.
            app.sdk.core.AppPreferences.getInstance().setAppCred(view.getPassword());
            openTermsOrPreview();
        } else if (AppPreferences.getInstance().isJoyrideShown()) {
            view.showHome();
        } else {
            view.openJoyRide();
        }
    }

    /**
     * Sends the device affirmation (SafetyNet payload, device check count and nonce)
     * to the server. On success the returned server key is used to generate the GCM key.
     *
     * @param safetyNetPayload The Google SafetyNet device attestation payload
     * @param loginClick       passed on unchanged when the request is retried
     */
    @Override
    public void verifyDeviceIntegrity(String safetyNetPayload, boolean loginClick) {
        CommonRequest doAffirmationRequest = new CommonRequest();
        ClientInfo clientInfo = DeviceInfo.getInstance().buildClientInfo();
        doAffirmationRequest.clientInfo = clientInfo;
        // Sends the skipUpdate value at the moment of the call, which is false until onSkipUpdate
        // has run.
        clientInfo.skipUpdate = skipUpdate;
        clientInfo.safetyNetPayload = safetyNetPayload;
        // Stored so generateGcmKey can reuse the same payload if it has to run the affirmation
        // again.
        this.safetyNetPayload = safetyNetPayload;
        // Sent as the result of countPassedChecks, a value from -1 to 10.
        clientInfo.root_beer_count = countPassedChecks();
        doAffirmationRequest.clientInfo.nonce = NativeInteractor.getInstance().getNonce();
        UserInfo userInfo = new UserInfo();
        userInfo.countryCode = app.sdk.core.AppPreferences.getInstance().getCountry();
        doAffirmationRequest.userInfo = userInfo;
        view.showProgressDialogRes(R.string.temp_loading);
        ApiClient.getInstance().getApiService().doAffirmation(doAffirmationRequest, new Response.Listener<CommonResponse>() {
            @Override
            public void onResponse(CommonResponse response) {
                view.dismissProgressDialog();
                if (response == null) {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                    return;
                }
                switch (response.status) {
                    case 0:
                        // Both flags are stored only when the handshake asked for SafetyNet, and
                        // together they let proceedWithSecurityCheck skip later handshakes.
                        if (safetyNetFlag) {
                            AppPreferences.getInstance().setHandshakeDone(true);
                            AppPreferences.getInstance().setHasClearedSafetyNet(true);
                        }
                        // A status-0 response must include appConfig, because both the report
                        // setting and the full config are read from it.
                        AppPreferences.getInstance().setBlockReportPwd(response.appConfig.blockReportsWithoutPassword);
                        AppPreferences.getInstance().applyAppConfig(response.appConfig);
                        // The server key becomes the device token only when none is set yet.
                        // Because it is set before generateGcmKey, that method then goes on to
                        // startSession instead of calling this method again.
                        if (TextUtils.isEmpty(MyApplication.deviceToken)) {
                            MyApplication.deviceToken = response.dbsPublicKey;
                        }
                        // Now generate and encrypt the GCM key using the server key
                        generateGcmKey(response.dbsPublicKey);
                        break;
                    case 9001:
                    case 9002:
                        view.onUpdateRequired(response);
                        break;
                    case 9003:
                        // Device integrity check failed — count retries up to the allowed maximum
                        retryCount += 1;
                        // The count is never reset in this class. For example, with a maximum of 3
                        // the first two failures pass false and the third and later pass true.
                        view.showIntegrityFailure(retryCount >= view.getInt(R.integer.device_integrity_max_retry));
                        break;
                    default:
                        view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                        @Override
                        public void onSuccess() {
                            // The retry keeps the original payload and loginClick, and it recounts
                            // the device checks and builds a new request.
                            verifyDeviceIntegrity(safetyNetPayload, loginClick);
                        }
                        @Override
                        public void onError(int errorCode) { view.handleNetworkError(errorCode); }
                    });
                } else {
                    LoggerRegistry.getLogger().debug("LoginPresenter", "doAffirmation - onErrorResponse() called with: error = [" + error + "]");
                    view.dismissProgressDialog();
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                }
            }
        });
    }

    @Override
    public List getMarsUserInfoList() {
        return marsUserInfoList;
    }
}
