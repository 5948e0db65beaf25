/*
 * Binds the intro page's image, title and description views into JoyRideFragment, and nulls them
 * on unbind. Unlike the activity bindings, it has no base binding to chain to.
 */
package com.lorsatix.paylahmerchant.modules.joyride;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;

import butterknife.internal.Utils;

public class JoyRideFragment_ViewBinding implements Unbinder {
  private JoyRideFragment target;

  public JoyRideFragment_ViewBinding(JoyRideFragment target, View source) {
    this.target = target;

    // Throws with the field description if a view is missing or of another type.
    target.featureImageView = Utils.findRequiredViewAsType(source, R.id.featureImageView, "field 'featureImageView'", ImageView.class);
    target.featureTitleTextView = Utils.findRequiredViewAsType(source, R.id.featureTitleTextView, "field 'featureTitleTextView'", TextView.class);
    target.featureDescTextView = Utils.findRequiredViewAsType(source, R.id.featureDescTextView, "field 'featureDescTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    JoyRideFragment target = this.target;
    // Guards against a second unbind; the target reference is dropped before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.featureImageView = null;
    target.featureTitleTextView = null;
    target.featureDescTextView = null;
  }
}
