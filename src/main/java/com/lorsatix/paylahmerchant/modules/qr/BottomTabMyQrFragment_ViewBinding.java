/*
 * Links the fragment's view fields to views in an inflated layout and unlinks them again. The
 * constructor looks up each id in the source view, checks its type and assigns it to the target
 * field; unbind clears all those fields and can run only once per binding.
 */
package com.lorsatix.paylahmerchant.modules.qr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsatix.paylahmerchant.R;
import com.google.android.material.tabs.TabLayout;


public class BottomTabMyQrFragment_ViewBinding implements Unbinder {
    private BottomTabMyQrFragment target;

    public BottomTabMyQrFragment_ViewBinding(BottomTabMyQrFragment target, View source) {
        this.target = target;

        // Each lookup fails at once, quoting the field name, if the id is missing from source or
        // the view there has another type.
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbarLayout, "field 'toolbarLayout'", ConstraintLayout.class);
        target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
        target.toolbarLogoImageView = Utils.findRequiredViewAsType(source, R.id.toolbarLogoImageView, "field 'toolbarLogoImageView'", ImageView.class);
        target.sellerModeButton = Utils.findRequiredViewAsType(source, R.id.sellerModeButton, "field 'sellerModeButton'", Button.class);
        target.inboxImageView = Utils.findRequiredViewAsType(source, R.id.inboxImageView, "field 'inboxImageView'", ImageView.class);
        target.inboxIndicatorImageView = Utils.findRequiredViewAsType(source, R.id.inboxIndicatorImageView, "field 'inboxIndicatorImageView'", ImageView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
        target.addImageView = Utils.findRequiredViewAsType(source, R.id.addImageView, "field 'addImageView'", ImageView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        BottomTabMyQrFragment target = this.target;
        // Dropping the target first makes a second unbind throw instead of clearing again, and
        // releases the fragment reference held here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulled fields keep the fragment from holding views it no longer shows; they must not be
        // used again until the next bind.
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
