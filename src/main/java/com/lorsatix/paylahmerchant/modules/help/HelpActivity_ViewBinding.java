/*
 * Assigns HelpActivity's web view and back image from the views under a given root, on top of the
 * base activity bindings, and clears both again in unbind.
 */
package com.lorsatix.paylahmerchant.modules.help;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class HelpActivity_ViewBinding extends BaseActivity_ViewBinding {

    private HelpActivity target;

    public HelpActivity_ViewBinding(HelpActivity target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup throws if the id is absent or the view has a different type.
        target.webViewContainer = (WebView) Utils.findRequiredViewAsType(source, R.id.webViewContainer, "field 'webViewContainer'", WebView.class);
        target.backImageView = (ImageView) Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", ImageView.class);
    }

    @Override
    public void unbind() {

        HelpActivity helpActivity = target;

        // A second unbind throws, because target was nulled on the first one.
        if (helpActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clear references to bound views here
        target = null;
        helpActivity.webViewContainer = null;
        helpActivity.backImageView = null;

        // Clear the super class bindings
        super.unbind();
    }

}
