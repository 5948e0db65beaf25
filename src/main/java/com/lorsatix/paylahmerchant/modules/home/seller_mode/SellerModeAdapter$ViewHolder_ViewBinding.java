/*
 * Binds the six TextViews of a seller-mode transaction row to the ViewHolder's fields by resource
 * id, and releases them again. The constructor looks up each view in the inflated row and assigns
 * it, and unbind nulls the same fields; each binding can be unbound only once.
 */
package com.lorsatix.paylahmerchant.modules.home.seller_mode;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;

import butterknife.internal.Utils;

public class SellerModeAdapter$ViewHolder_ViewBinding implements Unbinder
{
  /**
   * Holds the bound holder until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  private SellerModeAdapter.ViewHolder target;

  public SellerModeAdapter$ViewHolder_ViewBinding(SellerModeAdapter.ViewHolder target,
      View source)
  {
    this.target = target;

    // Each required lookup throws if the row layout lacks the id or the view is not a TextView, so
    // the layout and these fields must stay in step.
    target.payerNameTextView = Utils.findRequiredViewAsType(source, R.id.payerNameTextView, "field 'payerNameTextView'", TextView.class);
    target.collectionIdLabelTextView = Utils.findRequiredViewAsType(source, R.id.collectionIdLabelTextView, "field 'collectionIdLabelTextView'", TextView.class);
    target.transactionAmountTextView = Utils.findRequiredViewAsType(source, R.id.transactionAmountTextView, "field 'transactionAmountTextView'", TextView.class);
    target.transactionNoTextView = Utils.findRequiredViewAsType(source, R.id.transactionNoTextView, "field 'transactionNoTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
    target.refundTextView = Utils.findRequiredViewAsType(source, R.id.refundTextView, "field 'refundTextView'", TextView.class);
  }

  @Override
  public void unbind()
  {
    SellerModeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payerNameTextView = null;
    target.collectionIdLabelTextView = null;
    target.transactionAmountTextView = null;
    target.transactionNoTextView = null;
    target.timeTextView = null;
    target.refundTextView = null;
  }
}
