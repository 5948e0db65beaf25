/*
 * Binds the six views of QrDetailFragment from an inflated layout root and clears them again. The
 * constructor assigns each field by id, so every id must exist in that layout with the given type,
 * and unbind nulls the same six fields. There is no base binding class here, so it implements
 * Unbinder directly.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.item_qr.details;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;

import butterknife.internal.Utils;

public class QrDetailFragment_ViewBinding implements Unbinder {
    private QrDetailFragment target;

    public QrDetailFragment_ViewBinding(QrDetailFragment qrDetailFragment, View view) {
        this.target = qrDetailFragment;
        // Each lookup throws if the id is missing or the view has another type, so binding fails
        // at once instead of leaving a null field for onCreateView to hit.
        qrDetailFragment.itemDescriptionTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.itemDescriptionTextView, "field 'itemDescriptionTextView'", TextView.class);
        qrDetailFragment.itemDescriptionLabelTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.itemDescriptionLabelTextView, "field 'itemDescriptionLabelTextView'", TextView.class);
        qrDetailFragment.itemNameTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.itemNameTextView, "field 'itemNameTextView'", TextView.class);
        qrDetailFragment.amountTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.amountTextView, "field 'amountTextView'", TextView.class);
        qrDetailFragment.shareButton = (Button) Utils.findRequiredViewAsType(view, R.id.shareButton, "field 'shareButton'", Button.class);
        qrDetailFragment.itemImageView = (ImageView) Utils.findRequiredViewAsType(view, R.id.itemImageView, "field 'itemImageView'", ImageView.class);
    }

    /**
     * Clears only the bound views, so photoUri and itemBitmap are left as they are. A second call
     * throws because target is already null.
     */
    @Override
    public void unbind() {
        QrDetailFragment qrDetailFragment = this.target;
        if (qrDetailFragment != null) {
            // target is cleared before the fields, which makes it the marker of a finished unbind.
            this.target = null;
            qrDetailFragment.itemDescriptionTextView = null;
            qrDetailFragment.itemDescriptionLabelTextView = null;
            qrDetailFragment.itemNameTextView = null;
            qrDetailFragment.amountTextView = null;
            qrDetailFragment.shareButton = null;
            qrDetailFragment.itemImageView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
