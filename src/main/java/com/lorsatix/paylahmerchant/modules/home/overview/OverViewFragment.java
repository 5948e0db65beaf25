package com.lorsatix.paylahmerchant.modules.home.overview;

import mvp.OverViewPresenter;
import mvp.OverViewView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseFragment;
import com.lorsatix.paylahmerchant.modules.home.BottomTabOverviewFragment;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.more.generalsetting.ReportPasswordActivity;
import com.lorsatix.paylahmerchant.modules.sendreport.SendReportActivity;
import com.lorsatix.paylahmerchant.modules.sendtoaccount.SendToAccountActivity;
import com.lorsatix.webapilibrary.model.Slab;
import com.lorsatix.webapilibrary.model.TotalEarInfo;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.PaymentUtils;
import app.ui.TextViewUtils;

import analytics.AnalyticsTracker;


import formatter.HourAxisValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import l3.h_2;
import l3.i_2;
import l3.l_2;
import l3.m_2;
import l3.n_2;

/**
 * Overview screen: the balance header, a pie chart of earnings per channel (PayNow or FPS, Alipay,
 * WeChat) and a line chart of the day in two-hour steps. The presenter supplies the data and calls
 * back through OverViewView.
 */
public class OverViewFragment extends BaseFragment implements View.OnClickListener, OverViewView {
    @BindView
    ScrollView scrollView;
    @BindView
    TextView homeDateTextView;
    @BindView
    TextView homeTimeTextView;
    @BindView
    TextView homeAmountTextView;
    @BindView
    TextView sendReportTextView;
    @BindView
    TextView sendToAccountTextView;
    @BindView
    ImageView sendToAccountImageView;
    @BindView
    ImageView sendReportImageView;
    @BindView
    LinearLayout setPwdLinearLayout;
    @BindView
    TextView pullToRefreshTextView;
    @BindView
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView
    ConstraintLayout balanceConstraintLayout;
    @BindView
    RelativeLayout peakDottedLineLayout;
    @BindView
    LinearLayout peakLineaLayout;
    @BindView
    TextView popularTimesTextView;
    @BindView
    TextView peakPeriodTextView;
    @BindView
    TextView alertTextView;
    @BindView
    TextView lblPayNowTextView;
    @BindView
    TextView lblAlipayTextView;
    @BindView
    TextView lblWechatTextView;
    @BindView
    TextView alipayBalTextView;
    @BindView
    TextView wechatBalTextView;
    @BindView
    TextView paynowBalTextView;
    @BindView
    RelativeLayout emptyChartLayout;
    @BindView
    TextView peakRight;
    @BindView
    TextView peakLeft;
    @BindView
    TextView emptyMessageTextView;
    @BindView
    TextView TextView00;
    @BindView
    TextView TextView02;
    @BindView
    TextView TextView04;
    @BindView
    TextView TextView06;
    @BindView
    TextView TextView08;
    @BindView
    TextView TextView10;
    @BindView
    TextView TextView12;
    @BindView
    TextView TextView14;
    @BindView
    TextView TextView16;
    @BindView
    TextView TextView18;
    @BindView
    TextView TextView20;
    @BindView
    TextView TextView22;
    @BindView
    TextView TextView000;
    @BindView
    TextView peakLeftTextView;
    @BindView
    TextView peakRightTextView;
    /**
     * Shared by getInstance and newInstance. Whichever of them created a fragment last decides
     * what getInstance returns.
     */
    static OverViewFragment instance;
    @BindView
    public LineChart lineChart;
    /**
     * These are static, so they are shared by every instance. refreshChart treats a null
     * peakDataSet as "no slab has been drawn yet".
     */
    public static i_2 peakDataSet;
    public static i_2 dotDataSet;
    @BindView
    PieChart piechart;
    @BindView
    TextView dotPayNow;
    @BindView
    TextView dotAlipay;
    @BindView
    TextView dotWechat;
    String alipayFlag;
    String wechatFlag;
    public ArrayList dotEntries;
    private OverViewPresenter presenter;

    /**
     * Creates a fragment only when none exists yet. After that it keeps returning the same object
     * until newInstance replaces it.
     */
    public static OverViewFragment getInstance() {
        if (instance == null) {
            instance = new OverViewFragment();
        }
        return instance;
    }

    /**
     * Always builds a new fragment and overwrites the shared instance. A reference taken earlier
     * from getInstance still points to the older fragment.
     */
    public static OverViewFragment newInstance() {
        OverViewFragment fragment = new OverViewFragment();
        fragment.h4(new Bundle());
        fragment.instance = fragment;
        return fragment;
    }

    private void initPresenter() {
        presenter = new OverViewFragmentPresenter(this);
    }

    /**
     * Repaints the drawn line in grey and rebuilds the end marker from the current dotEntries. The
     * tab indicator colours change even when no chart data exists yet.
     */
    private void refreshChart() {
        BottomTabOverviewFragment.getInstance().tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(h2(), R.color.lightGrey));
        BottomTabOverviewFragment.getInstance().tabLayout.G(ContextCompat.getColor(h2(), R.color.black), ContextCompat.getColor(h2(), R.color.black));
        if (peakDataSet != null) {
            peakDataSet.n0(ContextCompat.getColor(getContext(), R.color.gray_dark));

            dotDataSet = new i_2(dotEntries, "circle");
            dotDataSet.p0(false);
            dotDataSet.B0(ContextCompat.getColor(getContext(), R.color.gray_dark));

            h_2 dataSets = new h_2(peakDataSet, dotDataSet);
            lineChart.setData(dataSets);
            lineChart.invalidate();
        }
    }

    @Override
    public void W2(Bundle savedInstanceState) {
        super.W2(savedInstanceState);

    }

    @Override
    public View g3(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_overview, container, false);
        super.bindViews(view);
        AnalyticsTracker.getInstance().trackPage("log:hom");
        // The presenter must exist before setupContent, because setupContent calls getDisplayDate,
        // start and refreshData on it.
        initPresenter();
        // The views must already be bound, since every step from here on writes to the bound
        // views.
        setupContent();
        applyTextFit();
        setupListeners();
        return view;
    }

    private void updateDateTime() {
        homeDateTextView.setText(presenter.getDisplayDate());
        homeTimeTextView.setText(z2().getString(R.string.dynamic_register_balance_as_of, PaymentUtils.formatTime(Calendar.getInstance().getTimeInMillis())));
    }

    private void setupLineChart(final Slab slab) {
        lineChart.getDescription().g(false);
        lineChart.getLegend().g(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.invalidate();
        populateChartData(slab);

        k3.g_2 xAxis = lineChart.getXAxis();
        xAxis.L(k3.g_2.a_2.BOTTOM);
        xAxis.C(false);
        xAxis.D(false);
        xAxis.F(13);
        // The 13 here equals the number of points populateChartData adds: hours 0 to 24 in steps
        // of 2.
        xAxis.G(new HourAxisValueFormatter());

        lineChart.getAxisLeft().B();
        lineChart.getAxisLeft().C(false);
        lineChart.getAxisLeft().E(false);
        lineChart.getAxisLeft().D(false);

        lineChart.getAxisRight().g(false);

        lineChart.b(3000);
    }

    /**
     * Replaces dotEntries and both static data sets on every call. Each slab field must be a
     * parseable number string. A null field makes Float.valueOf throw NullPointerException, and
     * any other text it cannot parse throws NumberFormatException.
     */
    private void populateChartData(final Slab slab) {
        List<l3.g_2> values = new ArrayList<>();
        dotEntries = new ArrayList<>();

        // The chart starts and ends at midnight, so both ends use the 24h slab value
        values.add(new l3.g_2(0, Float.valueOf(slab._24).floatValue()));
        values.add(new l3.g_2(2, Float.valueOf(slab._2)));
        values.add(new l3.g_2(4, Float.valueOf(slab._4)));
        values.add(new l3.g_2(6, Float.valueOf(slab._6)));
        values.add(new l3.g_2(8, Float.valueOf(slab._8)));
        values.add(new l3.g_2(10, Float.valueOf(slab._10)));
        values.add(new l3.g_2(12, Float.valueOf(slab._12)));
        values.add(new l3.g_2(14, Float.valueOf(slab._14)));
        values.add(new l3.g_2(16, Float.valueOf(slab._16)));
        values.add(new l3.g_2(18, Float.valueOf(slab._18)));
        values.add(new l3.g_2(20, Float.valueOf(slab._20)));
        values.add(new l3.g_2(22, Float.valueOf(slab._22)));
        values.add(new l3.g_2(24, Float.valueOf(slab._24)));
        // The second set holds only the final point: hour 24, with the same value as the last line
        // point. It draws a single marker at the right end.
        dotEntries.add(new l3.g_2(24, Float.valueOf(slab._24)));

        // This text is fixed and does not depend on the slab. The peak period shown in
        // peakPeriodTextView comes from showPeakPeriod.
        peakDataSet = new i_2(values, "Your peak period is usually around 12pm-1pm");
        peakDataSet.m0(k3.h_2.a_2.LEFT);

        peakDataSet.n0(ContextCompat.getColor(getContext(), R.color.colorAccent));
        peakDataSet.D0(false);

        peakDataSet.z0(3f);
        peakDataSet.x0(65);
        peakDataSet.y0(s3.a_2.b());

        peakDataSet.w0(Color.rgb(244, 117, 117));
        peakDataSet.C0(false);
        peakDataSet.p0(false);
        peakDataSet.E0(i_2.a_2.HORIZONTAL_BEZIER);

        dotDataSet = new i_2(dotEntries, "circle");
        dotDataSet.p0(false);
        dotDataSet.B0(ContextCompat.getColor(getContext(), R.color.colorAccent));

        h_2 dataSets = new h_2(peakDataSet, dotDataSet);
        lineChart.setData(dataSets);
        lineChart.invalidate();
    }

    private void openReportPassword() {
        // The request code 567 is matched in X2, which refreshes the data and re-checks whether
        // the password row should show.
        openActivityForResult(new Intent(h2(), ReportPasswordActivity.class), false, 567);
    }

    private void applyTypefaces() {
        homeDateTextView.setTypeface(FontUtils.getDefaultTypeface(h2()));
        homeTimeTextView.setTypeface(FontUtils.getDefaultTypeface(h2()));
        homeAmountTextView.setTypeface(FontUtils.getAmountTypeface(h2()));
        pullToRefreshTextView.setTypeface(FontUtils.getSmallTypeface(h2()));
        sendReportTextView.setTypeface(FontUtils.getDefaultTypeface(h2()));
        sendReportTextView.setTypeface(FontUtils.getDefaultTypeface(h2()));
        sendToAccountTextView.setTypeface(FontUtils.getDefaultTypeface(h2()));
        popularTimesTextView.setTypeface(FontUtils.getDefaultTypeface(h2()));
        peakPeriodTextView.setTypeface(FontUtils.getDefaultTypeface(h2()));
        alertTextView.setTypeface(FontUtils.getDefaultTypeface(h2()));
        lblAlipayTextView.setTypeface(FontUtils.getDefaultTypeface(h2()));
        lblPayNowTextView.setTypeface(FontUtils.getDefaultTypeface(h2()));
        lblWechatTextView.setTypeface(FontUtils.getDefaultTypeface(h2()));
        alipayBalTextView.setTypeface(FontUtils.getDefaultTypeface(h2()));
        wechatBalTextView.setTypeface(FontUtils.getDefaultTypeface(h2()));
        paynowBalTextView.setTypeface(FontUtils.getDefaultTypeface(h2()));
        peakRight.setTypeface(FontUtils.getSmallTypeface(h2()));
        peakLeft.setTypeface(FontUtils.getSmallTypeface(h2()));
        emptyMessageTextView.setTypeface(FontUtils.getSmallTypeface(h2()));
        TextView00.setTypeface(FontUtils.getSmallTypeface(h2()));
        TextView02.setTypeface(FontUtils.getSmallTypeface(h2()));
        TextView04.setTypeface(FontUtils.getSmallTypeface(h2()));
        TextView06.setTypeface(FontUtils.getSmallTypeface(h2()));
        TextView08.setTypeface(FontUtils.getSmallTypeface(h2()));
        TextView10.setTypeface(FontUtils.getSmallTypeface(h2()));
        TextView12.setTypeface(FontUtils.getSmallTypeface(h2()));
        TextView14.setTypeface(FontUtils.getSmallTypeface(h2()));
        TextView16.setTypeface(FontUtils.getSmallTypeface(h2()));
        TextView18.setTypeface(FontUtils.getSmallTypeface(h2()));
        TextView20.setTypeface(FontUtils.getSmallTypeface(h2()));
        TextView22.setTypeface(FontUtils.getSmallTypeface(h2()));
        TextView000.setTypeface(FontUtils.getSmallTypeface(h2()));
        peakRightTextView.setTypeface(FontUtils.getSmallTypeface(h2()));
        peakLeftTextView.setTypeface(FontUtils.getSmallTypeface(h2()));
    }

    private void setupListeners() {
        sendReportImageView.setOnClickListener(this);
        sendToAccountImageView.setOnClickListener(this);
        sendReportTextView.setOnClickListener(this);
        sendToAccountTextView.setOnClickListener(this);
        setPwdLinearLayout.setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                // A swipe starts a refresh only when the scroll view is at its top. A null
                // scrollView counts as being at the top.
                return scrollView != null && scrollView.canScrollVertically(-1);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops immediately, so it is never visible while the refresh runs.
                swipeRefreshLayout.setRefreshing(false);
                presenter.refreshData();
            }
        });
    }

    private void setupContent() {
        updateDateTime();
        applyTypefaces();
        // The flags are read before presenter.start and refreshData, so any earnings callback
        // already sees them.
        alipayFlag = AppPreferences.getInstance().getOutletInfo().alpFlag;
        wechatFlag = AppPreferences.getInstance().getOutletInfo().wxpFlag;
        presenter.start();
        // The report-password row appears only in SG, and only when isReportPasswordSet is null or
        // anything other than "Y".
        if (app.sdk.core.AppPreferences.getInstance().getCountry().equals("SG")) {
            if (AppPreferences.getInstance().getUserInfo().isReportPasswordSet != null) {
                if (AppPreferences.getInstance().getUserInfo().isReportPasswordSet.equals("Y")) {
                    setPwdLinearLayout.setVisibility(View.GONE);
                } else {
                    setPwdLinearLayout.setVisibility(View.VISIBLE);
                }
            } else {
                setPwdLinearLayout.setVisibility(View.VISIBLE);
            }
        } else {
            setPwdLinearLayout.setVisibility(View.GONE);
        }
        // Shows zero until the presenter calls showTotalAmount.
        homeAmountTextView.setText(PaymentUtils.formatAmountWithSymbol(0L));
        // The pie and balances are hidden only when both flags are exactly "N". A null or empty
        // flag keeps them visible.
        if (!TextUtils.isEmpty(alipayFlag) && "N".equals(alipayFlag) && !TextUtils.isEmpty(wechatFlag) && "N".equals(wechatFlag)) {
            piechart.setVisibility(View.GONE);
            balanceConstraintLayout.setVisibility(View.GONE);
        } else {
            piechart.setVisibility(View.VISIBLE);
            balanceConstraintLayout.setVisibility(View.VISIBLE);
        }
        presenter.refreshData();
    }

    private void applyTextFit() {
        TextViewUtils.applyFontSize(homeDateTextView);
        TextViewUtils.applyFontSize(homeTimeTextView);
        TextViewUtils.decreaseFontSize(pullToRefreshTextView);
        TextViewUtils.decreaseFontSize(sendReportTextView);
        TextViewUtils.decreaseFontSize(sendToAccountTextView);
        TextViewUtils.applyFontSize(popularTimesTextView);
        TextViewUtils.decreaseFontSize(peakPeriodTextView);
        TextViewUtils.decreaseFontSize(lblPayNowTextView);
        TextViewUtils.decreaseFontSize(lblAlipayTextView);
        TextViewUtils.decreaseFontSize(lblWechatTextView);
        TextViewUtils.decreaseFontSize(alipayBalTextView);
        TextViewUtils.decreaseFontSize(paynowBalTextView);
        TextViewUtils.decreaseFontSize(wechatBalTextView);
        TextViewUtils.decreaseFontSize(emptyMessageTextView);
        TextViewUtils.applyFontSize(alertTextView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setPwdLinearLayout:
                openReportPassword();
                break;
            case R.id.sendToAccountImageView:
            case R.id.sendToAccountTextView:
                presenter.onSendToAccountClick();
                break;
            case R.id.sendReportImageView:
            case R.id.sendReportTextView:
                presenter.onSendReportClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void X2(int requestCode, int resultCode, Intent data) {
        super.X2(requestCode, resultCode, data);
        switch (requestCode) {
            // This runs whatever the result is. Even a cancelled password screen triggers a
            // refresh. Here a null isReportPasswordSet also leaves the row visible.
            case 567:
                if (resultCode == Activity.RESULT_OK) {
                    showSnackbarRes(R.string.msg_addPwd_success);
                }
                swipeRefreshLayout.setRefreshing(false);
                presenter.refreshData();
                if (app.sdk.core.AppPreferences.getInstance().getCountry().equals("SG")) {
                    if ("Y".equals(AppPreferences.getInstance().getUserInfo().isReportPasswordSet)) {
                        setPwdLinearLayout.setVisibility(View.GONE);
                    } else {
                        setPwdLinearLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    setPwdLinearLayout.setVisibility(View.GONE);
                }
                break;
            // This case comes from proceedToSendReport. On RESULT_OK the "send_report_message"
            // extra is passed to the host, which must be a HomeActivity or the cast throws.
            case 467:
                if (resultCode == Activity.RESULT_OK) {
                    ((HomeActivity) h2()).showMessage((data.getStringExtra("send_report_message")));
                }
                break;
        }
    }

    @Override
    public void showTotalAmount(long totalAmount) {
        homeAmountTextView.setText(PaymentUtils.formatAmountWithSymbol(totalAmount));
    }

    @Override
    public void disableSendReport() {
        // Send report is both dimmed and disabled. dimSendToAccount only dims, so clicks on send
        // to account still reach the presenter.
        sendReportImageView.setAlpha(0.2f);
        sendReportTextView.setAlpha(0.2f);
        sendReportImageView.setEnabled(false);
        sendReportTextView.setEnabled(false);
    }

    @Override
    public void dimSendToAccount() {
        sendToAccountImageView.setAlpha(0.2f);
        sendToAccountTextView.setAlpha(0.2f);
    }

    @Override
    public void proceedToSendReport() {
        AnalyticsTracker.getInstance().trackEvent("mer_home_sendreport", "");
        AnalyticsTracker.getInstance().trackPage("ntf:rpt");
        openActivityForResult(new Intent(h2(), SendReportActivity.class), false,
                467);
    }

    @Override
    public void proceedToSendToAccount() {
        // The grey repaint runs 1000 ms later on this thread's looper, after the send-to-account
        // screen has been started.
        new Handler().postDelayed(this::refreshChart, 1000);
        openSendToAccount();
    }

    private void openSendToAccount() {
        AnalyticsTracker.getInstance().trackEvent("mer_home_sendacct", "");
        // X2 has no case for 1357, so nothing here reacts to this result.
        startActivityForResult(new Intent(h2(), SendToAccountActivity.class),
                1357);
    }

    @Override
    public void showBalanceTime() {
        // HK uses its own string. Both variants lower-case the presenter's balance time.
        if (app.sdk.core.AppPreferences.getInstance().getCountry().equals("HK")) {
            homeTimeTextView.setText(z2().getString(R.string.dynamic_register_balance_as_of_max, presenter.getBalanceTime().toLowerCase()));
        } else {
            homeTimeTextView.setText(z2().getString(R.string.dynamic_register_balance_as_of, presenter.getBalanceTime().toLowerCase()));
        }
    }

    @Override
    public void displaySlab(Slab slabdata) {
        setupLineChart(slabdata);
    }

    @Override
    public void showPeakPeriod(String str) {
        peakPeriodTextView.setText(z2().getString(R.string.your_peak_period_is_usually_around) + " " + str);
    }

    @Override
    public void showEarnings(TotalEarInfo totalEarInfo) {
        // The && chain binds tighter than ||. The pie is hidden when all three totals parse to 0,
        // or when both wallets are "N". Each total must parse, or Float.valueOf throws before any
        // view changes.
        if ((Float.valueOf(totalEarInfo.totEarnPAYFPS).floatValue() == 0) && (Float.valueOf(totalEarInfo.totEarnAlp).floatValue() == 0) && (Float.valueOf(totalEarInfo.totEarnWxp).floatValue() == 0) || (!TextUtils.isEmpty(alipayFlag) && "N".equals(alipayFlag) && !TextUtils.isEmpty(wechatFlag) && "N".equals(wechatFlag))) {
            piechart.setVisibility(View.GONE);
            paynowBalTextView.setText(PaymentUtils.formatAmountWithSymbol(0L));
            alipayBalTextView.setText(PaymentUtils.formatAmountWithSymbol(0L));
            wechatBalTextView.setText(PaymentUtils.formatAmountWithSymbol(0L));
        } else {
            piechart.setVisibility(View.VISIBLE);
            // The chart is built 100 ms later, not during this call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Colours match pie entries by position: PayNow/FPS first, then Alipay if its
                    // flag is "Y", then WeChat if its flag is "Y". The last branch covers every
                    // other flag combination.
                    int[] colors;
                    if (!TextUtils.isEmpty(alipayFlag) && "Y".equals(alipayFlag) && !TextUtils.isEmpty(wechatFlag) && "Y".equals(wechatFlag)) {
                        colors = new int[]{
                                Color.rgb(138, 31, 136), Color.rgb(0, 173, 238),
                                Color.rgb(55, 187, 81)
                        };
                    } else if (!TextUtils.isEmpty(alipayFlag) && "Y".equals(alipayFlag) && !TextUtils.isEmpty(wechatFlag) && "N".equals(wechatFlag)) {
                        colors = new int[]{
                                Color.rgb(138, 31, 136), Color.rgb(0, 173, 238)
                        };
                    } else {
                        colors = new int[]{
                                Color.rgb(138, 31, 136), Color.rgb(55, 187, 81)
                        };
                    }
                    List<n_2> entries = new ArrayList<>();
                    // The same total, totEarnPAYFPS, is labelled PayNow in SG and FPS everywhere
                    // else.
                    if (app.sdk.core.AppPreferences.getInstance().getCountry().equals("SG")) {
                        lblPayNowTextView.setText("PayNow");
                    } else {
                        lblPayNowTextView.setText("FPS");
                    }
                    entries.add(new n_2(Float.valueOf(totalEarInfo.totEarnPAYFPS).floatValue(), ""));
                    paynowBalTextView.setText(PaymentUtils.formatAmountTextWithSymbol(totalEarInfo.totEarnPAYFPS));
                    // Only a flag of exactly "Y" adds a slice and shows its dot, label and amount.
                    // Anything else hides all three.
                    if (!TextUtils.isEmpty(alipayFlag) && "Y".equals(alipayFlag)) {
                        entries.add(new n_2(Float.valueOf(totalEarInfo.totEarnAlp).floatValue(), ""));
                        dotAlipay.setVisibility(View.VISIBLE);
                        lblAlipayTextView.setVisibility(View.VISIBLE);
                        alipayBalTextView.setVisibility(View.VISIBLE);
                        alipayBalTextView.setText(PaymentUtils.formatAmountTextWithSymbol(totalEarInfo.totEarnAlp));
                    } else {
                        dotAlipay.setVisibility(View.GONE);
                        lblAlipayTextView.setVisibility(View.GONE);
                        alipayBalTextView.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(wechatFlag) && "Y".equals(wechatFlag)) {
                        entries.add(new n_2(Float.valueOf(totalEarInfo.totEarnWxp).floatValue(), ""));
                        dotWechat.setVisibility(View.VISIBLE);
                        lblWechatTextView.setVisibility(View.VISIBLE);
                        wechatBalTextView.setVisibility(View.VISIBLE);
                        wechatBalTextView.setText(PaymentUtils.formatAmountTextWithSymbol(totalEarInfo.totEarnWxp));
                    } else {
                        dotWechat.setVisibility(View.GONE);
                        lblWechatTextView.setVisibility(View.GONE);
                        wechatBalTextView.setVisibility(View.GONE);
                    }
                    m_2 dataSet = new m_2(entries, "");
                    dataSet.o0(s3.a_2.a(colors));
                    m_2 finalDataSet = dataSet;
                    l3.e_2 data = new l_2(finalDataSet);
                    data.t(0f);

                    dataSet.x0(3.0f);

                    piechart.setDrawSliceText(false);
                    piechart.setDrawMarkers(false);
                    piechart.setDrawEntryLabels(true);
                    piechart.getDescription().g(false);
                    piechart.setTransparentCircleRadius(0f);
                    piechart.setHoleRadius(70f);
                    piechart.setClickable(false);
                    piechart.getLegend().g(false);
                    piechart.setRotationEnabled(false);
                    piechart.setData(data);
                    piechart.c(1400, 1400);
                    piechart.invalidate();
                }
            }, 100);
        }
    }

    @Override
    public void showEmptyChart() {
        // Exceptions thrown while switching views are logged and swallowed, so the swap can
        // silently not happen. showPeakChart sets the same five views to the opposite state.
        try {
            emptyChartLayout.setVisibility(View.VISIBLE);
            peakLineaLayout.setVisibility(View.VISIBLE);
            lineChart.setVisibility(View.GONE);
            peakDottedLineLayout.setVisibility(View.GONE);
            peakPeriodTextView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("OverViewFragment", "App could be in the background.");
        }
    }

    @Override
    public void showPeakChart() {
        try {
            lineChart.setVisibility(View.VISIBLE);
            peakDottedLineLayout.setVisibility(View.VISIBLE);
            emptyChartLayout.setVisibility(View.GONE);
            peakLineaLayout.setVisibility(View.GONE);
            peakPeriodTextView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("OverViewFragment", "App could be in the background.");
        }
    }
}
