/*
 * Connects a SubsequentLoginActivity to its inflated layout. The constructor looks up each
 * required view in the source view and stores it in the activity's fields. It also hooks a text
 * watcher to the PIN field that calls the activity's onInputChanged on every change. unbind may
 * run only once after binding; it nulls those fields, detaches the watcher and then lets the base
 * binding release its own views.
 */
package com.lorsatix.paylahmerchant.modules.subsequent_login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class SubsequentLoginActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set in the constructor and cleared by unbind. A null value means the bindings are gone, so a
     * second unbind throws.
     */
    private SubsequentLoginActivity target;

    /**
     * The PIN view and its watcher are held here so unbind can remove exactly the listener that
     * was added.
     */
    private View pinView;
    private TextWatcher pinWatcher;

    public SubsequentLoginActivity_ViewBinding(final SubsequentLoginActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent from the layout
        // or the view has another type, so a layout change surfaces at bind time.
        target.profilePictureImageView = Utils.findRequiredViewAsType(source, R.id.profilePictureImageView, "field 'profilePictureImageView'", CircleImageView.class);
        target.userIdTextView = Utils.findRequiredViewAsType(source, R.id.userIdTextView, "field 'userIdTextView'", TextView.class);
        // The raw view is fetched once and then cast, so the same instance serves both the field
        // and the listener registration.
        pinView = Utils.findRequiredView(source, R.id.pinEditText, "field 'pinEditText' and method 'onInputChanged'");
        target.pinEditText = Utils.castView(pinView, R.id.pinEditText, "field 'pinEditText'", EditText.class);
        pinWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on each change to the PIN text, typed or set from code, so the activity
                // re-evaluates its input every time.
                target.onInputChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) pinView).addTextChangedListener(pinWatcher);
        target.loginButton = Utils.findRequiredViewAsType(source, R.id.loginButton, "field 'loginButton'", Button.class);
        target.forgotPinTextView = Utils.findRequiredViewAsType(source, R.id.forgotPinTextView, "field 'forgotPinTextView'", TextView.class);
        target.notYouTextView = Utils.findRequiredViewAsType(source, R.id.notYouTextView, "field 'notYouTextView'", TextView.class);
        target.appVersionTextView = Utils.findRequiredViewAsType(source, R.id.appVersionTextView, "field 'appVersionTextView'", TextView.class);
        target.loginViaEmailTextView = Utils.findRequiredViewAsType(source, R.id.loginViaEmailTextView, "field 'loginViaEmailTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SubsequentLoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.profilePictureImageView = null;
        target.userIdTextView = null;
        target.pinEditText = null;
        target.loginButton = null;
        target.forgotPinTextView = null;
        target.notYouTextView = null;
        target.appVersionTextView = null;
        target.loginViaEmailTextView = null;

        ((TextView) pinView).removeTextChangedListener(pinWatcher);
        // Dropping both references after removal leaves this binding holding nothing from the
        // layout.
        pinWatcher = null;
        pinView = null;

        // Base bindings are released last, after this class's own fields and listener.
        super.unbind();
    }
}
