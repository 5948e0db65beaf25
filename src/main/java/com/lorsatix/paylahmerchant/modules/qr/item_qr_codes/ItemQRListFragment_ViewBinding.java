/*
 * Binds the list fragment's three view fields from its layout and clears them again on unbind; a
 * missing or wrongly typed view fails at bind time.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsatix.paylahmerchant.R;

public class ItemQRListFragment_ViewBinding implements Unbinder {
    private ItemQRListFragment target;

    public ItemQRListFragment_ViewBinding(ItemQRListFragment fragment, View source) {
        this.target = fragment;
        fragment.manageTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.manageTextView, "field 'manageTextView'", TextView.class);
        fragment.recyclerView = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        fragment.noDataTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.noDataTextView, "field 'noDataTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        ItemQRListFragment fragment = this.target;
        // A second unbind throws because target is nulled the first time; clearing the fields is
        // what lets showEmptyState skip them.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        fragment.manageTextView = null;
        fragment.recyclerView = null;
        fragment.noDataTextView = null;
    }
}
