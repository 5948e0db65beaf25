/*
 * ButterKnife binding for the adapter's row ViewHolder, which ButterKnife.bind locates from the
 * holder's constructor. It assigns the three row views from the inflated item layout, and unbind
 * clears them. It implements Unbinder directly and calls no base binding.
 */
package com.lorsatix.paylahmerchant.modules.sendreport;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsatix.paylahmerchant.R;

public class SendReportRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SendReportRecyclerAdapter.ViewHolder target;

  public SendReportRecyclerAdapter$ViewHolder_ViewBinding(SendReportRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if share_report_item lacks that
    // ID.
    target.shareRecordTextView = Utils.findRequiredViewAsType(source, R.id.shareRecordTextView, "field 'shareRecordTextView'", TextView.class);
    target.selectImageView = Utils.findRequiredViewAsType(source, R.id.selectImageView, "field 'selectImageView'", ImageView.class);
    target.shareRecordLinearLayout = Utils.findRequiredViewAsType(source, R.id.shareRecordLinearLayout, "field 'shareRecordLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SendReportRecyclerAdapter.ViewHolder target = this.target;
    // Nulling target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareRecordTextView = null;
    target.selectImageView = null;
    target.shareRecordLinearLayout = null;
  }
}
