/*
 * Connects the sheet's title view and action list to the fragment's fields when
 * ActionListBottomSheetDialogFragment calls ButterKnife.bind in onCreateDialog. unbind nulls those
 * fields again.
 */
package com.lorsatix.paylahmerchant.common;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsatix.paylahmerchant.R;

public class ActionListBottomSheetDialogFragment_ViewBinding implements Unbinder
{
  private ActionListBottomSheetDialogFragment target;

  public ActionListBottomSheetDialogFragment_ViewBinding(ActionListBottomSheetDialogFragment target, View source)
  {
    this.target = target;
    // Both views are required, so a layout missing either id throws during binding rather than
    // leaving a field null.
    target.bottomSheetTitleTextView = ((TextView)Utils.findRequiredViewAsType(source, R.id.bottomSheetTitleTextView, "field 'bottomSheetTitleTextView'", TextView.class));
    target.actionsRecyclerView = ((RecyclerView)Utils.findRequiredViewAsType(source, R.id.actionsRecyclerView, "field 'actionsRecyclerView'", RecyclerView.class));
  }

  @Override
  public void unbind()
  {
    ActionListBottomSheetDialogFragment target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.bottomSheetTitleTextView = null;
    target.actionsRecyclerView = null;
  }
}
