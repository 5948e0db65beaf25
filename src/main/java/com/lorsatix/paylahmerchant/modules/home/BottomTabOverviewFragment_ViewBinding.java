/*
 * Connects the overview fragment's nine annotated view fields to views in its inflated layout,
 * then clears them again. The constructor looks up each id in the given root view and casts it to
 * the field's type. unbind nulls every field so the fragment holds no views after its hierarchy is
 * gone.
 */
package com.lorsatix.paylahmerchant.modules.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;
import com.google.android.material.tabs.TabLayout;

import butterknife.internal.Utils;

public class BottomTabOverviewFragment_ViewBinding implements Unbinder {
  /**
   * Target of this binding; null means unbind has already run.
   */
  private BottomTabOverviewFragment fragment;

  /**
   * source is the inflated root; each lookup fails at once if the id is absent or the view has a
   * different type, so the layout must contain all nine views.
   */
  public BottomTabOverviewFragment_ViewBinding(BottomTabOverviewFragment fragment, View source) {
    this.fragment = fragment;
    fragment.toolbarLogoImageView = Utils.findRequiredViewAsType(source, R.id.toolbarLogoImageView, "field 'toolbarLogoImageView'", ImageView.class);
    fragment.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
    fragment.addImageView = Utils.findRequiredViewAsType(source, R.id.addImageView, "field 'addImageView'", ImageView.class);
    fragment.sellerModeButton = Utils.findRequiredViewAsType(source, R.id.sellerModeButton, "field 'sellerModeButton'", Button.class);
    fragment.editTextView = Utils.findRequiredViewAsType(source, R.id.editTextView, "field 'editTextView'", TextView.class);
    fragment.inboxImageView = Utils.findRequiredViewAsType(source, R.id.inboxImageView, "field 'inboxImageView'", ImageView.class);
    fragment.inboxIndicatorImageView = Utils.findRequiredViewAsType(source, R.id.inboxIndicatorImageView, "field 'inboxIndicatorImageView'", ImageView.class);
    fragment.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    fragment.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BottomTabOverviewFragment target = fragment;
    // A second unbind call is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding cannot be used again even if a later step throws.
    fragment = null;

    // Needed because the fragment can outlive its views, for example through its static shared
    // instance, which would otherwise keep the old hierarchy alive.
    target.toolbarLogoImageView = null;
    target.toolbarTitleTextView = null;
    target.addImageView = null;
    target.sellerModeButton = null;
    target.editTextView = null;
    target.inboxImageView = null;
    target.inboxIndicatorImageView = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
