/*
 * Lets the user pick one report type from a list of labels, send it, and return a confirmation
 * message to the caller. The presenter turns the string-array labels into SendReportItem rows for
 * SendReportRecyclerAdapter. A row tap sets selectedReportType through SelectionListener and asks
 * for the send button to be enabled, and the send button asks the presenter to submit. On success
 * the presenter calls showReportSent, which sets RESULT_OK with a message and closes the screen.
 */
package com.lorsatix.paylahmerchant.modules.sendreport;

import android.content.Context;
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

import app.ui.FontUtils;
import app.ui.TextViewUtils;

import app.sendreport.SendReportPresenterContract;
import app.sendreport.SendReportView;

import java.util.ArrayList;
import java.util.Arrays;

public class SendReportActivity extends BaseActivity implements SendReportView, SendReportRecyclerAdapter.SelectionListener {

    private SendReportPresenterContract presenter;
    /**
     * Stays 0 until a row is tapped; the adapter stores position plus one, so the first row is
     * type 1.
     */
    private int selectedReportType;

    @BindView(R.id.shareRecordFromTextView)
    TextView shareRecordFromTextView;

    @BindView(R.id.sendReportTextView)
    TextView sendReportTextView;

    @BindView(R.id.closeSendReportImageView)
    ImageView closeSendReportImageView;

    @BindView(R.id.sendReportRecyclerView)
    RecyclerView sendReportRecyclerView;

    @BindView(R.id.sendButton)
    Button sendButton;

    private void initPresenter() {
        presenter = new SendReportPresenter(this);
    }
    
    private void setClickListeners() {
        closeSendReportImageView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    private void setupViews() {
        shareRecordFromTextView.setTypeface(FontUtils.getRegularTypeface(this));
        sendReportTextView.setTypeface(FontUtils.getRegularTypeface(this));
        sendButton.setTypeface(FontUtils.getRegularTypeface(this));
        sendReportRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as both the adapter's SendReportView and its SelectionListener.
        sendReportRecyclerView.setAdapter(new SendReportRecyclerAdapter(presenter.buildReportItems(new ArrayList<>(Arrays.asList(getStringArrayRes(R.array.temp_send_report)))), this, this));
    }

    private void applyTextStyles() {
        TextViewUtils.applyFontSize(shareRecordFromTextView);
        TextViewUtils.applyFontSize(sendReportTextView);
    }

    @Override
    public String getSelectedReportType() {
        // Returned as a string because the presenter compares it with "0" and sends it as
        // shareReportFlag; picking the third row, for example, gives "3".
        return String.valueOf(selectedReportType);
    }

    @Override
    public void enableSendButton() {
        super.setButtonBackground(sendButton, true);
    }

    @Override
    public void showReportSent(String email) {
        Intent data = new Intent();
        // The message is the localized text, a space, then the email passed in by the presenter.
        data.putExtra("send_report_message", getString(R.string.msg_report_sent) + " " + email);
        setResult(RESULT_OK, data);
        // onBackPressed closes the screen so the result set just above reaches the caller.
        onBackPressed();
    }

    @Override
    public void setSelectedReportType(int reportType) {
        selectedReportType = reportType;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_report);
        // The presenter must exist before setupViews, which asks it to build the list items.
        initPresenter();
        setupViews();
        applyTextStyles();
        setClickListeners();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.closeSendReportImageView:
                finish();
                break;
            case R.id.sendButton:
                // A tap does nothing unless the button currently reports itself enabled.
                if (sendButton.isEnabled()) {
                    presenter.onSendClicked();
                }
                break;
        }
    }
}
