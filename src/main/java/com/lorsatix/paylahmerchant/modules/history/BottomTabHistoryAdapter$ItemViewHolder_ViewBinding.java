/*
 * Fills the six views of a history transaction holder, five text views and the brand image, from
 * its item view, and clears them on unbind. No superclass binding is involved, so unbind only
 * nulls these fields and the target.
 */
package com.lorsatix.paylahmerchant.modules.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;

import butterknife.internal.Utils;

public class BottomTabHistoryAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private BottomTabHistoryAdapter.ItemViewHolder target;

    public BottomTabHistoryAdapter$ItemViewHolder_ViewBinding(BottomTabHistoryAdapter.ItemViewHolder source, View view) {
        // target is kept only so that unbind can reach the holder later.
        target = source;
        // Every lookup is required: a missing id or a wrong view type throws, and the fields after
        // it stay unassigned.
        source.payerNameTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.payerNameTextView, "field 'payerNameTextView'", TextView.class);
        source.transactionNoTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.transactionNoTextView, "field 'transactionNoTextView'", TextView.class);
        source.amountTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.amountTextView, "field 'amountTextView'", TextView.class);
        source.statusAtTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.statusAtTextView, "field 'statusAtTextView'", TextView.class);
        source.refundTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.refundTextView, "field 'refundTextView'", TextView.class);
        source.paymentBrandImageView = (ImageView) Utils.findRequiredViewAsType(view, R.id.paymentBrandImageView, "field 'paymentBrandImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        BottomTabHistoryAdapter.ItemViewHolder itemViewHolder = target;

        // Calling unbind twice throws here, because target is already null.
        if (itemViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clear references to bound views here
        target = null;
        // After this the holder's fields are null, so no binding code may touch the holder again.
        itemViewHolder.payerNameTextView = null;
        itemViewHolder.transactionNoTextView = null;
        itemViewHolder.amountTextView = null;
        itemViewHolder.statusAtTextView = null;
        itemViewHolder.refundTextView = null;
        itemViewHolder.paymentBrandImageView = null;

    }
}
