package com.lorsatix.paylahmerchant.modules.inbox;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

/**
 * Binds the four inbox views by id into InboxActivity's fields. The quoted names must match those
 * field names.
 */
public class InboxActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InboxActivity target;

  public InboxActivity_ViewBinding(InboxActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", ImageView.class);
    target.inboxRecyclerView = Utils.findRequiredViewAsType(source, R.id.inboxRecyclerView, "field 'inboxRecyclerView'", RecyclerView.class);
    target.noDataTextView = Utils.findRequiredViewAsType(source, R.id.noDataTextView, "field 'noDataTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    InboxActivity target = this.target;
    // unbind() may run once only. The first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitleTextView = null;
    target.backImageView = null;
    target.inboxRecyclerView = null;
    target.noDataTextView = null;

    // Own fields are cleared before the base binding releases its views.
    super.unbind();
  }
}
