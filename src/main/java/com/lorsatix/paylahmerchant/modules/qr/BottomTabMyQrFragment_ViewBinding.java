package com.lorsatix.paylahmerchant.modules.qr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;
import com.google.android.material.tabs.TabLayout;

import binding.ViewFinder;

/**
 * Assigns each BindView field of BottomTabMyQrFragment from the inflated view. A new BindView
 * field needs a matching line here and in unbind.
 */
public class BottomTabMyQrFragment_ViewBinding implements Unbinder {
    private BottomTabMyQrFragment target;

    public BottomTabMyQrFragment_ViewBinding(BottomTabMyQrFragment target, View source) {
        this.target = target;

        target.toolbarLayout = ViewFinder.findRequiredViewAsType(source, R.id.toolbarLayout, "field 'toolbarLayout'", ConstraintLayout.class);
        target.toolbarTitleTextView = ViewFinder.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
        target.toolbarLogoImageView = ViewFinder.findRequiredViewAsType(source, R.id.toolbarLogoImageView, "field 'toolbarLogoImageView'", ImageView.class);
        target.sellerModeButton = ViewFinder.findRequiredViewAsType(source, R.id.sellerModeButton, "field 'sellerModeButton'", Button.class);
        target.inboxImageView = ViewFinder.findRequiredViewAsType(source, R.id.inboxImageView, "field 'inboxImageView'", ImageView.class);
        target.inboxIndicatorImageView = ViewFinder.findRequiredViewAsType(source, R.id.inboxIndicatorImageView, "field 'inboxIndicatorImageView'", ImageView.class);
        target.relativeLayout = ViewFinder.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
        target.addImageView = ViewFinder.findRequiredViewAsType(source, R.id.addImageView, "field 'addImageView'", ImageView.class);
        target.tabLayout = ViewFinder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = ViewFinder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        BottomTabMyQrFragment target = this.target;
        // A second unbind throws rather than silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so bindings count as released even while the fields below are
        // being nulled.
        this.target = null;

        // Dropping view references stops the fragment keeping the destroyed views reachable.
        target.toolbarLayout = null;
        target.toolbarTitleTextView = null;
        target.toolbarLogoImageView = null;
        target.sellerModeButton = null;
        target.inboxImageView = null;
        target.inboxIndicatorImageView = null;
        target.relativeLayout = null;
        target.addImageView = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
