/*
 * Connects the preview activity's fields to views in its layout and clears them again. The
 * constructor lets the base binding fill the inherited fields first. It then looks up each view by
 * id in source and casts it, and findRequiredViewAsType throws if a view is missing or has the
 * wrong type. unbind clears the subclass fields before the base class clears its own. The
 * presenter field is not touched here.
 */
package com.lorsatix.paylahmerchant.modules.first_time_login.preview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class FirstTimeLoginPreviewActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * This is non-null from construction until unbind, and unbind sets it to null to mark the
   * bindings as cleared.
   */
  private FirstTimeLoginPreviewActivity target;

  public FirstTimeLoginPreviewActivity_ViewBinding(FirstTimeLoginPreviewActivity target,
      View source) {
    // The base binding runs first, so inherited fields such as backImageView are set before the
    // subclass lookups.
    super(target, source);

    this.target = target;

    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
    target.summaryHeaderTextView = Utils.findRequiredViewAsType(source, R.id.summaryHeaderTextView, "field 'summaryHeaderTextView'", TextView.class);
    target.summaryDetailsTextView = Utils.findRequiredViewAsType(source, R.id.summaryDetailsTextView, "field 'summaryDetailsTextView'", TextView.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.headerTextView, "field 'headerTextView'", TextView.class);
    target.stepDetailsTextView = Utils.findRequiredViewAsType(source, R.id.stepDetailsTextView, "field 'stepDetailsTextView'", TextView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.nextButton, "field 'nextButton'", Button.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
  }

  @Override
  public void unbind() {
    FirstTimeLoginPreviewActivity target = this.target;
    // A second unbind throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitleTextView = null;
    target.summaryHeaderTextView = null;
    target.summaryDetailsTextView = null;
    target.headerTextView = null;
    target.stepDetailsTextView = null;
    target.nextButton = null;
    target.imageView4 = null;

    // The base fields are cleared last, mirroring the constructor order.
    super.unbind();
  }
}
