/*
 * Runs the home overview screen for the bound OverViewView. loadOverView checks connectivity, then
 * sends a request with client info, the stored user id and the current time. It turns the reply
 * into view calls for totals, earnings, a chart or its empty state, or error dialogs. A 401
 * failure goes to ApiClient's auth handling, which reruns the load on success. The success
 * callback writes lastUpdatedMillis and getLastUpdatedText reads it.
 */
package com.lorsatix.paylahmerchant.modules.home.overview;

import contract.OverViewPresenter;
import contract.OverViewView;

import app.api.ApiClient;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;
import app.ui.AppPreferences;
import app.ui.PaymentUtils;
import app.ui.ViewHelperBase;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.OverViewInfo;
import com.lorsatix.webapilibrary.model.Slab;
import com.lorsatix.webapilibrary.model.TotalEarInfo;
import com.lorsatix.webapilibrary.model.UserInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class OverViewFragmentPresenter extends ViewHelperBase implements OverViewPresenter {
    OverViewView view;
    /**
     * Set at construction so getLastUpdatedText has a value before any reply arrives. After a
     * successful reply it holds the server's date if one is sent, else the time the reply was
     * handled.
     */
    private long lastUpdatedMillis = Calendar.getInstance().getTimeInMillis();

    OverViewFragmentPresenter(OverViewView overViewView) {
        this.view = overViewView;
    }

    private long currentTimeMillis() {
        return (new Date()).getTime();
    }

    /**
     * Check for empty Slab i.e, Slab with all zeroes
     */
    private boolean isSlabEmpty(Slab slab) {
        // Checks the eleven fields _2 through _22 in order and stops at the first non-zero one.
        // Each field must be an integer string, since parseInt throws NumberFormatException
        // otherwise. Example: all "0" gives true; if _8 is "3", it returns false there without
        // parsing _10 onward.
        if (Integer.parseInt(slab._2) != 0)
            return false;
        if (Integer.parseInt(slab._4) != 0)
            return false;
        if (Integer.parseInt(slab._6) != 0)
            return false;
        if (Integer.parseInt(slab._8) != 0)
            return false;
        if (Integer.parseInt(slab._10) != 0)
            return false;
        if (Integer.parseInt(slab._12) != 0)
            return false;
        if (Integer.parseInt(slab._14) != 0)
            return false;
        if (Integer.parseInt(slab._16) != 0)
            return false;
        if (Integer.parseInt(slab._18) != 0)
            return false;
        if (Integer.parseInt(slab._20) != 0)
            return false;
        return Integer.parseInt(slab._22) == 0;
    }

    @Override
    public String getCurrentDate() {
        // An English locale gets an abbreviated weekday, day, month and four-digit year. Any other
        // locale gets the full weekday name and a year-month-day pattern with literal characters
        // between the parts.
        Locale locale = PaymentUtils.getLocale();
        SimpleDateFormat simpleDateFormat =
                (locale.equals(Locale.ENGLISH)) ?
                        PaymentUtils.getDateFormat("EEE, dd MMM yyyy") :
                        PaymentUtils.getDateFormat("EEEE, yyyy年MMMd日");

        return simpleDateFormat.format(new Date());
    }

    @Override
    public void loadOverView() {
        // With no network nothing is sent and no progress dialog appears; the view only receives
        // the no-connection alert.
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title,R.string.msg_no_internet);
            return;
        }

        CommonRequest request = new CommonRequest();
        request.clientInfo = DeviceInfo.getInstance().buildClientInfo();

        UserInfo user = new UserInfo();
        user.id = AppPreferences.getInstance().getUserInfo().id;
        user.date = String.valueOf(currentTimeMillis());
        request.userInfo = user;

        view.showProgressDialogRes(R.string.temp_loading);

        Response.Listener successListener = new Response.Listener<CommonResponse>() {
            @Override
            public void onResponse(CommonResponse response) {
                handleResponse(response);
            }

            public void handleResponse(CommonResponse response) {
                LoggerRegistry.getLogger().debug("HomeOverViewFragmentPre","onResponse() called with: response = [" + response + "]");

                // Dismissed before every branch below, so each outcome of a reply leaves the
                // dialog closed.
                view.dismissProgressDialog();

                if (response == null) {
                    // A null reply is reported with generic code 0, the same code used for non-401
                    // network failures.
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                    return;
                }

                // Status 7001 is tested before the general non-zero check, so it logs out instead
                // of showing an error dialog.
                if (response.status == 7001) {
                    view.logoutAndRedirect();
                    return;
                }

                if (response.status != 0) {
                    view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                    return;
                }

                // Here status is 0, and overViewInfo, its totalEarInfo and its slab are read
                // without null checks.
                OverViewInfo overViewInfo = response.overViewInfo;
                TotalEarInfo totalEarInfo = overViewInfo.totalEarInfo;
                Slab slab = overViewInfo.slab;

                // A null date falls back to the current time. Otherwise the string must parse as a
                // long number of milliseconds.
                if(overViewInfo.date == null) {
                    lastUpdatedMillis = Calendar.getInstance().getTimeInMillis();
                }else {
                    lastUpdatedMillis = Long.valueOf(overViewInfo.date);
                }

                // The timestamp is stored first, so a getLastUpdatedText call made during
                // showBalanceTime returns this reply's value.
                view.showBalanceTime();

                view.showTotalAmount(totalEarInfo.totEarn);
                view.showEarnings(totalEarInfo);

                // An all-zero slab shows the empty chart and skips the peak period. Otherwise the
                // slab reaches the view before the peak chart and period are shown.
                if (isSlabEmpty(slab)) {
                    view.showEmptyChart();
                } else {
                    view.displaySlab(slab);
                    view.showPeakChart();
                    view.showPeakPeriod(overViewInfo.peakPeriod);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //handle an unauthorized error
                if ((error.networkResponse != null) && (error.networkResponse.statusCode == 401)) {
                    // On auth success the whole load reruns, including the connectivity check and
                    // a new request. On auth failure the mapped error code goes to the view.
                    ApiClient.AuthCallback mAuthCallback = new ApiClient.AuthCallback() {
                        @Override
                        public void onSuccess() {
                            loadOverView();
                        }

                        @Override
                        public void onError(int errorCode ) {
                           view.handleNetworkError(errorCode);
                        }
                    };
                    int errorCode = VolleyErrorParser.mapVolleyErrorCode(error);
                    ApiClient.getInstance().handleFailure(errorCode, mAuthCallback);
                    return;
                }
                LoggerRegistry.getLogger().debug("HomeOverViewFragmentPre","onErrorResponse() called with: error = [" + error.getMessage() + "]");

                view.dismissProgressDialog();
                // Any other failure resets the chart to its empty state and shows the generic
                // code-0 alert.
                view.showEmptyChart();
                view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
            }
        };

        // Returns without waiting; results arrive later through the two listeners above.
        ApiClient.getInstance().getApiService().getHome(request, successListener, errorListener);
    }

    @Override
    public String getLastUpdatedText() {
        return PaymentUtils.formatTime(lastUpdatedMillis);
    }

    @Override
    public void onSendToAccountClicked() {
        UserInfo userInfo = AppPreferences.getInstance().getUserInfo();
        // Reads the stored user on each click, so a stored permission change applies to the next
        // click. When the flag is false the click does nothing.
        if (userInfo.canSendToAcc) {
            view.proceedToSendToAccount();
        }
    }

    @Override
    public void onSendReportClicked() {
        UserInfo userInfo = AppPreferences.getInstance().getUserInfo();
        if (userInfo.canSendReport) {
            view.proceedToSendReport();
        }
    }

    @Override
    public void updateActionVisibility() {
        UserInfo userInfo = AppPreferences.getInstance().getUserInfo();
        if (!userInfo.canSendToAcc) {
            view.dimSendToAccount();
        }
        if (!userInfo.canSendReport) {
            view.disableSendReport();
        }
        //Disable send report for SG when the flag is "Y" and no report password is set
        if (app.sdk.core.AppPreferences.getInstance().getCountry().equals("SG") && AppPreferences.getInstance().getBlockReportPwd().equals("Y")
                && AppPreferences.getInstance().getUserInfo().isReportPasswordSet.equals("N")) {
            // The country comes from app.sdk.core AppPreferences, while the two flags come from
            // app.ui AppPreferences. All three values must match exactly. disableSendReport may
            // then run a second time after the check above.
            view.disableSendReport();
        }

    }
}
