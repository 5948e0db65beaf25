/*
 * Handles login for a returning user. It shows the stored user id and profile picture, takes a PIN
 * and leaves login decisions to a SubsequentLoginPresenter, which calls back through the LoginView
 * methods. When the presenter reports fingerprint support and the preference is on, it prepares an
 * Android Keystore EC signing key and hands an initialized Signature to FingerprintAuthenticator;
 * a recognized finger leads to login with the stored credential. On request it runs a SafetyNet
 * attestation with a fresh nonce and passes the JWS result back to the presenter. The secondary
 * links open a forgot-PIN page, a full login screen, or a background reset of session data that
 * ends in country selection.
 */
package com.lorsatix.paylahmerchant.modules.subsequent_login;

import com.scottyab.rootbeer.RootBeer;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.AlertDialogHelper;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.country_selection.CountrySelectionActivity;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.joyride.JoyRideActivity;
import com.lorsatix.paylahmerchant.modules.login.LoginActivity;
import com.lorsatix.webapilibrary.model.AppBannerNotificationInfo;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.security.NativeInteractor;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import de.hdodenhof.circleimageview.CircleImageView;

import analytics.AnalyticsKeys;

import app.login2.LoginPresenter;
import app.login2.LoginView;
import app.login2.SubsequentLoginPresenter;

import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;

import fingerprint.FingerprintAuthenticator;

import app.sdk.SdkDataUtils;

import analytics.AnalyticsTracker;

import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.PaymentUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;

public class SubsequentLoginActivity extends BaseActivity implements LoginView {
    @BindView(R.id.profilePictureImageView)
    CircleImageView profilePictureImageView;

    @BindView(R.id.userIdTextView)
    TextView userIdTextView;

    @BindView(R.id.pinEditText)
    EditText pinEditText;

    @BindView(R.id.forgotPinTextView)
    TextView forgotPinTextView;

    @BindView(R.id.loginButton)
    Button loginButton;

    @BindView(R.id.notYouTextView)
    TextView notYouTextView;

    @BindView(R.id.appVersionTextView)
    TextView appVersionTextView;

    @BindView(R.id.loginViaEmailTextView)
    TextView loginViaEmailTextView;


    /**
     * Null until initKeyComponents fills them. hasKey, prepareSignature and generateKey all
     * dereference them, so startFingerprintAuth calls initKeyComponents first.
     */
    private KeyStore keyStore;
    private KeyPairGenerator keyPairGenerator;
    private Signature signature;


    /**
     * Created in onCreate and used by clicks, text changes, fingerprint callbacks and dialog
     * callbacks.
     */
    LoginPresenter presenter;

    /**
     * Any keystore failure is logged and reported as no key, which makes startFingerprintAuth
     * generate a new key pair under the same alias.
     */
    private boolean hasKey() {
        try {
            keyStore.load(null);
            return keyStore.containsAlias("my_key");
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            LoggerRegistry.getLogger().logException(e);
        }
        return false;
    }

    private void initKeyComponents() {
        keyStore = PaymentUtils.getKeyStore();
        signature = PaymentUtils.getSignature();
        keyPairGenerator = PaymentUtils.getEcKeyPairGenerator();
    }

    /**
     * Returns true only when the private key under "my_key" loads with no password and initSign
     * succeeds, leaving signature ready for the fingerprint prompt.
     */
    private boolean prepareSignature() {
        try {
            keyStore.load(null);
            PrivateKey privateKey = (PrivateKey) keyStore.getKey("my_key", null);
            signature.initSign(privateKey);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            // A fingerprint enrolled after the key was made: the key and the stored credential
            // go, so the user logs in with the PIN and can switch fingerprint login on again.
            LoggerRegistry.getLogger().logException(e);
            try {
                keyStore.deleteEntry("my_key");
            } catch (KeyStoreException ignored) {
            }
            app.sdk.core.AppPreferences.getInstance().setAppCred("");
            AppPreferences.getInstance().setCylaZoEnabled(false);
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
            LoggerRegistry.getLogger().logException(e);
        }
        return false;
    }

    /**
     * The task is cleared, so this screen is not kept behind the login screen. The "activity"
     * extra carries this screen's class name.
     */
    private void openLoginScreen() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginIntent.putExtra("activity", "SubsequentLoginActivity");
        startActivityWithTransition(loginIntent, true);
    }

    /**
     * Only country "HK", matched with exact case, chooses a page by language, and that language
     * match ignores case. Country HK with language "ZH" opens the simplified page, and HK with
     * "en" opens the default page. Any other country opens the default page whatever the language.
     */
    private void openForgotPinPage() {

        if (app.sdk.core.AppPreferences.getInstance().getCountry().equals("HK")) {
            if (AppPreferences.getInstance().getLang().equalsIgnoreCase("zh-rTW")) {
                super.openUrl(AppPreferences.getInstance().getUrlForgotPasswordTraditional());
            } else if (AppPreferences.getInstance().getLang().equalsIgnoreCase("zh")) {
                super.openUrl(AppPreferences.getInstance().getUrlForgotPasswordSimplified());
            } else {
                super.openUrl(AppPreferences.getInstance().getUrlForgotPassword());
            }
        } else {
            super.openUrl(AppPreferences.getInstance().getUrlForgotPassword());
        }
    }

    /**
     * All four views share this activity as their listener; onClick dispatches by view id.
     */
    private void setClickListeners() {
        loginButton.setOnClickListener(this);
        forgotPinTextView.setOnClickListener(this);
        notYouTextView.setOnClickListener(this);
        loginViaEmailTextView.setOnClickListener(this);
    }

    private void setupViews() {
        pinEditText.setTypeface(FontUtils.getInputTypeface(this));
        loginButton.setTypeface(FontUtils.getButtonTypeface(this));
        userIdTextView.setTypeface(FontUtils.getTextTypeface(this));
        forgotPinTextView.setTypeface(FontUtils.getTextTypeface(this));
        notYouTextView.setTypeface(FontUtils.getTextTypeface(this));
        appVersionTextView.setTypeface(FontUtils.getTextTypeface(this));
        loginViaEmailTextView.setTypeface(FontUtils.getTextTypeface(this));
        appVersionTextView.setText(getString(R.string.dynamic_app_version_prod, "3.20"));
        // Shows the session-timeout snackbar only when the launching intent carries that extra set
        // to true.
        if (this.getIntent().getBooleanExtra("exit_due_to_session_timeout", false)) {
            showSnackbarRes(R.string.err_session_timeout);
        }
        // The link label names the other way to log in: with the email flow on it shows the orgId
        // text, otherwise the email text. Tapping it opens LoginActivity either way.
        if (AppPreferences.getInstance().isLoginViaEmailFlow()) {
            loginViaEmailTextView.setText(getResources().getString(R.string.login_via_orgId));
        } else {
            loginViaEmailTextView.setText(getResources().getString(R.string.login_via_email));
        }
    }

    /**
     * Fingerprint login starts only when all three conditions hold: the app preference is on, a
     * sensor exists and at least one finger is enrolled. Otherwise no prompt appears and the PIN
     * field remains the way in.
     */
    private void checkFingerprintAvailability() {
        FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
        if (AppPreferences.getInstance().isCylaZoEnabled()
                && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints()) {
            startFingerprintAuth();
        }
    }

    private void startFingerprintAuth() {
        initKeyComponents();
        // A key pair under "my_key" is generated only when none exists yet.
        if (!hasKey()) {
            generateKey();
        }
        // False also covers an invalidated key already removed by prepareSignature, so the toast
        // is shown and the user continues with the PIN.
        if (prepareSignature()) {
            // The Signature is initialized but still needs user authentication before each use,
            // which the authenticator's prompt supplies.
            new FingerprintAuthenticator().create().authenticate(this, signature);
        } else {
            Toast.makeText(this, getString(R.string.err_unable_to_process_request),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Proceed starts ResetSessionTask with openLoginOnSuccess false, so a successful reset opens
     * country selection. Cancel only records an analytics event and leaves the data in place.
     */
    private void showResetVpaDialog() {
        AlertDialogHelper alertDialog = new AlertDialogHelper(this);
        alertDialog.setTitleResId(R.string.reset_vpa_data);
        alertDialog.setMessageResId(R.string.reset_vpa_data_message);
        alertDialog.setPositiveButtonResWithCallback(R.string.proceed, new AlertDialogHelper.ResultCallback() {
            @Override
            public void onResult(int command, String data) {
                new ResetSessionTask(SubsequentLoginActivity.this, false).execute();
            }
        });
        alertDialog.setNegativeButtonResIdWithCallback(R.string.cancel, new AlertDialogHelper.ResultCallback() {
            @Override
            public void onResult(int command, String data) {
                AnalyticsTracker.getDefaultInstance().trackEvent("mer_home_sellermodecancel", "");
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void showUserId(String userId) {
        userIdTextView.setText(userId);
    }

    /**
     * Proceed always opens the default forgot-password URL, without the country and language
     * choice made in openForgotPinPage. The Cancel callback does nothing.
     */
    @Override
    public void showForgotPinDialog(int titleResId, int messageResId) {
        AlertDialogHelper alertDialog = new AlertDialogHelper(this);
        alertDialog.setTitle(getString(titleResId));
        alertDialog.setMessage(getString(messageResId));
        alertDialog.setNegativeButtonWithCallback(getString(R.string.cancel), new AlertDialogHelper.ResultCallback() {
            @Override
            public void onResult(int command, String data) {
            }
        });
        alertDialog.setPositiveButtonWithCallback(getString(R.string.proceed), new AlertDialogHelper.ResultCallback() {
            @Override
            public void onResult(int command, String data) {
                openUrl(AppPreferences.getInstance().getUrlForgotPassword());
            }
        });
        alertDialog.show();
    }

    /**
     * The key is used for signing only, with SHA-256 on the secp256r1 curve. A validity of -1
     * requires user authentication for every single use. Enrolling a new fingerprint invalidates
     * the key, and initSign then throws KeyPermanentlyInvalidatedException, which prepareSignature
     * turns into false after dropping the key and fingerprint login.
     */
    public void generateKey() {
        try {

            keyPairGenerator.initialize(new KeyGenParameterSpec.Builder("my_key", KeyProperties.PURPOSE_SIGN)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                    .setUserAuthenticationRequired(true)
                    .setInvalidatedByBiometricEnrollment(true)
                    .setUserAuthenticationValidityDurationSeconds(-1)
                    .build());
            keyPairGenerator.generateKeyPair();

        } catch (InvalidAlgorithmParameterException ex) {
            LoggerRegistry.getLogger().logException(ex);
            // Rethrown unchecked, so the failure propagates out of startFingerprintAuth instead of
            // reaching prepareSignature.
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subsequent_login);
        // setupViews uses the bound views, so it must run after setContentView. The presenter is
        // created last because start may call back into these views.
        setupViews();
        setClickListeners();
        presenter = new SubsequentLoginPresenter(this);
        presenter.start();
    }

    /**
     * Only the event is passed on; the presenter reads the PIN itself through getPassword.
     */
    @OnTextChanged
    public void onInputChanged() {
        presenter.onPinChanged();
    }

    /**
     * The presenter only signals support; the preference, sensor and enrollment are checked here
     * before any prompt.
     */
    @Override
    public void onFingerprintAvailable() {
        checkFingerprintAvailability();
    }

    /**
     * The PIN field is not used on this path; the presenter logs in with the credential stored for
     * fingerprint login.
     */
    public void onFingerprintAuthenticated() {
        presenter.loginWithStoredCredential();
    }

    public void onFingerprintNotRecognized() {
        showSnackbarRes(R.string.fingerprint_not_recognized);
    }


    @Override
    public String getMobileSdkData() {
        return SdkDataUtils.collectSdkData(this);
    }

    /**
     * The security SDK reports a compromised device through DeviceInfo; once it has, the device
     * check is not sent again.
     */
    @Override
    public boolean isIntegrityCheckFailed() {
        return DeviceInfo.getInstance().isThreatDetected();
    }

    @Override
    public void showBanner(AppBannerNotificationInfo appBannerNotificationInfo) {
        if (appBannerNotificationInfo != null) {
            // A null banner shows nothing; otherwise the subject and message appear in a custom
            // snackbar anchored to the login button.
            showCustomSnackbar(loginButton, appBannerNotificationInfo.subject, appBannerNotificationInfo.message, R.drawable.ic_close_new, R.drawable.ic_alert_new);
        }
    }

    @Override
    public RootBeer getRootBeer() {
        // A new RootBeer is built on each call from the application context, so it holds no
        // reference to this activity.
        return new RootBeer(getApplicationContext());
    }

    @Override
    public void navigateToHome() {
        // The clearing flags drop this screen and anything else in the task, so pressing back on
        // the home screen does not return here.
        Intent homeIntent = new Intent(this, HomeActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityWithTransition(homeIntent, true);
    }

    @Override
    public void navigateToJoyRide() {
        Intent intent = new Intent(this, JoyRideActivity.class);
        startActivityWithTransition(intent, true);
    }


    @Override
    public String getPassword() {
        // Surrounding whitespace is dropped: " 1234 " is returned as "1234".
        return pinEditText.getText().toString().trim();
    }


    @Override
    public void onUpdateRequired(CommonResponse response) {
        // Whatever result the dialog reports through this callback, the presenter records the
        // skipped update and the login runs again without another tap.
        super.showUpdateDialog(response, new AlertDialogHelper.ResultCallback() {
            @Override
            public void onResult(int command, String data) {
                presenter.onSkipUpdate();
                presenter.onLoginClicked();
            }
        });
    }

    @Override
    public void startSafetyNetCheck() {
        // Without Play services the check ends silently, with no dialog, no event and no callback
        // to the presenter.
        if (!isGooglePlayServicesAvailable()) {
            return;
        }
        showEmptyProgressDialog();

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticsKeys.SAFETY_NET_STATUS, "Initialized");
        firebaseAnalytics.logEvent(AnalyticsKeys.SAFETY_NET_EVENT, bundle);

        // A fresh nonce is made for each attempt. Its default-charset bytes go to attest, and the
        // string itself is kept in NativeInteractor.
        String nonceData = PaymentUtils.generateNonce();
        byte[] bytes = nonceData.getBytes();

        LoggerRegistry.getLogger().debug("SubsequentLoginActivity", "Nonce : " + nonceData);
        LoggerRegistry.getLogger().debug("SubsequentLoginActivity", "Nonce byte[] : " + Arrays.toString(nonceData.getBytes()));

        NativeInteractor.getInstance().setNonce(nonceData);

        // The key passed to attest also comes from NativeInteractor.
        Task<SafetyNetApi.AttestationResponse> task = SafetyNet.getClient(this).attest(bytes, NativeInteractor.getInstance().getGCPKey());

        // Both listeners are activity-scoped, so the Tasks API removes them when this activity
        // stops.
        task.addOnSuccessListener(this,
                new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
                    @Override
                    public void onSuccess(SafetyNetApi.AttestationResponse responseSafetyNet) {
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                        Bundle bundle = new Bundle();
                        bundle.putString(AnalyticsKeys.SAFETY_NET_STATUS, "Success");
                        firebaseAnalytics.logEvent(AnalyticsKeys.SAFETY_NET_EVENT, bundle);

                        // The progress dialog is closed on both success and failure before any
                        // further UI.
                        dismissProgressDialog();

                        LoggerRegistry.getLogger().debug("SubsequentLoginActivity", "Nonce : " + NativeInteractor.getInstance().getNonce());
                        String jwsResult = responseSafetyNet.getJwsResult();
                        LoggerRegistry.getLogger().debug("SubsequentLoginActivity", "Success! SafetyNet result:\n" + jwsResult + "\n");
                        // Judging the attestation is left to the presenter, which receives the raw
                        // JWS string.
                        presenter.verifyDeviceIntegrity(jwsResult);
                    }
                }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle bundle = new Bundle();
                bundle.putString(AnalyticsKeys.SAFETY_NET_STATUS, "Fail");
                bundle.putString("desc", e.getMessage());
                firebaseAnalytics.logEvent(AnalyticsKeys.SAFETY_NET_EVENT, bundle);
                dismissProgressDialog();
                LoggerRegistry.getLogger().debug("SubsequentLoginActivity", "Error: " + e.getMessage());
                if (e instanceof ApiException) {
                    // Only an ApiException with status 15 offers a retry. Each retry runs the whole
                    // check again, with a new nonce, a new progress dialog and another
                    // "Initialized" event. Every other failure gets the generic code-0 dialog.
                    if (((ApiException) e).getStatusCode() == CommonStatusCodes.TIMEOUT) {
                        // a timed-out check offers a retry
                        LoggerRegistry.getLogger().debug("SubsequentLoginActivity", "Safety net Timed Out");
                        showIntegrityFailure(false);
                    } else {
                        showAlertDialogRes(PaymentUtils.getErrorTitleResId(0), PaymentUtils.getErrorMessageResId(0));
                    }
                } else {
                    showAlertDialogRes(PaymentUtils.getErrorTitleResId(0), PaymentUtils.getErrorMessageResId(0));
                }
            }
        });
    }

    /**
     * Non-cancelable. A terminal failure offers only Close, which finishes the activity, and a
     * non-terminal one offers only Retry, which reruns startSafetyNetCheck.
     */
    @Override
    public void showIntegrityFailure(boolean isTerminal) {
        AlertDialogHelper alertDialog = new AlertDialogHelper(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(getString(R.string.msg_device_integrity_check_failed_title));
        alertDialog.setMessage(getString(R.string.msg_device_integrity_check_failed));
        if (isTerminal) {
            alertDialog.setPositiveButtonWithCallback(getString(R.string.close), new AlertDialogHelper.ResultCallback() {
                @Override
                public void onResult(int command, String data) {
                    finish();
                }
            });
        } else {
            alertDialog.setNegativeButtonWithCallback(getString(R.string.retry), new AlertDialogHelper.ResultCallback() {
                @Override
                public void onResult(int command, String data) {
                    startSafetyNetCheck();
                }
            });
        }
        alertDialog.show();
    }

    @Override
    public void setLoginButtonEnabled(boolean isEnabled) {
        super.setButtonBackground(loginButton, isEnabled);
    }

    @Override
    public void showProfilePicture(File pictureFile) {
        // A null or missing file falls back to the bundled avatar. An existing file is loaded by
        // Picasso asynchronously into the circular view.
        if (pictureFile != null && pictureFile.exists()) {
            com.squareup.picasso.Picasso.with(this).load(pictureFile).into(profilePictureImageView);
        } else {
            profilePictureImageView.setImageResource(R.drawable.avatar);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // When DeviceInfo reports a threat, all four actions are ignored; super.onClick has
        // already run by then.
        if (!DeviceInfo.getInstance().isThreatDetected()) {
            switch (v.getId()) {
                case R.id.loginButton:
                    presenter.onLoginClicked();
                    break;
                case R.id.forgotPinTextView:
                    openForgotPinPage();
                    break;
                case R.id.notYouTextView:
                    showResetVpaDialog();
                    break;
                case R.id.loginViaEmailTextView:
                    openLoginScreen();
                    break;
            }
        }
    }

    /**
     * Wipes the session off the main thread. doInBackground deletes the Firebase installation and
     * messaging token and clears both preference stores and the NativeInteractor session values.
     * onPostExecute then routes the user if the activity is still alive. The activity is held
     * weakly for those UI calls.
     */
    class ResetSessionTask extends AsyncTask<Void, Void, Boolean> {
        private WeakReference<SubsequentLoginActivity> activityRef;
        private boolean openLoginOnSuccess;

        public ResetSessionTask(SubsequentLoginActivity activity, boolean openLoginOnSuccess) {
            this.activityRef = new WeakReference<>(activity);
            this.openLoginOnSuccess = openLoginOnSuccess;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown only if the activity still exists and is not finishing.
            SubsequentLoginActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.showEmptyProgressDialog();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                com.google.firebase.installations.FirebaseInstallations.getInstance().delete();
                FirebaseMessaging.getInstance().deleteToken();
                // Auto-init is turned back on after the token is deleted.
                FirebaseMessaging.getInstance().setAutoInitEnabled(true);
                // AppPreferences and app.sdk.core.AppPreferences are separate stores, and both are
                // cleared.
                AppPreferences.getInstance().clearAll();
                app.sdk.core.AppPreferences.getInstance().clear();
                // Each login-id and session key field in NativeInteractor is overwritten with an
                // empty string.
                NativeInteractor.getInstance().setLoginLogId("");
                NativeInteractor.getInstance().setEncryptedAESKey("");
                NativeInteractor.getInstance().setAESKey("");
                NativeInteractor.getInstance().setEncryptedGCMKey("");
                NativeInteractor.getInstance().setSessionIV("");
                NativeInteractor.getInstance().setGCMKey("");
                // Written back after clear() so the app version survives the reset.
                app.sdk.core.AppPreferences.getInstance().setAppVersion("3.20");
            } catch (Exception e) {
                LoggerRegistry.getLogger().logException(e);
                // The first exception skips every remaining step and reports false.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            SubsequentLoginActivity activity = activityRef.get();
            // If the activity is gone or finishing, nothing is dismissed or opened.
            if (activity != null && !activity.isFinishing()) {
                activity.dismissProgressDialog();
                try {
                    // The voice setting is turned off whatever the reset result; a failure here is
                    // only printed.
                    AppPreferences.getInstance().setVoiceEnabledStatus(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With openLoginOnSuccess true, the login screen opens even when the reset failed.
                // Otherwise success opens country selection and failure shows the code-0 error
                // dialog.
                if (openLoginOnSuccess) {
                    openLoginScreen();
                } else {
                    if (isSuccess) {
                        activity.startActivityClass(CountrySelectionActivity.class, true);
                    } else {
                        activity.showAlertDialogRes(PaymentUtils.getErrorTitleResId(0), PaymentUtils.getErrorMessageResId(0));
                    }
                }
            }
        }
    }
}
