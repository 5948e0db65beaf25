/*
 * Binds LoginActivity's view fields from the source view and adds a TextWatcher to each of the
 * four edit fields; each watcher's onTextChanged calls onInputChanged on the activity. The
 * constructor looks each view up by id and casts it to the field's type. unbind nulls those
 * fields, removes every watcher from the view it was added to and then calls the base unbind. The
 * stored target doubles as a bound flag, so unbind may run only once.
 */
package com.lorsatix.paylahmerchant.modules.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.Utils;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null while bound; unbind sets it to null and throws if it is already null.
   */
  private LoginActivity target10;

  /**
   * Each edit field's view is kept with its watcher, so unbind can remove that exact listener
   * after the activity's field has been set to null.
   */
  private View organisationIdView;

  private TextWatcher organisationIdWatcher;

  private View userIdView;

  private TextWatcher userIdWatcher;

  private View pinView;

  private TextWatcher pinWatcher;

  private View emailView;

  private TextWatcher emailWatcher;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    super(target, source);
    target10 = target;

    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.headerTextView, "field 'headerTextView'", TextView.class);
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // and castView then checks that the view is an EditText.
    view = Utils.findRequiredView(source, R.id.organisationIdEditText, "field 'organisationIdEditText' and method 'onInputChanged'");
    target.organisationIdEditText = Utils.castView(view, R.id.organisationIdEditText, "field 'organisationIdEditText'", EditText.class);
    organisationIdView = view;
    organisationIdWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every change, including setText calls made by the activity; the before and
        // after callbacks do nothing.
        target.onInputChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(organisationIdWatcher);
    view = Utils.findRequiredView(source, R.id.userIdEditText, "field 'userIdEditText' and method 'onInputChanged'");
    target.userIdEditText = Utils.castView(view, R.id.userIdEditText, "field 'userIdEditText'", EditText.class);
    userIdView = view;
    userIdWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onInputChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(userIdWatcher);
    view = Utils.findRequiredView(source, R.id.pinEditText, "field 'pinEditText' and method 'onInputChanged'");
    target.pinEditText = Utils.castView(view, R.id.pinEditText, "field 'pinEditText'", EditText.class);
    pinView = view;
    pinWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onInputChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(pinWatcher);
    target.forgotPinTextView = Utils.findRequiredViewAsType(source, R.id.forgotPinTextView, "field 'forgotPinTextView'", TextView.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.loginButton, "field 'loginButton'", Button.class);
    target.loginViaEmailTextView = Utils.findRequiredViewAsType(source, R.id.loginViaEmailTextView, "field 'loginViaEmailTextView'", TextView.class);
    target.loginViaOrgIdTextView = Utils.findRequiredViewAsType(source, R.id.loginViaOrgIdTextView, "field 'loginViaOrgIdTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.emailEditText, "field 'emailEditText' and method 'onInputChanged'");
    target.emailEditText = Utils.castView(view, R.id.emailEditText, "field 'emailEditText'", EditText.class);
    emailView = view;
    emailWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onInputChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(emailWatcher);
    target.pinTextInputLayout = Utils.findRequiredViewAsType(source, R.id.pinTextInputLayout, "field 'pinTextInputLayout'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = target10;
    // A second call to unbind reaches this throw, because the first call cleared target10.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target10 = null;

    target.toolbarTitleTextView = null;
    target.headerTextView = null;
    target.organisationIdEditText = null;
    target.userIdEditText = null;
    target.pinEditText = null;
    target.forgotPinTextView = null;
    target.loginButton = null;
    target.loginViaEmailTextView = null;
    target.loginViaOrgIdTextView = null;
    target.emailEditText = null;
    target.pinTextInputLayout = null;

    ((TextView) organisationIdView).removeTextChangedListener(organisationIdWatcher);
    organisationIdWatcher = null;
    organisationIdView = null;

    ((TextView) userIdView).removeTextChangedListener(userIdWatcher);
    userIdWatcher = null;
    userIdView = null;

    ((TextView) pinView).removeTextChangedListener(pinWatcher);
    pinWatcher = null;
    pinView = null;

    ((TextView) emailView).removeTextChangedListener(emailWatcher);
    emailWatcher = null;
    emailView = null;

    // The base bindings are released last, after this class's fields and watchers.
    super.unbind();
  }
}
