/*
 * Connects an ItemQrCodeFragment to its inflated layout. The constructor looks up each view by id
 * in source and stores it in the matching fragment field, and unbind later clears the same fields.
 * The field list here has to match the fragment's @BindView fields, and both methods must cover
 * the same set.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.item_qr.qr_code;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsatix.paylahmerchant.R;

public class ItemQrCodeFragment_ViewBinding implements Unbinder {
  private ItemQrCodeFragment target;

  /**
   * findRequiredViewAsType throws when an id is missing from the layout or the view has another
   * type, so a layout lacking any of these ids cannot be bound. The quoted field name is used in
   * that error.
   */
  public ItemQrCodeFragment_ViewBinding(ItemQrCodeFragment target, View source) {
    this.target = target;

    target.qrImageView = Utils.findRequiredViewAsType(source, R.id.qrImageView, "field 'qrImageView'", ImageView.class);
    target.amountOrOutletTextView = Utils.findRequiredViewAsType(source, R.id.amountOrOutletTextView, "field 'amountOrOutletTextView'", TextView.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.shareButton, "field 'shareButton'", Button.class);
    target.merchantQRTitleTextView = Utils.findRequiredViewAsType(source, R.id.merchantQRTitleTextView, "field 'merchantQRTitleTextView'", TextView.class);
    target.cashierNameTextView = Utils.findRequiredViewAsType(source, R.id.cashierNameTextView, "field 'cashierNameTextView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.descTextView, "field 'descTextView'", TextView.class);
    target.paynowCardView = Utils.findRequiredViewAsType(source, R.id.paynowCardView, "field 'paynowCardView'", CardView.class);
    target.alipayCardView = Utils.findRequiredViewAsType(source, R.id.alipayCardView, "field 'alipayCardView'", CardView.class);
    target.wechatCardView = Utils.findRequiredViewAsType(source, R.id.wechatCardView, "field 'wechatCardView'", CardView.class);
    target.payNowRadioButton = Utils.findRequiredViewAsType(source, R.id.payNowRadioButton, "field 'payNowRadioButton'", RadioButton.class);
    target.alipayRadioButton = Utils.findRequiredViewAsType(source, R.id.alipayRadioButton, "field 'alipayRadioButton'", RadioButton.class);
    target.wechatRadioButton = Utils.findRequiredViewAsType(source, R.id.wechatRadioButton, "field 'wechatRadioButton'", RadioButton.class);
    target.payfpsiconImageView = Utils.findRequiredViewAsType(source, R.id.payfpsiconImageView, "field 'payfpsiconImageView'", ImageView.class);
    target.poweredbyTextView = Utils.findRequiredViewAsType(source, R.id.poweredbyTextView, "field 'poweredbyTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemQrCodeFragment target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws
    // IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the fragment's references to the old views, and the delayed
    // task in showQrCode relies on these nulls to skip work after unbinding.
    target.qrImageView = null;
    target.amountOrOutletTextView = null;
    target.shareButton = null;
    target.merchantQRTitleTextView = null;
    target.cashierNameTextView = null;
    target.descTextView = null;
    target.paynowCardView = null;
    target.alipayCardView = null;
    target.wechatCardView = null;
    target.payNowRadioButton = null;
    target.alipayRadioButton = null;
    target.wechatRadioButton = null;
    target.payfpsiconImageView = null;
    target.poweredbyTextView = null;
  }
}
