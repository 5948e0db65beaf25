/*
 * Runs the send-to-account screen. onCreate builds a SendToAccountPresenterImpl that fetches the
 * transfer details, and the presenter answers through the SendToAccountView methods here. A
 * confirm dialog shows the formatted available amount and the remaining-transfer value. "Send now"
 * asks the presenter to send, which ends in a success dialog, while Cancel, Done or the OK of any
 * error dialog finishes the activity. On pause it repaints the home tab bar and overview chart in
 * the accent color, reaching both through their getInstance singletons.
 */
package com.lorsatix.paylahmerchant.modules.sendtoaccount;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.AlertDialogHelper;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.home.BottomTabOverviewFragment;
import com.lorsatix.paylahmerchant.modules.home.overview.OverViewFragment;
import com.lorsatix.webapilibrary.model.TransactionInfo;

import app.sdk.core.LoggerRegistry;

import analytics.AnalyticsTracker;

import transfer.SendToAccountPresenter;
import transfer.SendToAccountView;

import app.ui.PaymentUtils;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class SendToAccountActivity extends BaseActivity implements SendToAccountView {

    /**
     * Set once in initPresenter. The confirm dialog's send button calls through it, so the dialog
     * relies on onCreate having run.
     */
    private SendToAccountPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_to_account);
        initPresenter();
    }

    private void initPresenter() {
        presenter = new SendToAccountPresenterImpl(this);
        // Starts the first request at once. Its outcome comes back as showConfirmDialog,
        // showAlertDialogRes or a logout.
        presenter.loadTransferDetails();
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void showConfirmDialog(TransactionInfo transactionInfo) {
        AlertDialogHelper alertDialog = new AlertDialogHelper(this);
        alertDialog.setTitleResId(R.string.send_to_account);
        // Left null when resource formatting throws; the exception is only logged, and the dialog
        // is still built and shown.
        String msg = null;
        try {
            msg = getString(R.string.dynamic_send_to_account_alert,
                    PaymentUtils.formatAmountWithSymbol(transactionInfo.availableAmt),
                    transactionInfo.remaingTranssfer);
        } catch (Exception e) {
            LoggerRegistry.getLogger().logException(e);
        }
        alertDialog.setMessage(toHtml(msg));
        // Non-cancelable, so the screen moves on only through Send now or Cancel.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButtonResWithCallback(R.string.send_now, new AlertDialogHelper.ResultCallback() {
            @Override
            public void onResult(int action, String param) {
                //send to account
                AnalyticsTracker.getInstance().trackEvent("mer_home_sendacctstart", "");
                // Runs the second request; a status-0 reply calls showSuccessDialog.
                presenter.sendToAccount();
            }
        });

        alertDialog.setNegativeButtonResIdWithCallback(R.string.cancel, new AlertDialogHelper.ResultCallback() {
            @Override
            public void onResult(int action, String param) {
                AnalyticsTracker.getInstance().trackEvent("mer_home_sendacctcancel", "");
                closeScreen();
            }
        });
        alertDialog.show();

    }


    @Override
    protected void onPause() {
        super.onPause();
        /*reset theme*/
        BottomTabOverviewFragment.getInstance().tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorAccent));
        BottomTabOverviewFragment.getInstance().tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.black), ContextCompat.getColor(this, R.color.colorAccent));

        // peakDataSet is recolored and the chart rebuilt only when it exists. dotDataSet is then
        // recreated from dotEntries rather than recolored in place.
        if (OverViewFragment.getInstance().peakDataSet != null) {
            OverViewFragment.getInstance().peakDataSet.setColor(ContextCompat.getColor(this.getApplicationContext(), R.color.colorAccent));
            OverViewFragment.getInstance().dotDataSet = new LineDataSet(OverViewFragment.getInstance().dotEntries, "circle");
            OverViewFragment.getInstance().dotDataSet.setDrawValues(false);
            OverViewFragment.getInstance().dotDataSet.setCircleColor(ContextCompat.getColor(this.getApplicationContext(), R.color.colorAccent));
            // The chart gets fresh LineData holding the peak line first and the dots second, and
            // invalidate forces a redraw with the new colors.
            LineData data = new LineData(OverViewFragment.getInstance().peakDataSet, OverViewFragment.getInstance().dotDataSet);
            OverViewFragment.getInstance().lineChart.setData(data);
            OverViewFragment.getInstance().lineChart.invalidate();
        }
    }

    /**
     * Every OK here finishes the activity, so no-network, server-status and fallback code-0
     * dialogs all end the flow.
     */
    @Override
    public void showAlertDialogRes(int titleResId, int messageResId) {
        AlertDialogHelper alertDialog = new AlertDialogHelper(this);
        alertDialog.setTitle(getString(titleResId));
        alertDialog.setMessage(getString(messageResId));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButtonResWithCallback(R.string.ok, new AlertDialogHelper.ResultCallback() {
            @Override
            public void onResult(int command, String data) {
                finish();
            }
        });
        alertDialog.show();
    }

    @Override
    public void showSuccessDialog(TransactionInfo transactionInfo) {
        AlertDialogHelper alertDialog = new AlertDialogHelper(this);
        alertDialog.setTitleResId(R.string.success);
        String msg = null;
        try {
            // Uses the same two format arguments as the confirm message, with the success string
            // in place of the alert string.
            msg = getString(R.string.dynamic_send_to_account_success,
                    PaymentUtils.formatAmountWithSymbol(transactionInfo.availableAmt),
                    transactionInfo.remaingTranssfer);
        } catch (Exception e) {
            LoggerRegistry.getLogger().logException(e);
        }
        alertDialog.setMessage(toHtml(msg));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButtonResWithCallback(R.string.done, new AlertDialogHelper.ResultCallback() {
            @Override
            public void onResult(int action, String param) {
                AnalyticsTracker.getInstance().trackEvent("mer_home_sendacctcomplete", "");
                closeScreen();
            }
        });
        alertDialog.show();
    }

}
