/*
 * Binds HomeActivity's seven annotated views from the inflated layout after the base binding has
 * handled BaseActivity's fields. unbind nulls them and then calls the base unbind.
 */
package com.lorsatix.paylahmerchant.modules.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class HomeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HomeActivity activity;

  public HomeActivity_ViewBinding(HomeActivity activity, View source) {
    // The base class binding runs first, so its fields are set before this class's.
    super(activity, source);

    this.activity = activity;
    activity.bottomMenuLinearLayout = Utils.findRequiredViewAsType(source, R.id.bottomMenuLinearLayout, "field 'bottomMenuLinearLayout'", LinearLayout.class);
    activity.overviewTextView = Utils.findRequiredViewAsType(source, R.id.overviewTextView, "field 'overviewTextView'", TextView.class);
    activity.historyTextView = Utils.findRequiredViewAsType(source, R.id.historyTextView, "field 'historyTextView'", TextView.class);
    activity.myQRTextView = Utils.findRequiredViewAsType(source, R.id.myQRTextView, "field 'myQRTextView'", TextView.class);
    activity.moreTextView = Utils.findRequiredViewAsType(source, R.id.moreTextView, "field 'moreTextView'", TextView.class);
    activity.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    // The indicator field is a plain View, so it is found without a type cast.
    activity.sellerModeIndicatorView = Utils.findRequiredView(source, R.id.sellerModeIndicatorView, "field 'sellerModeIndicatorView'");
  }

  @Override
  public void unbind() {
    HomeActivity target = activity;
    // A second unbind call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.bottomMenuLinearLayout = null;
    target.overviewTextView = null;
    target.historyTextView = null;
    target.myQRTextView = null;
    target.moreTextView = null;
    target.frameLayout = null;
    target.sellerModeIndicatorView = null;

    // The base fields are cleared last, after this class's own fields.
    super.unbind();
  }
}
