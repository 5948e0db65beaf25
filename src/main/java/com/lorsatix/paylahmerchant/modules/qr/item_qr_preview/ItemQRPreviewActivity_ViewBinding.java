/*
 * Fills ItemQRPreviewActivity's three view fields from the inflated view after the base activity's
 * bindings, and clears them again on unbind.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class ItemQRPreviewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ItemQRPreviewActivity target;

  public ItemQRPreviewActivity_ViewBinding(ItemQRPreviewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.qrImageView = Utils.findRequiredViewAsType(source, R.id.qrImageView, "field 'qrImageView'", ImageView.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", ImageView.class);
    // The toolbar title id lands in the deleteTextView field, so the layout id and the field name
    // differ.
    target.deleteTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'deleteTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemQRPreviewActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrImageView = null;
    target.backImageView = null;
    target.deleteTextView = null;

    // The base bindings are released only after this class has cleared its own fields.
    super.unbind();
  }
}
