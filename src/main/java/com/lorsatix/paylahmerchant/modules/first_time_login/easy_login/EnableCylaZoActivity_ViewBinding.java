/*
 * Binds EnableCylaZoActivity's fields to views in the inflated layout and wires the two PIN fields
 * to its input methods. The constructor looks up each view by id; if a view is missing or of the
 * wrong type, the lookup fails with the given description. It also attaches a focus listener and a
 * text watcher to each PIN field that call the activity's handlers. The activity, both PIN views
 * and their watchers are kept so unbind can null the fields, detach those exact listeners and then
 * let the base class clear its own bindings; a second unbind throws.
 */
package com.lorsatix.paylahmerchant.modules.first_time_login.easy_login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.Utils;

public class EnableCylaZoActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings were already released.
     */
    private EnableCylaZoActivity target4;

    /**
     * The views and watchers are kept because removeTextChangedListener needs the same watcher
     * object that was added.
     */
    private View newPinView;
    private TextWatcher newPinTextWatcher;
    private View confirmPinView;
    private TextWatcher confirmPinTextWatcher;


    public EnableCylaZoActivity_ViewBinding(final EnableCylaZoActivity target, View source) {
        // super binds the base class's views first.
        super(target, source);
        target4 = target;

        target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
        target.tooltipTextView = Utils.findRequiredViewAsType(source, R.id.tooltipTextView, "field 'tooltipTextView'", TextView.class);
        target.headerTextView = Utils.findRequiredViewAsType(source, R.id.headerTextView, "field 'headerTextView'", TextView.class);
        // Looked up as a plain View first because the listeners below attach to it. If the id is
        // missing, the error message uses the description string, which names the field and both
        // methods.
        View newPinEditTextView = Utils.findRequiredView(source, R.id.newPinEditText, "field 'newPinEditText', method 'onPinFocusChanged', and method 'onNewPinInputChanged'");
        target.newPinEditText = Utils.castView(newPinEditTextView, R.id.newPinEditText, "field 'newPinEditText'", EditText.class);
        newPinView = newPinEditTextView;
        // The focus flag b is ignored, so onPinFocusChanged runs both when the field gains focus
        // and when it loses it.
        newPinEditTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                target.onPinFocusChanged();
            }
        });
        // Only onTextChanged forwards to the activity; the before and after callbacks are left
        // empty.
        newPinTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                target.onNewPinInputChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) newPinEditTextView).addTextChangedListener(newPinTextWatcher);

        target.newPinTextInputLayout = Utils.findRequiredViewAsType(source, R.id.newPinTextInputLayout, "field 'newPinTextInputLayout'", TextInputLayout.class);
        // Same wiring as the first PIN field, routed to the confirm-field methods.
        View confirmPinEditTextView = Utils.findRequiredView(source, R.id.confirmNewPinEditText, "field 'confirmNewPinEditText', method 'onConfirmPinFocusChanged', and method 'onConfirmPinInputChanged'");
        target.confirmNewPinEditText = Utils.castView(confirmPinEditTextView, R.id.confirmNewPinEditText, "field 'confirmNewPinEditText'", EditText.class);
        confirmPinView = confirmPinEditTextView;
        confirmPinEditTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                target.onConfirmPinFocusChanged();
            }
        });
        confirmPinTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                target.onConfirmPinInputChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) confirmPinEditTextView).addTextChangedListener(confirmPinTextWatcher);

        target.confirmNewPinTextInputLayout = Utils.findRequiredViewAsType(source, R.id.confirmNewPinTextInputLayout, "field 'confirmNewPinTextInputLayout'", TextInputLayout.class);
        target.cylaZoGroup = Utils.findRequiredViewAsType(source, R.id.cylaZoGroup, "field 'cylaZoGroup'", Group.class);
        target.cylaZoSwitch = Utils.findRequiredViewAsType(source, R.id.cylaZoSwitch, "field 'cylaZoSwitch'", Switch.class);
        target.submitButton = Utils.findRequiredViewAsType(source, R.id.submitButton, "field 'submitButton'", Button.class);
        target.cylaZoDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.cylaZoDescriptionTextView, "field 'cylaZoDescriptionTextView'", TextView.class);
        target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
        target.newPinErrorTextView = Utils.findRequiredViewAsType(source, R.id.newPinErrorTextView, "field 'newPinErrorTextView'", TextView.class);
        target.confirmPinErrorTextView = Utils.findRequiredViewAsType(source, R.id.confirmPinErrorTextView, "field 'confirmPinErrorTextView'", TextView.class);
    }

    /**
     * Throws IllegalStateException on a second call, because target4 is cleared by the first.
     */
    @Override
    public void unbind() {
        EnableCylaZoActivity target = this.target4;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the work below, so a repeated call fails at the check above rather than
        // running again.
        this.target4 = null;

        target.toolbarTitleTextView = null;
        target.tooltipTextView = null;
        target.headerTextView = null;
        target.newPinEditText = null;
        target.newPinTextInputLayout = null;
        target.confirmNewPinEditText = null;
        target.confirmNewPinTextInputLayout = null;
        target.cylaZoGroup = null;
        target.cylaZoSwitch = null;
        target.submitButton = null;
        target.cylaZoDescriptionTextView = null;
        target.imageView4 = null;
        target.newPinErrorTextView = null;
        target.confirmPinErrorTextView = null;

        // Detaching the listeners stops them calling into the activity after its fields were
        // nulled.
        newPinView.setOnFocusChangeListener(null);
        ((TextView) newPinView).removeTextChangedListener(newPinTextWatcher);
        newPinTextWatcher = null;
        newPinView = null;

        confirmPinView.setOnFocusChangeListener(null);
        ((TextView) confirmPinView).removeTextChangedListener(confirmPinTextWatcher);
        confirmPinTextWatcher = null;
        confirmPinView = null;

        // Base class bindings are released last, after this class's own.
        super.unbind();
    }
}
