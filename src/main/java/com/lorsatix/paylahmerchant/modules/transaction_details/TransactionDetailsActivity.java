/*
 * Shows a single transaction, either a received payment or a transfer to the account, and lets the
 * merchant switch into a refund mode to enter an amount and a description. The presenter, created
 * in onCreate from the intent's transaction extras, owns the data. It calls back through the view
 * interface to fill the header, toggle refund mode, enable the refund button, ask for confirmation
 * and navigate. The amount field is guarded in three layers. An input filter rejects malformed
 * text and sets the button state against the net amount, a text watcher normalises what is shown,
 * and a focus listener formats the value when the field is left.
 */
package com.lorsatix.paylahmerchant.modules.transaction_details;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.AlertDialogHelper;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.history.BottomTabHistoryFragment;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.refund_summary.RefundSummaryActivity;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.google.android.material.textfield.TextInputEditText;

import app.sdk.core.LoggerRegistry;

import app.ui.FontUtils;
import app.ui.PaymentUtils;

import transactiondetails.TransactionDetailsPresenter;
import transactiondetails.TransactionDetailsPresenterImpl;
import transactiondetails.TransactionDetailsView;

/**
 * Responsibility : Display Transaction details
 */
public class TransactionDetailsActivity extends BaseActivity implements TransactionDetailsView {

    @BindView(R.id.backImageView)
    ImageView backImageView;
    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;
    @BindView(R.id.amountLabelTextView)
    TextView amountLabelTextView;
    @BindView(R.id.refundNoteTextView)
    TextView refundNoteTextView;
    @BindView(R.id.currencyImageView)
    ImageView currencyImageView;
    @BindView(R.id.refundAmountEditText)
    TextInputEditText refundAmountEditText;
    @BindView(R.id.clearAmountImageView)
    ImageView clearAmountImageView;
    @BindView(R.id.separator1)
    View separator1;
    @BindView(R.id.descriptionImageView)
    ImageView descriptionImageView;
    @BindView(R.id.descriptionEditText)
    TextInputEditText descriptionEditText;
    @BindView(R.id.avatarImageView)
    ImageView avatarImageView;
    @BindView(R.id.payerNameTextView)
    TextView payerNameTextView;
    @BindView(R.id.netAmountTextView)
    TextView netAmountTextView;
    @BindView(R.id.refundButton)
    Button refundButton;
    @BindView(R.id.refundGroup)
    Group refundGroup;
    /**
     * Lists the transaction's items; it stays empty until showPaidView or showSentToAccountView
     * runs.
     */
    @BindView(R.id.txnListRecyclerView)
    RecyclerView txnListRecyclerView;

    /**
     * Created in onCreate. Every listener below dereferences it when it fires, so none of them may
     * fire before then.
     */
    TransactionDetailsPresenter presenter;

    /**
     * Replaced with a new adapter each time setupTransactionList runs.
     */
    TransactionDetailsAdapter adapter;

    private void setupTransactionList() {
        // Builds a fresh adapter from the presenter's current items and transaction type on each
        // call, replacing any earlier one.
        adapter = new TransactionDetailsAdapter(presenter.getTransactionItems(), presenter.getTransactionType());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        txnListRecyclerView.setLayoutManager(mLayoutManager);
        txnListRecyclerView.setAdapter(adapter);
    }

    /**
     * Setup listeners
     */
    private void setupListeners() {
        /*
         * On click listeners
         */
        clearAmountImageView.setOnClickListener(this);
        // Both clicks are handled in onClick below.
        refundButton.setOnClickListener(this);
        /*
         * On text changed listeners
         */
        refundAmountEditText.addTextChangedListener(amountWatcher);
        // setFilters replaces any filters already on the field. The filter runs before the watcher
        // sees the text, so the watcher only handles input the filter accepted.
        refundAmountEditText.setFilters(new InputFilter[]{amountFilter});
        /*
         * Focus change listeners
         */
        refundAmountEditText.setOnFocusChangeListener(focusListener);
    }

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            String currentAmount = refundAmountEditText.getText().toString();
            // Formats only when focus leaves a non-empty field. Gaining focus, or leaving an empty
            // field, changes nothing, and the presenter hears about the amount only in the
            // formatting case.
            if (!hasFocus && !TextUtils.isEmpty(currentAmount)) {
                String formattedAmount = PaymentUtils.formatCurrencyInput(refundAmountEditText.getText().toString());
                // Setting the formatted text runs the amount watcher and the bound input watcher
                // again, so presenter validation sees the formatted value.
                refundAmountEditText.setText(formattedAmount);
                presenter.onRefundAmountEntered();
            }
        }
    };

    /**
     * Amount input field watchers
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon tracks whether the field has any text at all.
            if (refundAmountEditText.getText().length() != 0) {
                clearAmountImageView.setVisibility(View.VISIBLE);
            } else {
                clearAmountImageView.setVisibility(View.GONE);
            }
            String input = s.toString();
            // A field left holding only the currency symbol is treated as empty and blanked, for
            // example after deleting the last digit.
            if (TextUtils.isEmpty(input) || input.equalsIgnoreCase(PaymentUtils.getCurrencySymbol())) {
                // The watcher detaches itself around each setText so its own change does not
                // re-enter this method; the bound input watcher still fires.
                refundAmountEditText.removeTextChangedListener(this);
                refundAmountEditText.setText("");
                clearAmountImageView.setVisibility(View.GONE);
                refundAmountEditText.addTextChangedListener(this);
                return;
            }
            // A lone decimal point becomes "0." with the cursor placed after it, so the user can
            // keep typing cents.
            if (input.equals(".")) {
                refundAmountEditText.removeTextChangedListener(TransactionDetailsActivity.this.amountWatcher);
                refundAmountEditText.setText("0.");
                refundAmountEditText.setSelection(refundAmountEditText.getText().length());
                refundAmountEditText.addTextChangedListener(TransactionDetailsActivity.this.amountWatcher);
                return;
            }
            // Whole-number input is rebuilt as the currency symbol plus the parsed long, which
            // drops leading zeros: input "007" is shown as the symbol followed by "7". Text that
            // has a decimal point is left as typed.
            if (!input.contains(".")) {
                refundAmountEditText.removeTextChangedListener(this);
                //update text in edit text
                input = input.replace(PaymentUtils.getCurrencySymbol(), "");
                // The filter admits at most ten digits before any point, so the value fits in a
                // long.
                Long longVal = Long.parseLong(input);
                input = PaymentUtils.getCurrencySymbol() + longVal;
                LoggerRegistry.getLogger().d("TransactionDetailsActiv", "input : " + input
                        + " Len : " + input.length() + " EText in EDIT TEXT : "
                        + refundAmountEditText.getText().toString());
                //Push change to edit text
                refundAmountEditText.setText(input);
                // The cursor moves to the end because replacing the text would otherwise reset its
                // position.
                refundAmountEditText.setSelection(input.length());
                refundAmountEditText.addTextChangedListener(this);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Filter for Amount field
     */
    private InputFilter amountFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Deletions arrive with an empty source and skip both the format check and the button
            // update, so the button keeps its last state until a character is added.
            if (!source.equals("")) {
                String inputChar = source.subSequence(start, end).toString();

                // The check uses the current text with the incoming characters in place of the
                // replaced range.
                String input = dest.subSequence(0, dstart) + inputChar + dest.subSequence(dend, dest.length());

                // The currency symbol is stripped before matching, so only the numeric part is
                // checked.
                input = input.replace(PaymentUtils.getCurrencySymbol(), "");

                // Accepts one to ten digits with an optional point and at most two decimals: "12."
                // and "12.3" pass, while "12.345" and ".5" fail. Returning an empty string drops
                // the incoming characters and keeps the old text.
                if (!input.matches("([0-9]{1,10})(\\.\\d{0,2})?")) {
                    return "";
                }

                // The button state is decided from the candidate text after the format check
                // above. With a net amount of 12345 cents, anything above 123.45 disables
                // refunding.
                float refundEnteredAmount = (float) PaymentUtils.parseAmount(input);
                // net amount is held in cents
                float maxRefundAmount = (float) presenter.getNetAmount() / 100;

                // An amount equal to the net amount keeps the button enabled; only an amount
                // strictly above it disables the button.
                if (refundEnteredAmount > maxRefundAmount) {
                    setRefundButtonEnabled(false);
                } else {
                    setRefundButtonEnabled(true);
                }
            }
            // Null tells the framework to accept the change unaltered.
            return null;
        }
    };
    /**
     * Setup views properties
     */
    private void setupViews() {
        /*
         * Toolbar
         */
        backImageView.setVisibility(View.VISIBLE);
        // The screen opens in payment-details mode: the title is set here, and the refund group
        // below stays hidden until setRefundMode(true).
        toolbarTitleTextView.setText(R.string.payment_details);
        toolbarTitleTextView.setTypeface(FontUtils.getTitleTypeface(this));
        refundButton.setTypeface(FontUtils.getTitleTypeface(this));
        netAmountTextView.setTypeface(FontUtils.getTitleTypeface(this));
        refundAmountEditText.setTypeface(FontUtils.getBodyTypeface(this));
        descriptionEditText.setTypeface(FontUtils.getBodyTypeface(this));
        payerNameTextView.setTypeface(FontUtils.getBodyTypeface(this));
        amountLabelTextView.setTypeface(FontUtils.getBodyTypeface(this));
        refundNoteTextView.setTypeface(FontUtils.getNoteTypeface(this));
        /*
         * Refund mode
         */
        refundGroup.setVisibility(View.GONE);


    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitleTextView.setText(title);
    }

    @Override
    public void showPaidView() {
        avatarImageView.setImageResource(R.drawable.avatar);
        // The header uses a format string filled with the payer name, and the net amount is shown
        // with the currency symbol.
        payerNameTextView.setText(getString(R.string.dynamic_payer_paid, presenter.getPayerName()));
        netAmountTextView.setText(PaymentUtils.formatAmountWithSymbol(presenter.getNetAmount()));

        // The item list is built here, so it appears only after the presenter chooses this header
        // or the sent-to-account one.
        setupTransactionList();
    }

    @Override
    public void showRefundConfirmation() {
        AlertDialogHelper helper = new AlertDialogHelper(this);
        helper.setTitleResId(R.string.msg_proceed_with_refund);
        // The message is HTML built from the trimmed amount field text and the presenter's refund
        // recipient.
        helper.setMessage(toHtml(getString(R.string.dynamic_proceed_with_refund, getRefundAmount(), presenter.getRefundRecipient())));
        // Not cancelable, so the dialog closes only through Proceed or Cancel, and only Proceed
        // reaches the presenter.
        helper.setCancelable(false);
        helper.setPositiveButtonResWithCallback(R.string.proceed, new AlertDialogHelper.ResultCallback() {
            @Override
            public void onResult(int which, String data) {
                presenter.onRefundConfirmed();
            }
        });
        helper.setNegativeButtonResId(R.string.cancel);
        helper.show();
    }

    @Override
    public void setRefundButtonEnabled(boolean isEnabled) {
        super.setButtonBackground(refundButton, isEnabled);
    }

    @Override
    public boolean isRefundVisible() {
        // Refund mode is read from the group's visibility rather than kept in a separate flag, so
        // setRefundMode is the one place that changes it.
        return refundGroup.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setRefundButtonText(String text) {
        refundButton.setText(text);
    }

    @Override
    public void goToHome() {
        Intent intent = new Intent(TransactionDetailsActivity.this, HomeActivity.class);
        // SINGLE_TOP together with CLEAR_TOP reuses a running HomeActivity and removes the
        // activities above it, including this one. The go_to extra names the history tab fragment
        // class to show.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("go_to", BottomTabHistoryFragment.class.getName());
        startActivityWithTransition(intent, false);
    }

    @Override
    public void setRefundButtonVisible(boolean isVisible) {
        refundButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openRefundSummary() {
        Intent intent = new Intent(this, RefundSummaryActivity.class);
        // The presenter's transaction details object is forwarded as the extra for the summary
        // screen.
        intent.putExtra("transaction_details", presenter.getTransactionDetails());
        startActivityWithTransition(intent, true);
    }

    @Override
    public void showSentToAccountView() {
        avatarImageView.setImageResource(R.drawable.ic_send_to_account);
        payerNameTextView.setText(R.string.sent_to_account);
        netAmountTextView.setText(PaymentUtils.formatAmountWithSymbol(presenter.getNetAmount()));
        setupTransactionList();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves refund mode; only a back press made in details mode closes the screen.
        if (isRefundVisible())
            setRefundMode(false);
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.clearAmountImageView:
                // Clearing triggers the watchers, which hide the clear icon and revalidate input.
                refundAmountEditText.setText("");
                break;
            case R.id.refundButton:
                presenter.onRefundButtonClicked();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         * Set layout
         */
        setContentView(R.layout.activity_transaction_details_new);
        /*
         * Setup views
         */
        setupViews();
        /*
         * Setup listeners
         */
        setupListeners();
        /*
         * Initialise
         */
        presenter = new TransactionDetailsPresenterImpl(this);
        // The intent extras reach the presenter in this order: type and pay channel first, then
        // the details object.
        presenter.setTransactionType(getIntent().getStringExtra("transaction_type"));
        presenter.setPayChannelType(getIntent().getStringExtra("key_pay_channel_type"));
        presenter.setTransactionDetails((CommonResponse) getIntent().getParcelableExtra("transaction_details"));
    }

    /**
     * Runs on every change to either field, from typing or from code, and asks the presenter to
     * revalidate.
     */
    @OnTextChanged({R.id.refundAmountEditText, R.id.descriptionEditText})
    public void onInputChanged(){
        presenter.validateInput();
    }

    @Override
    public String getRefundAmount() {
        // The value may include the currency symbol, which the watcher and setRefundMode put into
        // the field.
        return refundAmountEditText.getText().toString().trim();
    }

    @Override
    public String getDescription() {
        return descriptionEditText.getText().toString();
    }

    @Override
    public void setRefundMode(boolean isRefund) {
        refundGroup.setVisibility(isRefund ? View.VISIBLE : View.GONE);
        toolbarTitleTextView.setText(isRefund ? R.string.refund : R.string.payment_details);
        // Entering refund mode prefills the full net amount with the symbol but without commas, so
        // the text fits the filter's digits-and-point pattern; leaving refund mode clears the
        // field. Either setText runs the watchers, so the clear icon and validation update.
        refundAmountEditText.setText(isRefund ? PaymentUtils.formatAmountWithSymbol(presenter.getNetAmount()).replaceAll(",", "") : "");
    }

}
