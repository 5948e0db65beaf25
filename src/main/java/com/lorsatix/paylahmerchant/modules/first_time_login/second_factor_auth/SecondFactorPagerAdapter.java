/*
 * Supplies the OTP tabs for the second-factor screen. There are one or two pages depending on the
 * stored country. getItem creates an OTPAuthFragment with type "S" at position 0 and type "E" at
 * position 1, and getPageTitle matches those positions to the sms_otp and email_otp strings. Live
 * fragments are tracked in a SparseArray keyed by position: instantiateItem adds them and
 * destroyItem removes them. As a result, getFragmentAt sees only pages that are currently
 * instantiated.
 */
package com.lorsatix.paylahmerchant.modules.first_time_login.second_factor_auth;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.modules.first_time_login.second_factor_auth.otp_auth.OTPAuthFragment;

import app.sdk.core.AppPreferences;

public class SecondFactorPagerAdapter extends FragmentPagerAdapter {

  /**
   * Maps each position to the fragment currently attached there. Entries exist only between
   * instantiateItem and destroyItem.
   */
  private SparseArray fragments = new SparseArray();
  private Context context;

  public SecondFactorPagerAdapter(FragmentManager fm, Context context) {
    super(fm);
    this.context = context;
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    // The entry is dropped before the superclass detaches the fragment, so getFragmentAt never
    // returns a destroyed page.
    fragments.remove(position);
    super.destroyItem(container, position, object);
  }

  // Only the SMS tab is offered for HK
  @Override public int getCount() {
    return AppPreferences.getInstance().getCountry().equals("HK") ? 1 : 2;
  }

  @Override public CharSequence getPageTitle(int position) {
    return position == 0 ? context.getString(R.string.sms_otp)
        : context.getString(R.string.email_otp);
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    // FragmentPagerAdapter may return a fragment the FragmentManager already holds instead of
    // calling getItem. Recording the returned object keeps the map correct after recreation.
    Fragment fragment = (Fragment) super.instantiateItem(container, position);
    fragments.put(position, fragment);
    return fragment;
  }

  @Override public Fragment getItem(int position) {
    return position == 0 ? OTPAuthFragment.newInstance("S"): OTPAuthFragment.newInstance("E");
  }

  Fragment getFragmentAt(int index) {
    // Returns null for a position that is not currently instantiated.
    return (Fragment) fragments.get(index);
  }
}
