/*
 * Binds the five views of ItemQrCodeDetailsActivity in the ButterKnife style, after the base class
 * has bound its own. The constructor finds each view by id under the given root and stores it in
 * the activity's field. unbind sets those fields back to null and then lets the base class clear
 * its part, while the target field lets it detect a second call.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.item_qr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;
import com.google.android.material.tabs.TabLayout;

import butterknife.internal.Utils;

public class ItemQrCodeDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ItemQrCodeDetailsActivity target;

    public ItemQrCodeDetailsActivity_ViewBinding(ItemQrCodeDetailsActivity itemQrCodeDetailsActivity, View view) {
        super(itemQrCodeDetailsActivity, view);
        this.target = itemQrCodeDetailsActivity;
        // Each lookup throws if the id is missing from the layout or the view is not of the given
        // type, so the layout must hold all five views with these types.
        itemQrCodeDetailsActivity.toolbarTitleTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
        itemQrCodeDetailsActivity.backImageView = (ImageView) Utils.findRequiredViewAsType(view, R.id.backImageView, "field 'backImageView'", ImageView.class);
        itemQrCodeDetailsActivity.editTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.editTextView, "field 'editTextView'", TextView.class);
        itemQrCodeDetailsActivity.tabLayout = (TabLayout) Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        itemQrCodeDetailsActivity.viewPager = (ViewPager) Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // target is nulled first, so a second call finds null and throws instead of clearing
        // again. super.unbind runs only on the first call.
        ItemQrCodeDetailsActivity itemQrCodeDetailsActivity = this.target;
        if (itemQrCodeDetailsActivity != null) {
            this.target = null;
            itemQrCodeDetailsActivity.toolbarTitleTextView = null;
            itemQrCodeDetailsActivity.backImageView = null;
            itemQrCodeDetailsActivity.editTextView = null;
            itemQrCodeDetailsActivity.tabLayout = null;
            itemQrCodeDetailsActivity.viewPager = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
