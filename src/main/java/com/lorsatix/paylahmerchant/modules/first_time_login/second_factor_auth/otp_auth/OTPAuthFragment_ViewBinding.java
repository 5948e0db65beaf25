/*
 * Connects the OTP fragment's fields to its layout and wires otpEditText to onInputChanged. Each
 * onTextChanged is forwarded to the fragment with the same four arguments, and the other two
 * TextWatcher callbacks do nothing. The EditText and the watcher are kept so that unbind can
 * detach that exact watcher. Unlike the activity bindings, this class implements Unbinder directly
 * with no base class. A second unbind throws.
 */
package com.lorsatix.paylahmerchant.modules.first_time_login.second_factor_auth.otp_auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;

import butterknife.internal.Utils;

public class OTPAuthFragment_ViewBinding implements Unbinder {
  private OTPAuthFragment target;

  /**
   * Keeps the EditText found by id so unbind can remove the listener from the same view.
   */
  private View view;
  private TextWatcher textWatcher;

  public OTPAuthFragment_ViewBinding(final OTPAuthFragment target, View source) {
    this.target = target;

    View view;
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.headerTextView, "field 'headerTextView'", TextView.class);
    // The lookup message names both the field and the method, because the view serves both.
    // castView then checks that it is an EditText.
    view = Utils.findRequiredView(source, R.id.otpEditText, "field 'otpEditText' and method 'onInputChanged'");
    target.otpEditText = Utils.castView(view, R.id.otpEditText, "field 'otpEditText'", EditText.class);
    this.view = view;
    // The anonymous watcher captures the final target parameter, not this.target, so clearing the
    // field in unbind does not affect it.
    textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onInputChanged(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    // Each of these lookups throws if the view is missing or of the wrong type.
    target.char1ImageView = Utils.findRequiredViewAsType(source, R.id.char1ImageView, "field 'char1ImageView'", ImageView.class);
    target.char2ImageView = Utils.findRequiredViewAsType(source, R.id.char2ImageView, "field 'char2ImageView'", ImageView.class);
    target.char3ImageView = Utils.findRequiredViewAsType(source, R.id.char3ImageView, "field 'char3ImageView'", ImageView.class);
    target.char4ImageView = Utils.findRequiredViewAsType(source, R.id.char4ImageView, "field 'char4ImageView'", ImageView.class);
    target.char5ImageView = Utils.findRequiredViewAsType(source, R.id.char5ImageView, "field 'char5ImageView'", ImageView.class);
    target.char6ImageView = Utils.findRequiredViewAsType(source, R.id.char6ImageView, "field 'char6ImageView'", ImageView.class);
    target.char7ImageView = Utils.findRequiredViewAsType(source, R.id.char7ImageView, "field 'char7ImageView'", ImageView.class);
    target.char8ImageView = Utils.findRequiredViewAsType(source, R.id.char8ImageView, "field 'char8ImageView'", ImageView.class);
    target.resendOTPTextView = Utils.findRequiredViewAsType(source, R.id.resendOTPTextView, "field 'resendOTPTextView'", TextView.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submitButton, "field 'submitButton'", Button.class);
  }

  @Override
  public void unbind() {
    OTPAuthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null marks the bindings as cleared for the guard above.
    this.target = null;

    target.headerTextView = null;
    target.otpEditText = null;
    target.char1ImageView = null;
    target.char2ImageView = null;
    target.char3ImageView = null;
    target.char4ImageView = null;
    target.char5ImageView = null;
    target.char6ImageView = null;
    target.char7ImageView = null;
    target.char8ImageView = null;
    target.resendOTPTextView = null;
    target.submitButton = null;

    ((TextView) view).removeTextChangedListener(textWatcher);
    // The watcher and view references are released only after the listener has been removed.
    textWatcher = null;
    view = null;
  }
}
