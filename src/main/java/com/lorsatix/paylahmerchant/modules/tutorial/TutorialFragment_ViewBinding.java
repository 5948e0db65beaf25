/*
 * Binds TutorialFragment's five view fields to views found by id in the given layout and clears
 * them on unbind; unlike the activity binding, it has no base class to chain to.
 */
package com.lorsatix.paylahmerchant.modules.tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;

import butterknife.internal.Utils;

public class TutorialFragment_ViewBinding implements Unbinder {
  private TutorialFragment target;

  /**
   * Each lookup throws if the id is missing or the view has another type, naming the field.
   */
  public TutorialFragment_ViewBinding(TutorialFragment target, View source) {
    this.target = target;

    target.featureImageView = Utils.findRequiredViewAsType(source, R.id.featureImageView, "field 'featureImageView'", ImageView.class);
    target.featureNameTextView = Utils.findRequiredViewAsType(source, R.id.featureNameTextView, "field 'featureNameTextView'", TextView.class);
    target.featureDescBottomTextView = Utils.findRequiredViewAsType(source, R.id.featureDescBottomTextView, "field 'featureDescBottomTextView'", TextView.class);
    target.paylahLogoImageView = Utils.findRequiredViewAsType(source, R.id.paylahLogoImageView, "field 'paylahLogoImageView'", ImageView.class);
    target.featureDescTopTextView = Utils.findRequiredViewAsType(source, R.id.featureDescTopTextView, "field 'featureDescTopTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TutorialFragment target = this.target;
    // Clearing target first makes a second unbind throw; afterwards the fragment holds no
    // references to the old view tree through these fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.featureImageView = null;
    target.featureNameTextView = null;
    target.featureDescBottomTextView = null;
    target.paylahLogoImageView = null;
    target.featureDescTopTextView = null;
  }
}
