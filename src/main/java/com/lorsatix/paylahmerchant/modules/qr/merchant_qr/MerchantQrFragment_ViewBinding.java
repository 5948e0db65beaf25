package com.lorsatix.paylahmerchant.modules.qr.merchant_qr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;

import binding.ViewBinder;

/**
 * Binds the fragment's fourteen views from its inflated layout. unbind nulls each one so the
 * fragment stops holding them.
 */
public class MerchantQrFragment_ViewBinding implements Unbinder {
  private MerchantQrFragment target;

  /**
   * Every field used in onCreateView is set here, so binding has to finish before setUpContent
   * runs.
   */
  public MerchantQrFragment_ViewBinding(MerchantQrFragment target, View source) {
    this.target = target;

    target.qrImageView = ViewBinder.findRequiredViewAsType(source, R.id.qrImageView, "field 'qrImageView'", ImageView.class);
    target.amountOrOutletTextView = ViewBinder.findRequiredViewAsType(source, R.id.amountOrOutletTextView, "field 'amountOrOutletTextView'", TextView.class);
    target.shareButton = ViewBinder.findRequiredViewAsType(source, R.id.shareButton, "field 'shareButton'", Button.class);
    target.merchantQRTitleTextView = ViewBinder.findRequiredViewAsType(source, R.id.merchantQRTitleTextView, "field 'merchantQRTitleTextView'", TextView.class);
    target.cashierNameTextView = ViewBinder.findRequiredViewAsType(source, R.id.cashierNameTextView, "field 'cashierNameTextView'", TextView.class);
    target.descTextView = ViewBinder.findRequiredViewAsType(source, R.id.descTextView, "field 'descTextView'", TextView.class);
    target.poweredbyTextView = ViewBinder.findRequiredViewAsType(source, R.id.poweredbyTextView, "field 'poweredbyTextView'", TextView.class);
    target.paynowCardView = ViewBinder.findRequiredViewAsType(source, R.id.paynowCardView, "field 'paynowCardView'", CardView.class);
    target.alipayCardView = ViewBinder.findRequiredViewAsType(source, R.id.alipayCardView, "field 'alipayCardView'", CardView.class);
    target.wechatCardView = ViewBinder.findRequiredViewAsType(source, R.id.wechatCardView, "field 'wechatCardView'", CardView.class);
    target.payNowRadioButton = ViewBinder.findRequiredViewAsType(source, R.id.payNowRadioButton, "field 'payNowRadioButton'", RadioButton.class);
    target.alipayRadioButton = ViewBinder.findRequiredViewAsType(source, R.id.alipayRadioButton, "field 'alipayRadioButton'", RadioButton.class);
    target.wechatRadioButton = ViewBinder.findRequiredViewAsType(source, R.id.wechatRadioButton, "field 'wechatRadioButton'", RadioButton.class);
    target.payfpsiconImageView = ViewBinder.findRequiredViewAsType(source, R.id.payfpsiconImageView, "field 'payfpsiconImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MerchantQrFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // A new @BindView field needs a line here and in the constructor to keep the two in step.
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
