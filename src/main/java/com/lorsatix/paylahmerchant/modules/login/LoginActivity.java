/*
 * Runs the merchant login screen, which offers two modes: organisation ID plus user ID, or email,
 * each with a PIN. Field edits and login clicks go to a presenter, and the PaymentView overrides
 * here are the callbacks it can use to open other screens, show dialogs or start the device check.
 * The chosen mode is saved in AppPreferences, and a delayed task picks the starting mode from the
 * launching intent. The device check sends a fresh nonce to SafetyNet attestation and passes the
 * signed result to the presenter, with a retry or close dialog on failure.
 */
package com.lorsatix.paylahmerchant.modules.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.AlertDialogHelper;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.first_time_login.preview.FirstTimeLoginPreviewActivity;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.joyride.JoyRideActivity;
import com.lorsatix.paylahmerchant.modules.t_and_c.TermsAndConditionsActivity;
import com.lorsatix.webapilibrary.model.AppBannerNotificationInfo;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.EncryptionParams;
import com.lorsatix.webapilibrary.security.NativeInteractor;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.login.LoginPresenter2;
import app.login.PaymentView;
import app.login.SessionStore;

import app.sdk.core.LoggerRegistry;

import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.PaymentUtils;

import app.sdk.SdkDataUtils;

import analytics.AnalyticsKeys;

import com.scottyab.rootbeer.RootBeer;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Clicks on the four tappable views arrive in onClick, because setClickListeners registers this
 * activity as their listener.
 */
public class LoginActivity extends BaseActivity implements PaymentView {


    /**
     * Typed as SessionStore but assigned a LoginPresenter2 at the end of onCreate; it is null
     * until then, so any call that reaches it earlier throws a NullPointerException.
     */
    SessionStore presenter;
    /**
     * The view fields below are assigned by LoginActivity_ViewBinding from the layout, and the
     * four edit fields also get its text watchers.
     */
    @BindView(R.id.emailEditText)
    EditText emailEditText;
    @BindView(R.id.loginButton)
    Button loginButton;
    @BindView(R.id.organisationIdEditText)
    EditText organisationIdEditText;
    @BindView(R.id.pinEditText)
    EditText pinEditText;
    @BindView(R.id.forgotPinTextView)
    TextView forgotPinTextView;
    @BindView(R.id.loginViaEmailTextView)
    TextView loginViaEmailTextView;
    @BindView(R.id.loginViaOrgIdTextView)
    TextView loginViaOrgIdTextView;
    @BindView(R.id.pinTextInputLayout)
    TextInputLayout pinTextInputLayout;
    @BindView(R.id.headerTextView)
    TextView headerTextView;
    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;
    @BindView(R.id.userIdEditText)
    EditText userIdEditText;

    /**
     * Picks the forgot-password URL by country and language: for country "HK", language "zh-rTW"
     * gives the traditional URL and "zh" the simplified one, both matched ignoring case; any other
     * language, or any other country, gets the default URL. The country match is case-sensitive,
     * and both getCountry() and getLang() are dereferenced, so neither may return null.
     */
    private void openForgotPinPage() {
        // Country is read from app.sdk.core.AppPreferences, a different class from the imported
        // AppPreferences that supplies the language and the URLs.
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
     * Switches to email login and saves that choice. Clearing the fields fires the text watchers,
     * which re-check the inputs in the presenter, so presenter must already be assigned when this runs.
     */
    private void showEmailLogin() {
        // Saved first, so a later launch from SubsequentLoginActivity reopens in email mode
        // through the check in setupViews.
        AppPreferences.getInstance().setLoginViaEmailFlow(true);
        setLoginEnabled(false);
        headerTextView.setText(getResources().getString(R.string.login_for_grp_user));
        loginViaEmailTextView.setVisibility(View.GONE);
        loginViaOrgIdTextView.setVisibility(View.VISIBLE);
        organisationIdEditText.setVisibility(View.GONE);
        userIdEditText.setVisibility(View.GONE);
        emailEditText.setVisibility(View.VISIBLE);
        emailEditText.setText("");
        pinEditText.setText("");
        // Converts 12dp to pixels for the current screen density; for example, at density 2.0 this
        // is 24 px, and the cast truncates any fraction.
        final int marginInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,
                getResources().getDisplayMetrics());
        final ConstraintLayout parentConstraintLayout = (ConstraintLayout) findViewById(R.id.parentConstraintLayout);
        final ConstraintSet constraintSet = new ConstraintSet();
        // clone copies the current constraints, so applying the set changes only the one
        // connection made below.
        constraintSet.clone(parentConstraintLayout);
        // Sides 3 and 4 are ConstraintSet.TOP and ConstraintSet.BOTTOM, so the top of the PIN
        // layout is tied to the bottom of the email field, because the user ID field it sits under
        // in the other mode is now gone.
        constraintSet.connect(R.id.pinTextInputLayout, 3, R.id.emailEditText, 4, marginInPx);
        constraintSet.applyTo(parentConstraintLayout);
    }

    /**
     * Mirrors showEmailLogin for organisation ID mode: it stores false, shows the organisation and
     * user ID fields, hides email, and clears three watched fields, each of which calls the
     * presenter. It then ties the PIN layout below the user ID field.
     */
    private void showOrgIdLogin() {
        AppPreferences.getInstance().setLoginViaEmailFlow(false);
        setLoginEnabled(false);
        headerTextView.setText(getResources().getString(R.string.enter_your_credentials));
        loginViaEmailTextView.setVisibility(View.VISIBLE);
        loginViaOrgIdTextView.setVisibility(View.GONE);
        organisationIdEditText.setVisibility(View.VISIBLE);
        userIdEditText.setVisibility(View.VISIBLE);
        emailEditText.setVisibility(View.GONE);
        organisationIdEditText.setText("");
        userIdEditText.setText("");
        pinEditText.setText("");
        final int marginInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,
                getResources().getDisplayMetrics());
        final ConstraintLayout parentConstraintLayout = (ConstraintLayout) findViewById(R.id.parentConstraintLayout);
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(parentConstraintLayout);
        constraintSet.connect(R.id.pinTextInputLayout, 3, R.id.userIdEditText, 4, marginInPx);
        constraintSet.applyTo(parentConstraintLayout);
    }

    /**
     * All four views share this activity as their listener, so onClick has to tell them apart by
     * view id.
     */
    private void setClickListeners() {
        loginButton.setOnClickListener(this);
        forgotPinTextView.setOnClickListener(this);
        loginViaEmailTextView.setOnClickListener(this);
        loginViaOrgIdTextView.setOnClickListener(this);
    }

    private void setupViews() {
        backImageView.setVisibility(View.GONE);
        headerTextView.setTypeface(FontUtils.getBodyTypeface(this));
        forgotPinTextView.setTypeface(FontUtils.getBodyTypeface(this));
        loginViaEmailTextView.setTypeface(FontUtils.getBodyTypeface(this));
        loginViaOrgIdTextView.setTypeface(FontUtils.getBodyTypeface(this));
        organisationIdEditText.setTypeface(FontUtils.getBodyTypeface(this));
        userIdEditText.setTypeface(FontUtils.getBodyTypeface(this));
        emailEditText.setTypeface(FontUtils.getBodyTypeface(this));
        pinEditText.setTypeface(FontUtils.getBodyTypeface(this));
        loginButton.setTypeface(FontUtils.getTitleTypeface(this));
        toolbarTitleTextView.setTypeface(FontUtils.getTitleTypeface(this));
        toolbarTitleTextView.setText(R.string.welcome_dbs);

        // The banner extra is optional; a snackbar appears only when the extra is present and has
        // a subject, and its message may still be null.
        AppBannerNotificationInfo bannerNotificationInfo = getIntent().getParcelableExtra("banner_notification_info");
        if (bannerNotificationInfo != null) {
            if (bannerNotificationInfo.subject != null) {
                showCustomSnackbar(loginButton, bannerNotificationInfo.subject, bannerNotificationInfo.message, R.drawable.ic_close_new, R.drawable.ic_alert_new);
            }
        }
        // The mode switch runs 200 ms later on the main looper, after onCreate has assigned
        // presenter. The switch calls setText("") on watched fields, and their watchers call
        // presenter.onInputChanged().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starting mode: with no "activity" extra, organisation ID mode; with
                // "SubsequentLoginActivity", the mode last saved by the switch methods; with any
                // other value, organisation ID mode. For example, a user who last switched to
                // email and comes from SubsequentLoginActivity sees email mode again.
                if (getIntent().getStringExtra("activity") == null) {
                    showOrgIdLogin();
                } else {
                    if ("SubsequentLoginActivity".equals(getIntent().getStringExtra("activity"))) {
                        if (!AppPreferences.getInstance().isLoginViaEmailFlow()) {
                            showOrgIdLogin();
                        } else
                            showEmailLogin();
                    } else {
                        showOrgIdLogin();
                    }
                }
            }
        }, 200);
    }

    @Override
    public void openTermsAndConditions() {
        // The terms screen gets the presenter's encryption parameters and terms text as extras.
        Intent intent = new Intent(this, TermsAndConditionsActivity.class);
        intent.putExtra("encryption_params", presenter.getEncryptionParams());
        intent.putExtra("TnC_content", presenter.getTncContent());
        startActivityWithTransition(intent, true);
    }

    @Override
    public void showForgotPinDialog(final int titleResId, int messageResId) {
        final AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this);
        alertDialogHelper.setTitle(getString(titleResId));
        alertDialogHelper.setMessage(getString(messageResId));
        // Cancel is set as the positive button and has an empty callback. Proceed is set as the
        // negative button and always opens the default forgot-password URL, without the country
        // and language choice made in openForgotPinPage.
        alertDialogHelper.setPositiveButtonWithCallback(getString(R.string.cancel),
                new AlertDialogHelper.ResultCallback() {
                    @Override
                    public void onResult(int which, String tag) {
                    }
                });
        alertDialogHelper.setNegativeButtonWithCallback(getString(R.string.proceed),
                new AlertDialogHelper.ResultCallback() {
                    @Override
                    public void onResult(int which, String tag) {
                        openUrl(AppPreferences.getInstance().getUrlForgotPassword());
                    }
                });
        alertDialogHelper.show();
    }

    @Override
    public String getSdkData() {
        return SdkDataUtils.collectSdkData(this);
    }

    @Override
    public RootBeer getRootBeer() {
        // A new RootBeer is built on each call, on the application context, so it holds no
        // reference to this activity.
        return new RootBeer(getApplicationContext());
    }

    @Override
    public void showHome() {
        Intent i = new Intent(this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // NEW_TASK together with CLEAR_TASK clears the current task before HomeActivity starts, so
        // HomeActivity becomes the root and back does not return to login.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityWithTransition(i, true);
    }

    @Override
    public String getEmail() {
        return emailEditText.getText().toString();
    }

    @Override
    public void openJoyRide() {
        Intent i = new Intent(this, JoyRideActivity.class);
        startActivityWithTransition(i, true);
    }

    /**
     * Gets the text from organisation id.
     *
     * @return the organisation id
     */
    @Override
    public String getOrganisationId() {
        return organisationIdEditText.getText().toString();
    }


    @Override
    public String getPassword() {
        // This PIN text is also sent as app_cred, and its length as pwdlength, by openChooseOrg.
        return pinEditText.getText().toString();
    }

    @Override
    public void onUpdateRequired(CommonResponse commonResponse) {
        // Runs whichever button was pressed, since which and tag are ignored. It calls onSkipUpdate()
        // and then onLoginClicked(), in that order.
        super.showUpdateDialog(commonResponse, new AlertDialogHelper.ResultCallback() {
            @Override
            public void onResult(int which, String tag) {
                presenter.onSkipUpdate();
                presenter.onLoginClicked();
            }
        });
    }

    @Override
    public void startSafetyNetCheck() {
        // If Google Play services is unavailable, the method returns with no progress dialog, no
        // analytics event and no callback to the presenter.
        if (!isGooglePlayServicesAvailable()) {
            return;
        }
        // Whichever listener fires, success or failure, dismisses this progress dialog.
        showEmptyProgressDialog();
        /**
         * Nonce use for attestation and integrity.
         */

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        // Logs the attestation event with status Initialized; the listeners log Success or Fail
        // under the same event name.
        Bundle order = new Bundle();
        order.putString(AnalyticsKeys.STATUS_KEY, "Initialized");
        mFirebaseAnalytics.logEvent(AnalyticsKeys.ATTESTATION_EVENT, order);

        // A new nonce is made on each call, so a retry from showIntegrityFailure attests against a
        // different value.
        String nonce = PaymentUtils.generateNonce();
        // getBytes() uses the platform default charset, which is UTF-8 on Android; these bytes are
        // the nonce that SafetyNet embeds in its result.
        byte[] nonceBytes = nonce.getBytes();
        LoggerRegistry.getLogger().d("LoginActivity", "Nonce : " + nonce);
        LoggerRegistry.getLogger().d("LoginActivity", "Nonce byte[] : " + Arrays.toString(nonce.getBytes()));

        // Stored so that it can be read back after the asynchronous call completes, as the success
        // listener does in its log line.
        NativeInteractor.getInstance().setNonce(nonce);

        // attest takes the nonce bytes and the key from NativeInteractor. Passing this activity
        // with each listener scopes them to it, so the Tasks API removes them when the activity
        // stops.
        com.google.android.gms.safetynet.SafetyNet.getClient(this).attest(nonceBytes, NativeInteractor.getInstance().getGCPKey())

                .addOnSuccessListener(this,
                        new OnSuccessListener<com.google.android.gms.safetynet.SafetyNetApi.AttestationResponse>() {
                            @Override
                            public void onSuccess(com.google.android.gms.safetynet.SafetyNetApi.AttestationResponse attestationResponse) {
                                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                                Bundle order = new Bundle();
                                order.putString(AnalyticsKeys.STATUS_KEY, "Success");
                                mFirebaseAnalytics.logEvent(AnalyticsKeys.ATTESTATION_EVENT, order);
                                dismissProgressDialog();
                                LoggerRegistry.getLogger().d("LoginActivity", "Nonce : " + NativeInteractor.getInstance().getNonce());
                                String safetyNetPayload = attestationResponse.getJwsResult();
                                LoggerRegistry.getLogger().d("LoginActivity", "Success! SafetyNet result:\n" + safetyNetPayload + "\n");
                                // The JWS string is passed on unchanged, and this length log
                                // counts a null payload as 0.
                                Log.e("LoginActivity", "safetyNetPayload length : " + (safetyNetPayload == null ? 0 : safetyNetPayload.length()));
                                presenter.verifyDeviceIntegrity(safetyNetPayload, false);
                            }
                        })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                        Bundle order = new Bundle();
                        order.putString(AnalyticsKeys.STATUS_KEY, "Fail");
                        // The failure event also carries the exception message under the key desc.
                        order.putString("desc", e.getMessage());
                        mFirebaseAnalytics.logEvent(AnalyticsKeys.ATTESTATION_EVENT, order);
                        dismissProgressDialog();
                        LoggerRegistry.getLogger().d("LoginActivity", "Error: " + e.getMessage());
                        // There are three outcomes: an ApiException with TIMEOUT, any other
                        // ApiException, or any other exception; the last two both show the generic
                        // error dialog for code 0.
                        if (e instanceof ApiException) {
                            // An error occurred while communicating with the service.
                            ApiException apiException = (ApiException) e;

                            // You can retrieve the status code using the apiException.getStatusCode() method.
                            if (apiException.getStatusCode() == CommonStatusCodes.TIMEOUT) {
                                // Status 15 is logged as a timeout. The user is offered a retry,
                                // which starts a new attempt with a new nonce.
                                LoggerRegistry.getLogger().d("LoginActivity", "Safety net Timed Out");
                                showIntegrityFailure(false);
                            } else {
                                showAlertDialogRes(PaymentUtils.getErrorTitleResId(0), PaymentUtils.getErrorMessageResId(0));
                            }

                        } else {
                            // A different, unknown type of error occurred.
                            showAlertDialogRes(PaymentUtils.getErrorTitleResId(0), PaymentUtils.getErrorMessageResId(0));
                        }
                    }
                });
    }

    @Override
    public void showIntegrityFailure(boolean isTimeOut) {
        // The dialog cannot be cancelled, so the user must press its single button. With isTimeOut
        // true, only Close is offered and it finishes the activity; with false, only Retry is
        // offered and it runs startSafetyNetCheck again.
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this);
        alertDialogHelper.setCancelable(false);
        alertDialogHelper.setTitle(getString(R.string.msg_device_integrity_check_failed_title));
        alertDialogHelper.setMessage(getString(R.string.msg_device_integrity_check_failed));
        if (isTimeOut) {
            alertDialogHelper.setNegativeButtonWithCallback(getString(R.string.close), new AlertDialogHelper.ResultCallback() {
                @Override
                public void onResult(int which, String tag) {
                    finish();
                }
            });
        } else {
            alertDialogHelper.setPositiveButtonWithCallback(getString(R.string.retry), new AlertDialogHelper.ResultCallback() {
                @Override
                public void onResult(int which, String tag) {
                    startSafetyNetCheck();
                }
            });
        }
        alertDialogHelper.show();
    }

    @Override
    public void openFirstTimeLoginPreview() {
        Intent i = new Intent(this, FirstTimeLoginPreviewActivity.class);
        // The first-time login preview gets only the presenter's encryption parameters.
        i.putExtra("encryption_params", presenter.getEncryptionParams());
        startActivityWithTransition(i, true);
    }

    @Override
    public void setLoginEnabled(boolean enabled) {
        super.setButtonBackground(loginButton, enabled);
    }

    /**
     * Gets the text from user id.
     *
     * @return the user id
     */
    @Override
    public String getUserIdInput() {
        return userIdEditText.getText().toString();
    }

    @Override
    public void openChooseOrg(String encPwd, String mobilesdkdata, String ngEncrypted, String ngencoding, String ssoType, EncryptionParams encryptionParams, String ssoToken) {
        Intent i = new Intent(this, ChooseOrgActivity.class);
        // getMarsUserInfoList() must return an ArrayList of Parcelables, or this cast throws
        // ClassCastException.
        i.putParcelableArrayListExtra("org_list", (ArrayList<? extends Parcelable>) presenter.getMarsUserInfoList());
        i.putExtra("encpwd", encPwd);
        i.putExtra("mobilesdkdata", mobilesdkdata);
        i.putExtra("ngencrypted", ngEncrypted);
        i.putExtra("ngencoding", ngencoding);
        i.putExtra("ssotype", ssoType);
        i.putExtra("encryption_params", encryptionParams);
        // The password length is the character count of the PIN field; for example, a field
        // holding 6 characters sends pwdlength 6 alongside the text itself as app_cred.
        i.putExtra("pwdlength", getPassword().length());
        i.putExtra("app_cred", getPassword());
        i.putExtra("sso_token", ssoToken);
        startActivityWithTransition(i, true);
    }

    @OnTextChanged
    public void onInputChanged() {
        // Any edit in any of the four watched fields re-checks the inputs, including programmatic
        // clears when the mode switches.
        presenter.onInputChanged();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then the view id picks the action here, and any
        // other id does nothing in this method.
        super.onClick(v);
        if (v.getId() == R.id.forgotPinTextView) {
            openForgotPinPage();
        } else if (v.getId() == R.id.loginButton) {
            presenter.onLoginClicked();
        } else if (v.getId() == R.id.loginViaEmailTextView) {
            showEmailLogin();
        } else if (v.getId() == R.id.loginViaOrgIdTextView) {
            showOrgIdLogin();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before setupViews and setClickListeners, because both of them
        // dereference the view fields bound from this layout.
        setContentView(R.layout.activity_login);
        setupViews();
        setClickListeners();

        // Get token
        String token = PaymentUtils.getFcmToken();

        LoggerRegistry.getLogger().d("LoginActivity", "Refreshed token: " + token);

        presenter = new LoginPresenter2(this);
    }

}
