/*
 * Binds ReportPasswordActivity's annotated fields to views under the given root. It also installs
 * a TextWatcher on the first password field that calls onInputChanged on every text change. The
 * watched view and the watcher are kept in fields so unbind can detach exactly that listener after
 * nulling the target's fields, before running the base unbind.
 */
package com.lorsatix.paylahmerchant.modules.more.generalsetting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class ReportPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ReportPasswordActivity target;

    /**
     * Kept so unbind can remove the watcher from the same view it was added to.
     */
    private View passwordFieldView;
    private TextWatcher passwordTextWatcher;

    public ReportPasswordActivity_ViewBinding(ReportPasswordActivity target, View source) {
        super(target, source);
        this.target = target;
        target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
        target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", ImageView.class);
        View view;
        // The view is looked up as a plain View because it serves both as a field and as the
        // source of the onInputChanged binding. castView then checks that it is an EditText.
        view = Utils.findRequiredView(source, R.id.passwordEditText, "field 'passwordEditText' and method 'onInputChanged'");
        target.passwordEditText = Utils.castView(view, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
        passwordFieldView = view;
        passwordTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p1) {
            }

            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
                // Only onTextChanged forwards to the activity, so the activity gets one call per
                // change; the before and after callbacks are empty.
                target.onInputChanged();
            }
        };
        ((TextView) view).addTextChangedListener(passwordTextWatcher);
        target.tooltipTextView = Utils.findRequiredViewAsType(source, R.id.tooltipTextView, "field 'tooltipTextView'", TextView.class);
        target.submitButton = Utils.findRequiredViewAsType(source, R.id.submitButton, "field 'submitButton'", Button.class);
        target.repasswordEditText = Utils.findRequiredViewAsType(source, R.id.repasswordEditText, "field 'repasswordEditText'", EditText.class);
        // view2 is bound as a plain View, so no type check is made.
        target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
        target.myWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'myWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        ReportPasswordActivity target = this.target;
        // A second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbarTitleTextView = null;
        target.backImageView = null;
        target.passwordEditText = null;
        target.tooltipTextView = null;
        target.submitButton = null;
        target.repasswordEditText = null;
        target.view2 = null;
        target.myWebView = null;
        ((TextView) passwordFieldView).removeTextChangedListener(passwordTextWatcher);
        passwordTextWatcher = null;
        passwordFieldView = null;
        super.unbind();
    }
}
