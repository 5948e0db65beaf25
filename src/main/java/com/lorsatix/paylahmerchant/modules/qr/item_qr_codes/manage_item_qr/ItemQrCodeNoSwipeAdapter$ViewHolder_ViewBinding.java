/*
 * Looks up the five views of one item QR row by id in the inflated row view and stores them in the
 * ViewHolder's fields, then clears them again on unbind. The constructor does the lookups once per
 * row, and unbind may run only once per instance.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.manage_item_qr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;

import butterknife.internal.Utils;

public class ItemQrCodeNoSwipeAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the holder; it is set to null on the first unbind, which marks
     * this binding as cleared.
     */
    private ItemQrCodeNoSwipeAdapter.ViewHolder target;

    public ItemQrCodeNoSwipeAdapter$ViewHolder_ViewBinding(ItemQrCodeNoSwipeAdapter.ViewHolder target, View source) {
        this.target = target;
        target.selectIndicatorImageView = (ImageView)Utils.findOptionalViewAsType(source, R.id.selectIndicatorImageView, "field 'selectIndicatorImageView'", ImageView.class);
        target.nameTextView = (TextView)Utils.findOptionalViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
        target.amountTextView = (TextView)Utils.findOptionalViewAsType(source, R.id.amountTextView, "field 'amountTextView'", TextView.class);
        target.dateTextView = (TextView)Utils.findOptionalViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
        target.statusTextView = (TextView)Utils.findOptionalViewAsType(source, R.id.statusTextView, "field 'statusTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        ItemQrCodeNoSwipeAdapter.ViewHolder boundTarget = this.target;
        // A second unbind finds target null and throws instead of clearing again.
        if (boundTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            boundTarget.selectIndicatorImageView = null;
            boundTarget.nameTextView = null;
            boundTarget.amountTextView = null;
            boundTarget.dateTextView = null;
            boundTarget.statusTextView = null;
        }
    }
}
