/*
 * Drives the transaction history screen: it builds CommonRequest objects from device info and the
 * stored user id, sends them through ApiClient's service, and turns each reply into calls on the
 * HistoryView. Paged history flows from loadHistory to showTransactions, which groups a page into
 * date sections through groupByDate and buildSections and hands them to a one-shot
 * HistoryListener. The offset field is state shared across pages: it starts at 1, rises after each
 * non-empty page and goes back to 1 in resetPaging. A transaction tap stores its type and the
 * detail reply so the details screen can read them back through the getters. A 401 from any
 * request goes to ApiClient.handleFailure, whose success callback repeats the original call.
 */
package com.lorsatix.paylahmerchant.modules.history;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.Transaction;
import com.lorsatix.webapilibrary.model.UserInfo;

import analytics.AnalyticsTracker;
import app.api.ApiClient;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;
import app.ui.AppPreferences;
import app.ui.PaymentUtils;
import app.ui.ViewHelperBase;
import views.HistoryView;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class HistoryPresenterImpl extends ViewHelperBase implements HistoryPresenter {
    /**
     * Package-visible so LoadErrorCallback, TxnDetailErrorCallback and their retry callbacks can
     * reach the view directly.
     */
    HistoryView view;
    private HistoryListener listener;
    /**
     * Set by each loadHistory call; the request itself is built from offset, not from this value.
     */
    private int page;
    /**
     * Last successful txnDetails reply, handed out by getTransactionResponse.
     */
    private CommonResponse lastResponse;
    /**
     * Type of the most recently tapped transaction, set even when the device is offline and no
     * request is sent.
     */
    private String txnType;
    private int maxRetries = 3;
    private int pageSize = 80;
    /**
     * Page counter sent as request.offSet; 1 marks the first page, which loadHistory treats
     * specially when the server returns an empty list.
     */
    private int offset = 1;

    public HistoryPresenterImpl(HistoryView view) {
        this.view = view;
    }

    /**
     * Picks the header pattern by locale: English gets a day-name, day, month, year header, and
     * any other locale gets the second pattern. DateHeaderComparator parses headers back with this
     * same method, so formatting and parsing always use the same pattern.
     */
    private SimpleDateFormat localeDateFormat() {
        if (PaymentUtils.getLocale().equals(Locale.ENGLISH)) {
            return PaymentUtils.getDateFormat("EEE, dd MMM yyyy");
        } else {
            return PaymentUtils.getDateFormat("EEE,yyyy年 MMM dd日");
        }
    }

    /**
     * Buckets transactions by their formatted day and writes that header into each transaction's
     * sectionHeader. Keys are ordered by DateHeaderComparator, so iteration runs newest day first,
     * and transactions on the same formatted day share one list in input order. Example: three
     * transactions, two on one day and one on the day before, give two keys, the later day first
     * with a two-item list.
     */
    private Map groupByDate(List transactions) {
        Map resultMap = new TreeMap(new DateHeaderComparator());
        // One Calendar is reused for every transaction, since only the formatted text of its time
        // is kept.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = localeDateFormat();
        for (Iterator it = transactions.iterator(); it.hasNext(); ) {
            Transaction t = (Transaction) it.next();
            calendar.setTimeInMillis(t.txnDate);
            String header = sdf.format(calendar.getTime());
            t.sectionHeader = header;
            // A header the comparator cannot parse compares equal to any existing key, so
            // containsKey finds that entry and the transaction joins its list.
            if (!resultMap.containsKey(header)) {
                List list = new ArrayList();
                list.add(t);
                resultMap.put(header, list);
            } else {
                ((List) resultMap.get(header)).add(t);
            }
        }
        return resultMap;
    }

    /**
     * Hands one page to the listener and then drops it, so each loadHistory call yields at most
     * one showSections or onLoadExhausted. A response that arrives with no listener set is ignored.
     */
    private void showTransactions(List list) {
        if (listener != null) {
            if (list == null || list.isEmpty()) {
                listener.onLoadExhausted();
            } else {
                // Advanced only for a non-empty page, so a null or empty reply leaves the next
                // request on the same offset.
                offset++;
                listener.showSections(buildSections(list));
            }
            listener = null;
        }
    }

    /**
     * Turns the grouped map into adapter SectionItems, one per day header, keeping the map's
     * newest-first order.
     */
    private List buildSections(List list) {
        List sections = new ArrayList();
        Map transactions = groupByDate(list);
        for (String header : (Set<String>) transactions.keySet()) {
            BottomTabHistoryAdapter.SectionItem section = new BottomTabHistoryAdapter.SectionItem(header);
            section.transactions = (List) transactions.get(header);
            sections.add(section);
        }
        return sections;
    }

    @Override
    public String getTransactionType() {
        return this.txnType;
    }

    @Override
    public void onSearchClicked() {
        String search = view.getSearchText();
        // Bounds come from integer resources; matchesRange, inherited from ViewHelperBase, decides
        // whether the text qualifies, and only then does the view run the search.
        int min = view.getInt(R.integer.txn_history_search_min);
        int max = view.getInt(R.integer.txn_history_search_max);
        if (!matchesRange(search, min, max)) {
            view.showSnackbarRes(R.string.err_invalid_search_format);
        } else {
            view.searchTransactions();
        }
    }

    @Override
    public void onRefreshClicked() {
        // Refresh calls enquireQrTxns; on success the presenter only calls clearSearch and does
        // not itself reload the list.
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            this.view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
        } else {
            CommonRequest request = new CommonRequest();
            request.clientInfo = DeviceInfo.getInstance().buildClientInfo();
            UserInfo userInfo = new UserInfo();
            userInfo.id = AppPreferences.getInstance().getUserInfo().id;
            request.userInfo = userInfo;

            view.showEmptyProgressDialog();
            ApiClient.getInstance().getApiService().enquireQrTxns(request, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((CommonResponse) response);
                }

                // Status 0 is success; a null response gets stopRefreshAnimation plus the generic
                // code-0 error.
                public void handleResponse(CommonResponse response) {
                    view.dismissProgressDialog();
                    if (response == null) {
                        view.stopRefreshAnimation();
                        view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                    } else if (response.status == 0) {
                        // The refresh animation is stopped here only on the null and failure
                        // branches.
                        view.clearSearch();
                    } else {
                        view.stopRefreshAnimation();
                        view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    NetworkResponse networkResponse = error.networkResponse;
                    // A 401 hands the mapped code to handleFailure and returns before the generic
                    // alert; when handleFailure reports success, the whole refresh runs again,
                    // including the network check and a new progress dialog.
                    if (networkResponse != null && networkResponse.statusCode == 401) {
                        int code = VolleyErrorParser.mapVolleyErrorCode(error);
                        ApiClient.getInstance().handleFailure(code, new ApiClient.AuthCallback() {
                            @Override
                            public void onSuccess() {
                                onRefreshClicked();
                            }

                            @Override
                            public void onError(int errorCode) {
                                view.handleNetworkError(errorCode);
                            }
                        });
                        return;
                    }
                    LoggerRegistry.getLogger().debug("HistoryPresenterNew", "onErrorResponse() called with: error = [" + error + "]");
                    view.dismissProgressDialog();
                    // Errors with no network response, or with any status other than 401, end in
                    // the generic code-0 alert.
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                }
            });
        }
    }

    @Override
    public CommonResponse getTransactionResponse() {
        return this.lastResponse;
    }

    @Override
    public void onTransactionClicked(final Transaction transaction) {
        // Set before the network check, so getTransactionType reflects the tapped row even when no
        // request goes out.
        this.txnType = transaction.txnType;

        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            this.view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
        } else {
            CommonRequest request = new CommonRequest();
            request.clientInfo = DeviceInfo.getInstance().buildClientInfo();
            UserInfo userInfo = new UserInfo();
            userInfo.id = AppPreferences.getInstance().getUserInfo().id;
            request.userInfo = userInfo;
            // The reference number and type tell txnDetails which transaction to return.
            request.txnRefNo = transaction.txnRefNo;
            request.txnType = transaction.txnType;

            view.showEmptyProgressDialog();
            ApiClient.getInstance().getApiService().txnDetails(request, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((CommonResponse) response);
                }

                public void handleResponse(final CommonResponse response) {
                    view.dismissProgressDialog();
                    if (response == null) {
                        view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                    } else if (response.status == 7001) {
                        view.logoutAndRedirect();
                    } else if (response.status == 0) {
                        // Stored before openTransactionDetails so the opened screen can read it through
                        // getTransactionResponse; failures leave the previous response in place.
                        lastResponse = response;
                        view.openTransactionDetails(transaction.payChannelType);
                    } else {
                        view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                    }
                }
            }, new TxnDetailErrorCallback(this, transaction));
        }

    }

    @Override
    public void resetPaging() {
        // Returns paging to the first page; without it the next loadHistory asks for the offset
        // after the last non-empty page.
        offset = 1;
    }

    @Override
    public void loadHistory(int page, HistoryListener listener) {
        LoggerRegistry.getLogger().debug("HistoryPresenterNew", "load() called with: page = [" + page + "], listener = [" + listener + "]");
        // The listener is stored before the network check, so an offline call keeps it set without
        // ever calling onLoadStart.
        this.page = page;
        this.listener = listener;

        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            this.view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
        } else {
            CommonRequest request = new CommonRequest();
            request.clientInfo = DeviceInfo.getInstance().buildClientInfo();
            UserInfo userInfo = new UserInfo();
            userInfo.id = AppPreferences.getInstance().getUserInfo().id;
            request.userInfo = userInfo;
            // The request carries the shared offset, not the page argument, plus the current
            // search text.
            request.offSet = offset;
            request.search = view.getSearchText();
            // onLoadStart fires only once the request is about to be sent.
            listener.onLoadStart();
            view.showEmptyProgressDialog();
            ApiClient.getInstance().getApiService().txnHistory(request, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((CommonResponse) response);
                }

                public void handleResponse(CommonResponse response) {
                    view.dismissProgressDialog();
                    if (response == null) {
                        view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                    } else if (response.status == 7001) {
                        // On 7001, a non-zero status or a null response the listener is not called
                        // and stays set until the next loadHistory replaces it.
                        view.logoutAndRedirect();
                    } else if (response.status == 0) {
                        // Only a non-null, empty first page counts as no history. It returns
                        // without calling the listener, which stays set. A null list goes on to
                        // showTransactions and onLoadExhausted.
                        if (offset == 1 && response.txnList != null && response.txnList.isEmpty()) {
                            view.showNoData(true);
                            return;
                        }
                        view.showNoData(false);
                        showTransactions(response.txnList);
                    } else {
                        view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                    }
                }
            }, new LoadErrorCallback(this, page, listener));
        }

    }

    @Override
    public void stopSellerMode() {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            this.view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
        } else {
            // The analytics event is recorded before the request, so it is logged whether or not
            // the server accepts the change.
            AnalyticsTracker.getInstance().trackEvent("mer_selmod_sellermodestop", "");
            CommonRequest request = new CommonRequest();
            request.clientInfo = DeviceInfo.getInstance().buildClientInfo();
            UserInfo userInfo = new UserInfo();
            // The request sends sellerModeFlag false with the user id; only status 0 leads to
            // onSellerModeEnded.
            userInfo.sellerModeFlag = false;
            userInfo.id = AppPreferences.getInstance().getUserInfo().id;
            request.userInfo = userInfo;

            view.showEmptyProgressDialog();
            ApiClient.getInstance().getApiService().setSellerMode(request, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((CommonResponse) response);
                }

                public void handleResponse(CommonResponse response) {
                    view.dismissProgressDialog();
                    if (response == null) {
                        view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                    } else if (response.status == 0) {
                        view.onSellerModeEnded();
                    } else if (response.status == 7001) {
                        view.logoutAndRedirect();
                    } else {
                        view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.statusCode == 401) {
                        int code = VolleyErrorParser.mapVolleyErrorCode(error);
                        ApiClient.getInstance().handleFailure(code, new ApiClient.AuthCallback() {
                            @Override
                            public void onSuccess() {
                                // Repeats the whole stop request after handleFailure succeeds,
                                // including the network check and the analytics event.
                                stopSellerMode();
                            }

                            @Override
                            public void onError(int errorCode) {
                                view.handleNetworkError(errorCode);
                            }
                        });
                        return;
                    }
                    view.dismissProgressDialog();
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                }
            });
        }

    }



    /**
     * Receives the result of one loadHistory call: onLoadStart before the request, then at most
     * one of onLoadExhausted or showSections.
     */
    public interface HistoryListener {
        /**
         * Called when a successful page is null or empty; offset is not advanced in that case.
         */
        void onLoadExhausted();

        /**
         * Receives BottomTabHistoryAdapter.SectionItem objects, newest day first, each holding
         * that day's transactions.
         */
        void showSections(List list);

        /**
         * Called just before the request is sent, and not at all when the device is offline.
         */
        void onLoadStart();
    }

    // Orders section headers so that the newest date comes first.
    public class DateHeaderComparator implements Comparator, Serializable {

        /**
         * Parses both headers back into dates with the current locale pattern; d2.compareTo(d1)
         * puts the later day first. If either parse fails the error is logged and 0 is returned,
         * which TreeMap reads as equal keys.
         */
        public int compareHeaders(String one, String two) {
            Date d1 = null;
            Date d2 = null;
            try {
                d1 = localeDateFormat().parse(one);
                d2 = localeDateFormat().parse(two);
            } catch (ParseException e) {
                LoggerRegistry.getLogger().error(e);
            }
            return (d1 == null || d2 == null) ? 0 : d2.compareTo(d1);
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            // TreeMap passes its String header keys here; a key of any other type would fail the
            // cast.
            return compareHeaders((String) lhs, (String) rhs);
        }
    }

}
