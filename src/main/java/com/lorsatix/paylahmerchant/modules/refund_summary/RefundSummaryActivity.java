/*
 * Shows the outcome of a refund: the payer's name, the net amount and the list of transactions
 * involved, plus a button that returns to the history tab on the home screen. onCreate inflates
 * the layout, styles the views and wires the button. Only then does it create the presenter and
 * hand it the CommonResponse parcelled under "transaction_details". The presenter then drives the
 * screen through the RefundSummaryView methods, and showRefundDetails reads its data back through
 * the presenter's getters. So the presenter field has to be set before loadTransactionDetails
 * runs.
 */
package com.lorsatix.paylahmerchant.modules.refund_summary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.history.BottomTabHistoryFragment;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.transaction_details.TransactionDetailsAdapter;
import com.lorsatix.webapilibrary.model.CommonResponse;

import app.ui.FontUtils;
import app.ui.PaymentUtils;

import app.refundsummary.RefundSummaryPresenter;
import app.refundsummary.RefundSummaryPresenterImpl;
import app.refundsummary.RefundSummaryView;

public class RefundSummaryActivity  extends BaseActivity implements RefundSummaryView {

    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;

    @BindView(R.id.avatarImageView)
    ImageView avatarImageView;

    @BindView(R.id.payerNameTextView)
    TextView payerNameTextView;

    @BindView(R.id.netAmountTextView)
    TextView netAmountTextView;

    @BindView(R.id.txnListRecyclerView)
    RecyclerView txnListRecyclerView;

    @BindView(R.id.goToHistoryButton)
    Button goToHistoryButton;

    RefundSummaryPresenter presenter;

    private TransactionDetailsAdapter txnAdapter;

    private void setClickListeners() {
        goToHistoryButton.setOnClickListener(this);
    }

    private void setupViews() {
        // backImageView is inherited from BaseActivity; this screen makes it visible in the
        // toolbar.
        backImageView.setVisibility(View.VISIBLE);
        toolbarTitleTextView.setText(R.string.refund_successful);
        toolbarTitleTextView.setTypeface(FontUtils.getRegularTypeface(this));
        goToHistoryButton.setTypeface(FontUtils.getRegularTypeface(this));
        netAmountTextView.setTypeface(FontUtils.getRegularTypeface(this));
        payerNameTextView.setTypeface(FontUtils.getMediumTypeface(this));
    }

    @Override
    public void showRefundDetails() {
        avatarImageView.setImageResource(R.drawable.avatar);
        // Values come from the presenter's getters rather than the intent, so they reflect
        // whatever the presenter built from the parcelled response.
        payerNameTextView.setText(presenter.getPayerName());
        netAmountTextView.setText(PaymentUtils.formatAmountWithSymbol(presenter.getNetAmount()));
        // A fresh adapter and layout manager are created on each call, replacing whatever list was
        // shown before.
        txnAdapter = new TransactionDetailsAdapter(presenter.getTransactions(), "R");
        final LinearLayoutManager layoutManager = new LinearLayoutManager(RefundSummaryActivity.this);
        txnListRecyclerView.setLayoutManager(layoutManager);
        txnListRecyclerView.setAdapter(txnAdapter);
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitleTextView.setText(title);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class handles its own clicks first; only the history button is handled here.
        switch (v.getId()) {
            case R.id.goToHistoryButton:
                final Intent intent = new Intent(RefundSummaryActivity.this, HomeActivity.class);
                // With SINGLE_TOP and CLEAR_TOP together, a HomeActivity already in the task is
                // brought forward and the screens above it, this one included, are cleared. That
                // HomeActivity receives the intent through onNewIntent instead of being recreated.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The "go_to" extra carries the history fragment's class name, naming the fragment
                // the home screen is asked to show.
                intent.putExtra("go_to", BottomTabHistoryFragment.class.getName());
                startActivityWithTransition(intent,false);
                break;
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_summary);
        setupViews();
        setClickListeners();

        // The presenter is created only after the views are bound and styled, because its
        // callbacks write straight into them.
        presenter = new RefundSummaryPresenterImpl(this);
        Intent intent = getIntent();
        // getParcelableExtra returns null when the extra is absent, and that value goes to the
        // presenter as it is.
        CommonResponse refundResponse = intent.getParcelableExtra("transaction_details");
        presenter.loadTransactionDetails(refundResponse);

    }
}
