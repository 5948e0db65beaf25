/*
 * Collects an item name, amount, description and one-time flag for a QR code, keeps the submit
 * button's look in step with whether the form has anything usable, and hands submission to a
 * CreateQrPresenter. The text watchers, amount filter and focus listener all apply the same rule:
 * the button is on when the name or description is non-blank, or when the amount is at least 0.01.
 * The presenter drives the screen back through the CreateQrView getters and setters. A successful
 * save ends in showQrDetails, which opens the details screen with the returned QRInfo.
 */
package com.lorsatix.paylahmerchant.modules.qr.create_qr;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.item_qr.ItemQrCodeDetailsActivity;
import com.lorsatix.webapilibrary.model.QRInfo;
import com.google.android.material.textfield.TextInputEditText;

import analytics.AnalyticsTracker;
import contract.CreateQrPresenterContract;
import contract.CreateQrView;
import app.ui.FontUtils;
import app.ui.PaymentUtils;
import app.ui.TextViewUtils;

public class CreateQrActivity extends BaseActivity implements CreateQrView {

    @BindView(R.id.backImageView)
    ImageView backImageView;
    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;
    @BindView(R.id.closeImageView)
    ImageView closeImageView;
    @BindView(R.id.headerLinearLayout)
    LinearLayout headerLinearLayout;
    @BindView(R.id.itemNameEditText)
    TextInputEditText itemNameEditText;
    @BindView(R.id.nintendoSwitchRelativeLayout)
    LinearLayout nintendoSwitchRelativeLayout;
    @BindView(R.id.separator2)
    View separator2;
    @BindView(R.id.additionalInformationTextView)
    TextView additionalInformationTextView;
    @BindView(R.id.amountEditText)
    TextInputEditText amountEditText;
    @BindView(R.id.amountRelativeLayout)
    LinearLayout amountRelativeLayout;
    @BindView(R.id.separator3)
    View separator3;
    @BindView(R.id.descriptionEditText)
    TextInputEditText descriptionEditText;
    @BindView(R.id.descriptionLinearLayout)
    LinearLayout descriptionLinearLayout;
    @BindView(R.id.separator4)
    View separator4;
    @BindView(R.id.onetimeQrSwitch)
    Switch onetimeQrSwitch;
    @BindView(R.id.onetimeQrLayout)
    LinearLayout onetimeQrLayout;
    @BindView(R.id.createQrCodeButton)
    Button createQrCodeButton;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.saveQrNoteTextView)
    TextView saveQrNoteTextView;
    /**
     * Assigned in onCreate only after setListeners has run; of the listeners, only onClick reads
     * it.
     */
    private CreateQrPresenterContract presenter;
    /**
     * Turns the button on when the new name is non-blank, the description is non-blank, or the
     * amount (currency symbol removed) is non-empty and at least 0.01. For example, with a blank
     * name and description and an amount of "0.00", the button stays off. Any exception from
     * reading or parsing is printed and leaves the button as it was.
     */
    TextWatcher itemNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                String amount = amountEditText.getText().toString().trim().replace(PaymentUtils.getCurrencySymbol(), "");
                double amountValue = PaymentUtils.parseAmount(amount);
                // The amount test uses a float compare, so a parsed 0.01 counts as equal to 0.01f
                // and passes.
                if ((s.toString().trim().length() < 1) && TextUtils.isEmpty(descriptionEditText.getText().toString().trim()) && !((float) amountValue >= 0.01f && !TextUtils.isEmpty(amount)))
                    setButtonBackground(createQrCodeButton, false);
                else {
                    setButtonBackground(createQrCodeButton, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Applies the itemNameWatcher rule with the roles of description and name swapped, but without
     * a try block around the parse.
     */
    TextWatcher descriptionWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String amount = amountEditText.getText().toString().trim().replace(PaymentUtils.getCurrencySymbol(), "");
            double amountValue = PaymentUtils.parseAmount(amount);
            if ((s.toString().trim().length() < 1) && TextUtils.isEmpty(itemNameEditText.getText().toString().trim()) && !((float) amountValue >= 0.01f && !TextUtils.isEmpty(amount)))
                setButtonBackground(createQrCodeButton, false);
            else {
                setButtonBackground(createQrCodeButton, true);
            }
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

    };
    // Rejects input above the maximum amount or with more than two decimals
    private InputFilter amountFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int sourceIndex, int sourceLength, Spanned dest, int destIndex, int destLength) {
            // Only a source equal to the empty string skips the checks.
            if (!source.equals("")) {
                // The candidate is dest with its replaced range swapped for source, after the symbol
                // and commas are removed. For example, "12.3" plus "4" gives "12.34", which passes,
                // but a further "5" gives "12.345", which fails the two-decimal rule.
                String candidate = dest.subSequence(0, destIndex).toString()
                        + source.subSequence(sourceIndex, sourceLength).toString()
                        + dest.subSequence(destLength, dest.length()).toString();
                candidate = candidate.replace(PaymentUtils.getCurrencySymbol(), "").replace(",", "");
                if (candidate.length() > 0) {
                    // A lone decimal point is refused before it reaches parseAmount.
                    if (candidate.length() == 1 && candidate.equals(".")) {
                        return "";
                    }
                    double value = PaymentUtils.parseAmount(candidate);
                    // Any candidate above PaymentUtils.getMaxAmount() is dropped whole, so the
                    // field keeps its previous text.
                    if (value > PaymentUtils.getMaxAmount()) {
                        return "";
                    }
                    // The pattern allows one to ten leading digits, then an optional single
                    // character followed by at most two more digits.
                    if (!candidate.matches("(\\d{1,10})(.\\d{0,2})?")) {
                        return "";
                    }
                }
            }

            // Returning null accepts the edit as typed; each return of "" above discards the
            // inserted text.
            return null;
        }
    };
    /**
     * Rewrites the amount text as it changes and sets the button from the result. Each branch that
     * calls setText first detaches this watcher and reattaches it afterwards, because setText
     * would otherwise re-enter this method.
     */
    private TextWatcher amountWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String value = s.toString();
            if (!TextUtils.isEmpty(value)) {
                // Text that is only the currency symbol is cleared, and then the button depends on
                // the name and description alone.
                if (value.equalsIgnoreCase(PaymentUtils.getCurrencySymbol())) {
                    amountEditText.removeTextChangedListener(amountWatcher);
                    amountEditText.setText("");
                    amountEditText.addTextChangedListener(amountWatcher);
                    if (TextUtils.isEmpty(itemNameEditText.getText().toString().trim()) && TextUtils.isEmpty(descriptionEditText.getText().toString().trim()))
                        setButtonBackground(createQrCodeButton, false);
                    else
                        setButtonBackground(createQrCodeButton, true);
                    return;
                }
                // A bare "." becomes "0.", with the cursor moved to the end.
                if (value.equals(".")) {
                    amountEditText.removeTextChangedListener(amountWatcher);
                    amountEditText.setText("0.");
                    amountEditText.setSelection(amountEditText.getText().length());
                    amountEditText.addTextChangedListener(amountWatcher);
                    return;
                }
                // Text without a decimal point is rebuilt as the symbol plus its digits read as a
                // Long. This drops leading zeros and any non-digit characters, so "007" becomes
                // the symbol followed by "7".
                if (!value.contains(".")) {
                    amountEditText.removeTextChangedListener(this);
                    Long val = Long.parseLong(value.replaceAll("\\D+", ""));
                    value = PaymentUtils.getCurrencySymbol() + val;
                    amountEditText.setText(value);
                    amountEditText.setSelection(value.length());
                    amountEditText.addTextChangedListener(this);
                }
                // The value after any rewrite decides the button on its own. "0." or "0.00" turns
                // it off even when a name or description is filled in.
                double amountValue = PaymentUtils.parseAmount(value.replace(PaymentUtils.getCurrencySymbol(), ""));
                if ((float) amountValue >= 0.01f)
                    setButtonBackground(createQrCodeButton, true);
                else {
                    setButtonBackground(createQrCodeButton, false);
                }
            } else {
                // Emptied text is set to "" again while the watcher is detached, and the button
                // then follows the name and description.
                amountEditText.removeTextChangedListener(this);
                amountEditText.setText("");
                amountEditText.addTextChangedListener(this);
                if (TextUtils.isEmpty(itemNameEditText.getText().toString().trim()) && TextUtils.isEmpty(descriptionEditText.getText().toString().trim()))
                    setButtonBackground(createQrCodeButton, false);
                else
                    setButtonBackground(createQrCodeButton, true);
            }

        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

    };
    /**
     * When focus leaves a non-empty amount, the text is replaced with
     * PaymentUtils.formatCurrencyInput of itself.
     */
    private View.OnFocusChangeListener amountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (!TextUtils.isEmpty(amountEditText.getText().toString())) {
                    String formatAmt = PaymentUtils.formatCurrencyInput(amountEditText.getText().toString());
                    amountEditText.setText(formatAmt);
                }
            }
        }
    };

    /**
     * Called by onCreate before the presenter exists; each listener reads the other fields live,
     * so their order here does not matter.
     */
    private void setListeners() {
        closeImageView.setOnClickListener(this);
        createQrCodeButton.setOnClickListener(this);
        /**
         * text change listener
         */
        itemNameEditText.addTextChangedListener(itemNameWatcher);
        descriptionEditText.addTextChangedListener(descriptionWatcher);

        amountEditText.addTextChangedListener(amountWatcher);

        // setFilters replaces any filters already on the field, so amountFilter becomes its only
        // one.
        amountEditText.setFilters(new InputFilter[]{amountFilter});

        // A View keeps a single focus listener, so this one is replaced by the next call. The
        // replacement invokes amountFocusListener itself at its end.
        amountEditText.setOnFocusChangeListener(amountFocusListener);
        amountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On blur, an empty amount turns the button on when a name or description exists.
                // Otherwise the amount must be at least 0.01. A smaller non-empty amount also
                // raises err_qr_amt, and showError keeps the button off.
                if (!hasFocus) {
                    String amount = amountEditText.getText().toString().trim().replace(PaymentUtils.getCurrencySymbol(), "");
                    if (TextUtils.isEmpty(amount) && (!TextUtils.isEmpty(itemNameEditText.getText().toString().trim()) || !TextUtils.isEmpty(descriptionEditText.getText().toString().trim())))
                        setButtonBackground(createQrCodeButton, true);
                    else {
                        double amountValue = PaymentUtils.parseAmount(amount);
                        if ((float) amountValue >= 0.01f)
                            setButtonBackground(createQrCodeButton, true);
                        else {
                            setButtonBackground(createQrCodeButton, false);
                            if (!TextUtils.isEmpty(amount))
                                showError(R.string.err_qr_amt);
                        }
                    }
                }
                // Runs on every focus change and after the check above, so the check sees
                // unformatted text and the reformat follows it.
                amountFocusListener.onFocusChange(v, hasFocus);
            }
        });

        // The save note is visible only while the one-time switch is on.
        onetimeQrSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveQrNoteTextView.setVisibility(View.VISIBLE);
                } else {
                    saveQrNoteTextView.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Besides setting fonts, makes the grey close icon visible. Title and button get the heading
     * typeface, and the remaining text views get the body typeface.
     */
    private void applyTypefaces() {
        closeImageView.setImageResource(R.drawable.ic_close_grey);
        closeImageView.setVisibility(View.VISIBLE);
        toolbarTitleTextView.setTypeface(FontUtils.getHeadingTypeface(this));
        additionalInformationTextView.setTypeface(FontUtils.getBodyTypeface(this));
        itemNameEditText.setTypeface(FontUtils.getBodyTypeface(this));
        amountEditText.setTypeface(FontUtils.getBodyTypeface(this));
        descriptionEditText.setTypeface(FontUtils.getBodyTypeface(this));
        createQrCodeButton.setTypeface(FontUtils.getHeadingTypeface(this));
        onetimeQrSwitch.setTypeface(FontUtils.getBodyTypeface(this));
        saveQrNoteTextView.setTypeface(FontUtils.getBodyTypeface(this));
    }

    /**
     * Each text-bearing view gets its size from TextViewUtils.applyFontSize.
     */
    private void applyTextStyles() {
        TextViewUtils.applyFontSize(toolbarTitleTextView);
        TextViewUtils.applyFontSize(createQrCodeButton);
        TextViewUtils.applyFontSize(additionalInformationTextView);
        TextViewUtils.applyFontSize(itemNameEditText);
        TextViewUtils.applyFontSize(amountEditText);
        TextViewUtils.applyFontSize(descriptionEditText);
        TextViewUtils.applyFontSize(onetimeQrSwitch);
        TextViewUtils.applyFontSize(saveQrNoteTextView);
    }

    /**
     * Forwards this screen's own "action" extra unchanged, together with the QRInfo the server
     * returned.
     */
    @Override
    public void showQrDetails(QRInfo info) {
        Intent intent = new Intent(this, ItemQrCodeDetailsActivity.class);
        intent.putExtra("action", getIntent().getStringExtra("action"));
        intent.putExtra("qr_info", info);
        startActivityWithTransition(intent, true);
    }

    @Override
    public String getItemName() {
        return itemNameEditText.getText().toString().trim();
    }

    @Override
    public boolean isOneTimeQr() {
        return onetimeQrSwitch.isChecked();
    }

    @Override
    public void setDescription(String description) {
        descriptionEditText.setText(description);
    }

    @Override
    public void setItemName(String itemName) {
        itemNameEditText.setText(itemName);
    }

    /**
     * Returns the trimmed text with any currency symbol still in it; the presenter removes the
     * symbol before parsing.
     */
    @Override
    public String getAmount() {
        return amountEditText.getText().toString().trim();
    }

    @Override
    public void setAmount(String amount) {
        amountEditText.setText(amount);
    }

    /**
     * The button turns on only when the text equals the modify string. This lets an edit screen
     * start enabled after bindQrInfo has filled the fields.
     */
    @Override
    public void setButtonText(String text) {
        createQrCodeButton.setText(text);

        if (text.equals(getString(R.string.modify_qr_code))) {
            setButtonBackground(createQrCodeButton, true);
        }

    }

    /**
     * Every error shown through here also turns the button off.
     */
    @Override
    public void showError(int messageResId) {
        showSnackbarMessage(getString(messageResId));
        setButtonBackground(createQrCodeButton, false);
    }

    @Override
    public void showQrLimitReached(String noOfQrAllowed) {
        showSnackbarOnRoot(getString(R.string.dynamic_qr_code_list_limit, noOfQrAllowed), R.drawable.message);
    }


    @Override
    public void setOneTimeQr(boolean oneTime) {
        onetimeQrSwitch.setChecked(oneTime);
    }

    /**
     * super.onClick runs for every view; only createQrCodeButton is handled here, and an exception
     * from tracking or submission is printed.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.createQrCodeButton:
                try {
                    AnalyticsTracker.getInstance().trackEvent("mer_paylink_createcomplete", "");
                    presenter.onSubmitClicked();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_qr_code);

        applyTypefaces();
        applyTextStyles();
        setListeners();

        presenter = new CreateQrPresenter(this);
        // setAction must come before bindQrInfo, because bindQrInfo compares the stored action.
        presenter.setAction(getIntent().getStringExtra("action"));

        presenter.bindQrInfo((QRInfo) getIntent().getParcelableExtra("qr_info"));
    }

    @Override
    public void setTitle(String title) {
        toolbarTitleTextView.setText(title);
    }

    @Override
    public void setOneTimeQrEnabled(boolean enabled) {
        // Acts only when the "action" extra is "action_create". It then both makes the switch
        // clickable and checks it, so with true a create screen starts with the one-time option
        // on.
        if (getIntent().getStringExtra("action").equals("action_create")) {
            onetimeQrSwitch.setClickable(enabled);
            onetimeQrSwitch.setChecked(enabled);
        }
    }

    /**
     * Trimmed, so a description of only spaces counts as empty in onSubmitClicked.
     */
    @Override
    public String getDescription() {
        return descriptionEditText.getText().toString().trim();
    }
}
