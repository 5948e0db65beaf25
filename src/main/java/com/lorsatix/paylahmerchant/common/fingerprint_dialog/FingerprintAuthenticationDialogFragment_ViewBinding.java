/*
 * Generated ButterKnife binding for the fingerprint dialog; ButterKnife.bind in onCreateView
 * creates it. The constructor assigns the dialog's five view fields from the inflated layout, and
 * unbind() clears them again.
 */
package com.lorsatix.paylahmerchant.common.fingerprint_dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsatix.paylahmerchant.R;

public class FingerprintAuthenticationDialogFragment_ViewBinding implements Unbinder {
  private FingerprintAuthenticationDialogFragment target;

  public FingerprintAuthenticationDialogFragment_ViewBinding(
      FingerprintAuthenticationDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // quoted field name appears in that error message.
    target.fingerprintDescription = Utils.findRequiredViewAsType(source, R.id.fingerprint_description, "field 'fingerprintDescription'", TextView.class);
    target.fingerprintIcon = Utils.findRequiredViewAsType(source, R.id.fingerprint_icon, "field 'fingerprintIcon'", ImageView.class);
    target.fingerprintStatus = Utils.findRequiredViewAsType(source, R.id.fingerprint_status, "field 'fingerprintStatus'", TextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", Button.class);
    target.secondDialogButton = Utils.findRequiredViewAsType(source, R.id.second_dialog_button, "field 'secondDialogButton'", Button.class);
  }

  @Override
  public void unbind() {
    FingerprintAuthenticationDialogFragment target = this.target;
    // A second unbind() call fails fast here, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fingerprintDescription = null;
    target.fingerprintIcon = null;
    target.fingerprintStatus = null;
    target.cancelButton = null;
    target.secondDialogButton = null;
  }
}
