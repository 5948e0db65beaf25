/*
 * Handles one OTP entry page. onCreate creates the presenter. onCreateView inflates the layout,
 * binds views, styles them and registers clicks. onViewCreated then gives the presenter the
 * "otp_type" argument, so the presenter already exists when it is configured. Each text change
 * reaches onInputChanged through the generated text watcher, which notifies the presenter and
 * toggles masked-digit images. The presenter reads the code via getOtp and drives the header,
 * hint, resend text, submit state and navigation. Resending stops after five sent-message
 * confirmations.
 */
package com.lorsatix.paylahmerchant.modules.first_time_login.second_factor_auth.otp_auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseFragment;
import com.lorsatix.paylahmerchant.modules.first_time_login.easy_login.EnableCylaZoActivity;

import app.sdk.core.LoggerRegistry;
import app.ui.FontUtils;
import app.ui.PasswordTransformation;

import otpauth.OTPAuthPresenter;
import otpauth.OTPAuthPresenterImpl;
import otpauth.OTPAuthView;

public class OTPAuthFragment extends BaseFragment implements OTPAuthView, View.OnClickListener {

  /**
   * Holds the text length seen at the previous change. It starts at 0, matching the empty field,
   * and is used to work out which indicators to toggle.
   */
  int lastInputLength;
  OTPAuthPresenter presenter;
  @BindView(R.id.headerTextView) TextView headerTextView;
  @BindView(R.id.otpEditText) EditText otpEditText;
  @BindView(R.id.char1ImageView) ImageView char1ImageView;
  @BindView(R.id.char2ImageView) ImageView char2ImageView;
  @BindView(R.id.char3ImageView) ImageView char3ImageView;
  @BindView(R.id.char4ImageView) ImageView char4ImageView;
  @BindView(R.id.char5ImageView) ImageView char5ImageView;
  @BindView(R.id.char6ImageView) ImageView char6ImageView;
  @BindView(R.id.char7ImageView) ImageView char7ImageView;
  @BindView(R.id.char8ImageView) ImageView char8ImageView;
  @BindView(R.id.resendOTPTextView) TextView resendOTPTextView;
  @BindView(R.id.submitButton) Button submitButton;
  /**
   * Counts calls to showOtpSentMessage, not clicks. Once it reaches 5, onClick stops sending
   * resend requests.
   */
  private int resendCount = 0;
  private View rootView;
  private Runnable resendEnabler = new Runnable() {

    @Override public void run() {
      resendOTPTextView.setEnabled(true);
    }
  };

  /**
   * Takes a 1-based count: n reveals the nth indicator. Values outside 1 to 8 do nothing.
   */
  private void showChar(int charCount) {
    switch (charCount) {
      case 1:
        char1ImageView.setVisibility(View.VISIBLE);
        break;
      case 2:
        char2ImageView.setVisibility(View.VISIBLE);
        break;
      case 3:
        char3ImageView.setVisibility(View.VISIBLE);
        break;
      case 4:
        char4ImageView.setVisibility(View.VISIBLE);
        break;
      case 5:
        char5ImageView.setVisibility(View.VISIBLE);
        break;
      case 6:
        char6ImageView.setVisibility(View.VISIBLE);
        break;
      case 7:
        char7ImageView.setVisibility(View.VISIBLE);
        break;
      case 8:
        char8ImageView.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * Takes a 0-based index: i hides the indicator for character i+1. For example, shrinking from 3
   * characters to 1 calls hideChar(1) and hideChar(2), which hide indicators 2 and 3.
   */
  private void hideChar(int charCount) {
    switch (charCount) {
      case 0:
        char1ImageView.setVisibility(View.INVISIBLE);
        break;
      case 1:
        char2ImageView.setVisibility(View.INVISIBLE);
        break;
      case 2:
        char3ImageView.setVisibility(View.INVISIBLE);
        break;
      case 3:
        char4ImageView.setVisibility(View.INVISIBLE);
        break;
      case 4:
        char5ImageView.setVisibility(View.INVISIBLE);
        break;
      case 5:
        char6ImageView.setVisibility(View.INVISIBLE);
        break;
      case 6:
        char7ImageView.setVisibility(View.INVISIBLE);
        break;
      case 7:
        char8ImageView.setVisibility(View.INVISIBLE);
        break;
    }
  }

  /**
   * The type is stored in the arguments Bundle so that Android restores it when the fragment is
   * recreated.
   */
  public static OTPAuthFragment newInstance(String type) {
    Bundle args = new Bundle();
    args.putString("otp_type", type);
    OTPAuthFragment fragment = new OTPAuthFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void setClickListeners() {
    resendOTPTextView.setOnClickListener(this);
    submitButton.setOnClickListener(this);
  }

  private void setupViews() {
    otpEditText.setTypeface(FontUtils.getEditTextTypeface(getContext()));
    submitButton.setTypeface(FontUtils.getTypeface(getContext()));
    // Indicators 7 and 8 start GONE and take no space. showChar makes them VISIBLE at 7 or 8
    // characters, and hideChar then leaves them INVISIBLE rather than GONE.
    char7ImageView.setVisibility(View.GONE);
    char8ImageView.setVisibility(View.GONE);
    otpEditText.setTransformationMethod(new PasswordTransformation());
  }

  @Override public void navigateToCylaZo() {
    Intent intent = new Intent(getContext(), EnableCylaZoActivity.class);
    // The params come from the presenter, not from the hosting activity's intent.
    intent.putExtra("encryption_params", presenter.getEncryptionParams());
    openActivityWithIntent(intent, true);
  }

  @Override public void setHeader(String headerText) {
    headerTextView.setText(headerText);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This requires creation through newInstance; otherwise getArguments returns null here.
    presenter.initOtpType(getArguments().getString("otp_type"));
  }

  @Override public void showOtpSentMessage(String message) {
    // The fifth confirmation disables the resend link, and the guard in onClick refuses further
    // resends as well.
    resendCount++;
    if (resendCount == 5) {
      resendOTPTextView.setEnabled(false);
    }
    showToast(message, R.drawable.message);
  }

  public void requestOtp() {
    // The host activity calls this when the tab is first shown, and it goes through the same
    // presenter path as the resend link.
    presenter.resendOtp();
  }

  @Override public void setOtpHint(String s) {
    otpEditText.setHint(s);
  }

  @Override public void setResendText(String resendHint) {
    resendOTPTextView.setText(resendHint);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new OTPAuthPresenterImpl(this);
  }

  @Override public void setSubmitEnabled(boolean isEnabled) {
    super.setButtonBackground(submitButton, isEnabled);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_otp_auth, container, false);
    // Views must be bound before setupViews and setClickListeners use the fields.
    super.bindViews(rootView);
    setupViews();
    setClickListeners();
    return rootView;
  }

  @Override public void onDestroyView() {
    LoggerRegistry.getLogger().d("SmsAuthFragment", "onDestroy: Callback removed");
    // Drops any pending post of resendEnabler, so it cannot touch the view once the bindings are
    // cleared.
    resendOTPTextView.removeCallbacks(resendEnabler);
    super.onDestroyView();
  }

  @Override public String getOtp() {
    return otpEditText.getText().toString();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.resendOTPTextView:
        if (resendCount < 5) {
          presenter.resendOtp();
        }
        break;
      case R.id.submitButton:
        presenter.submitOtp();
        break;
    }
  }

  // Shows or hides the masked-digit indicators for the positions that changed
  @OnTextChanged({ R.id.otpEditText })
  public void onInputChanged(CharSequence charSequence, int start, int before, int count) {
    // During onTextChanged the EditText already holds the new text, so getOtp sees the updated
    // value.
    presenter.onOtpChanged();
    // Example: going from 5 characters to 0 calls hideChar(0) through hideChar(4). Pasting from 2
    // characters to 5 calls showChar(3), showChar(4) and showChar(5).
    if (lastInputLength > charSequence.length()) {
      for (int i = charSequence.length(); i < lastInputLength; i++) {
        hideChar(i);
      }
    } else if (lastInputLength < charSequence.length()) {
      for (int i = lastInputLength + 1; i <= charSequence.length(); i++) {
        showChar(i);
      }
    }
    lastInputLength = charSequence.length();
  }
}
