/*
 * Fills the ten view fields of an ItemQrCodeAdapter row holder from the row layout and clears them
 * on unbind. ButterKnife.bind in the holder constructor relies on this class. Each lookup requires
 * the view to exist with the given type, so a layout change that drops or retypes a view fails as
 * soon as a row is created.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsatix.paylahmerchant.R;

public class ItemQrCodeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ItemQrCodeAdapter.ViewHolder target;

    /**
     * The quoted field names go into the error message when a lookup fails, which tells which
     * binding broke.
     */
    public ItemQrCodeAdapter$ViewHolder_ViewBinding(ItemQrCodeAdapter.ViewHolder holder, View source) {
        this.target = holder;
        holder.swipeMenuFrameLayout = (FrameLayout) Utils.findRequiredViewAsType(source, R.id.swipeMenuFrameLayout, "field 'swipeMenuFrameLayout'", FrameLayout.class);
        holder.itemContentFrameLayout = (FrameLayout) Utils.findRequiredViewAsType(source, R.id.itemContentFrameLayout, "field 'itemContentFrameLayout'", FrameLayout.class);
        holder.relativeLayout1 = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.relativeLayout1, "field 'relativeLayout1'", RelativeLayout.class);
        holder.selectIndicatorImageView = (ImageView) Utils.findRequiredViewAsType(source, R.id.selectIndicatorImageView, "field 'selectIndicatorImageView'", ImageView.class);
        holder.nameTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
        holder.amountTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.amountTextView, "field 'amountTextView'", TextView.class);
        holder.dateTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
        holder.statusTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.statusTextView, "field 'statusTextView'", TextView.class);
        holder.editTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.editTextView, "field 'editTextView'", TextView.class);
        holder.deleteTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.deleteTextView, "field 'deleteTextView'", TextView.class);
    }

    /**
     * Throws if target is already null, so a second unbind fails loudly; otherwise it nulls target
     * and then sets every bound field to null so the holder no longer references the views.
     */
    @Override
    public void unbind() {
        ItemQrCodeAdapter.ViewHolder holder = this.target;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        holder.swipeMenuFrameLayout = null;
        holder.itemContentFrameLayout = null;
        holder.relativeLayout1 = null;
        holder.selectIndicatorImageView = null;
        holder.nameTextView = null;
        holder.amountTextView = null;
        holder.dateTextView = null;
        holder.statusTextView = null;
        holder.editTextView = null;
        holder.deleteTextView = null;
    }
}
