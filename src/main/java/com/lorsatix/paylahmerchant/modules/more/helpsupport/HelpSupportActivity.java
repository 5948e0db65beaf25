/*
 * Shows one of two menu layouts, chosen when the screen is created from the "from" intent extra.
 * One layout has only the terms row and the about title, the other only the FAQ row and the help
 * title. Tapping the visible row opens HelpActivity with a "url" extra that names the page to
 * load. onCreate runs the layout first, then typefaces and visibility, then text sizes, then click
 * listeners, because each later step uses the bound view fields.
 */
package com.lorsatix.paylahmerchant.modules.more.helpsupport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.help.HelpActivity;

import app.ui.FontUtils;
import app.ui.TextViewUtils;

public class HelpSupportActivity extends BaseActivity {

    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;
    @BindView(R.id.faqTextView)
    TextView faqTextView;
    @BindView(R.id.faqRelativeLayout)
    RelativeLayout faqRelativeLayout;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.termsAndConditionsTextView)
    TextView termsAndConditionsTextView;
    @BindView(R.id.tncRelativeLayout)
    RelativeLayout tncRelativeLayout;
    @BindView(R.id.view4)
    View view4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_support);
        setupViews();
        applyTextSizes();
        setClickListeners();
    }

    /**
     * Sends both rows to this activity's onClick. The row hidden with GONE also gets a listener,
     * but it cannot be tapped while hidden.
     */
    private void setClickListeners() {
        faqRelativeLayout.setOnClickListener(this);
        tncRelativeLayout.setOnClickListener(this);

    }


    private void setupViews() {
        faqTextView.setTypeface(FontUtils.getBodyTypeface(this));
        termsAndConditionsTextView.setTypeface(FontUtils.getBodyTypeface(this));
        backImageView.setVisibility(View.VISIBLE);

        // Any value other than the about-screen key, including an empty string, takes the
        // help-and-support branch.
        String from = getIntent().getStringExtra("from");
        if (from.equals("aboutPaylah")) {
            toolbarTitleTextView.setText(getResources().getString(R.string.about_dbs_max));
            view2.setVisibility(View.VISIBLE);
            view4.setVisibility(View.VISIBLE);
            faqRelativeLayout.setVisibility(View.GONE);
            tncRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            toolbarTitleTextView.setText(getResources().getString(R.string.help_and_support_title));
            view2.setVisibility(View.VISIBLE);
            view4.setVisibility(View.GONE);
            faqRelativeLayout.setVisibility(View.VISIBLE);
            tncRelativeLayout.setVisibility(View.GONE);
        }

         // The title typeface is set after the branch, so both titles get it.
         toolbarTitleTextView.setTypeface(FontUtils.getTitleTypeface(this));
    }

    private void applyTextSizes() {
        TextViewUtils.applyFontSize(toolbarTitleTextView);
        TextViewUtils.applyFontSize(faqTextView);
        TextViewUtils.applyFontSize(termsAndConditionsTextView);
    }

    @Override
    public void onClick(View v) {
        // One intent serves both rows and only its "url" extra differs. A click on any other view
        // matches no case, so the intent is simply dropped.
        Intent intent = new Intent(this, HelpActivity.class);

        // The base class sees every click before the row switch runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.faqRelativeLayout:
                intent.putExtra("url", "url_faq");
                startActivityWithTransition(intent, false);
                break;

            case R.id.tncRelativeLayout:
                intent.putExtra("url", "url_terms_condition");
                startActivityWithTransition(intent, false);
                break;
        }
    }
}
