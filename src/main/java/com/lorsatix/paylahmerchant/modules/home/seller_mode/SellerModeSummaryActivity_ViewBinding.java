/*
 * Binds the summary activity's five views by resource id, on top of the bindings made by the base
 * activity's binder, and clears them on unbind.
 */
package com.lorsatix.paylahmerchant.modules.home.seller_mode;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class SellerModeSummaryActivity_ViewBinding extends BaseActivity_ViewBinding
{
  private SellerModeSummaryActivity target;

  public SellerModeSummaryActivity_ViewBinding(SellerModeSummaryActivity target, View source)
  {
    // The base binder runs first, so the base activity's fields are bound before these.
    super(target, source);
    this.target = target;

    target.sellerModeEndedTextView = Utils.findRequiredViewAsType(source, R.id.sellerModeEndedTextView, "field 'sellerModeEndedTextView'", TextView.class);
    target.earningsInfoTextView = Utils.findRequiredViewAsType(source, R.id.earningsInfoTextView, "field 'earningsInfoTextView'", TextView.class);
    target.earningsForThisSessionTextView = Utils.findRequiredViewAsType(source, R.id.earningsForThisSessionTextView, "field 'earningsForThisSessionTextView'", TextView.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.amountTextView, "field 'amountTextView'", TextView.class);
    target.backToOverviewButton = Utils.findRequiredViewAsType(source, R.id.backToOverviewButton, "field 'backToOverviewButton'", Button.class);  }

  @Override
  public void unbind()
  {
    SellerModeSummaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The summary activity's own fields are nulled before super.unbind handles the base activity's
    // fields; a second unbind throws here before it reaches the base.
    this.target = null;

    target.sellerModeEndedTextView = null;
    target.earningsInfoTextView = null;
    target.earningsForThisSessionTextView = null;
    target.amountTextView = null;
    target.backToOverviewButton = null;
    super.unbind();
  }
}
