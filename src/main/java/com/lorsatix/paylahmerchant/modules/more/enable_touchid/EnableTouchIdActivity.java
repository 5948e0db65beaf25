/*
 * Screen where the user enters a PIN to turn fingerprint login on or off; it acts as the
 * PaymentView for EnableTouchIdPresenter. onCreate styles the views, builds the presenter and
 * passes it the "enable_touch_id" intent flag. When login is being enabled, the presenter calls
 * back into checkFingerprint to check the device's sensor, screen lock and enrolled fingerprints.
 * Text edits and the submit button are forwarded to the presenter, which reads the PIN, SDK data
 * and a RootBeer checker back through the getters here. The flow ends through finishWithSuccess,
 * which returns RESULT_OK, or through showRootedDeviceDialog, whose Close button finishes the
 * screen.
 */
package com.lorsatix.paylahmerchant.modules.more.enable_touchid;

import com.scottyab.rootbeer.RootBeer;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.AlertDialogHelper;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.help.HelpActivity;
import com.google.android.material.textfield.TextInputEditText;

import app.sdk.SdkDataUtils;
import app.ui.FontUtils;
import app.ui.PaymentUtils;
import app.ui.TextViewUtils;
import app.ui.contract.LoadingView;
import app.ui.contract.PaymentView;

import java.util.Locale;

public class EnableTouchIdActivity extends BaseActivity implements PaymentView {
    @BindView(R.id.backImageView)
    ImageView backImageView;
    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;
    @BindView(R.id.submitButton)
    Button submitButton;
    @BindView(R.id.tooltipTextView)
    TextView tooltipTextView;
    @BindView(R.id.passwordEditText)
    TextInputEditText passwordEditText;
    /**
     * Held as the LoadingView contract so the activity only calls start, submit and onInputChanged
     * on it and never reaches the presenter's network steps directly.
     */
    private LoadingView presenter;
    /**
     * Link target for the tail of the tooltip text; a tap opens HelpActivity with the "url" extra
     * so that screen can show the terms page.
     */
    private final ClickableSpan termsSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(EnableTouchIdActivity.this, HelpActivity.class);
            intent.putExtra("url", "url_terms_condition");
            startActivityWithTransition(intent, false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_touch_id);
        setupViews();
        setupClickListeners();
        presenter = new EnableTouchIdPresenter(this);
        // A missing extra counts as false, which sends the presenter down the disable path: no
        // fingerprint check, and a valid PIN simply clears the stored credential.
        boolean enableTouchId = getIntent().getBooleanExtra("enable_touch_id", false);
        presenter.start(enableTouchId);
    }

    private void setupClickListeners() {
        submitButton.setOnClickListener(this);
    }

    private void setupViews() {
        toolbarTitleTextView.setText(getResources().getString(R.string.enter_pin));
        toolbarTitleTextView.setTypeface(FontUtils.getTitleTypeface(this));
        passwordEditText.setTypeface(FontUtils.getBodyTypeface(this));
        tooltipTextView.setTypeface(FontUtils.getBodyTypeface(this));
        TextViewUtils.decreaseFontSize(tooltipTextView);
        submitButton.setTypeface(FontUtils.getTitleTypeface(this));
        backImageView.setVisibility(View.VISIBLE);
        // The tooltip is wrapped in a SpannableString so that only its trailing part is clickable.
        String tooltipStr = getString(R.string.msg_easy_login_tip_hk);
        SpannableString spannableString = new SpannableString(tooltipStr);
        // The clickable terms link starts at a different offset in each translation of the tip
        if(PaymentUtils.getLocale().equals(Locale.SIMPLIFIED_CHINESE)) {
            // Each span runs from a fixed offset to the end of the string, so the translated tip
            // for that locale must be at least that long, or setSpan rejects the range.
            spannableString.setSpan(termsSpan, 117, tooltipStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if(PaymentUtils.getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
            spannableString.setSpan(termsSpan, 118, tooltipStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            spannableString.setSpan(termsSpan, 259, tooltipStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tooltipTextView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan, and
        // the terms link would do nothing.
        tooltipTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnTextChanged(R.id.passwordEditText)
    public void onInputChanged() {
        presenter.onInputChanged();
    }

    /**
     * Runs the three checks in turn and reports only the first one that fails. The screen lock is
     * checked before enrolled fingerprints because Android will not enroll a fingerprint without a
     * secure lock screen.
     */
    private void checkFingerprintSetup() {
        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
        // getSystemService returns null for FingerprintManager on devices without that feature. In
        // that case only a snackbar is shown and the screen stays usable.
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            showSnackbarRes(R.string.msg_no_fingerprint_sensor);
        } else if (!keyguardManager.isKeyguardSecure()) {
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this);
            alertDialogHelper.setTitleResId(R.string.msg_screen_lock_not_set);
            alertDialogHelper.setMessageResId(R.string.msg_screen_lock_not_set_desc);
            alertDialogHelper.setPositiveButtonResWithCallback(R.string.open_settings, (code, message) -> {
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                // Request code 100 is matched in onActivityResult so the check runs again once the
                // user comes back from Settings.
                startActivityForResult(intent, 100);
            });
            // The dialog cannot be dismissed, so the only way on is its Settings button.
            alertDialogHelper.setCancelable(false);
            alertDialogHelper.show();
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this);
            alertDialogHelper.setTitleResId(R.string.msg_no_fingerprint_registered);
            alertDialogHelper.setMessageResId(R.string.msg_no_fingerprint_registered_desc);
            alertDialogHelper.setPositiveButtonResWithCallback(R.string.open_settings, (code, message) -> {
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                startActivityForResult(intent, 100);
            });
            alertDialogHelper.setCancelable(false);
            alertDialogHelper.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Repeats the check after Settings closes: if the lock or the fingerprint is still
        // missing, the same blocking dialog appears again.
        if (requestCode == 100) {
            checkFingerprintSetup();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the submit button is then handed to the presenter,
        // which does all validation.
        super.onClick(v);
        if (v.getId() == R.id.submitButton) {
            presenter.submit();
        }
    }

    @Override
    public String getPassword() {
        // Read from the field on every call, so each presenter step sees the text as it is at that
        // moment.
        return passwordEditText.getText().toString();
    }

    @Override
    public String getSdkData() {
        return SdkDataUtils.collectSdkData(this);
    }

    @Override
    public RootBeer getRootBeer() {
        // A new checker is built on each call, using the application context rather than the
        // activity.
        return new RootBeer(getApplicationContext());
    }

    @Override
    public void checkFingerprint() {
        checkFingerprintSetup();
    }

    @Override
    public void finishWithSuccess() {
        // The result is set before leaving so the calling screen receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        onBackPressed();
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // The enabled state is shown through the base class's button background.
        super.setButtonBackground(submitButton, enabled);
    }

    @Override
    public void navigateBack() {
    }

    @Override
    public void showRootedDeviceDialog() {
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this);
        // The user cannot dismiss this dialog, so the only exit is Close, which finishes the
        // activity.
        alertDialogHelper.setCancelable(false);
        alertDialogHelper.setTitle(getString(R.string.msg_device_integrity_check_failed_title));
        alertDialogHelper.setMessage(getString(R.string.msg_device_integrity_check_failed));
        alertDialogHelper.setNegativeButtonWithCallback(getString(R.string.close), (code, message) ->
                EnableTouchIdActivity.this.finish());
        alertDialogHelper.show();
    }
}
