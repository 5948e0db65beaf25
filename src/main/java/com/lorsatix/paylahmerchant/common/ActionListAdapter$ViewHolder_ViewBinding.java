/*
 * Binds the two views of one action row to the fields of an ActionListAdapter.ViewHolder, and
 * clears them again on unbind. ButterKnife.bind in the holder's constructor creates it.
 */
package com.lorsatix.paylahmerchant.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsatix.paylahmerchant.R;

public class ActionListAdapter$ViewHolder_ViewBinding implements Unbinder
{
  private ActionListAdapter.ViewHolder target;

  public ActionListAdapter$ViewHolder_ViewBinding(ActionListAdapter.ViewHolder target, View source)
  {
    this.target = target;
    // Both lookups are required, so a row layout without either id throws here instead of leaving
    // a field null.
    target.actionTextView = ((TextView)Utils.findRequiredViewAsType(source, R.id.actionTextView, "field 'actionTextView'", TextView.class));
    target.actionImageView = ((ImageView)Utils.findRequiredViewAsType(source, R.id.actionImageView, "field 'actionImageView'", ImageView.class));
  }

  @Override
  public void unbind()
  {
    ActionListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.actionTextView = null;
    target.actionImageView = null;
  }
}
