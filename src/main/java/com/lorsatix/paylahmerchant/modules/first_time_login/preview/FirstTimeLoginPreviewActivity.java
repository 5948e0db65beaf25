/*
 * Shows the first-time login introduction screen and leaves every next-step decision to a
 * presenter. onCreate inflates the layout, styles the views and registers the next button, then
 * builds the presenter and starts it. The presenter drives the screen back through the view
 * interface: it sets step text, asks about fingerprint hardware, or picks one of three navigation
 * targets. Two of those targets forward the "encryption_params" parcelable that this activity
 * received in its own intent.
 */
package com.lorsatix.paylahmerchant.modules.first_time_login.preview;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.first_time_login.account_details_verification.AccountDetailsVerificationActivity;
import com.lorsatix.paylahmerchant.modules.first_time_login.easy_login.EnableCylaZoActivity;
import com.lorsatix.paylahmerchant.modules.first_time_login.second_factor_auth.SecondFactorAuthenticationActivity;

import app.ui.FontUtils;

import loginpreview.FirstTimeLoginPreviewPresenter;
import loginpreview.FirstTimeLoginPreviewPresenterImpl;
import loginpreview.FirstTimeLoginPreviewView;

public class FirstTimeLoginPreviewActivity extends BaseActivity implements FirstTimeLoginPreviewView {

  /**
   * Stays null until onCreate, and is assigned only after the views are configured.
   */
  FirstTimeLoginPreviewPresenter presenter;
  @BindView(R.id.toolbarTitleTextView) TextView toolbarTitleTextView;
  @BindView(R.id.summaryHeaderTextView) TextView summaryHeaderTextView;
  @BindView(R.id.summaryDetailsTextView) TextView summaryDetailsTextView;
  @BindView(R.id.headerTextView) TextView headerTextView;
  @BindView(R.id.stepDetailsTextView) TextView stepDetailsTextView;
  @BindView(R.id.nextButton) Button nextButton;
  @BindView(R.id.imageView4) ImageView imageView4;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_first_time_login_preview);
    setupViews();
    setClickListeners();
    // The presenter is built and started last, because start may call back into this view (for
    // example showStepDetails), and the views it touches must already be set up by then.
    presenter = new FirstTimeLoginPreviewPresenterImpl(this);
    presenter.start();
  }

  private void setupViews() {
    // backImageView comes from BaseActivity; hiding it leaves this screen with no back control in
    // the toolbar.
    backImageView.setVisibility(View.GONE);
    imageView4.setVisibility(View.GONE);
    headerTextView.setTypeface(FontUtils.getTypeface(this));
    summaryHeaderTextView.setTypeface(FontUtils.getTypeface(this));
    summaryDetailsTextView.setTypeface(FontUtils.getTypeface(this));
    stepDetailsTextView.setTypeface(FontUtils.getTypeface(this));
    nextButton.setTypeface(FontUtils.getTypeface(this));
    toolbarTitleTextView.setTypeface(FontUtils.getTypeface(this));
    toolbarTitleTextView.setVisibility(View.VISIBLE);
    toolbarTitleTextView.setText(R.string.first_time_login);
    summaryDetailsTextView.setText(getHtmlString(R.string.first_time_login_summary_details));
  }

  private void setClickListeners() {
    // The activity itself is the listener, so onClick below has to dispatch on the view id.
    nextButton.setOnClickListener(this);
  }

  @Override public void navigateToAccountVerification() {
    startActivityClass(AccountDetailsVerificationActivity.class, false);
  }

  @Override public boolean isFingerprintAvailable() {
    FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
    // This returns false when the service is unavailable. Otherwise it reports only whether the
    // hardware exists, not whether any fingerprint is enrolled.
    return fingerprintManager != null && fingerprintManager.isHardwareDetected();
  }

  @Override public void showStepDetails(String details) {
    stepDetailsTextView.setText(details);
  }

  @Override public void navigateToCylaZo() {
    Intent easyLoginIntent = new Intent(this, EnableCylaZoActivity.class);
    // getParcelableExtra returns null when the incoming intent has no such extra, and that null is
    // passed on unchanged.
    easyLoginIntent.putExtra("encryption_params", (Parcelable) getIntent().getParcelableExtra(
        "encryption_params"));
    startActivityWithTransition(easyLoginIntent, false);
  }

  @Override public void navigateToSecondFactor() {
    Intent secondFactorIntent = new Intent(this, SecondFactorAuthenticationActivity.class);
    secondFactorIntent.putExtra("encryption_params", (Parcelable) getIntent().getParcelableExtra(
        "encryption_params"));
    startActivityWithTransition(secondFactorIntent, false);
  }

  @Override public void onClick(View v) {
    // super.onClick runs first so any base-class handling still happens. Here only nextButton is
    // acted on, and every other id is ignored.
    super.onClick(v);
    switch (v.getId()) {
      case R.id.nextButton:
        presenter.onNextClicked();
        break;
    }
  }
}
