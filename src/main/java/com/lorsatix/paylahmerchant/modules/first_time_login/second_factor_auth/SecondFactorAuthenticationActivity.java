/*
 * Presents second-factor OTP entry as swipeable tabs. onCreate inflates the tabbed layout and
 * builds SecondFactorPagerAdapter over the support fragment manager. It attaches the adapter to
 * the ViewPager and links the TabLayout, so tab titles come from the adapter's getPageTitle. A
 * page listener then asks the fragment on tab 1 to request its OTP the first time that tab is
 * selected, and otpRequested records that this has happened.
 */
package com.lorsatix.paylahmerchant.modules.first_time_login.second_factor_auth;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.first_time_login.second_factor_auth.otp_auth.OTPAuthFragment;
import com.google.android.material.tabs.TabLayout;

import app.ui.FontUtils;

public class SecondFactorAuthenticationActivity extends BaseActivity {

  private SecondFactorPagerAdapter pagerAdapter;
  /**
   * Starts false and is set once tab 1 is first selected. Nothing in this class resets it, so
   * coming back to that tab sends no further request.
   */
  private boolean otpRequested;
  @BindView(R.id.toolbarTitleTextView)
  TextView toolbarTitleTextView;
  @BindView(R.id.tabLayout) TabLayout tabLayout;
  @BindView(R.id.viewPager) ViewPager viewPager;
  @BindView(R.id.dividerLayout)
  View dividerLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tabbed_activity);
    // The adapter is created before the listener is added, so pagerAdapter is already set when
    // onPageSelected reads it.
    setupViewPager();
    setupPageListener();
  }

  private void setupPageListener() {
    ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The second tab requests its OTP only the first time it is shown
        if (position == 1 && !otpRequested) {
          OTPAuthFragment fragment =
              (OTPAuthFragment) pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
          fragment.requestOtp();
          otpRequested = true;
        }
      }
    };
    viewPager.addOnPageChangeListener(listener);
  }

  private void setupViewPager() {
    toolbarTitleTextView.setTypeface(FontUtils.getTypeface(this));
    toolbarTitleTextView.setText(R.string.verify_your_identity);
    pagerAdapter = new SecondFactorPagerAdapter(getSupportFragmentManager(), this);
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override public void onClick(View v) {
    super.onClick(v);
  }
}
