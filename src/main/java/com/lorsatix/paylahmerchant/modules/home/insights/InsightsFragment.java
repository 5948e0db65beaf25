/*
 * Shows a seven-day bar chart of either earnings amounts or transaction counts, with week
 * navigation arrows, summary figures and tap-to-highlight bars. onCreateView binds the views,
 * creates an InsightsPresenter with this fragment as its InsightsView, applies fonts and registers
 * listeners, and onViewCreated then asks the presenter for the first week with shiftWeek(-6,
 * true). The InsightsView methods such as setDateRangeText, showChart and the set*Earnings setters
 * are how week data reaches the screen, and showChart either draws at once with the cached chart
 * height or waits for the first layout pass. The spinner position, 0 for amounts and 1 for counts,
 * chooses which presenter series is charted and which value a highlighted bar shows.
 */
package com.lorsatix.paylahmerchant.modules.home.insights;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import app.sdk.core.LoggerRegistry;
import app.ui.FontUtils;
import app.ui.PaymentUtils;
import app.ui.TextViewUtils;
import app.ui.TransactionTypeAdapter;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseFragment;

import java.util.ArrayList;

import contract.InsightsModel;
import contract.InsightsView;

/**
 * The fragment is its own click listener for the seven bar containers and both date arrows, and
 * its own selection listener for the transaction-type spinner.
 */
public class InsightsFragment extends BaseFragment implements InsightsView, View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Week navigation arrows; onClick disables both before each presenter.shiftWeek call, and
     * showChart hides each one at the edge of the allowed range.
     */
    @BindView(R.id.dateNextImageView)
    ImageView dateNextImageView;
    @BindView(R.id.datePreviousImageView)
    ImageView datePreviousImageView;
    @BindView(R.id.emptyMessageTextView)
    TextView emptyMessageTextView;
    @BindView(R.id.emptyChartLayout)
    RelativeLayout emptyChartLayout;
    /**
     * The chart area whose measured height is the 100% bar height that drawBars scales against.
     */
    @BindView(R.id.daily_full_report_chart)
    LinearLayout portLinearLayout;
    @BindView(R.id.monthDateRangeTextView)
    TextView dateRangeTextView;
    @BindView(R.id.earningsTextView)
    TextView earningsTextView;
    @BindView(R.id.statsTextView)
    TextView statsTextView;
    @BindView(R.id.totalEarningsTextView)
    TextView totalEarningsTextView;
    @BindView(R.id.avgEarningTextView)
    TextView avgEarningTextView;
    @BindView(R.id.averageEarningsTextView)
    TextView averageEarningsTextView;
    @BindView(R.id.avgTransactionTextView)
    TextView avgTransactionTextView;
    @BindView(R.id.averageTransactionTextView)
    TextView averageTransactionTextView;
    @BindView(R.id.chartContainer)
    RelativeLayout chartContainer;
    @BindView(R.id.timeLineLinearLayout)
    LinearLayout timeLineLinearLayout;
    /**
     * Weekday labels under bars one to seven, filled from the dayLabels list in drawBars.
     */
    @BindView(R.id.day1)
    TextView day1;
    @BindView(R.id.day2)
    TextView day2;
    @BindView(R.id.day3)
    TextView day3;
    @BindView(R.id.day4)
    TextView day4;
    @BindView(R.id.day5)
    TextView day5;
    @BindView(R.id.day6)
    TextView day6;
    @BindView(R.id.day7)
    TextView day7;
    /**
     * Bars one to seven; drawBars sets only their layout height, and resetBars and highlightBar
     * change only their colour.
     */
    @BindView(R.id.bar1)
    View bar1;
    @BindView(R.id.bar2)
    View bar2;
    @BindView(R.id.bar3)
    View bar3;
    @BindView(R.id.bar4)
    View bar4;
    @BindView(R.id.bar5)
    View bar5;
    @BindView(R.id.bar6)
    View bar6;
    @BindView(R.id.bar7)
    View bar7;

    /**
     * Markers shown above a bar only while it is highlighted.
     */
    @BindView(R.id.circularBar1)
    View circularBar1;
    @BindView(R.id.circularBar2)
    View circularBar2;
    @BindView(R.id.circularBar3)
    View circularBar3;
    @BindView(R.id.circularBar4)
    View circularBar4;
    @BindView(R.id.circularBar5)
    View circularBar5;
    @BindView(R.id.circularBar6)
    View circularBar6;
    @BindView(R.id.circularBar7)
    View circularBar7;

    /**
     * Tap targets around each bar; onClick maps each container id to bar index 0 to 6.
     */
    @BindView(R.id.barContainer1)
    RelativeLayout barContainer1;
    @BindView(R.id.barContainer2)
    RelativeLayout barContainer2;
    @BindView(R.id.barContainer3)
    RelativeLayout barContainer3;
    @BindView(R.id.barContainer4)
    RelativeLayout barContainer4;
    @BindView(R.id.barContainer5)
    RelativeLayout barContainer5;
    @BindView(R.id.barContainer6)
    RelativeLayout barContainer6;
    @BindView(R.id.barContainer7)
    RelativeLayout barContainer7;
    @BindView(R.id.percent0)
    View percent0View;
    @BindView(R.id.percent50)
    View percent50View;
    @BindView(R.id.percent75)
    View percent75View;
    @BindView(R.id.percent100)
    View percent100View;
    /**
     * Axis labels filled from axisLabels[0] to axisLabels[3] by setPercentLabels.
     */
    @BindView(R.id.percent25TextView)
    TextView percent25TextView;
    @BindView(R.id.percent50TextView)
    TextView percent50TextView;
    @BindView(R.id.percent75TextView)
    TextView percent75TextView;
    @BindView(R.id.percent100TextView)
    TextView percent100TextView;
    @BindView(R.id.titleTextView)
    TextView titleTextView;

    /**
     * Date labels under bars one to seven; the text of mydate7 is also compared with today's date
     * to decide whether bar seven is highlighted.
     */
    @BindView(R.id.mydate1)
    TextView mydate1;
    @BindView(R.id.mydate2)
    TextView mydate2;
    @BindView(R.id.mydate3)
    TextView mydate3;
    @BindView(R.id.mydate4)
    TextView mydate4;
    @BindView(R.id.mydate5)
    TextView mydate5;
    @BindView(R.id.mydate6)
    TextView mydate6;
    @BindView(R.id.mydate7)
    TextView mydate7;

    /**
     * Value labels over each bar, hidden by resetBars and filled only for the bar that
     * highlightBar selects.
     */
    @BindView(R.id.value1)
    TextView value1TextView;
    @BindView(R.id.value2)
    TextView value2TextView;
    @BindView(R.id.value3)
    TextView value3TextView;
    @BindView(R.id.value4)
    TextView value4TextView;
    @BindView(R.id.value5)
    TextView value5TextView;
    @BindView(R.id.value6)
    TextView value6TextView;
    @BindView(R.id.value7)
    TextView value7TextView;
    /**
     * Position 0 selects the amount series and position 1 the count series, in highlightBar,
     * onItemSelected and getSelectedTransactionType.
     */
    @BindView(R.id.transaction_spinner)
    Spinner transactionSpinner;
    /**
     * Created in initBarViews, so any code path that reaches it before onCreateView would hit a
     * null presenter.
     */
    private InsightsModel presenter;
    private final String logTag = getClass().getSimpleName();
    /**
     * Stays 0 until the first global layout of the chart area; once it is cached, showChart calls
     * drawBars directly instead of adding another layout listener.
     */
    private int chartHeight;
    /**
     * The three arrays hold the same bound views as the numbered fields, at index 0 to 6, so
     * highlightBar can reach a bar, its marker and its value label by position.
     */
    private View[] barViews;
    private View[] circularBarViews;
    private TextView[] valueTextViews;

    /**
     * Defers drawing until the chart area has been laid out, because before that getHeight returns
     * 0 and every bar would come out 0 pixels high.
     */
    private void observeLayoutThenDraw(ArrayList dates, ArrayList dayLabels, ArrayList chartValues) {
        if (portLinearLayout == null) {
            LoggerRegistry.getLogger().d(logTag, "View Not Ready");
            return;
        }

        portLinearLayout.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (portLinearLayout == null) {
                            LoggerRegistry.getLogger().d(logTag, "View Not Ready getViewTreeObserver");

                            return;
                        }
                        // The listener removes itself on first call. Otherwise every later layout
                        // pass, including those caused by the requestLayout calls in
                        // drawBars, would redraw the bars again.
                        portLinearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Bars are drawn with the measured height first, and only then is the
                        // height cached, so every later showChart takes the direct drawBars path.
                        drawBars(portLinearLayout.getHeight(), dates, dayLabels, chartValues);
                        chartHeight = portLinearLayout.getHeight();

                    }
                });
    }

    /**
     * Marks one bar as selected and writes its value into its label; position must be 0 to 6 and
     * must exist in the presenter series, otherwise the get call throws.
     */
    private void highlightBar(int position) {
        LoggerRegistry.getLogger().d(logTag, " highlightBar : " + position);
        barViews[position].setBackgroundColor(Color.parseColor("#FB5A74"));
        circularBarViews[position].setVisibility(View.VISIBLE);
        valueTextViews[position].setVisibility(View.VISIBLE);
        // Amounts are divided by 100 before formatting, so an amount entry of "12345" shows as
        // 123.45, while count entries are shown exactly as stored.
        if (transactionSpinner.getSelectedItemPosition() == 0) {
            valueTextViews[position].setText(PaymentUtils.formatWithSymbol((Double.valueOf(presenter.getAmountSeries().get(position))) / 100));

        } else {
            valueTextViews[position].setText(presenter.getCountSeries().get(position) + "");
        }

    }

    /**
     * Must run after bindViews, because the arrays copy the field values at this moment and would
     * otherwise hold nulls.
     */
    private void initBarViews() {
        presenter = new InsightsPresenter(this);
        barViews = new View[]{bar1, bar2, bar3, bar4, bar5, bar6, bar7};
        circularBarViews = new View[]{circularBar1, circularBar2, circularBar3, circularBar4, circularBar5, circularBar6, circularBar7};
        valueTextViews = new TextView[]{value1TextView, value2TextView, value3TextView, value4TextView, value5TextView, value6TextView, value7TextView};
    }

    /**
     * Both chart modes share week numbers and day names, and differ only in which axis labels and
     * percent heights they take from the presenter.
     */
    private void showEarningsChart() {
        showChart(presenter.getWeekDayNumbers(), presenter.getWeekDayNames(), presenter.getAmountLabels(), presenter.getAmountPercents());
    }

    private void showCountChart() {
        showChart(presenter.getWeekDayNumbers(), presenter.getWeekDayNames(), presenter.getCountLabels(), presenter.getCountPercents());
    }

    /**
     * The argument bundle is empty; the fragment reads no arguments.
     */
    public static InsightsFragment newInstance() {

        Bundle args = new Bundle();

        InsightsFragment fragment = new InsightsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts every bar back to the default colour from R.string.bar_color and hides every marker and
     * value label; bar heights are left unchanged.
     */
    private void resetBars() {
        bar1.setBackgroundColor(Color.parseColor(getString(R.string.bar_color)));
        bar2.setBackgroundColor(Color.parseColor(getString(R.string.bar_color)));
        bar3.setBackgroundColor(Color.parseColor(getString(R.string.bar_color)));
        bar4.setBackgroundColor(Color.parseColor(getString(R.string.bar_color)));
        bar5.setBackgroundColor(Color.parseColor(getString(R.string.bar_color)));
        bar6.setBackgroundColor(Color.parseColor(getString(R.string.bar_color)));
        bar7.setBackgroundColor(Color.parseColor(getString(R.string.bar_color)));

        circularBar1.setVisibility(View.INVISIBLE);
        circularBar2.setVisibility(View.INVISIBLE);
        circularBar3.setVisibility(View.INVISIBLE);
        circularBar4.setVisibility(View.INVISIBLE);
        circularBar5.setVisibility(View.INVISIBLE);
        circularBar6.setVisibility(View.INVISIBLE);
        circularBar7.setVisibility(View.INVISIBLE);

        value1TextView.setVisibility(View.INVISIBLE);
        value2TextView.setVisibility(View.INVISIBLE);
        value3TextView.setVisibility(View.INVISIBLE);
        value4TextView.setVisibility(View.INVISIBLE);
        value5TextView.setVisibility(View.INVISIBLE);
        value6TextView.setVisibility(View.INVISIBLE);
        value7TextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Scales each bar to chartValues[i] percent of height: with height 400 and a value of 37.5,
     * Math.round(400 * 37.5 / 100) gives 150 pixels.
     */
    private void drawBars(int height, ArrayList dates, ArrayList dayLabels, ArrayList chartValues) {
        // Any empty list skips drawing entirely, so the bars keep whatever heights they had
        // before.
        if (!dates.isEmpty() && !dayLabels.isEmpty() && !chartValues.isEmpty()) {

            // The loop is driven by dates.size(), so dayLabels and chartValues need at least as
            // many entries; indices past 6 fall through the switch and are ignored.
            for (int i = 0; i < dates.size(); i++) {
                // Casting an element of the raw list to float works only when that element is a
                // Float, and any other boxed type throws ClassCastException.
                float chartVal = (float) chartValues.get(i);
                int newHeight = Math.round(height * chartVal / 100f);
                switch (i) {
                    case 0:
                        bar1.getLayoutParams().height = newHeight;
                        bar1.requestLayout();
                        day1.setText((CharSequence) dayLabels.get(i));
                        mydate1.setText((CharSequence) dates.get(i));
                        break;
                    case 1:
                        bar2.getLayoutParams().height = newHeight;
                        bar2.requestLayout();
                        mydate2.setText((CharSequence) dates.get(i));
                        day2.setText((CharSequence) dayLabels.get(i));
                        break;
                    case 2:
                        bar3.getLayoutParams().height = newHeight;
                        bar3.requestLayout();
                        day3.setText((CharSequence) dayLabels.get(i));
                        mydate3.setText((CharSequence) dates.get(i));
                        break;
                    case 3:
                        bar4.getLayoutParams().height = newHeight;
                        bar4.requestLayout();
                        day4.setText((CharSequence) dayLabels.get(i));
                        mydate4.setText((CharSequence) dates.get(i));
                        break;
                    case 4:
                        bar5.getLayoutParams().height = newHeight;
                        bar5.requestLayout();
                        day5.setText((CharSequence) dayLabels.get(i));
                        mydate5.setText((CharSequence) dates.get(i));
                        break;
                    case 5:
                        bar6.getLayoutParams().height = newHeight;
                        bar6.requestLayout();
                        day6.setText((CharSequence) dayLabels.get(i));
                        mydate6.setText((CharSequence) dates.get(i));
                        break;
                    case 6:
                        bar7.getLayoutParams().height = newHeight;
                        bar7.requestLayout();
                        day7.setText((CharSequence) dayLabels.get(i));
                        mydate7.setText((CharSequence) dates.get(i));
                        break;
                }
            }


            LoggerRegistry.getLogger().d(logTag, "mydate7 : " + mydate7.getText() + " presenter.getTodayDate() : " + presenter.getTodayDate() + " day7 : " + day7.getText() + "presenter.getTodayDayOfWeek() " + presenter.getTodayWeekDay());

            // Bar seven is highlighted only when its date and weekday both match today, which is
            // only the case when the week shown ends today.
            if (mydate7.getText().equals(presenter.getTodayDate()) && day7.getText().equals(presenter.getTodayWeekDay())) {
                highlightBar(6);
            }
        }
    }

    private void setListeners() {
        datePreviousImageView.setOnClickListener(this);
        dateNextImageView.setOnClickListener(this);
        transactionSpinner.setOnItemSelectedListener(this);

    }


    /**
     * The first week is loaded here rather than in onCreateView, so that the view hierarchy
     * already exists when the presenter's results arrive.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.shiftWeek(-6, true);

    }

    @Override
    public void setDateRangeText(String dateRangeText) {
        dateRangeTextView.setText(dateRangeText);
    }

    /**
     * Both arrows stay disabled until enableDateButtons is called, which blocks repeated taps
     * while a week change is in progress.
     */
    public void disableDateButtons() {
        dateNextImageView.setEnabled(false);
        datePreviousImageView.setEnabled(false);
    }

    @Override
    public void enableDateButtons() {
        dateNextImageView.setEnabled(true);
        datePreviousImageView.setEnabled(true);
    }

    /**
     * Arrow visibility is decided from whatever text dateRangeTextView holds at this moment, so
     * setDateRangeText for the same week has to be called before showChart for the checks to
     * match.
     */
    @Override
    public void showChart(ArrayList dates, ArrayList dayLabels, String[] axisLabels, ArrayList chartValues) {
        // When the shown range equals the oldest allowed week window the previous arrow is
        // removed, and when it equals the current week window the next arrow is removed; an
        // unbound text view compares against an empty string.
        if (presenter.getMaxWeekWindow().contentEquals(dateRangeTextView != null ? dateRangeTextView.getText() : "")) {
            datePreviousImageView.setVisibility(View.GONE);
        } else {
            datePreviousImageView.setVisibility(View.VISIBLE);
        }
        if (presenter.getThisWeekWindow().contentEquals(dateRangeTextView != null ? dateRangeTextView.getText() : "")) {
            dateNextImageView.setVisibility(View.GONE);
        } else {
            dateNextImageView.setVisibility(View.VISIBLE);
        }

        // An empty axisLabels array means no data. Otherwise setPercentLabels needs at least four
        // entries.
        if (axisLabels.length == 0) {
            showNoDataView();
        } else {
            hideNoDataView();
            setPercentLabels(axisLabels);

            // A cached height of 0 or less means the chart area has never been measured, so
            // drawing waits for a layout pass.
            if (chartHeight <= 0) {
                observeLayoutThenDraw(dates, dayLabels, chartValues);
            } else {
                drawBars(chartHeight, dates, dayLabels, chartValues);
            }
        }
    }

    /**
     * Each view is null-checked, so the call does nothing to unbound views, and any exception is
     * only logged.
     */
    public void hideNoDataView() {
        try {
            if (null != emptyChartLayout)
                emptyChartLayout.setVisibility(View.GONE);
            if (null != timeLineLinearLayout)
                timeLineLinearLayout.setVisibility(View.VISIBLE);
            if (null != chartContainer)
                chartContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.i(logTag, "hideNoDataView exception: " + e.getMessage());
        }
    }

    /**
     * The value must parse as a whole number; text such as "12.5" throws NumberFormatException,
     * and no exception handling is done here.
     */
    @Override
    public void setAverageEarnings(String averageEarnings) {
        averageEarningsTextView.setText(PaymentUtils.formatAmountWithSymbol(Long.parseLong(averageEarnings)));
    }

    /**
     * The text is parsed as a double and divided by 100 before formatting, so "250075" is shown as
     * 2500.75.
     */
    @Override
    public void setTotalEarnings(String totalEarnings) {
        totalEarningsTextView.setText(PaymentUtils.formatWithSymbol((Double.parseDouble(totalEarnings)) / 100));

    }

    /**
     * Shown exactly as given, without parsing or formatting.
     */
    @Override
    public void setAverageTransaction(String averageTransactions) {
        averageTransactionTextView.setText(averageTransactions);
    }

    /**
     * Mirrors hideNoDataView: it shows the empty-state layout and removes both the timeline and
     * the chart container from layout.
     */
    @Override
    public void showNoDataView() {
        try {
            if (null != emptyChartLayout)
                emptyChartLayout.setVisibility(View.VISIBLE);
            if (null != timeLineLinearLayout)
                timeLineLinearLayout.setVisibility(View.GONE);
            if (null != chartContainer)
                chartContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.i(logTag, "showNoDataView exception: " + e.getMessage());
        }
    }

    /**
     * Sets up the one-time state of the view: bar tap listeners, bars in their unselected look,
     * typefaces by role (title, amount or regular), icons on the two average labels, and the
     * spinner adapter built from R.array.home_insights_spinner.
     */
    private void setupViews() {
        // The empty-state layout is visible from the start and is hidden only when showChart
        // receives axis labels.
        emptyChartLayout.setVisibility(View.VISIBLE);
        barContainer1.setOnClickListener(this);
        barContainer2.setOnClickListener(this);
        barContainer3.setOnClickListener(this);
        barContainer4.setOnClickListener(this);
        barContainer5.setOnClickListener(this);
        barContainer6.setOnClickListener(this);
        barContainer7.setOnClickListener(this);
        resetBars();
        dateRangeTextView.setTypeface(FontUtils.getTitleTypeface(getContext()));
        earningsTextView.setTypeface(FontUtils.getTitleTypeface(getContext()));
        statsTextView.setTypeface(FontUtils.getTitleTypeface(getContext()));
        avgEarningTextView.setTypeface(FontUtils.getTitleTypeface(getContext()));
        avgTransactionTextView.setTypeface(FontUtils.getTitleTypeface(getContext()));

        totalEarningsTextView.setTypeface(FontUtils.getAmountTypeface(getContext()));
        averageEarningsTextView.setTypeface(FontUtils.getRegularTypeface(getContext()));
        averageTransactionTextView.setTypeface(FontUtils.getRegularTypeface(getContext()));

        emptyMessageTextView.setTypeface(FontUtils.getRegularTypeface(getContext()));
        percent25TextView.setTypeface(FontUtils.getRegularTypeface(getContext()));
        percent50TextView.setTypeface(FontUtils.getRegularTypeface(getContext()));
        percent75TextView.setTypeface(FontUtils.getRegularTypeface(getContext()));
        percent100TextView.setTypeface(FontUtils.getRegularTypeface(getContext()));

        titleTextView.setTypeface(FontUtils.getRegularTypeface(getContext()));

        mydate1.setTypeface(FontUtils.getRegularTypeface(getContext()));
        mydate2.setTypeface(FontUtils.getRegularTypeface(getContext()));
        mydate3.setTypeface(FontUtils.getRegularTypeface(getContext()));
        mydate4.setTypeface(FontUtils.getRegularTypeface(getContext()));
        mydate5.setTypeface(FontUtils.getRegularTypeface(getContext()));
        mydate6.setTypeface(FontUtils.getRegularTypeface(getContext()));
        mydate7.setTypeface(FontUtils.getRegularTypeface(getContext()));

        day1.setTypeface(FontUtils.getRegularTypeface(getContext()));
        day2.setTypeface(FontUtils.getRegularTypeface(getContext()));
        day3.setTypeface(FontUtils.getRegularTypeface(getContext()));
        day4.setTypeface(FontUtils.getRegularTypeface(getContext()));
        day5.setTypeface(FontUtils.getRegularTypeface(getContext()));
        day6.setTypeface(FontUtils.getRegularTypeface(getContext()));
        day7.setTypeface(FontUtils.getRegularTypeface(getContext()));

        value1TextView.setTypeface(FontUtils.getRegularTypeface(getContext()));
        value2TextView.setTypeface(FontUtils.getRegularTypeface(getContext()));
        value3TextView.setTypeface(FontUtils.getRegularTypeface(getContext()));
        value4TextView.setTypeface(FontUtils.getRegularTypeface(getContext()));
        value5TextView.setTypeface(FontUtils.getRegularTypeface(getContext()));
        value6TextView.setTypeface(FontUtils.getRegularTypeface(getContext()));
        value7TextView.setTypeface(FontUtils.getRegularTypeface(getContext()));

        TextViewUtils.setCompoundDrawablesById(avgEarningTextView, R.drawable.ic_amount, 0, 0, 0);
        TextViewUtils.setCompoundDrawablesById(avgTransactionTextView, R.drawable.ic_wallet, 0, 0, 0);

        TransactionTypeAdapter transactionTypeAdapter = new TransactionTypeAdapter(getContext(), R.layout.home_insights_spinner_layout, getContext().getResources().getStringArray(R.array.home_insights_spinner));

        transactionSpinner.setAdapter(transactionTypeAdapter);
    }

    /**
     * Only the date range, the headings, the averages and the empty message get size adjustments,
     * and the earnings heading is the only one that is enlarged.
     */
    private void applyTextStyles() {
        TextViewUtils.applyFontSize(dateRangeTextView);
        TextViewUtils.increaseFontSize(earningsTextView);
        TextViewUtils.applyFontSize(statsTextView);
        TextViewUtils.applyFontSize(avgEarningTextView);
        TextViewUtils.applyFontSize(avgTransactionTextView);
        TextViewUtils.applyFontSize(averageEarningsTextView);
        TextViewUtils.applyFontSize(averageTransactionTextView);
        TextViewUtils.applyFontSize(emptyMessageTextView);
    }

    /**
     * Fills the axis labels bottom to top: index 0 goes to the 25% label and index 3 to the 100%
     * label, and entries after index 3 are ignored.
     */
    private void setPercentLabels(String[] axisLabels) {
        percent25TextView.setText(axisLabels[0]);
        percent50TextView.setText(axisLabels[1]);
        percent75TextView.setText(axisLabels[2]);
        percent100TextView.setText(axisLabels[3]);
    }

    /**
     * The order matters: views are bound before initBarViews captures them into arrays, and the
     * presenter exists before listeners are registered and before onViewCreated uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_insights, container, false);
        bindViews(v);
        initBarViews();
        setupViews();
        applyTextStyles();
        setListeners();
        return v;
    }

    @Override
    public void onClick(View view) {
        // Every click, including the date arrows, clears the current highlight first, so at most
        // one bar is ever highlighted.
        resetBars();
        switch (view.getId()) {
            case R.id.barContainer1:
                highlightBar(0);
                break;
            case R.id.barContainer2:
                highlightBar(1);
                break;
            case R.id.barContainer3:
                highlightBar(2);
                break;
            case R.id.barContainer4:
                highlightBar(3);
                break;
            case R.id.barContainer5:
                highlightBar(4);
                break;
            case R.id.barContainer6:
                highlightBar(5);
                break;
            case R.id.barContainer7:
                highlightBar(6);
                break;
            // The previous arrow shifts by -13 and the next arrow by 1; both pass false, unlike
            // the initial load in onViewCreated.
            case R.id.datePreviousImageView:
                disableDateButtons();
                presenter.shiftWeek(-13, false);
                break;
            case R.id.dateNextImageView:
                disableDateButtons();
                presenter.shiftWeek(1, false);
                break;
            default:
                break;
        }
    }

    /**
     * Switching mode clears the highlight and then redraws after 200 ms with the other series; if
     * that series is empty, nothing is redrawn and the bars keep their previous heights.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                try {
                    resetBars();
                    if (presenter.getAmountSeries().size() != 0) {
                        // The Handler is created on the thread that delivers spinner callbacks, so
                        // the delayed redraw runs on that same thread.
                        new Handler().postDelayed(() -> showEarningsChart(), 200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    resetBars();
                    if (presenter.getCountSeries().size() != 0) {
                        new Handler().postDelayed(() -> showCountChart(), 200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * This is the same position index that highlightBar and onItemSelected use to choose between
     * the amount and count series.
     */
    @Override
    public int getSelectedTransactionType() {
        return transactionSpinner != null ? transactionSpinner.getSelectedItemPosition() : 0;//default value to amount
    }

}
