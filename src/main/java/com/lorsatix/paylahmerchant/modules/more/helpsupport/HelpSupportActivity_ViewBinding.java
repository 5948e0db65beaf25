/*
 * Connects HelpSupportActivity's view fields to views in the given layout and clears them again on
 * unbind. The constructor first lets the base binding connect the inherited views through super,
 * then looks up each field by id. A findRequiredView call fails if the id is missing, and the
 * typed form also fails if the view has a different class. unbind may run at most once per
 * binding.
 */
package com.lorsatix.paylahmerchant.modules.more.helpsupport;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class HelpSupportActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the activity until unbind, and doubles as the marker that bindings are still live.
   */
  private HelpSupportActivity target;

  public HelpSupportActivity_ViewBinding(HelpSupportActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
    target.faqTextView = Utils.findRequiredViewAsType(source, R.id.faqTextView, "field 'faqTextView'", TextView.class);
    target.faqRelativeLayout = Utils.findRequiredViewAsType(source, R.id.faqRelativeLayout, "field 'faqRelativeLayout'", RelativeLayout.class);
    // view2 and view4 are plain View fields, so their lookups use the untyped form and accept any
    // view class.
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.termsAndConditionsTextView = Utils.findRequiredViewAsType(source, R.id.termsAndConditionsTextView, "field 'termsAndConditionsTextView'", TextView.class);
    target.tncRelativeLayout = Utils.findRequiredViewAsType(source, R.id.tncRelativeLayout, "field 'tncRelativeLayout'", RelativeLayout.class);
    target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
  }

  @Override
  public void unbind() {
    HelpSupportActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitleTextView = null;
    target.faqTextView = null;
    target.faqRelativeLayout = null;
    target.view2 = null;
    target.termsAndConditionsTextView = null;
    target.tncRelativeLayout = null;
    target.view4 = null;

    // Own fields are cleared first, then the base binding clears the inherited ones, which
    // reverses the constructor's order.
    super.unbind();
  }
}
