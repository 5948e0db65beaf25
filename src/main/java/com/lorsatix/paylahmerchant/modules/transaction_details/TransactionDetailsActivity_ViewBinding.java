/*
 * Connects a TransactionDetailsActivity to its inflated layout. The constructor looks up each
 * required view and stores it in the activity's fields. It also attaches one text watcher each to
 * the refund amount and description fields, and both watchers call the activity's onInputChanged.
 * These watchers sit beside the ones the activity adds itself, so a change to the amount field
 * reaches both. unbind nulls every field, detaches the two watchers and then releases the base
 * bindings, and it may run only once.
 */
package com.lorsatix.paylahmerchant.modules.transaction_details;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;
import com.google.android.material.textfield.TextInputEditText;

import butterknife.internal.Utils;

public class TransactionDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null from construction until unbind; the null check in unbind relies on this.
     */
    private TransactionDetailsActivity target;

    /**
     * Each watched view is kept with its watcher so unbind can remove the same listener instance
     * it added.
     */
    private View refundAmountView;
    private TextWatcher refundAmountWatcher;
    private View descriptionView;
    private TextWatcher descriptionWatcher;

    public TransactionDetailsActivity_ViewBinding(final TransactionDetailsActivity target, View source) {
        // Base views bind first. Each later lookup here throws, naming the field, if its id is
        // missing or its type differs.
        super(target, source);

        this.target = target;

        target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", ImageView.class);
        target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
        target.amountLabelTextView = Utils.findRequiredViewAsType(source, R.id.amountLabelTextView, "field 'amountLabelTextView'", TextView.class);
        target.refundNoteTextView = Utils.findRequiredViewAsType(source, R.id.refundNoteTextView, "field 'refundNoteTextView'", TextView.class);
        target.currencyImageView = Utils.findRequiredViewAsType(source, R.id.currencyImageView, "field 'currencyImageView'", ImageView.class);
        // Fetched as a plain view and then cast, so the raw reference is available for both
        // listener registration and removal.
        refundAmountView = Utils.findRequiredView(source, R.id.refundAmountEditText, "field 'refundAmountEditText' and method 'onInputChanged'");
        target.refundAmountEditText = Utils.castView(refundAmountView, R.id.refundAmountEditText, "field 'refundAmountEditText'", TextInputEditText.class);
        // Any edit of the amount triggers validation: typing the filter accepts, the activity's
        // own watcher rewriting the text, or clearing the field.
        refundAmountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                target.onInputChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) refundAmountView).addTextChangedListener(refundAmountWatcher);
        target.clearAmountImageView = Utils.findRequiredViewAsType(source, R.id.clearAmountImageView, "field 'clearAmountImageView'", ImageView.class);
        // Bound as a plain View, since no narrower type is needed.
        target.separator1 = Utils.findRequiredView(source, R.id.separator1, "field 'separator1'");
        target.descriptionImageView = Utils.findRequiredViewAsType(source, R.id.descriptionImageView, "field 'descriptionImageView'", ImageView.class);
        // Follows the same pattern as the amount field. The description triggers the same
        // onInputChanged, so an edit to either field revalidates all input.
        descriptionView = Utils.findRequiredView(source, R.id.descriptionEditText, "field 'descriptionEditText' and method 'onInputChanged'");
        target.descriptionEditText = Utils.castView(descriptionView, R.id.descriptionEditText, "field 'descriptionEditText'", TextInputEditText.class);
        descriptionWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                target.onInputChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) descriptionView).addTextChangedListener(descriptionWatcher);
        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatarImageView, "field 'avatarImageView'", ImageView.class);
        target.payerNameTextView = Utils.findRequiredViewAsType(source, R.id.payerNameTextView, "field 'payerNameTextView'", TextView.class);
        target.netAmountTextView = Utils.findRequiredViewAsType(source, R.id.netAmountTextView, "field 'netAmountTextView'", TextView.class);
        target.refundButton = Utils.findRequiredViewAsType(source, R.id.refundButton, "field 'refundButton'", Button.class);
        target.refundGroup = Utils.findRequiredViewAsType(source, R.id.refundGroup, "field 'refundGroup'", Group.class);
        target.txnListRecyclerView = Utils.findRequiredViewAsType(source, R.id.txnListRecyclerView, "field 'txnListRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TransactionDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so a repeated call fails at the check instead of
        // nulling the fields twice.
        this.target = null;

        target.backImageView = null;
        target.toolbarTitleTextView = null;
        target.amountLabelTextView = null;
        target.refundNoteTextView = null;
        target.currencyImageView = null;
        target.refundAmountEditText = null;
        target.clearAmountImageView = null;
        target.separator1 = null;
        target.descriptionImageView = null;
        target.descriptionEditText = null;
        target.avatarImageView = null;
        target.payerNameTextView = null;
        target.netAmountTextView = null;
        target.refundButton = null;
        target.refundGroup = null;
        target.txnListRecyclerView = null;

        ((TextView) refundAmountView).removeTextChangedListener(refundAmountWatcher);
        // The watchers are detached after the fields are nulled; the saved references still reach
        // the views.
        refundAmountWatcher = null;
        refundAmountView = null;

        ((TextView) descriptionView).removeTextChangedListener(descriptionWatcher);
        descriptionWatcher = null;
        descriptionView = null;

        // Base bindings are released last.
        super.unbind();
    }
}
