package com.lorsatix.paylahmerchant.modules.inbox;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;

import butterknife.internal.Utils;

/**
 * Binds the four row views by id into ViewHolder's fields. The quoted names must match those field
 * names.
 */
public class InboxRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InboxRecyclerViewAdapter.ViewHolder target;

  public InboxRecyclerViewAdapter$ViewHolder_ViewBinding(InboxRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.isNewImageView = Utils.findRequiredViewAsType(source, R.id.isNewImageView, "field 'isNewImageView'", ImageView.class);
    target.inboxItemTitleTextView = Utils.findRequiredViewAsType(source, R.id.inboxItemTitleTextView, "field 'inboxItemTitleTextView'", TextView.class);
    target.inboxItemMsgTextView = Utils.findRequiredViewAsType(source, R.id.inboxItemMsgTextView, "field 'inboxItemMsgTextView'", TextView.class);
    target.inboxItemTimeTextView = Utils.findRequiredViewAsType(source, R.id.inboxItemTimeTextView, "field 'inboxItemTimeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    InboxRecyclerViewAdapter.ViewHolder target = this.target;
    // unbind() may run once only. The first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isNewImageView = null;
    target.inboxItemTitleTextView = null;
    target.inboxItemMsgTextView = null;
    target.inboxItemTimeTextView = null;
  }
}
