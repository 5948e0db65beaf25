/*
 * Drives a weekly insights screen. It prepares date labels, builds a seven-day week, fetches that
 * week's earnings from the API and turns the reply into chart series, axis labels and bar
 * percentages for the view. The constructor only prepares today's labels. shiftWeek must run
 * before loadInsights, because it sets the week bounds and creates the empty lists that
 * applyInsights fills. One Calendar is shared and moved by each shift, and Volley listeners pass
 * results to applyInsights or to the view's error handling.
 */
package com.lorsatix.paylahmerchant.modules.home.insights;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.InsightsInfo;
import com.lorsatix.webapilibrary.model.TotalEarnAmount;
import com.lorsatix.webapilibrary.model.TotalEarnCount;
import com.lorsatix.webapilibrary.model.UserInfo;

import app.api.ApiClient;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;

import app.ui.AppPreferences;
import app.ui.PaymentUtils;
import app.ui.ViewHelperBase;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import contract.InsightsModel;
import contract.InsightsView;

class InsightsPresenter extends ViewHelperBase implements InsightsModel {
  public static final String TAG = "a";

  private InsightsView view;
  /**
   * Parallel seven-entry lists rebuilt by initWeek: weekday names and two-digit day-of-month
   * strings, in order from the week's first day. Reply items find their slot by that day string.
   */
  private ArrayList weekDayNames;
  private ArrayList weekDayNumbers;
  private ArrayList amountSeries;//Amount present for seven days
  private ArrayList countSeries;//Count present for seven days
  /**
   * Bar heights as percentages of the rounded maximum, one per slot; days without data stay at
   * zero.
   */
  private ArrayList amountPercents;
  private ArrayList countPercents;
  /**
   * Four axis labels at 25, 50, 75 and 100 percent of the rounded maximum. shiftWeek leaves them
   * empty, and they stay empty if the reply list is empty.
   */
  private String[] amountLabels;
  private String[] countLabels;

  private String thisWeekWindow;
  private String maxWeekWindow;
  private String todayWeekDay;
  private String todayDate;

  private Date weekStartDate;
  private Date weekEndDate;
  /**
   * Shared position moved by shiftWeek. initWeek leaves it on the last day of the week it shows.
   */
  private Calendar calendar;

  /**
   * Starts the calendar at the current moment and precomputes today's labels; no week is loaded
   * yet.
   */
  InsightsPresenter(InsightsView view) {
    this.view = view;
    calendar = Calendar.getInstance();
    SimpleDateFormat daySdf = PaymentUtils.getDateFormat("dd");
    SimpleDateFormat weekDaySdf = PaymentUtils.getDateFormat("EE");
    initDateWindows(daySdf, weekDaySdf);
  }

  /**
   * Formats with at most two decimals and no grouping, switching to thousands with a K suffix from
   * 1000 up: 1234.567 becomes 1.23K, while 999.5 stays 999.5.
   */
  private String formatAmount(double amount) {
    NumberFormat formatter = new DecimalFormat("######.##");
    formatter.format(amount);
    if (amount >= 1000) {
      return formatter.format(amount / 1000) + "K";
    } else {
      return formatter.format(amount);
    }
  }

  /**
   * Moves the calendar back to build two ranges, then replaces it with a fresh instance so it is
   * left at the current moment.
   */
  private void initDateWindows(SimpleDateFormat daySdf, SimpleDateFormat weekDaySdf) {
    //set current day date details
    todayDate = daySdf.format(calendar.getTime());
    todayWeekDay = weekDaySdf.format(calendar.getTime());

    SimpleDateFormat dateformatLocaleSpecific = null;
    if(PaymentUtils.getLocale().equals(Locale.ENGLISH)) {
      dateformatLocaleSpecific = PaymentUtils.getDateFormat("dd MMM");
    } else {
      // Non-English locales use a month-first pattern with a suffix character.
      dateformatLocaleSpecific = PaymentUtils.getDateFormat("MMM dd\u65e5");
    }
    String todayText = dateformatLocaleSpecific.format(calendar.getTime());

    // set current week window
    calendar.add(Calendar.DAY_OF_MONTH, -6);
    // Six days back from today makes the current window seven days long, today included.
    String thisWeekStartText = dateformatLocaleSpecific.format(calendar.getTime());
    thisWeekWindow = thisWeekStartText + " - " + todayText;

    // set max date window
    calendar.add(Calendar.DAY_OF_MONTH, -84);
    // The calendar now stands at today minus 90, which gives the start label; adding 6 gives today
    // minus 84. The result is a seven-day window exactly twelve weeks before the current one.
    String maxWeekStartText = dateformatLocaleSpecific.format(calendar.getTime());
    calendar.add(Calendar.DAY_OF_MONTH, 6);
    String maxWeekEndText = dateformatLocaleSpecific.format(calendar.getTime());
    maxWeekWindow = maxWeekStartText + " - " + maxWeekEndText;

    LoggerRegistry.getLogger().debug(TAG, "today : " + todayDate + " todayWeekDay :" + todayWeekDay + " thisWeekWindow : " + thisWeekWindow + " maxWeekWindow : " + maxWeekWindow);
    calendar = Calendar.getInstance();
  }

  /**
   * Replaces missing summary values with "0" and missing lists with empty ones, so a successful
   * reply without insight data still draws a zero chart.
   */
  private void applyInsights(CommonResponse response) {
    InsightsInfo insightsInfo = response.insightInfo;
    if (insightsInfo == null) {
      insightsInfo = new InsightsInfo();
    }
    if (insightsInfo.avgEarns != null) {
      view.setAverageEarnings(insightsInfo.avgEarns);
    } else {
      view.setAverageEarnings("0");
    }
    if (insightsInfo.avgTrans != null) {
      view.setAverageTransaction(insightsInfo.avgTrans);
    } else {
      view.setAverageTransaction("0");
    }
    if (insightsInfo.totWeekEarn != null) {
      view.setTotalEarnings(insightsInfo.totWeekEarn);
    } else {
      view.setTotalEarnings("0");
    }

    List<TotalEarnAmount> earningsByAmountList = insightsInfo.totEarnAmt;
    List<TotalEarnCount> earningsByCountList = insightsInfo.totEarnCount;
    if (earningsByAmountList == null) {
      earningsByAmountList = new ArrayList<>();
    }
    if (earningsByCountList == null) {
      earningsByCountList = new ArrayList<>();
    }
    // These append seven zeros. shiftWeek empties the lists before each load, so after one reply
    // each list has one slot per shown day.
    amountSeries = fillZeroInts(amountSeries);
    countSeries = fillZeroInts(countSeries);
    fillZeroFloats(amountPercents);
    fillZeroFloats(countPercents);

    float maxAmount = 0;
    if (!(earningsByAmountList.isEmpty())) {
      ArrayList<Float> maxAmountlist = new ArrayList<>();
      for (int i = 0; i < earningsByAmountList.size(); i++) {
        maxAmountlist.add(Float.parseFloat(earningsByAmountList.get(i).TXNAMOUNT));
      }
      if (!maxAmountlist.isEmpty()) {
        maxAmount = Collections.max(maxAmountlist);
      }
      // Rounds the maximum up to a multiple of four. For example, amounts 1250 and 3001 give a
      // maximum of 3001, which rounds up to 3004.
      if ((maxAmount % 4) != 0) {
        maxAmount = maxAmount + (4 - (maxAmount % 4));
      }
      // Amount labels use the rounded maximum divided by 100. With 3004 they read 7.51, 15.02,
      // 22.53 and 30.04, and the 1250 day gets a bar of about 41.6 percent.
      double maxAmountValue = maxAmount / 100;
      String amounts[] = {String.valueOf(formatAmount(maxAmountValue * 0.25)), String.valueOf(formatAmount(maxAmountValue * 0.5)), String.valueOf(formatAmount(maxAmountValue * 0.75)), String.valueOf(formatAmount(maxAmountValue))};
      amountLabels = amounts;
      for (int i = 0; i < earningsByAmountList.size(); i++) {
        String itemDateString = PaymentUtils.formatDate(Long.parseLong(earningsByAmountList.get(i).TRNDATE), "dd");
        // Items whose day of month is not in the shown week are skipped. A later item for the same
        // day overwrites an earlier one.
        if (weekDayNumbers.contains(itemDateString)) {
          int index = weekDayNumbers.indexOf(itemDateString);
          // The stored series value parses TXNAMOUNT as an int, while the percent parses the same
          // string as a float.
          amountSeries.set(index, Integer.parseInt(earningsByAmountList.get(i).TXNAMOUNT));
          float percent = maxAmount == 0 ? 0 : (Float.parseFloat(earningsByAmountList.get(i).TXNAMOUNT) / maxAmount) * 100;
          amountPercents.set(index, percent);
        }
      }
    }
    float maxCount = 0;
    if (!(earningsByCountList.isEmpty())) {
      ArrayList<Float> maxCountlist = new ArrayList<>();
      for (int i = 0; i < earningsByCountList.size(); i++) {
        maxCountlist.add(Float.valueOf(earningsByCountList.get(i).TXNCOUNT));
      }

      if (!maxCountlist.isEmpty()) {
        maxCount = Collections.max(maxCountlist);
      }
      if ((maxCount % 4) != 0) {
        maxCount = maxCount + (4 - (maxCount % 4));
      }

      // Counts are not divided by 100. A largest count of 5 rounds to 8, which gives labels 2, 4,
      // 6 and 8 and a 62.5 percent bar for that day.
      double maxCountValue = maxCount;
      String counts[] = {String.valueOf(formatAmount(0.25 * maxCountValue)), String.valueOf(formatAmount(0.5 * maxCountValue)), String.valueOf(formatAmount(0.75 * maxCountValue)), String.valueOf(formatAmount(maxCountValue))};
      countLabels = counts;
      for (int i = 0; i < earningsByCountList.size(); i++) {
        String itemDateString = PaymentUtils.formatDate(Long.parseLong(earningsByCountList.get(i).TRNDATE), "dd");
        if (weekDayNumbers.contains(itemDateString)) {
          int index = weekDayNumbers.indexOf(itemDateString);
          countSeries.set(index, Integer.parseInt(earningsByCountList.get(i).TXNCOUNT));
          float percent = maxCount == 0 ? 0 : (Float.parseFloat(earningsByCountList.get(i).TXNCOUNT) / maxCount) * 100;
          countPercents.set(index, percent);
        }
      }
    }

    // Selection 0 charts amounts; any other selection charts counts.
    if (view.getSelectedTransactionType() == 0) {
      view.showChart(weekDayNumbers, weekDayNames, getAmountLabels(), getAmountPercents());
    } else {
      // show chart with count data
      view.showChart(weekDayNumbers, weekDayNames, getCountLabels(), getCountPercents());
    }

    // The date buttons are re-enabled only on this success path.
    view.enableDateButtons();
  }

  private void showNoData() {
    if(view!=null){
      view.showNoDataView();
    }
  }

  /**
   * Appends rather than resets, so the caller must pass an empty list to end with exactly seven
   * entries.
   */
  private void fillZeroFloats(ArrayList array) {
    float zero = 0.0f;
    array.add(zero);
    array.add(zero);
    array.add(zero);
    array.add(zero);
    array.add(zero);
    array.add(zero);
    array.add(zero);
  }

  /**
   * set current week and dates ,day details
   */
  private void initWeek(Calendar cal) {
    // Leaves cal on the last day of the week it builds, not on its first day.
    weekDayNames = new ArrayList<>();
    weekDayNumbers = new ArrayList<>();
    SimpleDateFormat dateFormat = null;
    if(PaymentUtils.getLocale().equals(Locale.ENGLISH)) {
      dateFormat = PaymentUtils.getDateFormat("dd MMM");
    } else {
      dateFormat = PaymentUtils.getDateFormat("MMM dd\u65e5");
    }
    SimpleDateFormat sdfDayName = PaymentUtils.getDateFormat("EE");
    SimpleDateFormat sdfDayNum = PaymentUtils.getDateFormat("dd");
    String startDate = dateFormat.format(cal.getTime());

    // Both week bounds keep the time of day held by cal. loadInsights sends them as millisecond
    // strings.
    weekStartDate = cal.getTime();//current week start
    for (int i = 0; i < 7; i++) {
      weekDayNames.add(sdfDayName.format(cal.getTime()));
      weekDayNumbers.add(sdfDayNum.format(cal.getTime()));
      cal.add(Calendar.DATE, 1);
    }
    //set current week End date details
    cal.add(Calendar.DATE, -1);
    // The loop ends one day past the week, so the step back puts the end bound on day seven.
    weekEndDate = cal.getTime();//current week End

    String endDate = dateFormat.format(cal.getTime());
    view.setDateRangeText(startDate + " - " + endDate);
  }

  private ArrayList fillZeroInts(ArrayList array) {
    int zero = 0;
    array.add(zero);
    array.add(zero);
    array.add(zero);
    array.add(zero);
    array.add(zero);
    array.add(zero);
    array.add(zero);
    return array;
  }

  @Override
  public String getTodayWeekDay() {
    return this.todayWeekDay;
  }

  /**
   * shift the shown week by the given number of days and reload the insights
   *
   * @param change number of days to add to the current date. a positive or negative value
   */
  @Override
  public void shiftWeek(int change, boolean setToLastDay) {
    // From a fresh calendar, shiftWeek(-6) shows today minus 6 through today and leaves the
    // calendar on today. A following shiftWeek(-13) shows the seven days before that. Series and
    // labels are reset before loading, so values from the previous week never reach the chart.
    calendar.add(Calendar.DAY_OF_MONTH, change);
    initWeek(calendar);

    // Clearing series data
    amountPercents = new ArrayList<>();
    countPercents = new ArrayList<>();
    amountSeries = new ArrayList<>();
    countSeries = new ArrayList<>();
    amountLabels = new String[]{};
    countLabels = new String[]{};

    loadInsights();
  }

  /**
   * These getters return the lists and arrays held here directly, so a caller's changes affect
   * later reads and the next applyInsights.
   */
  @Override
  public ArrayList getCountSeries() {
    return countSeries;
  }

  @Override
  public String[] getAmountLabels() {
    return amountLabels;
  }

  @Override
  public String getThisWeekWindow() {
    return thisWeekWindow;
  }

  @Override
  public String getTodayDate() {
    return todayDate;
  }

  @Override
  public ArrayList getCountPercents() {
    return countPercents;
  }

  /**
   * Needs weekStartDate and weekEndDate from shiftWeek. Without a network connection it only shows
   * an alert and sends nothing.
   */
  public void loadInsights() {
    if (!DeviceInfo.getInstance().isNetworkAvailable()) {
      view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
      return;
    }
    CommonRequest request = new CommonRequest();
    request.clientInfo = DeviceInfo.getInstance().buildClientInfo();

    UserInfo userInfo = new UserInfo();
    // The request carries the stored user id and the week bounds in epoch milliseconds.
    userInfo.id = AppPreferences.getInstance().getUserInfo().id;
    userInfo.fromdate = String.valueOf(weekStartDate.getTime());
    userInfo.todate = String.valueOf(weekEndDate.getTime());
    request.userInfo = userInfo;

    view.showProgressDialogRes(R.string.temp_loading);
    ApiClient.getInstance().getApiService().getEinsight(request, new Response.Listener<CommonResponse>() {
      @Override
      public void onResponse(CommonResponse response) {
        LoggerRegistry.getLogger().debug(TAG, "onResponse() called with: response = [" + response + "]");
        view.dismissProgressDialog();
        // Status 7001 logs the user out and 0 applies the data. A null reply or any other status
        // shows an alert, but only the other-status case also shows the empty view.
        if (response == null) {
          view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
        } else if (response.status == 7001) {
          view.logoutAndRedirect();
        } else if (response.status == 0) {
          // success handle
          applyInsights(response);
        }else {
          showNoData();
          view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // An HTTP 401 goes to ApiClient.handleFailure, which reruns the whole load through
        // onSuccess or reports an error code to the view. Every other error shows the empty view
        // and a generic alert.
        if(error.networkResponse!=null && error.networkResponse.statusCode == 401){
          ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
            @Override
            public void onSuccess() {
              loadInsights();
            }

            @Override
            public void onError(int errorCode) {
              view.handleNetworkError(errorCode);
            }
          });
          return;
        }
        showNoData();
        LoggerRegistry.getLogger().debug(TAG, "onErrorResponse() called with: error = [" + error.getMessage() + "]");
        view.dismissProgressDialog();
        view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
      }
    });
  }

  @Override
  public String[] getCountLabels() {
    return countLabels;
  }

  @Override
  public ArrayList getWeekDayNumbers() {
    return weekDayNumbers;
  }

  @Override
  public String getMaxWeekWindow() {
    return maxWeekWindow;
  }

  @Override
  public ArrayList getAmountSeries() {
    return amountSeries;
  }

  @Override
  public ArrayList getWeekDayNames() {
    return weekDayNames;
  }

  @Override
  public ArrayList getAmountPercents() {
    return amountPercents;
  }
}
