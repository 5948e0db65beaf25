/*
 * Drives a merchant home overview screen: the current date and balance time, a total amount, a
 * 24-hour line chart built from a Slab, a ring chart of earnings split across three channels, and
 * actions to send a report, send to an account or set a report password. onCreateView binds the
 * layout, creates an OverViewFragmentPresenter with this fragment as its OverViewView, then runs
 * setupContent, which reads the outlet's alipayFlag and wechatFlag, sets first visibility and asks
 * the presenter to load. The OverViewView methods below then fill the screen with totals, slab,
 * peak period and earnings. The chart data sets and the last created instance live in static
 * fields, so they are shared across instances; a swipe refresh or a return from the password
 * screen reloads through the same presenter.
 */
package com.lorsatix.paylahmerchant.modules.home.overview;

import contract.OverViewPresenter;
import contract.OverViewView;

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
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.PaymentUtils;
import app.ui.TextViewUtils;

import analytics.AnalyticsTracker;


import formatter.HourAxisValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OverViewFragment extends BaseFragment implements View.OnClickListener, OverViewView {
    /**
     * ButterKnife-bound views; they are read only after onCreateView has inflated the layout and
     * passed it to bindViews, so any use before that sees null.
     */
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.homeDateTextView)
    TextView homeDateTextView;
    @BindView(R.id.homeTimeTextView)
    TextView homeTimeTextView;
    @BindView(R.id.homeAmountTextView)
    TextView homeAmountTextView;
    @BindView(R.id.sendReportTextView)
    TextView sendReportTextView;
    @BindView(R.id.sendToAccountTextView)
    TextView sendToAccountTextView;
    @BindView(R.id.sendToAccountImageView)
    ImageView sendToAccountImageView;
    @BindView(R.id.sendReportImageView)
    ImageView sendReportImageView;
    @BindView(R.id.setPwdLinearLayout)
    LinearLayout setPwdLinearLayout;
    @BindView(R.id.pullToRefreshTextView)
    TextView pullToRefreshTextView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.balanceConstraintLayout)
    ConstraintLayout balanceConstraintLayout;
    @BindView(R.id.peakDottedLineLayout)
    RelativeLayout peakDottedLineLayout;
    @BindView(R.id.peakLineaLayout)
    LinearLayout peakLineaLayout;
    @BindView(R.id.popularTimesTextView)
    TextView popularTimesTextView;
    @BindView(R.id.peakPeriodTextView)
    TextView peakPeriodTextView;
    @BindView(R.id.alertTextView)
    TextView alertTextView;
    @BindView(R.id.lblPayNowTextView)
    TextView lblPayNowTextView;
    @BindView(R.id.lblAlipayTextView)
    TextView lblAlipayTextView;
    @BindView(R.id.lblWechatTextView)
    TextView lblWechatTextView;
    @BindView(R.id.alipayBalTextView)
    TextView alipayBalTextView;
    @BindView(R.id.wechatBalTextView)
    TextView wechatBalTextView;
    @BindView(R.id.paynowBalTextView)
    TextView paynowBalTextView;
    @BindView(R.id.emptyChartLayout)
    RelativeLayout emptyChartLayout;
    @BindView(R.id.peakRight)
    TextView peakRight;
    @BindView(R.id.peakLeft)
    TextView peakLeft;
    @BindView(R.id.emptyMessageTextView)
    TextView emptyMessageTextView;
    /**
     * TextView00 to TextView22 and TextView000 are only touched in applyTypefaces, where each gets
     * the small typeface.
     */
    @BindView(R.id.TextView00)
    TextView TextView00;
    @BindView(R.id.TextView02)
    TextView TextView02;
    @BindView(R.id.TextView04)
    TextView TextView04;
    @BindView(R.id.TextView06)
    TextView TextView06;
    @BindView(R.id.TextView08)
    TextView TextView08;
    @BindView(R.id.TextView10)
    TextView TextView10;
    @BindView(R.id.TextView12)
    TextView TextView12;
    @BindView(R.id.TextView14)
    TextView TextView14;
    @BindView(R.id.TextView16)
    TextView TextView16;
    @BindView(R.id.TextView18)
    TextView TextView18;
    @BindView(R.id.TextView20)
    TextView TextView20;
    @BindView(R.id.TextView22)
    TextView TextView22;
    @BindView(R.id.TextView000)
    TextView TextView000;
    @BindView(R.id.peakLeftTextView)
    TextView peakLeftTextView;
    @BindView(R.id.peakRightTextView)
    TextView peakRightTextView;
    /**
     * Set by getInstance on first use and overwritten by every newInstance call, so it refers to
     * the most recently created fragment of that kind.
     */
    static OverViewFragment instance;
    @BindView(R.id.lineChart)
    public LineChart lineChart;
    /**
     * These are static, so they are shared by every instance. greyOutChart treats a null
     * peakDataSet as "no slab has been drawn yet".
     */
    public static LineDataSet peakDataSet;
    /**
     * Holds a single point at x = 24 and is replaced, not updated, both in populateChartData
     * (accent circle) and in greyOutChart (grey circle).
     */
    public static LineDataSet dotDataSet;
    @BindView(R.id.piechart)
    PieChart piechart;
    @BindView(R.id.dotPayNow)
    TextView dotPayNow;
    @BindView(R.id.dotAlipay)
    TextView dotAlipay;
    @BindView(R.id.dotWechat)
    TextView dotWechat;
    /**
     * Read once from the outlet info in setupContent and compared with "Y" and "N" in setupContent
     * and showEarnings; a null or empty flag never matches "N", so it never hides the charts.
     */
    String alipayFlag;
    String wechatFlag;
    /**
     * Raw list set in populateChartData with the end-of-day point only; greyOutChart reuses it to
     * rebuild the dot set.
     */
    public ArrayList dotEntries;
    /**
     * Created in initPresenter with this fragment as its view; every load and click decision goes
     * through it.
     */
    private OverViewPresenter presenter;

    /**
     * Lazily creates the shared instance on first call, without the empty arguments Bundle that
     * newInstance attaches; later calls return whichever fragment is stored.
     */
    public static OverViewFragment getInstance() {
        if (instance == null) {
            instance = new OverViewFragment();
        }
        return instance;
    }

    /**
     * Registers the new fragment in the static instance field, so a later getInstance returns this
     * one rather than an older fragment.
     */
    public static OverViewFragment newInstance() {
        OverViewFragment fragment = new OverViewFragment();
        fragment.setArguments(new Bundle());
        fragment.instance = fragment;
        return fragment;
    }

    private void initPresenter() {
        presenter = new OverViewFragmentPresenter(this);
    }

    /**
     * Switches the overview to a muted look: the BottomTabOverviewFragment tab indicator turns
     * light grey and both tab text states turn black, then, if a slab was charted, the line and
     * its end dot turn dark grey. peakDataSet is recoloured in place, but the dot set is rebuilt
     * from dotEntries, so both are wrapped in a new LineData and the chart is redrawn. It uses
     * getActivity and getContext, so the fragment must still be attached when it runs.
     */
    private void greyOutChart() {
        BottomTabOverviewFragment.getInstance().tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.lightGrey));
        BottomTabOverviewFragment.getInstance().tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.black), ContextCompat.getColor(getActivity(), R.color.black));
        if (peakDataSet != null) {
            peakDataSet.setColor(ContextCompat.getColor(getContext(), R.color.gray_dark));

            dotDataSet = new LineDataSet(dotEntries, "circle");
            dotDataSet.setDrawValues(false);
            dotDataSet.setCircleColor(ContextCompat.getColor(getContext(), R.color.gray_dark));

            LineData dataSets = new LineData(peakDataSet, dotDataSet);
            lineChart.setData(dataSets);
            lineChart.invalidate();
        }
    }

    /**
     * Only defers to the base class; all setup happens in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Order matters: views must be bound before setupContent touches them, and listeners are
     * attached last, so a swipe refresh cannot reach a presenter that does not exist yet.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_overview, container, false);
        super.bindViews(view);
        AnalyticsTracker.getInstance().trackPage("log:hom");
        // The presenter must exist before setupContent, because setupContent calls getCurrentDate,
        // updateActionVisibility and loadOverView on it.
        initPresenter();
        setupContent();
        applyTextFit();
        setupListeners();
        return view;
    }

    /**
     * The date comes from the presenter, while the time line first shows the device's current
     * time; showBalanceTime later replaces it with the presenter's last-updated text.
     */
    private void updateDateTime() {
        homeDateTextView.setText(presenter.getCurrentDate());
        homeTimeTextView.setText(getResources().getString(R.string.dynamic_register_balance_as_of, PaymentUtils.formatTime(Calendar.getInstance().getTimeInMillis())));
    }

    /**
     * Configures a read-only chart with no touch, zoom, legend, description or grid, then fills it
     * through populateChartData before styling the axes.
     */
    private void setupLineChart(final Slab slab) {
        lineChart.getDescription().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.invalidate();
        populateChartData(slab);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        // Thirteen labels match the thirteen points at hours 0, 2, 4 up to 24, one label per
        // point.
        xAxis.setLabelCount(13);
        xAxis.setValueFormatter(new HourAxisValueFormatter());

        // The left axis still scales the data but draws no line, labels, grid or limit lines; the
        // right axis is disabled outright.
        lineChart.getAxisLeft().removeAllLimitLines();
        lineChart.getAxisLeft().setDrawAxisLine(false);
        lineChart.getAxisLeft().setDrawLabels(false);
        lineChart.getAxisLeft().setDrawGridLines(false);

        lineChart.getAxisRight().setEnabled(false);

        // Draws the line in from left to right over 3000 ms each time a slab is displayed.
        lineChart.animateX(3000);
    }

    /**
     * Turns a Slab into one point every two hours, x being the hour and y the Float value of the
     * matching slab field, then stores the line in peakDataSet and the end point in dotDataSet and
     * sets both on the chart. A field that Float.valueOf cannot convert throws before the chart is
     * touched.
     */
    private void populateChartData(final Slab slab) {
        List<Entry> values = new ArrayList<>();
        dotEntries = new ArrayList<>();

        // The chart starts and ends at midnight, so both ends use the 24h slab value
        values.add(new Entry(0, Float.valueOf(slab._24).floatValue()));
        values.add(new Entry(2, Float.valueOf(slab._2)));
        values.add(new Entry(4, Float.valueOf(slab._4)));
        values.add(new Entry(6, Float.valueOf(slab._6)));
        values.add(new Entry(8, Float.valueOf(slab._8)));
        values.add(new Entry(10, Float.valueOf(slab._10)));
        values.add(new Entry(12, Float.valueOf(slab._12)));
        values.add(new Entry(14, Float.valueOf(slab._14)));
        values.add(new Entry(16, Float.valueOf(slab._16)));
        values.add(new Entry(18, Float.valueOf(slab._18)));
        values.add(new Entry(20, Float.valueOf(slab._20)));
        values.add(new Entry(22, Float.valueOf(slab._22)));
        values.add(new Entry(24, Float.valueOf(slab._24)));
        // Only the last point goes into the dot set, so its default circle marks the value at hour
        // 24, while the main line hides its own circles.
        dotEntries.add(new Entry(24, Float.valueOf(slab._24)));

        // The label text never appears because the legend is disabled in setupLineChart.
        peakDataSet = new LineDataSet(values, "Your peak period is usually around 12pm-1pm");
        peakDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        peakDataSet.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        peakDataSet.setDrawCircles(false);

        peakDataSet.setLineWidth(3f);
        peakDataSet.setFillAlpha(65);
        peakDataSet.setFillColor(ColorTemplate.getHoloBlue());

        peakDataSet.setHighLightColor(Color.rgb(244, 117, 117));
        peakDataSet.setDrawCircleHole(false);
        peakDataSet.setDrawValues(false);
        // Bezier mode smooths the curve between the two-hour points instead of drawing straight
        // segments.
        peakDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        dotDataSet = new LineDataSet(dotEntries, "circle");
        dotDataSet.setDrawValues(false);
        dotDataSet.setCircleColor(ContextCompat.getColor(getContext(), R.color.colorAccent));

        LineData dataSets = new LineData(peakDataSet, dotDataSet);
        lineChart.setData(dataSets);
        lineChart.invalidate();
    }

    /**
     * Reached only from a click on the set-password row.
     */
    private void openReportPassword() {
        // The request code 567 is matched in onActivityResult, which refreshes the data and re-checks whether
        // the password row should show.
        openActivityForResult(new Intent(getActivity(), ReportPasswordActivity.class), false, 567);
    }

    /**
     * Three typefaces are used: the amount one for the total, the small one for hints, peak
     * labels, the empty-chart message and hour labels, and the default one for the rest.
     */
    private void applyTypefaces() {
        homeDateTextView.setTypeface(FontUtils.getDefaultTypeface(getActivity()));
        homeTimeTextView.setTypeface(FontUtils.getDefaultTypeface(getActivity()));
        homeAmountTextView.setTypeface(FontUtils.getAmountTypeface(getActivity()));
        pullToRefreshTextView.setTypeface(FontUtils.getSmallTypeface(getActivity()));
        sendReportTextView.setTypeface(FontUtils.getDefaultTypeface(getActivity()));
        sendReportTextView.setTypeface(FontUtils.getDefaultTypeface(getActivity()));
        sendToAccountTextView.setTypeface(FontUtils.getDefaultTypeface(getActivity()));
        popularTimesTextView.setTypeface(FontUtils.getDefaultTypeface(getActivity()));
        peakPeriodTextView.setTypeface(FontUtils.getDefaultTypeface(getActivity()));
        alertTextView.setTypeface(FontUtils.getDefaultTypeface(getActivity()));
        lblAlipayTextView.setTypeface(FontUtils.getDefaultTypeface(getActivity()));
        lblPayNowTextView.setTypeface(FontUtils.getDefaultTypeface(getActivity()));
        lblWechatTextView.setTypeface(FontUtils.getDefaultTypeface(getActivity()));
        alipayBalTextView.setTypeface(FontUtils.getDefaultTypeface(getActivity()));
        wechatBalTextView.setTypeface(FontUtils.getDefaultTypeface(getActivity()));
        paynowBalTextView.setTypeface(FontUtils.getDefaultTypeface(getActivity()));
        peakRight.setTypeface(FontUtils.getSmallTypeface(getActivity()));
        peakLeft.setTypeface(FontUtils.getSmallTypeface(getActivity()));
        emptyMessageTextView.setTypeface(FontUtils.getSmallTypeface(getActivity()));
        TextView00.setTypeface(FontUtils.getSmallTypeface(getActivity()));
        TextView02.setTypeface(FontUtils.getSmallTypeface(getActivity()));
        TextView04.setTypeface(FontUtils.getSmallTypeface(getActivity()));
        TextView06.setTypeface(FontUtils.getSmallTypeface(getActivity()));
        TextView08.setTypeface(FontUtils.getSmallTypeface(getActivity()));
        TextView10.setTypeface(FontUtils.getSmallTypeface(getActivity()));
        TextView12.setTypeface(FontUtils.getSmallTypeface(getActivity()));
        TextView14.setTypeface(FontUtils.getSmallTypeface(getActivity()));
        TextView16.setTypeface(FontUtils.getSmallTypeface(getActivity()));
        TextView18.setTypeface(FontUtils.getSmallTypeface(getActivity()));
        TextView20.setTypeface(FontUtils.getSmallTypeface(getActivity()));
        TextView22.setTypeface(FontUtils.getSmallTypeface(getActivity()));
        TextView000.setTypeface(FontUtils.getSmallTypeface(getActivity()));
        peakRightTextView.setTypeface(FontUtils.getSmallTypeface(getActivity()));
        peakLeftTextView.setTypeface(FontUtils.getSmallTypeface(getActivity()));
    }

    /**
     * Image and text of each action share this fragment as listener, so both reach the same case
     * in onClick.
     */
    private void setupListeners() {
        sendReportImageView.setOnClickListener(this);
        sendToAccountImageView.setOnClickListener(this);
        sendReportTextView.setOnClickListener(this);
        sendToAccountTextView.setOnClickListener(this);
        setPwdLinearLayout.setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        // The refresh gesture only starts when scrollView is at its top; canScrollVertically(-1)
        // is true while content can still scroll up, and a null scrollView lets the gesture
        // through.
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                return scrollView != null && scrollView.canScrollVertically(-1);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, so it does not track how long the presenter's
                // load takes.
                swipeRefreshLayout.setRefreshing(false);
                presenter.loadOverView();
            }
        });
    }

    /**
     * Sets the first state of the screen before any data arrives, then starts the load as its last
     * step.
     */
    private void setupContent() {
        updateDateTime();
        applyTypefaces();
        // The flags are read before presenter.updateActionVisibility and loadOverView, so any earnings callback
        // already sees them.
        alipayFlag = AppPreferences.getInstance().getOutletInfo().alpFlag;
        wechatFlag = AppPreferences.getInstance().getOutletInfo().wxpFlag;
        presenter.updateActionVisibility();
        // The password row is only offered in country "SG"; there it shows unless
        // isReportPasswordSet is exactly "Y", a null value included, and elsewhere it is always
        // hidden.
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
        // Shows a zero amount until showTotalAmount delivers the real total.
        homeAmountTextView.setText(PaymentUtils.formatAmountWithSymbol(0L));
        // Both charts' areas hide only when each flag is exactly "N"; for example alipayFlag "N"
        // with an empty wechatFlag leaves them visible.
        if (!TextUtils.isEmpty(alipayFlag) && "N".equals(alipayFlag) && !TextUtils.isEmpty(wechatFlag) && "N".equals(wechatFlag)) {
            piechart.setVisibility(View.GONE);
            balanceConstraintLayout.setVisibility(View.GONE);
        } else {
            piechart.setVisibility(View.VISIBLE);
            balanceConstraintLayout.setVisibility(View.VISIBLE);
        }
        presenter.loadOverView();
    }

    /**
     * Runs after setupContent, so it acts on views that already carry their typefaces and first
     * texts.
     */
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

    /**
     * The password row opens its screen directly, while the two send actions leave the decision to
     * the presenter; proceedToSendReport and proceedToSendToAccount are the view methods that
     * actually open those screens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setPwdLinearLayout:
                openReportPassword();
                break;
            case R.id.sendToAccountImageView:
            case R.id.sendToAccountTextView:
                presenter.onSendToAccountClicked();
                break;
            case R.id.sendReportImageView:
            case R.id.sendReportTextView:
                presenter.onSendReportClicked();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by the request codes used when each screen was opened: 567 for
        // the password screen and 467 for the report screen.
        switch (requestCode) {
            case 567:
                // Only a successful result shows the snackbar, but the reload and the row check
                // below run on cancel too.
                if (resultCode == Activity.RESULT_OK) {
                    showSnackbarRes(R.string.msg_addPwd_success);
                }
                swipeRefreshLayout.setRefreshing(false);
                presenter.loadOverView();
                if (app.sdk.core.AppPreferences.getInstance().getCountry().equals("SG")) {
                    // Unlike setupContent this checks "Y".equals directly, which gives the same
                    // outcome for null: the row stays visible.
                    if ("Y".equals(AppPreferences.getInstance().getUserInfo().isReportPasswordSet)) {
                        setPwdLinearLayout.setVisibility(View.GONE);
                    } else {
                        setPwdLinearLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    setPwdLinearLayout.setVisibility(View.GONE);
                }
                break;
            case 467:
                // Assumes the host is a HomeActivity and that the result carries a
                // "send_report_message" extra.
                if (resultCode == Activity.RESULT_OK) {
                    ((HomeActivity) getActivity()).showMessage((data.getStringExtra("send_report_message")));
                }
                break;
        }
    }

    /**
     * The amount is a long passed straight to the formatter, which adds the currency symbol.
     */
    @Override
    public void showTotalAmount(long totalAmount) {
        homeAmountTextView.setText(PaymentUtils.formatAmountWithSymbol(totalAmount));
    }

    /**
     * Dims to 20% opacity and disables both views, so their clicks no longer reach onClick.
     */
    @Override
    public void disableSendReport() {
        sendReportImageView.setAlpha(0.2f);
        sendReportTextView.setAlpha(0.2f);
        sendReportImageView.setEnabled(false);
        sendReportTextView.setEnabled(false);
    }

    /**
     * Only dims; the views stay enabled, so clicks still go to the presenter.
     */
    @Override
    public void dimSendToAccount() {
        sendToAccountImageView.setAlpha(0.2f);
        sendToAccountTextView.setAlpha(0.2f);
    }

    /**
     * Opened with request code 467 so that onActivityResult can show the message that screen
     * returns.
     */
    @Override
    public void proceedToSendReport() {
        AnalyticsTracker.getInstance().trackEvent("mer_home_sendreport", "");
        AnalyticsTracker.getInstance().trackPage("ntf:rpt");
        openActivityForResult(new Intent(getActivity(), SendReportActivity.class), false,
                467);
    }

    /**
     * The account screen opens at once, and greyOutChart is posted to run 1000 ms later on the
     * current thread's looper, so the greying happens while the new screen is on top.
     */
    @Override
    public void proceedToSendToAccount() {
        new Handler().postDelayed(this::greyOutChart, 1000);
        openSendToAccount();
    }

    private void openSendToAccount() {
        AnalyticsTracker.getInstance().trackEvent("mer_home_sendacct", "");
        // onActivityResult has no case for 1357, so nothing here reacts to this result.
        startActivityForResult(new Intent(getActivity(), SendToAccountActivity.class),
                1357);
    }

    /**
     * Country "HK" uses a different string resource; in both cases the presenter's last-updated
     * text is lowercased before it is inserted.
     */
    @Override
    public void showBalanceTime() {
        if (app.sdk.core.AppPreferences.getInstance().getCountry().equals("HK")) {
            homeTimeTextView.setText(getResources().getString(R.string.dynamic_register_balance_as_of_max, presenter.getLastUpdatedText().toLowerCase()));
        } else {
            homeTimeTextView.setText(getResources().getString(R.string.dynamic_register_balance_as_of, presenter.getLastUpdatedText().toLowerCase()));
        }
    }

    /**
     * Each new slab rebuilds the chart data and replays the draw animation.
     */
    @Override
    public void displaySlab(Slab slab) {
        setupLineChart(slab);
    }

    /**
     * The resource text and the peak period are joined with a single space.
     */
    @Override
    public void showPeakPeriod(String peakPeriod) {
        peakPeriodTextView.setText(getResources().getString(R.string.your_peak_period_is_usually_around) + " " + peakPeriod);
    }

    /**
     * Because && binds tighter than ||, the chart hides when all three totals are zero or when
     * both flags are "N". For example totals "0", "0", "5" with alipayFlag "Y" and wechatFlag "N":
     * the first group is false and so is the second, so the ring chart is drawn.
     */
    @Override
    public void showEarnings(TotalEarInfo totalEarInfo) {
        if ((Float.valueOf(totalEarInfo.totEarnPAYFPS).floatValue() == 0) && (Float.valueOf(totalEarInfo.totEarnAlp).floatValue() == 0) && (Float.valueOf(totalEarInfo.totEarnWxp).floatValue() == 0) || (!TextUtils.isEmpty(alipayFlag) && "N".equals(alipayFlag) && !TextUtils.isEmpty(wechatFlag) && "N".equals(wechatFlag))) {
            // This branch resets the three balances to zero but leaves their visibility as it was.
            piechart.setVisibility(View.GONE);
            paynowBalTextView.setText(PaymentUtils.formatAmountWithSymbol(0L));
            alipayBalTextView.setText(PaymentUtils.formatAmountWithSymbol(0L));
            wechatBalTextView.setText(PaymentUtils.formatAmountWithSymbol(0L));
        } else {
            piechart.setVisibility(View.VISIBLE);
            // Drawing is posted 100 ms later; the runnable reads alipayFlag and wechatFlag when it
            // runs, not when it is posted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    int[] colors;
                    // Colours follow the entry order below: PAYFPS first, then totEarnAlp if its
                    // flag is "Y", then totEarnWxp if its flag is "Y". With alipayFlag "N" and
                    // wechatFlag "Y" the else branch pairs the first and third colours with the
                    // PAYFPS and totEarnWxp slices. If neither flag is "Y", only the PAYFPS entry
                    // exists and only the first colour is used.
                    if (!TextUtils.isEmpty(alipayFlag) && "Y".equals(alipayFlag) && !TextUtils.isEmpty(wechatFlag) && "Y".equals(wechatFlag)) {
                        colors = new int[]{
                                Color.rgb(138, 31, 136), Color.rgb(0, 173, 238),
                                Color.rgb(55, 187, 81)
                        };
                    } else if (!TextUtils.isEmpty(alipayFlag) && "Y".equals(alipayFlag) && !"Y".equals(wechatFlag)) {
                        colors = new int[]{
                                Color.rgb(138, 31, 136), Color.rgb(0, 173, 238)
                        };
                    } else {
                        colors = new int[]{
                                Color.rgb(138, 31, 136), Color.rgb(55, 187, 81)
                        };
                    }
                    List<PieEntry> entries = new ArrayList<>();
                    if (app.sdk.core.AppPreferences.getInstance().getCountry().equals("SG")) {
                        // Only the label text depends on the country; the value always comes from
                        // totEarnPAYFPS.
                        lblPayNowTextView.setText("PayNow");
                    } else {
                        lblPayNowTextView.setText("FPS");
                    }
                    entries.add(new PieEntry(Float.valueOf(totalEarInfo.totEarnPAYFPS).floatValue(), ""));
                    paynowBalTextView.setText(PaymentUtils.formatAmountWithSymbol(totalEarInfo.totEarnPAYFPS));
                    if (!TextUtils.isEmpty(alipayFlag) && "Y".equals(alipayFlag)) {
                        entries.add(new PieEntry(Float.valueOf(totalEarInfo.totEarnAlp).floatValue(), ""));
                        dotAlipay.setVisibility(View.VISIBLE);
                        lblAlipayTextView.setVisibility(View.VISIBLE);
                        alipayBalTextView.setVisibility(View.VISIBLE);
                        alipayBalTextView.setText(PaymentUtils.formatAmountWithSymbol(totalEarInfo.totEarnAlp));
                    } else {
                        dotAlipay.setVisibility(View.GONE);
                        lblAlipayTextView.setVisibility(View.GONE);
                        alipayBalTextView.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(wechatFlag) && "Y".equals(wechatFlag)) {
                        entries.add(new PieEntry(Float.valueOf(totalEarInfo.totEarnWxp).floatValue(), ""));
                        dotWechat.setVisibility(View.VISIBLE);
                        lblWechatTextView.setVisibility(View.VISIBLE);
                        wechatBalTextView.setVisibility(View.VISIBLE);
                        wechatBalTextView.setText(PaymentUtils.formatAmountWithSymbol(totalEarInfo.totEarnWxp));
                    } else {
                        dotWechat.setVisibility(View.GONE);
                        lblWechatTextView.setVisibility(View.GONE);
                        wechatBalTextView.setVisibility(View.GONE);
                    }
                    PieDataSet dataSet = new PieDataSet(entries, "");
                    dataSet.setColors(ColorTemplate.createColors(colors));
                    PieDataSet finalDataSet = dataSet;
                    PieData data = new PieData(finalDataSet);
                    // Zero text size together with the empty entry labels leaves the slices
                    // without any visible text.
                    data.setValueTextSize(0f);

                    dataSet.setSliceSpace(3.0f);

                    piechart.setDrawSliceText(false);
                    piechart.setDrawMarkers(false);
                    piechart.setDrawEntryLabels(true);
                    piechart.getDescription().setEnabled(false);
                    piechart.setTransparentCircleRadius(0f);
                    // A 70% hole with no transparent circle turns the pie into a thin ring.
                    piechart.setHoleRadius(70f);
                    piechart.setClickable(false);
                    piechart.getLegend().setEnabled(false);
                    piechart.setRotationEnabled(false);
                    piechart.setData(data);
                    piechart.animateXY(1400, 1400);
                    piechart.invalidate();
                }
            }, 100);
        }
    }

    /**
     * Swaps the line chart and peak texts for the empty-chart layout; any exception from the view
     * calls is caught and logged instead of being thrown.
     */
    @Override
    public void showEmptyChart() {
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

    /**
     * Exact inverse of showEmptyChart, with the same catch-and-log handling.
     */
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
