/*
 * ButterKnife binding for SendReportActivity: after the superclass does its own binding, the
 * constructor finds and casts the five view fields from the inflated layout. unbind nulls them so
 * the activity holds no views afterwards.
 */
package com.lorsatix.paylahmerchant.modules.sendreport;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

public class SendReportActivity_ViewBinding extends BaseActivity_ViewBinding {

  private SendReportActivity target;

  public SendReportActivity_ViewBinding(SendReportActivity target, View source) {
    super(target, source);
    this.target = target;
    // Each lookup fails at once with an IllegalStateException naming the field if the layout lacks
    // the ID, rather than leaving the field null.
    target.shareRecordFromTextView = Utils.findRequiredViewAsType(source, R.id.shareRecordFromTextView, "field 'shareRecordFromTextView'", TextView.class);
    target.sendReportTextView = Utils.findRequiredViewAsType(source, R.id.sendReportTextView, "field 'sendReportTextView'", TextView.class);
    target.closeSendReportImageView = Utils.findRequiredViewAsType(source, R.id.closeSendReportImageView, "field 'closeSendReportImageView'", ImageView.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'sendButton'", Button.class);
    target.sendReportRecyclerView = Utils.findRequiredViewAsType(source, R.id.sendReportRecyclerView, "field 'sendReportRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SendReportActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of repeating the clean-up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareRecordFromTextView = null;
    target.sendReportTextView = null;
    target.closeSendReportImageView = null;
    target.sendButton = null;
    target.sendReportRecyclerView = null;

    super.unbind();
  }
}
