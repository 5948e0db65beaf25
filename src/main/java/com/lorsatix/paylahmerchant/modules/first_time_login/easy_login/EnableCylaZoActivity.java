/*
 * Runs a screen where the user enters a PIN twice and may switch on fingerprint login, acting as
 * the view side of a presenter pair. Text edits and focus changes on both PIN fields, and taps on
 * submit, go to the PasswordPresenter created in onCreate. The presenter reads the entries back
 * through the getters and answers through showError, setLoginEnabled, hidePinFields and
 * openAccountDetailsVerification. Turning the switch on checks whether the device is ready for
 * fingerprints and, when something is missing, offers the security settings screen; on return the
 * check runs again. The presenter also receives the encryption parameters passed in the launching
 * intent.
 */
package com.lorsatix.paylahmerchant.modules.first_time_login.easy_login;

import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import app.sdk.SdkDataUtils;
import app.ui.FontUtils;

import butterknife.BindView;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.AlertDialogHelper;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.first_time_login.account_details_verification.AccountDetailsVerificationActivity;
import com.lorsatix.paylahmerchant.modules.help.HelpActivity;
import com.lorsatix.webapilibrary.model.EncryptionParams;
import com.google.android.material.textfield.TextInputLayout;

import cylazo.EnableCylaZoPresenter;
import cylazo.PasswordPresenter;
import cylazo.PasswordView;

/**
 * Implements PasswordView so the presenter can read input and drive the UI. It also acts as the
 * click listener for the submit button and the tooltip, both routed through onClick.
 */
public class EnableCylaZoActivity extends BaseActivity implements PasswordView {
    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;

    @BindView(R.id.tooltipTextView)
    TextView tooltipTextView;

    @BindView(R.id.headerTextView)
    TextView headerTextView;

    @BindView(R.id.newPinEditText)
    EditText newPinEditText;

    @BindView(R.id.newPinTextInputLayout)
    TextInputLayout newPinTextInputLayout;

    @BindView(R.id.confirmNewPinEditText)
    EditText confirmNewPinEditText;

    @BindView(R.id.confirmNewPinTextInputLayout)
    TextInputLayout confirmNewPinTextInputLayout;

    @BindView(R.id.cylaZoGroup)
    Group cylaZoGroup;

    @BindView(R.id.cylaZoSwitch)
    Switch cylaZoSwitch;

    @BindView(R.id.submitButton)
    Button submitButton;

    @BindView(R.id.cylaZoDescriptionTextView)
    TextView cylaZoDescriptionTextView;

    @BindView(R.id.imageView4)
    ImageView imageView4;

    @BindView(R.id.newPinErrorTextView)
    TextView newPinErrorTextView;

    @BindView(R.id.confirmPinErrorTextView)
    TextView confirmPinErrorTextView;

    /**
     * Created in onCreate; every input callback below calls into it, so it must exist before any
     * PIN text or focus event arrives.
     */
    PasswordPresenter presenter;

    private void setupListeners() {
        submitButton.setOnClickListener(this);

        // Switching on shows the tooltip and runs the fingerprint readiness check. Switching off
        // only hides the tooltip, and that includes the toggle made by a Cancel dialog button.
        cylaZoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    tooltipTextView.setVisibility(View.VISIBLE);
                    checkBiometricSetup();
                } else {
                    tooltipTextView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupViews() {
        // There is no back button: the screen moves on only through openAccountDetailsVerification.
        backImageView.setVisibility(View.GONE);
        imageView4.setVisibility(View.GONE);
        headerTextView.setTypeface(FontUtils.getTextTypeface(this));
        newPinEditText.setTypeface(FontUtils.getInputTypeface(this));
        confirmNewPinEditText.setTypeface(FontUtils.getInputTypeface(this));
        submitButton.setTypeface(FontUtils.getTitleTypeface(this));
        toolbarTitleTextView.setTypeface(FontUtils.getTitleTypeface(this));
        cylaZoDescriptionTextView.setTypeface(FontUtils.getTextTypeface(this));

        // The tooltip starts hidden and is shown only while the switch is on.
        toolbarTitleTextView.setVisibility(View.VISIBLE);
        toolbarTitleTextView.setText(R.string.enable_easy_login);
        tooltipTextView.setVisibility(View.GONE);
        tooltipTextView.setOnClickListener(this);
    }

    /**
     * Runs once at creation: when there is no fingerprint service or sensor, the whole switch
     * group is removed so the option can't be chosen.
     */
    private void hideCylaZoIfNoFingerprint() {

        FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            cylaZoGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Checks in order that a sensor is present, a secure screen lock is set and at least one
     * fingerprint is enrolled. The first step that fails decides the message, and when all pass
     * nothing is shown. A missing sensor only shows a snackbar and leaves the switch on.
     */
    private void checkBiometricSetup() {
        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);

        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            showSnackbarRes(R.string.msg_no_fingerprint_sensor);
        } else if (!keyguardManager.isKeyguardSecure()) {
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this);
            alertDialogHelper.setTitleResId(R.string.msg_screen_lock_not_set);
            alertDialogHelper.setMessageResId(R.string.msg_screen_lock_not_set_desc);
            alertDialogHelper.setPositiveButtonResWithCallback(R.string.open_settings, new AlertDialogHelper.ResultCallback() {
                @Override
                public void onResult(int i, String s) {
                    Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    // Request code 100 is matched in onActivityResult, which repeats this check,
                    // so a dialog reappears on return if a step still fails.
                    startActivityForResult(intent, 100);
                }
            });
            alertDialogHelper.setNegativeButtonResIdWithCallback(R.string.cancel, new AlertDialogHelper.ResultCallback() {
                @Override
                public void onResult(int i, String s) {
                    // Toggling flips the switch back off, which fires the checked-change listener
                    // with false and hides the tooltip.
                    cylaZoSwitch.toggle();
                }
            });
            // Set non-cancelable, so the choice is left to the two buttons.
            alertDialogHelper.setCancelable(false);
            alertDialogHelper.show();
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            // Reached only when a sensor exists and a secure screen lock is set; it uses the same
            // dialog flow as above, here for enrolling a fingerprint.
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this);
            alertDialogHelper.setTitleResId(R.string.msg_no_fingerprint_registered);
            alertDialogHelper.setMessageResId(R.string.msg_no_fingerprint_registered_desc);
            alertDialogHelper.setPositiveButtonResWithCallback(R.string.open_settings, new AlertDialogHelper.ResultCallback() {
                @Override
                public void onResult(int i, String s) {
                    Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    startActivityForResult(intent, 100);
                }
            });
            alertDialogHelper.setNegativeButtonResIdWithCallback(R.string.cancel, new AlertDialogHelper.ResultCallback() {
                @Override
                public void onResult(int i, String s) {
                    cylaZoSwitch.toggle();
                }
            });
            alertDialogHelper.setCancelable(false);
            alertDialogHelper.show();
        }
    }


    @Override
    public boolean isSaveLoginChecked() {
        return cylaZoSwitch.isChecked();
    }

    @Override
    public String getPasswordText() {
        // Trimmed, so surrounding spaces don't count: " 1234 " reads as "1234".
        return newPinEditText.getText().toString().trim();
    }

    @Override
    public EditText getPasswordInput() {
        // Returns the field itself rather than its text, so the caller can act on the widget
        // directly.
        return newPinEditText;
    }


    @Override
    public String getConfirmText() {
        // Trimmed like getPasswordText, so the two values compare without surrounding whitespace.
        return confirmNewPinEditText.getText().toString().trim();
    }

    @Override
    public String getDeviceData() {
        return SdkDataUtils.collectSdkData(this);
    }

    /**
     * The source decides which field shows the error. "field_pin" and "field_con_pin" show the
     * message when it is non-empty and reset their own field when it is empty. "field_both" marks
     * both fields with the same message, and any other source resets both fields to the normal
     * state.
     */
    @Override
    public void showError(String error, String source) {
        switch (source) {
            case "field_pin":
                if (!TextUtils.isEmpty(error)) {
                    newPinErrorTextView.setText(error);
                    newPinErrorTextView.setVisibility(View.VISIBLE);
                    newPinEditText.setBackgroundResource(R.drawable.edit_text_error_background_selector);
                } else {
                    newPinEditText.setBackgroundResource(R.drawable.edit_text_background_selector);
                    newPinErrorTextView.setVisibility(View.GONE);
                }
                break;

            // Unlike the single-field cases, an empty error here still gives both fields the error
            // background, with blank text.
            case "field_both":
                newPinErrorTextView.setVisibility(View.VISIBLE);
                newPinErrorTextView.setText(error);
                newPinEditText.setBackgroundResource(R.drawable.edit_text_error_background_selector);

                confirmPinErrorTextView.setVisibility(View.VISIBLE);
                confirmPinErrorTextView.setText(error);
                confirmNewPinEditText.setBackgroundResource(R.drawable.edit_text_error_background_selector);

                // Focus and keyboard go to the first PIN field so the user re-enters from the top.
                newPinEditText.requestFocus();
                showKeyboard();
                break;

            case "field_con_pin":
                if (TextUtils.isEmpty(error)) {
                    confirmNewPinEditText.setBackgroundResource(R.drawable.edit_text_background_selector);
                    confirmPinErrorTextView.setVisibility(View.GONE);
                } else {
                    confirmPinErrorTextView.setVisibility(View.VISIBLE);
                    confirmPinErrorTextView.setText(error);
                    confirmNewPinEditText.setBackgroundResource(R.drawable.edit_text_error_background_selector);
                }
                if (newPinErrorTextView.getVisibility() != View.VISIBLE) {
                    newPinErrorTextView.setVisibility(View.GONE);
                }
                // Focus moves to the confirm field even when the error is empty and the field was
                // just reset.
                confirmNewPinEditText.requestFocus();
                showKeyboard();
                break;

            default:
                newPinErrorTextView.setVisibility(View.GONE);
                newPinErrorTextView.setText("");
                newPinEditText.setBackgroundResource(R.drawable.edit_text_background_selector);

                confirmPinErrorTextView.setVisibility(View.GONE);
                confirmPinErrorTextView.setText("");
                confirmNewPinEditText.setBackgroundResource(R.drawable.edit_text_background_selector);
                break;
        }
    }


    @Override
    public void setLoginEnabled(boolean enabled) {
        // The enabled flag goes to the base class helper together with the submit button.
        super.setButtonBackground(submitButton, enabled);
    }


    @Override
    public TextView getPinErrorLabel() {
        return newPinErrorTextView;
    }

    /**
     * Hides the header and both PIN inputs; the error labels are left as they are.
     */
    @Override
    public void hidePinFields() {
        headerTextView.setVisibility(View.GONE);
        newPinTextInputLayout.setVisibility(View.GONE);
        confirmNewPinTextInputLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the security settings screen: check the setup again
        if (requestCode == 100)
            checkBiometricSetup();
    }

    /**
     * super.onClick runs first so base class views keep their handling. Submit goes to the
     * presenter, and the tooltip opens the help screen with the "url_terms_condition" extra and
     * then hides itself.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.submitButton:
                presenter.onSubmit();
                break;
            case R.id.tooltipTextView:
                Intent intent = new Intent(this, HelpActivity.class);
                intent.putExtra("url", "url_terms_condition");
                startActivityWithTransition(intent, false);
                tooltipTextView.setVisibility(View.GONE);
                break;
            default:
                break;
        }


    }


    /**
     * The binding class calls this on every focus change of the confirm field, gain as well as
     * loss, since it ignores the focus flag.
     */
    @OnFocusChange
    public void onConfirmPinFocusChanged() {
        presenter.onConfirmFocusLost();
    }

    /**
     * Called for each text change in the confirm field.
     */
    @OnTextChanged
    public void onConfirmPinInputChanged() {
        presenter.onConfirmChanged();
    }


    /**
     * The views are set up only after setContentView inflates the layout. The presenter's
     * onScreenShown runs before the encryption parameters are passed to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_easy_login);
        setupViews();
        hideCylaZoIfNoFingerprint();
        setupListeners();
        presenter = new EnableCylaZoPresenter(this);
        presenter.onScreenShown();

        // getParcelableExtra returns null when the launching intent lacks this extra, and that
        // null is passed on as is.
        EncryptionParams encryptionParams = getIntent().getParcelableExtra("encryption_params");
        presenter.setEncryptionParams(encryptionParams);
    }

    /**
     * Called for every text change in the first PIN field.
     */
    @OnTextChanged
    public void onNewPinInputChanged() {
        presenter.onPasswordChanged();
    }

    /**
     * Also fires when the field gains focus, because the binding ignores the focus flag.
     */
    @OnFocusChange
    public void onPinFocusChanged() {
        presenter.onPasswordFocusLost();
    }


    @Override
    public void openAccountDetailsVerification() {
        startActivityClass(AccountDetailsVerificationActivity.class, true);
    }

    /**
     * Lets the presenter raise the keyboard without touching views.
     */
    @Override
    public void showPinKeyboard() {
        showKeyboard();
    }
}
