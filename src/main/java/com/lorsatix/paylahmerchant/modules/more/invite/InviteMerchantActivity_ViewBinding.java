/*
 * Connects InviteMerchantActivity's view fields to views in the given layout and clears them again
 * on unbind. The base binding runs first through super, then each field is looked up by id with a
 * required class. A missing id, or a view of another class, makes the lookup fail, so the layout
 * must contain all seven views. unbind may run at most once.
 */
package com.lorsatix.paylahmerchant.modules.more.invite;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class InviteMerchantActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and cleared in unbind, so a null value means the bindings were already
   * released.
   */
  private InviteMerchantActivity target;

  public InviteMerchantActivity_ViewBinding(InviteMerchantActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
    target.referralCodeTextView = Utils.findRequiredViewAsType(source, R.id.referralCodeTextView, "field 'referralCodeTextView'", TextView.class);
    target.termsAndConditionsTextView = Utils.findRequiredViewAsType(source, R.id.termsAndConditionsTextView, "field 'termsAndConditionsTextView'", TextView.class);
    target.content1TextView = Utils.findRequiredViewAsType(source, R.id.content1TextView, "field 'content1TextView'", TextView.class);
    target.content2TextView = Utils.findRequiredViewAsType(source, R.id.content2TextView, "field 'content2TextView'", TextView.class);
    target.copyImageView = Utils.findRequiredViewAsType(source, R.id.copyImageView, "field 'copyImageView'", ImageView.class);
    // shareButton must be a Button in the layout, because InviteMerchantActivity applies a
    // typeface and font size to it as a text view.
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.shareButton, "field 'shareButton'", Button.class);
  }

  @Override
  public void unbind() {
    InviteMerchantActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitleTextView = null;
    target.referralCodeTextView = null;
    target.termsAndConditionsTextView = null;
    target.content1TextView = null;
    target.content2TextView = null;
    target.copyImageView = null;
    target.shareButton = null;

    // The base binding clears its own views only after this class has nulled the activity's
    // fields.
    super.unbind();
  }
}
