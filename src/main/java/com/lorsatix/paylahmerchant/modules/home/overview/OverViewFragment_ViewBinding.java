/*
 * Connects each view field of an OverViewFragment to the widget with the same id inside a given
 * root view, and later releases those references. The constructor fills every field with a
 * required, typed lookup by resource id. unbind, which may be called once, clears the stored
 * target and then sets each of those same fields back to null. The root view passed in must
 * already contain every id listed here.
 */
package com.lorsatix.paylahmerchant.modules.home.overview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

import butterknife.internal.Utils;

public class OverViewFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private OverViewFragment target;

  /**
   * If a view is missing or has another type, findRequiredViewAsType throws IllegalStateException,
   * and the message includes the quoted field description. Removing or retyping any of these ids
   * in the layout therefore breaks construction.
   */
  public OverViewFragment_ViewBinding(OverViewFragment target, View source) {
    this.target = target;

    // Each lookup writes straight into a fragment field, so those fields must not be private,
    // because this class only shares a package with the fragment.
    target.homeDateTextView = Utils.findRequiredViewAsType(source, R.id.homeDateTextView, "field 'homeDateTextView'", TextView.class);
    target.homeTimeTextView = Utils.findRequiredViewAsType(source, R.id.homeTimeTextView, "field 'homeTimeTextView'", TextView.class);
    target.homeAmountTextView = Utils.findRequiredViewAsType(source, R.id.homeAmountTextView, "field 'homeAmountTextView'", TextView.class);
    target.pullToRefreshTextView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshTextView, "field 'pullToRefreshTextView'", TextView.class);
    target.sendToAccountImageView = Utils.findRequiredViewAsType(source, R.id.sendToAccountImageView, "field 'sendToAccountImageView'", ImageView.class);
    target.sendReportImageView = Utils.findRequiredViewAsType(source, R.id.sendReportImageView, "field 'sendReportImageView'", ImageView.class);
    target.sendReportTextView = Utils.findRequiredViewAsType(source, R.id.sendReportTextView, "field 'sendReportTextView'", TextView.class);
    target.sendToAccountTextView = Utils.findRequiredViewAsType(source, R.id.sendToAccountTextView, "field 'sendToAccountTextView'", TextView.class);
    target.popularTimesTextView = Utils.findRequiredViewAsType(source, R.id.popularTimesTextView, "field 'popularTimesTextView'", TextView.class);
    target.peakPeriodTextView = Utils.findRequiredViewAsType(source, R.id.peakPeriodTextView, "field 'peakPeriodTextView'", TextView.class);
    // Layout containers are bound the same way as text views; only the class argument changes, and
    // it must match the widget in the layout.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The two chart fields use the charting library's LineChart and PieChart classes, so the
    // layout must declare those widgets or subclasses.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    target.peakDottedLineLayout = Utils.findRequiredViewAsType(source, R.id.peakDottedLineLayout, "field 'peakDottedLineLayout'", RelativeLayout.class);
    target.emptyChartLayout = Utils.findRequiredViewAsType(source, R.id.emptyChartLayout, "field 'emptyChartLayout'", RelativeLayout.class);
    target.peakLineaLayout = Utils.findRequiredViewAsType(source, R.id.peakLineaLayout, "field 'peakLineaLayout'", LinearLayout.class);
    target.piechart = Utils.findRequiredViewAsType(source, R.id.piechart, "field 'piechart'", PieChart.class);
    target.dotPayNow = Utils.findRequiredViewAsType(source, R.id.dotPayNow, "field 'dotPayNow'", TextView.class);
    target.dotAlipay = Utils.findRequiredViewAsType(source, R.id.dotAlipay, "field 'dotAlipay'", TextView.class);
    target.dotWechat = Utils.findRequiredViewAsType(source, R.id.dotWechat, "field 'dotWechat'", TextView.class);
    target.lblPayNowTextView = Utils.findRequiredViewAsType(source, R.id.lblPayNowTextView, "field 'lblPayNowTextView'", TextView.class);
    target.lblAlipayTextView = Utils.findRequiredViewAsType(source, R.id.lblAlipayTextView, "field 'lblAlipayTextView'", TextView.class);
    target.lblWechatTextView = Utils.findRequiredViewAsType(source, R.id.lblWechatTextView, "field 'lblWechatTextView'", TextView.class);
    target.paynowBalTextView = Utils.findRequiredViewAsType(source, R.id.paynowBalTextView, "field 'paynowBalTextView'", TextView.class);
    target.alipayBalTextView = Utils.findRequiredViewAsType(source, R.id.alipayBalTextView, "field 'alipayBalTextView'", TextView.class);
    target.wechatBalTextView = Utils.findRequiredViewAsType(source, R.id.wechatBalTextView, "field 'wechatBalTextView'", TextView.class);
    target.peakRight = Utils.findRequiredViewAsType(source, R.id.peakRight, "field 'peakRight'", TextView.class);
    target.peakLeft = Utils.findRequiredViewAsType(source, R.id.peakLeft, "field 'peakLeft'", TextView.class);
    target.emptyMessageTextView = Utils.findRequiredViewAsType(source, R.id.emptyMessageTextView, "field 'emptyMessageTextView'", TextView.class);
    // Bound as the androidx ConstraintLayout, so the layout must use that class or a subclass of
    // it.
    target.balanceConstraintLayout = Utils.findRequiredViewAsType(source, R.id.balanceConstraintLayout, "field 'balanceConstraintLayout'", ConstraintLayout.class);
    // TextView00 through TextView22, and TextView000, are bound to ids with the same names. When
    // renaming any of them, keep the field name, the id and the description string in step.
    target.TextView00 = Utils.findRequiredViewAsType(source, R.id.TextView00, "field 'TextView00'", TextView.class);
    target.TextView02 = Utils.findRequiredViewAsType(source, R.id.TextView02, "field 'TextView02'", TextView.class);
    target.TextView04 = Utils.findRequiredViewAsType(source, R.id.TextView04, "field 'TextView04'", TextView.class);
    target.TextView06 = Utils.findRequiredViewAsType(source, R.id.TextView06, "field 'TextView06'", TextView.class);
    target.TextView08 = Utils.findRequiredViewAsType(source, R.id.TextView08, "field 'TextView08'", TextView.class);
    target.TextView10 = Utils.findRequiredViewAsType(source, R.id.TextView10, "field 'TextView10'", TextView.class);
    target.TextView12 = Utils.findRequiredViewAsType(source, R.id.TextView12, "field 'TextView12'", TextView.class);
    target.TextView14 = Utils.findRequiredViewAsType(source, R.id.TextView14, "field 'TextView14'", TextView.class);
    target.TextView16 = Utils.findRequiredViewAsType(source, R.id.TextView16, "field 'TextView16'", TextView.class);
    target.TextView18 = Utils.findRequiredViewAsType(source, R.id.TextView18, "field 'TextView18'", TextView.class);
    target.TextView20 = Utils.findRequiredViewAsType(source, R.id.TextView20, "field 'TextView20'", TextView.class);
    target.TextView22 = Utils.findRequiredViewAsType(source, R.id.TextView22, "field 'TextView22'", TextView.class);
    target.TextView000 = Utils.findRequiredViewAsType(source, R.id.TextView000, "field 'TextView000'", TextView.class);
    target.peakRightTextView = Utils.findRequiredViewAsType(source, R.id.peakRightTextView, "field 'peakRightTextView'", TextView.class);
    target.peakLeftTextView = Utils.findRequiredViewAsType(source, R.id.peakLeftTextView, "field 'peakLeftTextView'", TextView.class);
    // Adding a bound field means adding a lookup here and a matching null assignment in unbind.
    target.setPwdLinearLayout = Utils.findRequiredViewAsType(source, R.id.setPwdLinearLayout, "field 'setPwdLinearLayout'", LinearLayout.class);
    target.alertTextView = Utils.findRequiredViewAsType(source, R.id.alertTextView, "field 'alertTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the view references are released.
    OverViewFragment target = this.target;
    // A second call finds null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, marking this binding as used up.
    this.target = null;

    // Nulling each field drops the fragment's references to its views, so the inflated layout is
    // no longer reachable through the fragment.
    target.homeDateTextView = null;
    target.homeTimeTextView = null;
    target.homeAmountTextView = null;
    target.pullToRefreshTextView = null;
    target.sendToAccountImageView = null;
    target.sendReportImageView = null;
    target.sendReportTextView = null;
    target.sendToAccountTextView = null;
    target.popularTimesTextView = null;
    target.peakPeriodTextView = null;
    target.swipeRefreshLayout = null;
    target.scrollView = null;
    target.lineChart = null;
    target.peakDottedLineLayout = null;
    target.emptyChartLayout = null;
    target.peakLineaLayout = null;
    target.piechart = null;
    target.dotPayNow = null;
    target.dotAlipay = null;
    target.dotWechat = null;
    target.lblPayNowTextView = null;
    target.lblAlipayTextView = null;
    target.lblWechatTextView = null;
    target.paynowBalTextView = null;
    target.alipayBalTextView = null;
    target.wechatBalTextView = null;
    target.peakRight = null;
    target.peakLeft = null;
    target.emptyMessageTextView = null;
    target.balanceConstraintLayout = null;
    // The numbered text views are released in the same order they were bound.
    target.TextView00 = null;
    target.TextView02 = null;
    target.TextView04 = null;
    target.TextView06 = null;
    target.TextView08 = null;
    target.TextView10 = null;
    target.TextView12 = null;
    target.TextView14 = null;
    target.TextView16 = null;
    target.TextView18 = null;
    target.TextView20 = null;
    target.TextView22 = null;
    target.TextView000 = null;
    target.peakRightTextView = null;
    target.peakLeftTextView = null;
    target.setPwdLinearLayout = null;
    // This list must match the constructor's; a field left out here would keep pointing at its
    // view after unbind.
    target.alertTextView = null;
  }
}
