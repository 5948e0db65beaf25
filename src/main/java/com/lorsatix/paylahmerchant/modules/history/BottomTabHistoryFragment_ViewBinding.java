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

import w0.a_2;

public class BottomTabHistoryFragment_ViewBinding implements Unbinder {

    private BottomTabHistoryFragment target;
    private View sourceView;
    private TextWatcher textWatcher;

    public BottomTabHistoryFragment_ViewBinding(final BottomTabHistoryFragment target, View source) {
        this.target = target;

        this.target.toolbarLayout = a_2.d(source, R.id.toolbarLayout, "field 'toolbarLayout'", ConstraintLayout.class);
        this.target.toolbarLogoImageView = a_2.d(source, R.id.toolbarLogoImageView, "field 'toolbarLogoImageView'", ImageView.class);
        this.target.addImageView = a_2.d(source, R.id.addImageView, "field 'addImageView'", ImageView.class);
        this.target.sellerModeButton = a_2.d(source, R.id.sellerModeButton, "field 'sellerModeButton'", Button.class);
        this.target.toolbarTitleTextView = a_2.d(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
        this.target.editTextView = a_2.d(source, R.id.editTextView, "field 'editTextView'", TextView.class);
        this.target.inboxImageView = a_2.d(source, R.id.inboxImageView, "field 'inboxImageView'", ImageView.class);
        this.target.inboxIndicatorImageView = a_2.d(source, R.id.inboxIndicatorImageView, "field 'inboxIndicatorImageView'", ImageView.class);
        View view = a_2.c(source, R.id.searchTransactionEditText, "field 'searchTransactionEditText' and method 'onInputChanged'");
        this.target.searchTransactionEditText = a_2.a(view, R.id.searchTransactionEditText, "field 'searchTransactionEditText'", EditText.class);
        this.sourceView = view;
        this.textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                target.onInputChanged();
            }

            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(this.textWatcher);
        this.target.noDataTextView = a_2.d(source, R.id.noDataTextView, "field 'noDataTextView'", TextView.class);
        this.target.historyRecyclerView = a_2.d(source, R.id.historyRecyclerView, "field 'historyRecyclerView'", RecyclerView.class);
        this.target.searchImageView = a_2.d(source, R.id.searchImageView, "field 'searchImageView'", ImageView.class);
    }

    public void a() {
        BottomTabHistoryFragment target = this.target;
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
