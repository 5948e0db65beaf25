/*
 * Fills ProfileActivity's view fields from an inflated layout and clears them again on unbind. The
 * constructor first lets BaseActivity_ViewBinding bind the base class's views, then looks up each
 * of this class's views by ID and type. unbind works in reverse order: it clears this class's
 * fields first and then hands over to the base class. The target reference also acts as a state
 * flag, non-null while the views are bound and null afterwards.
 */
package com.lorsatix.paylahmerchant.modules.more.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class ProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the activity only between construction and unbind; null means the bindings have been
   * released.
   */
  private ProfileActivity target;

  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    // The base-class views are bound before this class's own fields.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the ID is
    // missing from source or the view is not of the given class, so a layout that drops or retypes
    // one of these views fails here rather than at first use.
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", ImageView.class);
    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
    target.closeImageView = Utils.findRequiredViewAsType(source, R.id.closeImageView, "field 'closeImageView'", ImageView.class);
    target.qrHeaderLinearLayout = Utils.findRequiredViewAsType(source, R.id.qrHeaderLinearLayout, "field 'qrHeaderLinearLayout'", LinearLayout.class);
    target.profileCircleImageView = Utils.findRequiredViewAsType(source, R.id.profileCircleImageView, "field 'profileCircleImageView'", CircleImageView.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.editButton, "field 'editButton'", Button.class);
    target.userIdLabelTextView = Utils.findRequiredViewAsType(source, R.id.userIdLabelTextView, "field 'userIdLabelTextView'", TextView.class);
    target.userIdTextView = Utils.findRequiredViewAsType(source, R.id.userIdTextView, "field 'userIdTextView'", TextView.class);
    target.roleLabelTextView = Utils.findRequiredViewAsType(source, R.id.roleLabelTextView, "field 'roleLabelTextView'", TextView.class);
    target.roleTextView = Utils.findRequiredViewAsType(source, R.id.roleTextView, "field 'roleTextView'", TextView.class);
    target.organisationNameLabelTextView = Utils.findRequiredViewAsType(source, R.id.organisationNameLabelTextView, "field 'organisationNameLabelTextView'", TextView.class);
    target.organisationNameTextView = Utils.findRequiredViewAsType(source, R.id.organisationNameTextView, "field 'organisationNameTextView'", TextView.class);
    target.outletNameLabelTextView = Utils.findRequiredViewAsType(source, R.id.outletNameLabelTextView, "field 'outletNameLabelTextView'", TextView.class);
    target.outletNameTextView = Utils.findRequiredViewAsType(source, R.id.outletNameTextView, "field 'outletNameTextView'", TextView.class);
    target.nameLabelTextView = Utils.findRequiredViewAsType(source, R.id.nameLabelTextView, "field 'nameLabelTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.mobileNumberLabelTextView = Utils.findRequiredViewAsType(source, R.id.mobileNumberLabelTextView, "field 'mobileNumberLabelTextView'", TextView.class);
    target.mobileNumberTextView = Utils.findRequiredViewAsType(source, R.id.mobileNumberTextView, "field 'mobileNumberTextView'", TextView.class);
    target.emailLabelTextView = Utils.findRequiredViewAsType(source, R.id.emailLabelTextView, "field 'emailLabelTextView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.emailTextView, "field 'emailTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later call to unbind hits the check above.
    this.target = null;

    target.backImageView = null;
    target.toolbarTitleTextView = null;
    target.closeImageView = null;
    target.qrHeaderLinearLayout = null;
    target.profileCircleImageView = null;
    target.editButton = null;
    target.userIdLabelTextView = null;
    target.userIdTextView = null;
    target.roleLabelTextView = null;
    target.roleTextView = null;
    target.organisationNameLabelTextView = null;
    target.organisationNameTextView = null;
    target.outletNameLabelTextView = null;
    target.outletNameTextView = null;
    target.nameLabelTextView = null;
    target.nameTextView = null;
    target.mobileNumberLabelTextView = null;
    target.mobileNumberTextView = null;
    target.emailLabelTextView = null;
    target.emailTextView = null;

    // The base class releases its own bindings last, the reverse of the order used in the
    // constructor.
    super.unbind();
  }
}
