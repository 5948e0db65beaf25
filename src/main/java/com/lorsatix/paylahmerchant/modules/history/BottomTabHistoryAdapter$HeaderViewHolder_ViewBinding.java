/*
 * Assigns the header text view of a history header holder from its item view and nulls it again on
 * unbind; unbinding twice throws.
 */
package com.lorsatix.paylahmerchant.modules.history;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;

import butterknife.internal.Utils;

public class BottomTabHistoryAdapter$HeaderViewHolder_ViewBinding implements Unbinder {

    private BottomTabHistoryAdapter.HeaderViewHolder target;

    public BottomTabHistoryAdapter$HeaderViewHolder_ViewBinding(BottomTabHistoryAdapter.HeaderViewHolder source, View view) {
        target = source;
        // Throws when the id is missing or the view is not a TextView.
        source.historyItemHeaderTextView = (TextView) Utils.findRequiredViewAsType(view, R.id.historyItemHeaderTextView, "field 'historyItemHeaderTextView'", TextView.class);
    }

    @Override
    public void unbind() {

        BottomTabHistoryAdapter.HeaderViewHolder historyItemHeader = target;

        // target is nulled on the first unbind, so any repeat call ends here.
        if (historyItemHeader == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clear references to bound views here
        target = null;
        historyItemHeader.historyItemHeaderTextView = null;

    }

}
