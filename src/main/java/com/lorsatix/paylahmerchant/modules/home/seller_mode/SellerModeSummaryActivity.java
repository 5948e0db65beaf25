/*
 * Shows the seller-mode summary after a session ends: the total amount, the session time range and
 * the end-of-day sweep time, with a button back to the overview tab. The amount arrives as the
 * "amount" intent extra. The time range comes from MyApplication's session start and last reset
 * times, and the sweep time comes from stored user info.
 */
package com.lorsatix.paylahmerchant.modules.home.seller_mode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.common.MyApplication;
import com.lorsatix.paylahmerchant.modules.home.BottomTabOverviewFragment;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;

import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.PaymentUtils;

public class SellerModeSummaryActivity extends BaseActivity
{

    @BindView(R.id.sellerModeEndedTextView) TextView sellerModeEndedTextView;
    @BindView(R.id.earningsInfoTextView) TextView earningsInfoTextView;
    @BindView(R.id.earningsForThisSessionTextView) TextView earningsForThisSessionTextView;
    @BindView(R.id.amountTextView) TextView amountTextView;
    @BindView(R.id.backToOverviewButton) Button backToOverviewButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_mode_ended_layout);
        setupViews();
        setupClickListeners();
    }

    private void setupClickListeners()
    {
        // The activity itself is the click listener, and its onClick forwards to the base class
        // first.
        backToOverviewButton.setOnClickListener(this);
    }

    private void setupViews()
    {
        earningsInfoTextView.setTypeface(FontUtils.getRegularTypeface(this));
        earningsForThisSessionTextView.setTypeface(FontUtils.getRegularTypeface(this));
        sellerModeEndedTextView.setTypeface(FontUtils.getBoldTypeface(this));
        amountTextView.setTypeface(FontUtils.getHeadlineTypeface(this));
        backToOverviewButton.setTypeface(FontUtils.getBoldTypeface(this));

        try
        {
            // The extra is read as a double and divided by 100 before formatting; a negative value
            // has its sign removed, is formatted, and then gets a "-" prefix. Example: -1250
            // becomes "-" plus the formatted 12.5, and 1250 formats 12.5 directly.
            double totalAmount = getIntent().getDoubleExtra("amount", 0);
            if (totalAmount < 0)
            {
                amountTextView.setText("-" + PaymentUtils.formatWithSymbol((totalAmount) * (-1) / 100));
            }
            else
            {
                amountTextView.setText(PaymentUtils.formatWithSymbol(totalAmount / 100));
            }
        }
        catch (Exception e)
        {
            // On any exception the amount is formatted without the separate sign handling.
            double totalAmount = getIntent().getDoubleExtra("amount", 0);
            amountTextView.setText(PaymentUtils.formatWithSymbol(totalAmount / 100));
        }

        MyApplication application = (MyApplication) getApplication();
        earningsForThisSessionTextView.setText(getString(R.string.dynamic_earnings_for_session,
                PaymentUtils.formatTime(application.getSessionStartTime()) + " - " + PaymentUtils.formatTime(application.getLastResetTime())));

        earningsInfoTextView.setText(getString(R.string.dynamic_earnings_eod_sweep, AppPreferences.getInstance().getUserInfo().eodSweepTime));
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v.getId() == R.id.backToOverviewButton)
        {
            Intent intent = new Intent(this, HomeActivity.class);
            // SINGLE_TOP together with CLEAR_TOP reuses an existing HomeActivity and finishes the
            // activities above it; the go_to extra names the tab to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("go_to", BottomTabOverviewFragment.class.getName());
            startActivity(intent);
            overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
        }
    }

}
