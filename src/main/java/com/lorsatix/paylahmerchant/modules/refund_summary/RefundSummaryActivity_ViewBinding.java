/*
 * ButterKnife binding for RefundSummaryActivity: the constructor looks up each of the six view
 * fields by ID in the inflated layout and assigns it, and unbind clears them again. The superclass
 * call does the base binding's work before this class binds its own fields.
 */
package com.lorsatix.paylahmerchant.modules.refund_summary;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

public class RefundSummaryActivity_ViewBinding extends BaseActivity_ViewBinding {

  private RefundSummaryActivity target;

  public RefundSummaryActivity_ViewBinding(RefundSummaryActivity target, View source) {
    super(target, source);
    this.target = target;
    // findRequiredViewAsType fails with an IllegalStateException naming the field if the ID is
    // missing or the view has the wrong type, so a layout change shows up at bind time.
    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatarImageView, "field 'avatarImageView'", ImageView.class);
    target.payerNameTextView = Utils.findRequiredViewAsType(source, R.id.payerNameTextView, "field 'payerNameTextView'", TextView.class);
    target.netAmountTextView = Utils.findRequiredViewAsType(source, R.id.netAmountTextView, "field 'netAmountTextView'", TextView.class);
    target.txnListRecyclerView = Utils.findRequiredViewAsType(source, R.id.txnListRecyclerView, "field 'txnListRecyclerView'", RecyclerView.class);
    target.goToHistoryButton = Utils.findRequiredViewAsType(source, R.id.goToHistoryButton, "field 'goToHistoryButton'", Button.class);
  }

  @Override
  public void unbind() {
    RefundSummaryActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running the
    // clean-up twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitleTextView = null;
    target.avatarImageView = null;
    target.payerNameTextView = null;
    target.netAmountTextView = null;
    target.txnListRecyclerView = null;
    target.goToHistoryButton = null;

    // This class clears its own fields before the base binding clears the inherited ones.
    super.unbind();
  }
}
