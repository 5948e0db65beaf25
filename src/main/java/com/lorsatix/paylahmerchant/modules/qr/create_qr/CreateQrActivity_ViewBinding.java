/*
 * Finds each @BindView field of CreateQrActivity in the given root view and assigns it, then
 * clears the same fields on unbind. The constructor runs the superclass binding first. Each lookup
 * goes through ButterKnife's Utils.findRequired helpers, which throw when the id is absent or, for
 * the typed form, when the view has the wrong class. The quoted field name is the label that
 * appears in that failure message.
 */
package com.lorsatix.paylahmerchant.modules.qr.create_qr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;
import com.google.android.material.textfield.TextInputEditText;

import butterknife.internal.Utils;

public class CreateQrActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Kept so unbind can clear the activity's fields. Set to null there, so a second unbind throws
     * IllegalStateException.
     */
    private CreateQrActivity target;

    public CreateQrActivity_ViewBinding(CreateQrActivity target, View source) {
        super(target, source);
        this.target = target;
        target.backImageView = (ImageView) Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", ImageView.class);
        target.toolbarTitleTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
        target.closeImageView = (ImageView) Utils.findRequiredViewAsType(source, R.id.closeImageView, "field 'closeImageView'", ImageView.class);
        target.headerLinearLayout = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.headerLinearLayout, "field 'headerLinearLayout'", LinearLayout.class);
        target.itemNameEditText = (TextInputEditText) Utils.findRequiredViewAsType(source, R.id.itemNameEditText, "field 'itemNameEditText'", TextInputEditText.class);
        target.nintendoSwitchRelativeLayout = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.nintendoSwitchRelativeLayout, "field 'nintendoSwitchRelativeLayout'", LinearLayout.class);
        // The separator fields are plain View, so they use the untyped lookup with no cast.
        target.separator2 = Utils.findRequiredView(source, R.id.separator2, "field 'separator2'");
        target.additionalInformationTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.additionalInformationTextView, "field 'additionalInformationTextView'", TextView.class);
        target.amountEditText = (TextInputEditText) Utils.findRequiredViewAsType(source, R.id.amountEditText, "field 'amountEditText'", TextInputEditText.class);
        target.amountRelativeLayout = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.amountRelativeLayout, "field 'amountRelativeLayout'", LinearLayout.class);
        target.separator3 = Utils.findRequiredView(source, R.id.separator3, "field 'separator3'");
        target.descriptionEditText = (TextInputEditText) Utils.findRequiredViewAsType(source, R.id.descriptionEditText, "field 'descriptionEditText'", TextInputEditText.class);
        target.descriptionLinearLayout = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.descriptionLinearLayout, "field 'descriptionLinearLayout'", LinearLayout.class);
        target.separator4 = Utils.findRequiredView(source, R.id.separator4, "field 'separator4'");
        target.onetimeQrSwitch = (Switch) Utils.findRequiredViewAsType(source, R.id.onetimeQrSwitch, "field 'onetimeQrSwitch'", Switch.class);
        target.onetimeQrLayout = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.onetimeQrLayout, "field 'onetimeQrLayout'", LinearLayout.class);
        target.createQrCodeButton = (Button) Utils.findRequiredViewAsType(source, R.id.createQrCodeButton, "field 'createQrCodeButton'", Button.class);
        target.relativeLayout = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
        target.saveQrNoteTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.saveQrNoteTextView, "field 'saveQrNoteTextView'", TextView.class);
    }

    /**
     * Nulls this class's fields and its target first, then calls super.unbind() so the superclass
     * clears its own bindings.
     */
    @Override
    public void unbind() {
        CreateQrActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.backImageView = null;
            target.toolbarTitleTextView = null;
            target.closeImageView = null;
            target.headerLinearLayout = null;
            target.itemNameEditText = null;
            target.nintendoSwitchRelativeLayout = null;
            target.separator2 = null;
            target.additionalInformationTextView = null;
            target.amountEditText = null;
            target.amountRelativeLayout = null;
            target.separator3 = null;
            target.descriptionEditText = null;
            target.descriptionLinearLayout = null;
            target.separator4 = null;
            target.onetimeQrSwitch = null;
            target.onetimeQrLayout = null;
            target.createQrCodeButton = null;
            target.relativeLayout = null;
            target.saveQrNoteTextView = null;
            super.unbind();
        }
    }
}
