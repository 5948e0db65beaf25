/*
 * Links the fragment's Butter Knife fields to views in the inflated layout, and sends edits in the
 * search field to onInputChanged. The constructor finds each view by id and keeps the search field
 * and its TextWatcher so unbind can detach the watcher. unbind nulls all twelve fields and may run
 * only once.
 */
package com.lorsatix.paylahmerchant.modules.history;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;

import butterknife.internal.Utils;

public class BottomTabHistoryFragment_ViewBinding implements Unbinder {

    /**
     * Fragment being bound. It is set to null by unbind, and that null marks the bindings as
     * cleared.
     */
    private BottomTabHistoryFragment target;
    private View sourceView;
    private TextWatcher textWatcher;

    public BottomTabHistoryFragment_ViewBinding(final BottomTabHistoryFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or is of a different
        // type, and the quoted field name appears in the error.
        this.target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbarLayout, "field 'toolbarLayout'", ConstraintLayout.class);
        this.target.toolbarLogoImageView = Utils.findRequiredViewAsType(source, R.id.toolbarLogoImageView, "field 'toolbarLogoImageView'", ImageView.class);
        this.target.addImageView = Utils.findRequiredViewAsType(source, R.id.addImageView, "field 'addImageView'", ImageView.class);
        this.target.sellerModeButton = Utils.findRequiredViewAsType(source, R.id.sellerModeButton, "field 'sellerModeButton'", Button.class);
        this.target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
        this.target.editTextView = Utils.findRequiredViewAsType(source, R.id.editTextView, "field 'editTextView'", TextView.class);
        this.target.inboxImageView = Utils.findRequiredViewAsType(source, R.id.inboxImageView, "field 'inboxImageView'", ImageView.class);
        this.target.inboxIndicatorImageView = Utils.findRequiredViewAsType(source, R.id.inboxIndicatorImageView, "field 'inboxIndicatorImageView'", ImageView.class);
        // The search field is found and cast in two steps. The uncast view is kept as sourceView
        // so the watcher can be removed from the same view.
        View view = Utils.findRequiredView(source, R.id.searchTransactionEditText, "field 'searchTransactionEditText' and method 'onInputChanged'");
        this.target.searchTransactionEditText = Utils.castView(view, R.id.searchTransactionEditText, "field 'searchTransactionEditText'", EditText.class);
        this.sourceView = view;
        this.textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            // Only onTextChanged forwards the edit, matching the TEXT_CHANGED callback on
            // onInputChanged. The before and after hooks stay empty.
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                target.onInputChanged();
            }

            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(this.textWatcher);
        this.target.noDataTextView = Utils.findRequiredViewAsType(source, R.id.noDataTextView, "field 'noDataTextView'", TextView.class);
        this.target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.historyRecyclerView, "field 'historyRecyclerView'", RecyclerView.class);
        this.target.searchImageView = Utils.findRequiredViewAsType(source, R.id.searchImageView, "field 'searchImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        BottomTabHistoryFragment target = this.target;
        // A second call finds target already null and throws instead of clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.toolbarLayout = null;
            target.toolbarLogoImageView = null;
            target.addImageView = null;
            target.sellerModeButton = null;
            target.toolbarTitleTextView = null;
            target.editTextView = null;
            target.inboxImageView = null;
            target.inboxIndicatorImageView = null;
            target.searchTransactionEditText = null;
            target.noDataTextView = null;
            target.historyRecyclerView = null;
            target.searchImageView = null;
            ((TextView) this.sourceView).removeTextChangedListener(this.textWatcher);
            this.textWatcher = null;
            this.sourceView = null;
        }
    }
}
