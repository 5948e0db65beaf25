/*
 * Fills the 17 @BindView fields of BottomTabMoreFragment by looking up each id in an inflated
 * view, and clears them again on unbind. The constructor does the binding. Every lookup is
 * required, so a layout that lacks one of these ids, or holds it under another view type, fails at
 * construction with the quoted field name in the message. unbind works only once: it drops the
 * target reference first, so a second call throws IllegalStateException instead of nulling the
 * fields twice.
 */
package com.lorsatix.paylahmerchant.modules.more;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class BottomTabMoreFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private BottomTabMoreFragment target;

  /**
   * source is the root view to search; each lookup walks its hierarchy for the given id.
   */
  public BottomTabMoreFragment_ViewBinding(BottomTabMoreFragment target, View source) {
    this.target = target;

    // The order of these assignments has no effect, since each field is set independently.
    target.langTextView = Utils.findRequiredViewAsType(source, R.id.langTextView, "field 'langTextView'", TextView.class);
    target.profileNameTextView = Utils.findRequiredViewAsType(source, R.id.profileNameTextView, "field 'profileNameTextView'", TextView.class);
    target.generalSettingTextView = Utils.findRequiredViewAsType(source, R.id.generalSettingTextView, "field 'generalSettingTextView'", TextView.class);
    target.helpAndSupportTextView = Utils.findRequiredViewAsType(source, R.id.helpAndSupportTextView, "field 'helpAndSupportTextView'", TextView.class);
    target.logOutTextView = Utils.findRequiredViewAsType(source, R.id.logOutTextView, "field 'logOutTextView'", TextView.class);
    target.viewEditProfileTextView = Utils.findRequiredViewAsType(source, R.id.viewEditProfileTextView, "field 'viewEditProfileTextView'", TextView.class);
    target.langTextRelativeLayout = Utils.findRequiredViewAsType(source, R.id.langTextRelativeLayout, "field 'langTextRelativeLayout'", RelativeLayout.class);
    target.helpAndSupportRelativeLayout = Utils.findRequiredViewAsType(source, R.id.helpAndSupportRelativeLayout, "field 'helpAndSupportRelativeLayout'", RelativeLayout.class);
    target.generalSettingRelativeLayout = Utils.findRequiredViewAsType(source, R.id.generalSettingRelativeLayout, "field 'generalSettingRelativeLayout'", RelativeLayout.class);
    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
    target.editProfileLinearLayout = Utils.findRequiredViewAsType(source, R.id.editProfileLinearLayout, "field 'editProfileLinearLayout'", LinearLayout.class);
    target.logOutRelativeLayout = Utils.findRequiredViewAsType(source, R.id.logOutRelativeLayout, "field 'logOutRelativeLayout'", RelativeLayout.class);
    target.profileCircularImage = Utils.findRequiredViewAsType(source, R.id.profileCircularImage, "field 'profileCircularImage'", CircleImageView.class);
    target.aboutPaylahRelativeLayout = Utils.findRequiredViewAsType(source, R.id.aboutPaylahRelativeLayout, "field 'aboutPaylahRelativeLayout'", RelativeLayout.class);
    target.aboutPaylahTextView = Utils.findRequiredViewAsType(source, R.id.aboutPaylahTextView, "field 'aboutPaylahTextView'", TextView.class);
    target.inviteMerchantRelativeLayout = Utils.findRequiredViewAsType(source, R.id.inviteMerchantRelativeLayout, "field 'inviteMerchantRelativeLayout'", RelativeLayout.class);
    target.inviteMerchantTextView = Utils.findRequiredViewAsType(source, R.id.inviteMerchantTextView, "field 'inviteMerchantTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BottomTabMoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the fragment from holding views after unbind; any later access to
    // these fields in the fragment meets null.
    target.langTextView = null;
    target.profileNameTextView = null;
    target.generalSettingTextView = null;
    target.helpAndSupportTextView = null;
    target.logOutTextView = null;
    target.viewEditProfileTextView = null;
    target.langTextRelativeLayout = null;
    target.helpAndSupportRelativeLayout = null;
    target.generalSettingRelativeLayout = null;
    target.toolbarTitleTextView = null;
    target.editProfileLinearLayout = null;
    target.logOutRelativeLayout = null;
    target.profileCircularImage = null;
    target.aboutPaylahRelativeLayout = null;
    target.aboutPaylahTextView = null;
    target.inviteMerchantRelativeLayout = null;
    target.inviteMerchantTextView = null;
  }
}
