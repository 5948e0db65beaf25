/*
 * Shows a settings screen with switches for fingerprint unlock, sound and voice announcements,
 * and, when the SDK country is "SG", a row that opens ReportPasswordActivity to add or change a
 * report password. onCreate hides the fingerprint row when no hardware is found and fills each
 * switch from AppPreferences. It attaches the listeners only after that, so loading saved state
 * does not fire onCheckedChanged. Sound is written straight to preferences, while fingerprint and
 * voice go through another screen whose outcome comes back in onActivityResult under request codes
 * 100, 101 and 125. Voice needs this package to hold notification-listener access; without it the
 * switch is reset and a dialog sends the user to system settings.
 */
package com.lorsatix.paylahmerchant.modules.more.generalsetting;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.AlertDialogHelper;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.common.MyNotificationListener;
import com.lorsatix.paylahmerchant.modules.more.enable_touchid.EnableTouchIdActivity;

import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.SpeechManager;
import app.ui.TextViewUtils;

/**
 * Serves as the checked-change listener for all three switches and dispatches by view id. Row taps
 * arrive through the onClick it overrides from BaseActivity, which must therefore already be a
 * click listener for setOnClickListener(this) to compile.
 */
public class GeneralSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;
    @BindView(R.id.backImageView)
    ImageView backImageView;
    @BindView(R.id.enableTouchTextView)
    TextView enableTouchTextView;
    @BindView(R.id.soundTextView)
    TextView soundTextView;
    @BindView(R.id.enableTouchSwitch)
    Switch enableTouchSwitch;
    @BindView(R.id.soundSwitch)
    Switch soundSwitch;

    @BindView(R.id.voiceTextView)
    TextView voiceTextView;
    @BindView(R.id.voiceSwitch)
    Switch voiceSwitch;

    @BindView(R.id.enableTouchRelativeLayout)
    RelativeLayout enableTouchRelativeLayout;
    @BindView(R.id.addReportPwdRelativeLayout)
    RelativeLayout addReportPwdRelativeLayout;
    @BindView(R.id.addPwdTextView)
    TextView addPwdTextView;

    /**
     * Built only in the voice branch of onCheckedChanged when notification access is missing.
     * onActivityResult for request 125 then reconfigures and reshows that same instance.
     */
    private AlertDialogHelper dialog;
    private boolean voiceOnSinceOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_setting);
        hideFingerprintIfUnavailable();
        populateViews();

        applyFonts();
        // Listeners are attached last because setChecked in populateViews would otherwise fire
        // onCheckedChanged. For example, a stored fingerprint flag would launch
        // EnableTouchIdActivity as soon as the screen opened.
        setListeners();
    }

    private void setListeners() {
        enableTouchSwitch.setOnCheckedChangeListener(this);
        soundSwitch.setOnCheckedChangeListener(this);
        voiceSwitch.setOnCheckedChangeListener(this);
        // Taps on this row reach onClick, which opens ReportPasswordActivity with request code
        // 101.
        addReportPwdRelativeLayout.setOnClickListener(this);
    }

    private void populateViews() {

        toolbarTitleTextView.setText(getResources().getString(R.string.settings));
        toolbarTitleTextView.setTypeface(FontUtils.getHeaderTypeface(GeneralSettingActivity.this));
        backImageView.setVisibility(View.VISIBLE);

        enableTouchTextView.setTypeface(FontUtils.getLabelTypeface(GeneralSettingActivity.this));
        soundTextView.setTypeface(FontUtils.getLabelTypeface(GeneralSettingActivity.this));
        voiceTextView.setTypeface(FontUtils.getLabelTypeface(GeneralSettingActivity.this));

        if (AppPreferences.getInstance().isCylaZoEnabled())
            enableTouchSwitch.setChecked(true);
        else
            enableTouchSwitch.setChecked(false);

        if (AppPreferences.getInstance().isSoundEnabledStatus())
            soundSwitch.setChecked(true);
        else
            soundSwitch.setChecked(false);

        // voiceOnSinceOpen is true only when voice was already on when the screen opened. It stays
        // true until the switch is turned off, and while true the spoken announcement is skipped.
        if (AppPreferences.getInstance().isVoiceEnabledStatus()){
            voiceOnSinceOpen = true;
        }

        voiceSwitch.setChecked(AppPreferences.getInstance().isVoiceEnabledStatus());

        // The row is shown only when the SDK preferences report country "SG" and is set to GONE
        // otherwise. The label reads change-password only when isReportPasswordSet is exactly "Y";
        // a null flag or any other value gives add-password.
        if (app.sdk.core.AppPreferences.getInstance().getCountry().equals("SG")) {
            addReportPwdRelativeLayout.setVisibility(View.VISIBLE);
            if (AppPreferences.getInstance().getUserInfo().isReportPasswordSet != null &&
                    AppPreferences.getInstance().getUserInfo().isReportPasswordSet.equals("Y")) {
                addPwdTextView.setText(getResources().getString(R.string.msg_changePwd));
            } else {
                addPwdTextView.setText(getResources().getString(R.string.msg_addPwd));
            }
        } else
            addReportPwdRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the system notification-listener settings and points them at this app's
     * MyNotificationListener, such as
     * "pkg/com.lorsatix.paylahmerchant.common.MyNotificationListener". The component string goes
     * both into a top-level extra and into a nested Bundle under the show-fragment-args key.
     * Request code 125 makes onActivityResult re-check access on return, and the signature fits
     * the dialog button callback it is passed to.
     */
    private void openNotificationAccessSettings(int buttonIndex, String buttonTitle) {
        Intent notificationSettingsIntent;
        final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
        final String EXTRA_FRAGMENT_ARG_KEY = ":settings:fragment_args_key";
        final String EXTRA_SHOW_FRAGMENT_ARGUMENTS = ":settings:show_fragment_args";
        Bundle notificationExtras;
        notificationSettingsIntent = new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS);
        notificationExtras = new Bundle();
        String showFragmentArgKey = getPackageName() + "/" + MyNotificationListener.class.getName();
        notificationExtras.putString(EXTRA_FRAGMENT_ARG_KEY, showFragmentArgKey);
        notificationSettingsIntent.putExtra(EXTRA_FRAGMENT_ARG_KEY, showFragmentArgKey);
        notificationSettingsIntent.putExtra(EXTRA_SHOW_FRAGMENT_ARGUMENTS, notificationExtras);
        startActivityForResult(notificationSettingsIntent, 125);
    }

    /**
     * Cancel callback of the dialog shown after returning from settings: stores voice off and
     * unchecks the switch.
     */
    private void disableVoiceOnDenied(int buttonIndex, String buttonTitle) {
        AppPreferences.getInstance().setVoiceEnabledStatus(false);
        voiceSwitch.setChecked(false);
    }

    /**
     * Builds the same settings intent as openNotificationAccessSettings for the first dialog, the
     * one from onCheckedChanged. Both return under code 125.
     */
    private void openNotificationAccessSettingsAgain(int buttonIndex, String buttonTitle) {
        Intent notificationSettingsIntent;
        final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
        final String EXTRA_FRAGMENT_ARG_KEY = ":settings:fragment_args_key";
        final String EXTRA_SHOW_FRAGMENT_ARGUMENTS = ":settings:show_fragment_args";
        Bundle notificationExtras;
        notificationSettingsIntent = new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS);
        notificationExtras = new Bundle();
        String showFragmentArgKey = getPackageName() + "/" + MyNotificationListener.class.getName();
        notificationExtras.putString(EXTRA_FRAGMENT_ARG_KEY, showFragmentArgKey);
        notificationSettingsIntent.putExtra(EXTRA_FRAGMENT_ARG_KEY, showFragmentArgKey);
        notificationSettingsIntent.putExtra(EXTRA_SHOW_FRAGMENT_ARGUMENTS, notificationExtras);
        startActivityForResult(notificationSettingsIntent, 125);
    }

    /**
     * Cancel callback of the dialog from onCheckedChanged; it has the same effect as
     * disableVoiceOnDenied.
     */
    private void disableVoiceOnDeniedAgain(int buttonIndex, String buttonTitle) {
        AppPreferences.getInstance().setVoiceEnabledStatus(false);
        voiceSwitch.setChecked(false);
    }

    private void applyFonts() {
        TextViewUtils.applyFontSize(toolbarTitleTextView);
        TextViewUtils.applyFontSize(enableTouchTextView);
        TextViewUtils.applyFontSize(soundTextView);
        TextViewUtils.applyFontSize(voiceTextView);
    }

    /**
     * getSystemService can return null where the fingerprint feature is absent, so both null and
     * no-hardware remove the row. Whether any fingerprint is enrolled is not checked here.
     */
    private void hideFingerprintIfUnavailable() {
        FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);

        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            enableTouchRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the code passed to launchActivity together with EnableTouchIdActivity in
        // onCheckedChanged.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (enableTouchSwitch.isChecked()) {
                    showSnackbarRes(R.string.msg_fingerprint_has_been_enabled);
                } else {
                    showSnackbarRes(R.string.msg_fingerprint_has_been_disabled);
                }

            } else {
                // User cancelled
                enableTouchSwitch.setOnCheckedChangeListener(null);
                // The listener is detached just before this toggle and restored right after.
                // Toggling the switch back therefore skips onCheckedChanged's off branch, which
                // would clear the stored credential and show the disabled snackbar.
                enableTouchSwitch.toggle();
                enableTouchSwitch.setOnCheckedChangeListener(this);
            }
        } else if (requestCode == 101) {
            // ReportPasswordActivity sets RESULT_OK only from onPasswordSaved, after the server
            // reports status 0.
            if (resultCode == RESULT_OK) {
                showSnackbarRes(R.string.msg_addPwd_success);
            }
        }else if (requestCode == 125) {
            // Access means this package name appears in the system's enabled notification-listener
            // packages, the same test the voice switch applies. Checking the switch here fires
            // onCheckedChanged, which runs that test again and may speak the announcement.
            if (NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())) {
                // Notification access granted
                AppPreferences.getInstance().setVoiceEnabledStatus(true);
                voiceSwitch.setChecked(true);
            } else {
                // Notification access missing, ask the user to grant it
                dialog.setCancelable(false);
                // The dialog from onCheckedChanged is reused here, and its title, message and both
                // buttons are replaced. The buttons now call the non-Again callbacks, so another
                // trip to settings returns here again.
                dialog.setTitle(getString(R.string.voice_enable_permission_needed));
                dialog.setMessage(getString(R.string.voice_enable_permission_not_granted, getString(R.string.app_name)));
                dialog.setPositiveButtonWithCallback(getString(R.string.voice_enable_open_settings), this::openNotificationAccessSettings);
                dialog.setNegativeButtonWithCallback(getString(R.string.cancel), this::disableVoiceOnDenied);
                dialog.show();
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        switch (compoundButton.getId()) {
            case R.id.enableTouchSwitch:
                // The event is tracked for both turning on and turning off.
                analytics.AnalyticsTracker.getInstance().trackEvent("tcs:set");
                if (isChecked) {
                    // Nothing is stored before launching. The result comes back to
                    // onActivityResult under 100, where a cancel flips the switch back.
                    Intent intent = new Intent(this, EnableTouchIdActivity.class);
                    // Always true here, because this branch runs only when isChecked is true.
                    intent.putExtra("enable_touch_id", enableTouchSwitch.isChecked());
                    launchActivity(intent, false, 100);
                } else {
                    // Turning off overwrites the SDK credential with an empty string and clears
                    // the local enabled flag, with no confirmation step.
                    app.sdk.core.AppPreferences.getInstance().setAppCred("");
                    AppPreferences.getInstance().setCylaZoEnabled(false);
                    showSnackbarRes(R.string.msg_fingerprint_has_been_disabled);
                }
                break;
            case R.id.soundSwitch:
                if (isChecked) {
                    AppPreferences.getInstance().setSoundEnabledStatus(true);
                } else {
                    AppPreferences.getInstance().setSoundEnabledStatus(false);
                }
                break;

            case R.id.voiceSwitch:
                if (isChecked){
                    // Turning voice on stores the flag only if notification access is already
                    // granted; otherwise the switch is reset and the dialog below asks for access.
                    if (NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())) {
                        // Notification access granted
                        AppPreferences.getInstance().setVoiceEnabledStatus(true);
                        // Speech failures are caught and printed. The preference is written before
                        // speaking, so a failed announcement still leaves voice stored as on.
                        try {
                            if (!voiceOnSinceOpen) {
                                SpeechManager.getInstance().speak(getString(R.string.voice_settings_on));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Notification access missing, ask the user to grant it
                        voiceSwitch.setChecked(false);
                        // The setChecked(false) just before re-enters this method's off branch,
                        // which stores voice off and clears voiceOnSinceOpen. A new dialog is then
                        // built each time, and its positive button opens settings under request
                        // 125.
                        dialog = new AlertDialogHelper(this);
                        dialog.setCancelable(false);
                        dialog.setTitle(getString(R.string.voice_enable_permission_needed));
                        dialog.setMessage(getString(R.string.voice_enable_permission_needed_desc, getString(R.string.app_name)));
                        dialog.setPositiveButtonWithCallback(getString(R.string.voice_enable_open_settings), this::openNotificationAccessSettingsAgain);
                        dialog.setNegativeButtonWithCallback(getString(R.string.cancel), this::disableVoiceOnDeniedAgain);
                        dialog.show();

                    }
                }
                else{
                    // Clearing voiceOnSinceOpen here means a later turn-on during the same visit
                    // speaks the announcement.
                    AppPreferences.getInstance().setVoiceEnabledStatus(false);
                    voiceOnSinceOpen = false;
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.addReportPwdRelativeLayout:
                // Request code 101 routes the result to onActivityResult, which shows a success
                // snackbar on RESULT_OK.
                launchActivity(new Intent(GeneralSettingActivity.this, ReportPasswordActivity.class), false, 101);
                break;
        }
    }
}
