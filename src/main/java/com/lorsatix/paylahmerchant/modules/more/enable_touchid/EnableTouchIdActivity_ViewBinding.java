/*
 * Binds EnableTouchIdActivity's views by resource id and wires the password field so that each
 * text change calls the activity's onInputChanged. The constructor fills the activity's fields and
 * keeps the field and its TextWatcher. unbind undoes both and must run only once per binding.
 */
package com.lorsatix.paylahmerchant.modules.more.enable_touchid;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;
import com.google.android.material.textfield.TextInputEditText;

import butterknife.internal.Utils;

public class EnableTouchIdActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * The bound activity. It is set to null by unbind, which is how a second unbind is detected.
     */
    private EnableTouchIdActivity target11;
    private View passwordView;
    private TextWatcher passwordTextWatcher;

    public EnableTouchIdActivity_ViewBinding(EnableTouchIdActivity target, View source) {
        super(target, source);
        target11 = target;
        target.toolbarTitleTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
        target.backImageView = (ImageView) Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", ImageView.class);
        // The field is first found as a plain View so it can be both cast into the activity field
        // and kept in passwordView for removing the watcher later.
        View passwordEditText = Utils.findRequiredView(source, R.id.passwordEditText, "field 'passwordEditText' and method 'onInputChanged'");
        target.passwordEditText = (TextInputEditText) Utils.castView(passwordEditText, R.id.passwordEditText, "field 'passwordEditText'", TextInputEditText.class);
        passwordView = passwordEditText;
        passwordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for every insertion and deletion, so the submit button's enabled state is
                // recomputed on each keystroke.
                target.onInputChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) passwordEditText).addTextChangedListener(passwordTextWatcher);
        target.tooltipTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.tooltipTextView, "field 'tooltipTextView'", TextView.class);
        target.submitButton = (Button) Utils.findRequiredViewAsType(source, R.id.submitButton, "field 'submitButton'", Button.class);
    }

    @Override
    public void unbind() {
        EnableTouchIdActivity target = target11;
        // A second unbind finds target11 already null and throws instead of clearing the views
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target11 = null;
        target.toolbarTitleTextView = null;
        target.backImageView = null;
        target.passwordEditText = null;
        target.tooltipTextView = null;
        target.submitButton = null;

        ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
        passwordTextWatcher = null;
        passwordView = null;

        super.unbind();
    }
}
