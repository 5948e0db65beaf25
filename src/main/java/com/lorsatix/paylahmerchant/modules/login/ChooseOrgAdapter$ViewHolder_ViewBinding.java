/*
 * Binds one organisation row's tick indicator and name text into a ChooseOrgAdapter.ViewHolder,
 * and nulls them on unbind. It is used through the ButterKnife.bind call in the holder's
 * constructor.
 */
package com.lorsatix.paylahmerchant.modules.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;

import butterknife.internal.Utils;

public class ChooseOrgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseOrgAdapter.ViewHolder target;

  public ChooseOrgAdapter$ViewHolder_ViewBinding(ChooseOrgAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws with the field description if the row layout lacks this id or it has another type.
    target.selectIndicatorImageView = Utils.findRequiredViewAsType(source, R.id.selectIndicatorImageView, "field 'selectIndicatorImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseOrgAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectIndicatorImageView = null;
    target.nameTextView = null;
  }
}
