/*
 * Shows the terms and conditions passed in by the starting intent and, once the user agrees, moves
 * on to the first-time login preview. The activity only renders text and forwards clicks. The
 * presenter created in onCreate handles the agree action and can call back
 * navigateToFirstTimeLogin, which carries the encryption parameters from this activity's intent
 * into the next one.
 */
package com.lorsatix.paylahmerchant.modules.t_and_c;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.first_time_login.preview.FirstTimeLoginPreviewActivity;

import app.ui.FontUtils;

import terms.TermsAndConditionsPresenter;
import terms.TermsAndConditionsPresenterImpl;
import terms.TermsAndConditionsView;

public class TermsAndConditionsActivity extends
        BaseActivity implements TermsAndConditionsView {

    @BindView(R.id.backImageView)
    ImageView backImageView;
    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;
    @BindView(R.id.termsAndConditionsTextView)
    TextView  termsAndConditionsTextView;
    @BindView(R.id.agreeButton)
    Button agreeButton;

    TermsAndConditionsPresenter presenter;

    private void setListeners(){
        // The activity itself is the click handler; clicks land in onClick.
        agreeButton.setOnClickListener(this);
    }


    /**
     * Setup views properties
     */
    private void setupViews() {
        // The back arrow is hidden, so the toolbar offers no way out of this screen.
        backImageView.setVisibility(View.GONE);
        agreeButton.setTypeface(FontUtils.getTitleTypeface(this));
        toolbarTitleTextView.setTypeface(FontUtils.getTitleTypeface(this));
        toolbarTitleTextView.setText(R.string.terms_and_conditions);

        // The terms text arrives as an intent extra and is rendered as HTML; LinkMovementMethod
        // makes the links in it tappable.
        String tnCcontent = getIntent().getStringExtra("TnC_content");
        termsAndConditionsTextView.setText(toHtml(tnCcontent));
        termsAndConditionsTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void navigateToFirstTimeLogin() {
        Intent intent = new Intent(this, FirstTimeLoginPreviewActivity.class);
        // The parcelable is passed on as received; this screen does not read it.
        intent.putExtra("encryption_params", (Parcelable) getIntent().getParcelableExtra("encryption_params"));
        startActivityWithTransition(intent, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.agreeButton:
                // Agreeing is routed through the presenter rather than navigating here directly.
                presenter.onAgreeClicked();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         * Set layout
         */
        setContentView(R.layout.activity_terms_and_conditions);
        /*
         * Setup views
         */
        setupViews();

        setListeners();
        /*
         * Initialise
         */
        presenter = new TermsAndConditionsPresenterImpl(this);
    }


}
