/*
 * Binds the four toolbar and content views of TermsAndConditionsActivity from the source view into
 * the activity's fields. unbind clears them again, after which the base binding releases its own
 * views.
 */
package com.lorsatix.paylahmerchant.modules.t_and_c;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class TermsAndConditionsActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null between construction and unbind; unbind throws if called once it is null.
     */
    private TermsAndConditionsActivity target;

    public TermsAndConditionsActivity_ViewBinding(TermsAndConditionsActivity target, View source) {
        // Base views are bound first, before this class's own fields.
        super(target, source);

        this.target = target;

        target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", ImageView.class);
        target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
        target.termsAndConditionsTextView = Utils.findRequiredViewAsType(source, R.id.termsAndConditionsTextView, "field 'termsAndConditionsTextView'", TextView.class);
        target.agreeButton = Utils.findRequiredViewAsType(source, R.id.agreeButton, "field 'agreeButton'", Button.class);
    }

    @Override
    public void unbind() {
        TermsAndConditionsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only the fields are cleared here, because this binding attached no listeners that would
        // need detaching.
        target.backImageView = null;
        target.toolbarTitleTextView = null;
        target.termsAndConditionsTextView = null;
        target.agreeButton = null;

        super.unbind();
    }
}
