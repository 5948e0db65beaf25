/*
 * Shows the merchant's referral code, which is the stored user id, with actions to copy it or
 * share an invitation. A terms line below has a clickable tail that opens the terms page. onCreate
 * runs setup once: it fills the views and attaches the clickable span, then adds listeners for the
 * share button and copy icon. Button clicks pass through onClick, which hands the event to the
 * base class first and then dispatches by view id. The terms link does not use onClick and runs
 * through its own span.
 */
package com.lorsatix.paylahmerchant.modules.more.invite;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.help.HelpActivity;

import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.PaymentUtils;
import app.ui.TextViewUtils;

import java.util.Locale;

public class InviteMerchantActivity extends BaseActivity {
    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;
    @BindView(R.id.referralCodeTextView)
    TextView referralCodeTextView;
    @BindView(R.id.termsAndConditionsTextView)
    TextView termsAndConditionsTextView;
    @BindView(R.id.content1TextView)
    TextView content1TextView;
    @BindView(R.id.content2TextView)
    TextView content2TextView;
    @BindView(R.id.copyImageView)
    ImageView copyImageView;
    @BindView(R.id.shareButton)
    Button shareButton;

    /**
     * Kept as a field so setupViews can attach this span object. On click it opens HelpActivity
     * with the terms page key, the same request HelpSupportActivity sends.
     */
    private final ClickableSpan termsSpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(InviteMerchantActivity.this, HelpActivity.class);
            intent.putExtra("url", "url_terms_condition");
            startActivityWithTransition(intent, false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        setupViews();
        setClickListeners();
    }

    /**
     * Copies whatever text the code view shows now, so it relies on setupViews having filled it.
     * The clip label only names the clipboard entry and is not part of the copied text.
     */
    private void copyReferralCode() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("REFERRAL_CODE", referralCodeTextView.getText().toString());
        clipboard.setPrimaryClip(clip);
        showSnackbarRes(R.string.text_copied_successfully);
    }

    private void setClickListeners() {
        shareButton.setOnClickListener(this);
        copyImageView.setOnClickListener(this);
    }

    private void setupViews() {
        toolbarTitleTextView.setText(getResources().getString(R.string.invite_merchant));
        backImageView.setVisibility(View.VISIBLE);

        // The user id becomes the referral code that is shown here and later copied.
        referralCodeTextView.setText(AppPreferences.getInstance().getUserInfo().userId);

        toolbarTitleTextView.setTypeface(FontUtils.getTitleTypeface(this));
        content1TextView.setTypeface(FontUtils.getTitleTypeface(this));
        content2TextView.setTypeface(FontUtils.getBodyTypeface(this));
        referralCodeTextView.setTypeface(FontUtils.getBodyTypeface(this));
        shareButton.setTypeface(FontUtils.getTitleTypeface(this));
        termsAndConditionsTextView.setTypeface(FontUtils.getBodyTypeface(this));

        // Only these three views are resized here. The title, the first content line and the
        // referral code keep their layout size.
        TextViewUtils.decreaseFontSize(content2TextView);
        TextViewUtils.decreaseFontSize(termsAndConditionsTextView);
        TextViewUtils.applyFontSize(shareButton);

        String textToBeClicked = getString(R.string.invite_merchant_terms_and_conditions_acceptance);
        SpannableString spannableString = new SpannableString(textToBeClicked);
        // The clickable part starts at a fixed offset that depends on the language
        if(PaymentUtils.getLocale().equals(Locale.SIMPLIFIED_CHINESE)){
            // The span runs from the fixed start index to the end of the string. setSpan throws if
            // the translated text is shorter than that start, so these offsets must stay in step
            // with the string resources.
            spannableString.setSpan(termsSpan,16, textToBeClicked.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if((PaymentUtils.getLocale().equals(Locale.TRADITIONAL_CHINESE))){
            spannableString.setSpan(termsSpan,16, textToBeClicked.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            // Every locale other than the two Chinese ones, English included, uses the later start
            // index 45 with the same end rule.
            spannableString.setSpan(termsSpan, 45, textToBeClicked.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        termsAndConditionsTextView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the terms link would not respond.
        termsAndConditionsTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the share button and copy icon are dispatched here. The terms link is handled by
        // its span.
        switch (v.getId()) {
            case R.id.shareButton:
                shareInvitation();
                break;

            case R.id.copyImageView:
                copyReferralCode();
                break;
        }
    }
}
