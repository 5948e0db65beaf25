package presenter;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.ClientInfo;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.HandShakeResponse;
import com.lorsatix.webapilibrary.model.UserInfo;
import com.lorsatix.webapilibrary.security.NativeInteractor;
import com.scottyab.rootbeer.RootBeer;

import app.api.ApiClient;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;
import app.ui.AppPreferences;
import app.ui.ViewHelperBase;

/**
 * Drives the tutorial: pages forward on Next and, from the last page, gets the app past the server's
 * device checks: handshake (client secret), OAuth token, SafetyNet attestation when the server asks
 * for it, and the affirmation (doAffirmation). Then a known user goes to the PIN login, a new one
 * to the first login.
 */
public class TutorialPresenterImpl extends ViewHelperBase implements TutorialPresenter {
    private static final String TAG = "TutorialPresenter";

    private final TutorialView view;
    /** Set by the handshake: the server wants a SafetyNet attestation before the affirmation. */
    private boolean safetyNetFlag;
    /** The user skipped the optional update; sent with the affirmation. */
    private boolean skipUpdate;
    /** An update status (9001/9002) the handshake got, shown when the user moves on. */
    private CommonResponse pendingUpdate;
    private boolean handshakeRunning;
    /** Next on the last page came while the handshake was still running. */
    private boolean proceedAfterHandshake;
    private int retryCount;

    public TutorialPresenterImpl(TutorialView view) {
        this.view = view;
    }

    @Override
    public void initialize() {
        retryCount = 0;
        // The language is offered once, on the very first start; choosing recreates the screen.
        if (AppPreferences.getInstance().isFirstRun()) {
            AppPreferences.getInstance().setFirstRun(false);
            view.showLanguageDialog();
        }
    }

    @Override
    public void start() {
        // A quiet handshake: failures show nothing here and are retried from the last page.
        if (needsHandshake() && DeviceInfo.getInstance().isNetworkAvailable()) {
            doHandshake(false);
        }
    }

    @Override
    public void onNextClicked(int currentPage) {
        int lastPage = view.getInt(R.integer.feature_count) - 1;
        if (currentPage < lastPage) {
            view.setCurrentPage(currentPage + 1);
            return;
        }
        proceed();
    }

    @Override
    public void onAttestationResult(String jws) {
        affirm(jws);
    }

    @Override
    public void onUpdateDialogClosed() {
        skipUpdate = true;
        pendingUpdate = null;
    }

    private boolean needsHandshake() {
        return TextUtils.isEmpty(app.sdk.core.AppPreferences.getInstance().getClientSecret());
    }

    /** From the last page: handshake if there is no client secret yet, else the token. */
    private void proceed() {
        if (pendingUpdate != null && !skipUpdate) {
            view.onUpdateRequired(pendingUpdate);
            return;
        }
        if (handshakeRunning) {
            proceedAfterHandshake = true;
            view.showProgressDialogRes(R.string.temp_loading);
        } else if (needsHandshake()) {
            doHandshake(true);
        } else {
            fetchAuthToken();
        }
    }

    /** doHandshake: registers the device and stores the OAuth client secret it is given. */
    private void doHandshake(final boolean interactive) {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        DeviceInfo.getInstance().ensureAppGenId();
        CommonRequest request = new CommonRequest();
        request.clientInfoHandshake = DeviceInfo.getInstance().buildClientInfo();
        handshakeRunning = true;
        proceedAfterHandshake = interactive;
        if (interactive) {
            view.showProgressDialogRes(R.string.temp_loading);
        }
        ApiClient.getInstance().getApiService().doHandshake(request, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handshakeRunning = false;
                onHandshakeResponse((HandShakeResponse) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handshakeRunning = false;
                LoggerRegistry.getLogger().debug(TAG, "doHandshake failed: " + error);
                view.hideLoading();
                if (proceedAfterHandshake) {
                    proceedAfterHandshake = false;
                    view.dismissProgressDialog();
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                }
            }
        });
    }

    private void onHandshakeResponse(HandShakeResponse response) {
        boolean proceedNow = proceedAfterHandshake;
        proceedAfterHandshake = false;
        view.hideLoading();
        if (proceedNow) {
            view.dismissProgressDialog();
        }
        if (response == null) {
            if (proceedNow) view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
            return;
        }
        if (response.errorCode == 0 || response.errorCode == 9001 || response.errorCode == 9002) {
            if (!TextUtils.isEmpty(response.clientSecKey)) {
                app.sdk.core.AppPreferences.getInstance().setClientSecret(response.clientSecKey);
            }
            safetyNetFlag = response.safetyNetFlag;
        }
        if (response.errorCode == 0) {
            if (proceedNow) fetchAuthToken();
        } else if (response.errorCode == 9001 || response.errorCode == 9002) {
            // An update is available: shown now if the user is moving on, else on the last page.
            CommonResponse update = new CommonResponse();
            update.status = response.errorCode;
            pendingUpdate = update;
            if (proceedNow) view.onUpdateRequired(update);
        } else if (proceedNow) {
            view.showAlertDialogRes(getErrorTitleResId(response.errorCode), getErrorMessageResId(response.errorCode));
        }
    }

    /** Gets an access token (refresh grant, or password grant without a refresh token). */
    private void fetchAuthToken() {
        int failureCode = TextUtils.isEmpty(NativeInteractor.getInstance().getRefreshToken()) ? -2 : -1;
        view.showProgressDialogRes(R.string.temp_loading);
        ApiClient.getInstance().handleFailure(failureCode, new ApiClient.AuthCallback() {
            @Override
            public void onSuccess() {
                if (safetyNetFlag && !AppPreferences.getInstance().isHasClearedSafetyNet()) {
                    view.dismissProgressDialog();
                    view.verifyDeviceIntegrity();
                } else {
                    affirm(null);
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

    /** doAffirmation with the attestation result (null when none was asked for) and the root checks. */
    private void affirm(final String jws) {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.dismissProgressDialog();
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        CommonRequest request = new CommonRequest();
        ClientInfo clientInfo = DeviceInfo.getInstance().buildClientInfo();
        clientInfo.skipUpdate = skipUpdate;
        clientInfo.safetyNetPayload = jws;
        clientInfo.root_beer_count = countPassedChecks();
        clientInfo.nonce = NativeInteractor.getInstance().getNonce();
        request.clientInfo = clientInfo;
        UserInfo userInfo = new UserInfo();
        userInfo.countryCode = app.sdk.core.AppPreferences.getInstance().getCountry();
        request.userInfo = userInfo;

        view.showProgressDialogRes(R.string.temp_loading);
        ApiClient.getInstance().getApiService().doAffirmation(request, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                view.dismissProgressDialog();
                onAffirmationResponse((CommonResponse) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A 401 renews the token and sends the same affirmation again.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                        @Override
                        public void onSuccess() {
                            affirm(jws);
                        }

                        @Override
                        public void onError(int errorCode) {
                            view.dismissProgressDialog();
                            view.handleNetworkError(errorCode);
                        }
                    });
                    return;
                }
                LoggerRegistry.getLogger().debug(TAG, "doAffirmation failed: " + error);
                view.dismissProgressDialog();
                view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
            }
        });
    }

    private void onAffirmationResponse(CommonResponse response) {
        if (response == null) {
            view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
            return;
        }
        switch (response.status) {
            case 0:
                if (safetyNetFlag) {
                    AppPreferences.getInstance().setHandshakeDone(true);
                    AppPreferences.getInstance().setHasClearedSafetyNet(true);
                }
                if (response.appConfig != null) {
                    AppPreferences.getInstance().setBlockReportPwd(response.appConfig.blockReportsWithoutPassword);
                    AppPreferences.getInstance().applyAppConfig(response.appConfig);
                }
                // A user stored by an earlier login signs in with the PIN; anyone else logs in first.
                if (AppPreferences.getInstance().getUserInfo() != null) {
                    view.navigateToSubsequentLogin();
                } else {
                    view.navigateToLogin(response.bannerNotificationInfo);
                }
                break;
            case 9001:
            case 9002:
                view.onUpdateRequired(response);
                break;
            case 9003:
                // The server found the device unsafe: retry until the allowed count, then close.
                retryCount += 1;
                view.showIntegrityFailure(retryCount >= view.getInt(R.integer.device_integrity_max_retry));
                break;
            default:
                view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                break;
        }
    }

    /** How many of the root checks found nothing; the server weighs the count. */
    private int countPassedChecks() {
        RootBeer rootBeer = view.getRootBeer();
        rootBeer.setLogging(false);
        int passed = 0;
        if (!rootBeer.detectRootManagementApps()) passed++;
        if (!rootBeer.detectPotentiallyDangerousApps()) passed++;
        if (!rootBeer.detectTestKeys()) passed++;
        if (!rootBeer.checkForBusyBoxBinary()) passed++;
        if (!rootBeer.checkForSuBinary()) passed++;
        if (!rootBeer.checkSuExists()) passed++;
        if (!rootBeer.checkForRWPaths()) passed++;
        if (!rootBeer.checkForDangerousProps()) passed++;
        if (!rootBeer.checkForRootNative()) passed++;
        if (!rootBeer.detectRootCloakingApps()) passed++;
        return passed;
    }
}
