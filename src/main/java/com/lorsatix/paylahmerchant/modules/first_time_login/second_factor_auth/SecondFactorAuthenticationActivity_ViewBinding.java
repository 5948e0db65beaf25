/*
 * Connects the second-factor activity's fields to views in the tabbed layout and clears them on
 * unbind. The base binding runs first. Each required view is then looked up by id, and the lookup
 * throws if the view is absent. unbind clears these fields before delegating to the base.
 */
package com.lorsatix.paylahmerchant.modules.first_time_login.second_factor_auth;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;
import com.google.android.material.tabs.TabLayout;

import butterknife.internal.Utils;

public class SecondFactorAuthenticationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SecondFactorAuthenticationActivity target;

  public SecondFactorAuthenticationActivity_ViewBinding(
      SecondFactorAuthenticationActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // dividerLayout is declared as a plain View, so it needs no typed cast.
    target.dividerLayout = Utils.findRequiredView(source, R.id.dividerLayout, "field 'dividerLayout'");
  }

  @Override
  public void unbind() {
    SecondFactorAuthenticationActivity target = this.target;
    // A repeated unbind is rejected with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitleTextView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.dividerLayout = null;

    super.unbind();
  }
}
