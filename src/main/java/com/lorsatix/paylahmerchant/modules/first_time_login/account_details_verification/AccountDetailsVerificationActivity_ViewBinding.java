/*
 * Binds the account details screen's seventeen view fields to views found by id in a source view,
 * and clears them in unbind. The constructor runs the base binding before its own lookups. unbind
 * reverses that order: it nulls its own fields first and calls the base unbind last.
 */
package com.lorsatix.paylahmerchant.modules.first_time_login.account_details_verification;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class AccountDetailsVerificationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the activity until unbind. A null value marks the bindings as already cleared.
   */
  private AccountDetailsVerificationActivity target3;

  public AccountDetailsVerificationActivity_ViewBinding(AccountDetailsVerificationActivity target3,
      View source) {
    // The base binding runs before this class assigns any field of the activity.
    super(target3, source);

    this.target3 = target3;

    // Each lookup throws IllegalStateException, quoting the field description, when the layout
    // lacks the id or holds a view of another type. nextButton must be a Button, imageView4 an
    // ImageView, and the rest TextViews.
    target3.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
    target3.headerTextView = Utils.findRequiredViewAsType(source, R.id.headerTextView, "field 'headerTextView'", TextView.class);
    target3.nameLabelTextView = Utils.findRequiredViewAsType(source, R.id.nameLabelTextView, "field 'nameLabelTextView'", TextView.class);
    target3.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target3.mobileNoLabelTextView = Utils.findRequiredViewAsType(source, R.id.mobileNoLabelTextView, "field 'mobileNoLabelTextView'", TextView.class);
    target3.mobileNoTextView = Utils.findRequiredViewAsType(source, R.id.mobileNoTextView, "field 'mobileNoTextView'", TextView.class);
    target3.emailLabelTextView = Utils.findRequiredViewAsType(source, R.id.emailLabelTextView, "field 'emailLabelTextView'", TextView.class);
    target3.emailTextView = Utils.findRequiredViewAsType(source, R.id.emailTextView, "field 'emailTextView'", TextView.class);
    target3.organisationNameLabelTextView = Utils.findRequiredViewAsType(source, R.id.organisationNameLabelTextView, "field 'organisationNameLabelTextView'", TextView.class);
    target3.organisationNameTextView = Utils.findRequiredViewAsType(source, R.id.organisationNameTextView, "field 'organisationNameTextView'", TextView.class);
    target3.outletNameLabelTextView = Utils.findRequiredViewAsType(source, R.id.outletNameLabelTextView, "field 'outletNameLabelTextView'", TextView.class);
    target3.outletNameTextView = Utils.findRequiredViewAsType(source, R.id.outletNameTextView, "field 'outletNameTextView'", TextView.class);
    target3.roleLabelTextView = Utils.findRequiredViewAsType(source, R.id.roleLabelTextView, "field 'roleLabelTextView'", TextView.class);
    target3.roleTextView = Utils.findRequiredViewAsType(source, R.id.roleTextView, "field 'roleTextView'", TextView.class);
    target3.noteTextView = Utils.findRequiredViewAsType(source, R.id.noteTextView, "field 'noteTextView'", TextView.class);
    target3.nextButton = Utils.findRequiredViewAsType(source, R.id.nextButton, "field 'nextButton'", Button.class);
    target3.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
  }

  @Override
  public void unbind() {
    AccountDetailsVerificationActivity target3 = this.target3;
    // A second unbind throws, because the first one already cleared the reference.
    if (target3 == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the field loop, so even a call that fails midway cannot run
    // twice.
    this.target3 = null;

    // Nulling each field drops the activity's references to its views, so the view tree is no
    // longer reachable through them after unbinding.
    target3.toolbarTitleTextView = null;
    target3.headerTextView = null;
    target3.nameLabelTextView = null;
    target3.nameTextView = null;
    target3.mobileNoLabelTextView = null;
    target3.mobileNoTextView = null;
    target3.emailLabelTextView = null;
    target3.emailTextView = null;
    target3.organisationNameLabelTextView = null;
    target3.organisationNameTextView = null;
    target3.outletNameLabelTextView = null;
    target3.outletNameTextView = null;
    target3.roleLabelTextView = null;
    target3.roleTextView = null;
    target3.noteTextView = null;
    target3.nextButton = null;
    target3.imageView4 = null;

    // The base unbind runs last, after all seventeen fields of this class are null.
    super.unbind();
  }
}
