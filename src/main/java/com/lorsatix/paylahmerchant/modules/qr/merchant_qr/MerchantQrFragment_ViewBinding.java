/*
 * Looks up every view field of MerchantQrFragment in the inflated view by id, assigns it, and
 * nulls all of them on unbind. Unlike the activity binding it has no superclass bindings, so
 * unbind clears only this class's fields.
 */
package com.lorsatix.paylahmerchant.modules.qr.merchant_qr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsatix.paylahmerchant.R;


public class MerchantQrFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound, kept so unbind can reach its fields, and set to null by the first
   * unbind.
   */
  private MerchantQrFragment target;

  /**
   * Each lookup throws an exception naming the field if the id is missing from source or the view
   * has another type, so the layout must hold all fourteen views.
   */
  public MerchantQrFragment_ViewBinding(MerchantQrFragment target, View source) {
    this.target = target;

    // The ids match the fragment's @BindView annotations one to one, so renaming a layout id means
    // changing it both here and there.
    target.qrImageView = Utils.findRequiredViewAsType(source, R.id.qrImageView, "field 'qrImageView'", ImageView.class);
    target.amountOrOutletTextView = Utils.findRequiredViewAsType(source, R.id.amountOrOutletTextView, "field 'amountOrOutletTextView'", TextView.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.shareButton, "field 'shareButton'", Button.class);
    target.merchantQRTitleTextView = Utils.findRequiredViewAsType(source, R.id.merchantQRTitleTextView, "field 'merchantQRTitleTextView'", TextView.class);
    target.cashierNameTextView = Utils.findRequiredViewAsType(source, R.id.cashierNameTextView, "field 'cashierNameTextView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.descTextView, "field 'descTextView'", TextView.class);
    target.poweredbyTextView = Utils.findRequiredViewAsType(source, R.id.poweredbyTextView, "field 'poweredbyTextView'", TextView.class);
    // The three cards must be androidx CardView in the layout, since the cast is checked against
    // that class.
    target.paynowCardView = Utils.findRequiredViewAsType(source, R.id.paynowCardView, "field 'paynowCardView'", CardView.class);
    target.alipayCardView = Utils.findRequiredViewAsType(source, R.id.alipayCardView, "field 'alipayCardView'", CardView.class);
    target.wechatCardView = Utils.findRequiredViewAsType(source, R.id.wechatCardView, "field 'wechatCardView'", CardView.class);
    target.payNowRadioButton = Utils.findRequiredViewAsType(source, R.id.payNowRadioButton, "field 'payNowRadioButton'", RadioButton.class);
    target.alipayRadioButton = Utils.findRequiredViewAsType(source, R.id.alipayRadioButton, "field 'alipayRadioButton'", RadioButton.class);
    target.wechatRadioButton = Utils.findRequiredViewAsType(source, R.id.wechatRadioButton, "field 'wechatRadioButton'", RadioButton.class);
    target.payfpsiconImageView = Utils.findRequiredViewAsType(source, R.id.payfpsiconImageView, "field 'payfpsiconImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MerchantQrFragment target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the fragment from holding views of a destroyed layout.
    target.qrImageView = null;
    target.amountOrOutletTextView = null;
    target.shareButton = null;
    target.merchantQRTitleTextView = null;
    target.cashierNameTextView = null;
    target.descTextView = null;
    target.poweredbyTextView = null;
    target.paynowCardView = null;
    target.alipayCardView = null;
    target.wechatCardView = null;
    target.payNowRadioButton = null;
    target.alipayRadioButton = null;
    target.wechatRadioButton = null;
    target.payfpsiconImageView = null;
  }
}
