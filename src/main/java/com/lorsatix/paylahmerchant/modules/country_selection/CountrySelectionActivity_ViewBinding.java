/*
 * Binds the country screen's six TextView fields to views found by id in a source view, and
 * releases them in unbind. The constructor runs the base binding first. unbind clears these fields
 * first and the base ones last.
 */
package com.lorsatix.paylahmerchant.modules.country_selection;

import android.view.View;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class CountrySelectionActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the activity until unbind. A null value is how a repeated unbind is detected.
   */
  private CountrySelectionActivity target2;

  public CountrySelectionActivity_ViewBinding(CountrySelectionActivity target2, View source) {
    super(target2, source);

    this.target2 = target2;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // absent or the view has another type.
    target2.headerTextView = Utils.findRequiredViewAsType(source, R.id.headerTextView, "field 'headerTextView'", TextView.class);
    target2.singaporeFlagTextView = Utils.findRequiredViewAsType(source, R.id.singaporeFlagTextView, "field 'singaporeFlagTextView'", TextView.class);
    target2.hongkongFlagTextView = Utils.findRequiredViewAsType(source, R.id.hongkongFlagTextView, "field 'hongkongFlagTextView'", TextView.class);
    target2.appVersionTextView = Utils.findRequiredViewAsType(source, R.id.appVersionTextView, "field 'appVersionTextView'", TextView.class);
    target2.sgFlagTextView = Utils.findRequiredViewAsType(source, R.id.sgFlagTextView, "field 'sgFlagTextView'", TextView.class);
    target2.hkFlagTextView = Utils.findRequiredViewAsType(source, R.id.hkFlagTextView, "field 'hkFlagTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CountrySelectionActivity target2 = this.target2;
    if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second call fails on the check above.
    this.target2 = null;

    target2.headerTextView = null;
    target2.singaporeFlagTextView = null;
    target2.hongkongFlagTextView = null;
    target2.appVersionTextView = null;
    target2.sgFlagTextView = null;
    target2.hkFlagTextView = null;

    // The base bindings are released after this class's own fields.
    super.unbind();
  }
}
