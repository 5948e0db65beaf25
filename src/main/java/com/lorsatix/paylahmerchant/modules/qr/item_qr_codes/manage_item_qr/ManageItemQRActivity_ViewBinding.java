/*
 * Binds the activity's toolbar, title text and RecyclerView from the given root view, on top of
 * the base activity's bindings, and clears them on unbind. Construction runs the base binding
 * first. On unbind, this class clears its own fields and then lets the base clear its bindings.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.manage_item_qr;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class ManageItemQRActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ManageItemQRActivity target;

    public ManageItemQRActivity_ViewBinding(ManageItemQRActivity target, View source) {
        super(target, source);
        this.target = target;
        target.toolbar = (Toolbar)Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitleTextView = (TextView)Utils.findOptionalViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
        target.recyclerView = (RecyclerView)Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ManageItemQRActivity boundTarget = this.target;
        // A second unbind throws here, before super.unbind can run again.
        if (boundTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            boundTarget.toolbar = null;
            boundTarget.toolbarTitleTextView = null;
            boundTarget.recyclerView = null;
            // Called last, so the base clears its bindings only after this class's fields are set
            // to null.
            super.unbind();
        }
    }
}
