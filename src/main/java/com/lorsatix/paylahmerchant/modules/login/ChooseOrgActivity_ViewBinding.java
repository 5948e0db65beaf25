/*
 * Binds the organisation screen's toolbar, title, list and button into ChooseOrgActivity after the
 * base class binds its own views, and releases them in unbind.
 */
package com.lorsatix.paylahmerchant.modules.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class ChooseOrgActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChooseOrgActivity target;

  public ChooseOrgActivity_ViewBinding(ChooseOrgActivity target, View source) {
    // The base binding runs first, so its views are ready before these four fields are set.
    super(target, source);

    this.target = target;

    // Each lookup throws with the quoted description if the id is missing or the view has another
    // type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.orgButton = Utils.findRequiredViewAsType(source, R.id.orgButton, "field 'orgButton'", Button.class);
  }

  @Override
  public void unbind() {
    ChooseOrgActivity target = this.target;
    // A second unbind throws. The fields are nulled before super.unbind releases the base-class
    // bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitleTextView = null;
    target.recyclerView = null;
    target.orgButton = null;

    super.unbind();
  }
}
