/*
 * Binds the views of the insights screen to the fields of an InsightsFragment, and later releases
 * them. The constructor finds every view in the given root view by its layout id and assigns it to
 * the matching target field. unbind clears those same fields and drops the link to the target.
 * Construction comes first, and unbind can run only once: a second call finds the target already
 * null and throws. The fields written here belong to InsightsFragment, so renaming one there means
 * changing the matching line in both methods.
 */
package com.lorsatix.paylahmerchant.modules.home.insights;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;

import butterknife.internal.Utils;

/**
 * Implements the ButterKnife Unbinder contract. Whoever creates it keeps it and calls unbind when
 * the fragment's views are torn down.
 */
public class InsightsFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value is how unbind knows it has already
   * run.
   */
  private InsightsFragment target;

  /**
   * source is the root of the inflated layout. Each required lookup throws an
   * IllegalStateException naming the field if the id is absent, so a layout missing any of these
   * ids fails here rather than later with a null field.
   */
  public InsightsFragment_ViewBinding(InsightsFragment target, View source) {
    this.target = target;

    // The AsType lookups also check the view's class. Changing a widget's type in the layout
    // without changing the field type makes construction fail at this line.
    target.datePreviousImageView = Utils.findRequiredViewAsType(source, R.id.datePreviousImageView, "field 'datePreviousImageView'", ImageView.class);
    target.dateNextImageView = Utils.findRequiredViewAsType(source, R.id.dateNextImageView, "field 'dateNextImageView'", ImageView.class);
    // The field name and the layout id differ here: dateRangeTextView is read from
    // monthDateRangeTextView. Keep that id when renaming either side.
    target.dateRangeTextView = Utils.findRequiredViewAsType(source, R.id.monthDateRangeTextView, "field 'dateRangeTextView'", TextView.class);
    target.transactionSpinner = Utils.findRequiredViewAsType(source, R.id.transaction_spinner, "field 'transactionSpinner'", Spinner.class);
    target.totalEarningsTextView = Utils.findRequiredViewAsType(source, R.id.totalEarningsTextView, "field 'totalEarningsTextView'", TextView.class);
    target.averageEarningsTextView = Utils.findRequiredViewAsType(source, R.id.averageEarningsTextView, "field 'averageEarningsTextView'", TextView.class);
    target.averageTransactionTextView = Utils.findRequiredViewAsType(source, R.id.averageTransactionTextView, "field 'averageTransactionTextView'", TextView.class);
    target.earningsTextView = Utils.findRequiredViewAsType(source, R.id.earningsTextView, "field 'earningsTextView'", TextView.class);
    target.statsTextView = Utils.findRequiredViewAsType(source, R.id.statsTextView, "field 'statsTextView'", TextView.class);
    target.avgEarningTextView = Utils.findRequiredViewAsType(source, R.id.avgEarningTextView, "field 'avgEarningTextView'", TextView.class);
    target.avgTransactionTextView = Utils.findRequiredViewAsType(source, R.id.avgTransactionTextView, "field 'avgTransactionTextView'", TextView.class);
    // The seven bars are bound as plain View with no class check, so the layout may use any widget
    // for them. Their ids run 1 to 7, and each group of views below uses the same numbering.
    target.bar1 = Utils.findRequiredView(source, R.id.bar1, "field 'bar1'");
    target.bar2 = Utils.findRequiredView(source, R.id.bar2, "field 'bar2'");
    target.bar3 = Utils.findRequiredView(source, R.id.bar3, "field 'bar3'");
    target.bar4 = Utils.findRequiredView(source, R.id.bar4, "field 'bar4'");
    target.bar5 = Utils.findRequiredView(source, R.id.bar5, "field 'bar5'");
    target.bar6 = Utils.findRequiredView(source, R.id.bar6, "field 'bar6'");
    target.bar7 = Utils.findRequiredView(source, R.id.bar7, "field 'bar7'");
    // The date and day labels must be TextView instances, or the typed lookup throws.
    target.mydate1 = Utils.findRequiredViewAsType(source, R.id.mydate1, "field 'mydate1'", TextView.class);
    target.mydate2 = Utils.findRequiredViewAsType(source, R.id.mydate2, "field 'mydate2'", TextView.class);
    target.mydate3 = Utils.findRequiredViewAsType(source, R.id.mydate3, "field 'mydate3'", TextView.class);
    target.mydate4 = Utils.findRequiredViewAsType(source, R.id.mydate4, "field 'mydate4'", TextView.class);
    target.mydate5 = Utils.findRequiredViewAsType(source, R.id.mydate5, "field 'mydate5'", TextView.class);
    target.mydate6 = Utils.findRequiredViewAsType(source, R.id.mydate6, "field 'mydate6'", TextView.class);
    target.mydate7 = Utils.findRequiredViewAsType(source, R.id.mydate7, "field 'mydate7'", TextView.class);
    target.day1 = Utils.findRequiredViewAsType(source, R.id.day1, "field 'day1'", TextView.class);
    target.day2 = Utils.findRequiredViewAsType(source, R.id.day2, "field 'day2'", TextView.class);
    target.day3 = Utils.findRequiredViewAsType(source, R.id.day3, "field 'day3'", TextView.class);
    target.day4 = Utils.findRequiredViewAsType(source, R.id.day4, "field 'day4'", TextView.class);
    target.day5 = Utils.findRequiredViewAsType(source, R.id.day5, "field 'day5'", TextView.class);
    target.day6 = Utils.findRequiredViewAsType(source, R.id.day6, "field 'day6'", TextView.class);
    target.day7 = Utils.findRequiredViewAsType(source, R.id.day7, "field 'day7'", TextView.class);
    // Like the bars, the circular bars are untyped lookups and accept any view class.
    target.circularBar1 = Utils.findRequiredView(source, R.id.circularBar1, "field 'circularBar1'");
    target.circularBar2 = Utils.findRequiredView(source, R.id.circularBar2, "field 'circularBar2'");
    target.circularBar3 = Utils.findRequiredView(source, R.id.circularBar3, "field 'circularBar3'");
    target.circularBar4 = Utils.findRequiredView(source, R.id.circularBar4, "field 'circularBar4'");
    target.circularBar5 = Utils.findRequiredView(source, R.id.circularBar5, "field 'circularBar5'");
    target.circularBar6 = Utils.findRequiredView(source, R.id.circularBar6, "field 'circularBar6'");
    target.circularBar7 = Utils.findRequiredView(source, R.id.circularBar7, "field 'circularBar7'");
    // The bar containers must be RelativeLayout instances in the layout.
    target.barContainer1 = Utils.findRequiredViewAsType(source, R.id.barContainer1, "field 'barContainer1'", RelativeLayout.class);
    target.barContainer2 = Utils.findRequiredViewAsType(source, R.id.barContainer2, "field 'barContainer2'", RelativeLayout.class);
    target.barContainer3 = Utils.findRequiredViewAsType(source, R.id.barContainer3, "field 'barContainer3'", RelativeLayout.class);
    target.barContainer4 = Utils.findRequiredViewAsType(source, R.id.barContainer4, "field 'barContainer4'", RelativeLayout.class);
    target.barContainer5 = Utils.findRequiredViewAsType(source, R.id.barContainer5, "field 'barContainer5'", RelativeLayout.class);
    target.barContainer6 = Utils.findRequiredViewAsType(source, R.id.barContainer6, "field 'barContainer6'", RelativeLayout.class);
    target.barContainer7 = Utils.findRequiredViewAsType(source, R.id.barContainer7, "field 'barContainer7'", RelativeLayout.class);
    // The field names carry a TextView suffix while the ids are the plain value1 to value7.
    target.value1TextView = Utils.findRequiredViewAsType(source, R.id.value1, "field 'value1TextView'", TextView.class);
    target.value2TextView = Utils.findRequiredViewAsType(source, R.id.value2, "field 'value2TextView'", TextView.class);
    target.value3TextView = Utils.findRequiredViewAsType(source, R.id.value3, "field 'value3TextView'", TextView.class);
    target.value4TextView = Utils.findRequiredViewAsType(source, R.id.value4, "field 'value4TextView'", TextView.class);
    target.value5TextView = Utils.findRequiredViewAsType(source, R.id.value5, "field 'value5TextView'", TextView.class);
    target.value6TextView = Utils.findRequiredViewAsType(source, R.id.value6, "field 'value6TextView'", TextView.class);
    target.value7TextView = Utils.findRequiredViewAsType(source, R.id.value7, "field 'value7TextView'", TextView.class);
    // The four percent guide lines are bound untyped and not in numeric order. Order does not
    // matter here.
    target.percent100View = Utils.findRequiredView(source, R.id.percent100, "field 'percent100View'");
    target.percent0View = Utils.findRequiredView(source, R.id.percent0, "field 'percent0View'");
    target.percent50View = Utils.findRequiredView(source, R.id.percent50, "field 'percent50View'");
    target.percent75View = Utils.findRequiredView(source, R.id.percent75, "field 'percent75View'");
    // portLinearLayout is taken from the daily_full_report_chart id and must be a LinearLayout.
    target.portLinearLayout = Utils.findRequiredViewAsType(source, R.id.daily_full_report_chart, "field 'portLinearLayout'", LinearLayout.class);
    target.chartContainer = Utils.findRequiredViewAsType(source, R.id.chartContainer, "field 'chartContainer'", RelativeLayout.class);
    target.emptyChartLayout = Utils.findRequiredViewAsType(source, R.id.emptyChartLayout, "field 'emptyChartLayout'", RelativeLayout.class);
    target.timeLineLinearLayout = Utils.findRequiredViewAsType(source, R.id.timeLineLinearLayout, "field 'timeLineLinearLayout'", LinearLayout.class);
    target.percent100TextView = Utils.findRequiredViewAsType(source, R.id.percent100TextView, "field 'percent100TextView'", TextView.class);
    target.percent75TextView = Utils.findRequiredViewAsType(source, R.id.percent75TextView, "field 'percent75TextView'", TextView.class);
    target.percent50TextView = Utils.findRequiredViewAsType(source, R.id.percent50TextView, "field 'percent50TextView'", TextView.class);
    target.percent25TextView = Utils.findRequiredViewAsType(source, R.id.percent25TextView, "field 'percent25TextView'", TextView.class);
    target.emptyMessageTextView = Utils.findRequiredViewAsType(source, R.id.emptyMessageTextView, "field 'emptyMessageTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
  }

  /**
   * Reads the target into a local and clears this.target before nulling the fields, so a repeated
   * call throws instead of quietly succeeding.
   */
  @Override
  public void unbind() {
    InsightsFragment target = this.target;
    // Calling unbind twice throws IllegalStateException; callers must make sure they release only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is set back to null here so the fragment no longer
    // references the old view hierarchy. Any field added to the constructor needs a matching line
    // in this list.
    target.datePreviousImageView = null;
    target.dateNextImageView = null;
    target.dateRangeTextView = null;
    target.transactionSpinner = null;
    target.totalEarningsTextView = null;
    target.averageEarningsTextView = null;
    target.averageTransactionTextView = null;
    target.earningsTextView = null;
    target.statsTextView = null;
    target.avgEarningTextView = null;
    target.avgTransactionTextView = null;
    target.bar1 = null;
    target.bar2 = null;
    target.bar3 = null;
    target.bar4 = null;
    target.bar5 = null;
    target.bar6 = null;
    target.bar7 = null;
    target.mydate1 = null;
    target.mydate2 = null;
    target.mydate3 = null;
    target.mydate4 = null;
    target.mydate5 = null;
    target.mydate6 = null;
    target.mydate7 = null;
    target.day1 = null;
    target.day2 = null;
    target.day3 = null;
    target.day4 = null;
    target.day5 = null;
    target.day6 = null;
    target.day7 = null;
    target.circularBar1 = null;
    target.circularBar2 = null;
    target.circularBar3 = null;
    target.circularBar4 = null;
    target.circularBar5 = null;
    target.circularBar6 = null;
    target.circularBar7 = null;
    target.barContainer1 = null;
    target.barContainer2 = null;
    target.barContainer3 = null;
    target.barContainer4 = null;
    target.barContainer5 = null;
    target.barContainer6 = null;
    target.barContainer7 = null;
    target.value1TextView = null;
    target.value2TextView = null;
    target.value3TextView = null;
    target.value4TextView = null;
    target.value5TextView = null;
    target.value6TextView = null;
    target.value7TextView = null;
    target.percent100View = null;
    target.percent0View = null;
    target.percent50View = null;
    target.percent75View = null;
    target.portLinearLayout = null;
    target.chartContainer = null;
    target.emptyChartLayout = null;
    target.timeLineLinearLayout = null;
    target.percent100TextView = null;
    target.percent75TextView = null;
    target.percent50TextView = null;
    target.percent25TextView = null;
    target.emptyMessageTextView = null;
    target.titleTextView = null;
  }
}
