/*
 * Binds the intro screen's five views into JoyRideActivity's fields after the base class binds its
 * own, and clears them again on unbind.
 */
package com.lorsatix.paylahmerchant.modules.joyride;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class JoyRideActivity_ViewBinding extends BaseActivity_ViewBinding {
  private JoyRideActivity target;

  public JoyRideActivity_ViewBinding(JoyRideActivity target, View source) {
    // The base binding runs first, so base-class views are set before these fields.
    super(target, source);

    this.target = target;

    // Each lookup throws with the quoted field description if the id is absent from the layout or
    // has a different view type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.next_doneButton = Utils.findRequiredViewAsType(source, R.id.next_doneButton, "field 'next_doneButton'", Button.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.doneButton, "field 'doneButton'", Button.class);
    target.bottomSkipText = Utils.findRequiredViewAsType(source, R.id.bottomSkipText, "field 'bottomSkipText'", TextView.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'pageIndicator'", PageIndicator.class);
  }

  @Override
  public void unbind() {
    JoyRideActivity target = this.target;
    // A second unbind throws rather than silently passing. target is cleared before the fields, so
    // the object cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.next_doneButton = null;
    target.doneButton = null;
    target.bottomSkipText = null;
    target.pageIndicator = null;

    super.unbind();
  }
}
