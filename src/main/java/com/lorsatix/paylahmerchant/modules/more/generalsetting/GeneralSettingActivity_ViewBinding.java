/*
 * Binds GeneralSettingActivity's annotated view fields by looking each id up under the given root
 * view, after the base binding has run in super. unbind reverses this: it drops the target
 * reference, nulls every field it set and then calls the base unbind.
 */
package com.lorsatix.paylahmerchant.modules.more.generalsetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class GeneralSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    private GeneralSettingActivity target;

    /**
     * findRequiredViewAsType throws if an id is missing from source or the view has another type.
     * The quoted text names the field in that error message.
     */
    public GeneralSettingActivity_ViewBinding(GeneralSettingActivity target, View source) {
        super(target, source);
        this.target = target;
        target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
        target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", ImageView.class);
        target.enableTouchTextView = Utils.findRequiredViewAsType(source, R.id.enableTouchTextView, "field 'enableTouchTextView'", TextView.class);
        target.soundTextView = Utils.findRequiredViewAsType(source, R.id.soundTextView, "field 'soundTextView'", TextView.class);
        target.enableTouchSwitch = Utils.findRequiredViewAsType(source, R.id.enableTouchSwitch, "field 'enableTouchSwitch'", Switch.class);
        target.soundSwitch = Utils.findRequiredViewAsType(source, R.id.soundSwitch, "field 'soundSwitch'", Switch.class);
        target.voiceTextView = Utils.findRequiredViewAsType(source, R.id.voiceTextView, "field 'voiceTextView'", TextView.class);
        target.voiceSwitch = Utils.findRequiredViewAsType(source, R.id.voiceSwitch, "field 'voiceSwitch'", Switch.class);
        target.enableTouchRelativeLayout = Utils.findRequiredViewAsType(source, R.id.enableTouchRelativeLayout, "field 'enableTouchRelativeLayout'", RelativeLayout.class);
        target.addReportPwdRelativeLayout = Utils.findRequiredViewAsType(source, R.id.addReportPwdRelativeLayout, "field 'addReportPwdRelativeLayout'", RelativeLayout.class);
        target.addPwdTextView = Utils.findRequiredViewAsType(source, R.id.addPwdTextView, "field 'addPwdTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        GeneralSettingActivity target = this.target;
        // A second unbind call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbarTitleTextView = null;
        target.backImageView = null;
        target.enableTouchTextView = null;
        target.soundTextView = null;
        target.enableTouchSwitch = null;
        target.soundSwitch = null;
        target.voiceTextView = null;
        target.voiceSwitch = null;
        target.enableTouchRelativeLayout = null;
        target.addReportPwdRelativeLayout = null;
        target.addPwdTextView = null;
        // The base unbind runs last, after this class has cleared its own fields.
        super.unbind();
    }
}
