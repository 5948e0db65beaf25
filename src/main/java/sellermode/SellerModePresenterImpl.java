package sellermode;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.MyApplication;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.Transaction;
import com.lorsatix.webapilibrary.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.api.ApiClient;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;
import app.ui.AppPreferences;
import app.ui.PaymentUtils;
import app.ui.ViewHelperBase;

/**
 * Seller mode: switches it on and off on the server (sellerMode) and, while a session runs, loads
 * the details of a tapped payment (txnDetails). The my-QR tab drives it through SellerModeView,
 * the seller-mode screen through mvp.SellerModeView; each creates its own instance, so exactly
 * one of the two views is set.
 */
public class SellerModePresenterImpl extends ViewHelperBase implements SellerModePresenter, mvp.SellerModePresenter {
    private static final String TAG = "SellerModePresenter";

    private SellerModeView tabView;
    private mvp.SellerModeView sessionView;
    /**
     * Set by onTransactionSelected: the type at once, the details once the server answers.
     */
    private CommonResponse transactionDetails;
    private String transactionType;

    public SellerModePresenterImpl(SellerModeView view) {
        this.tabView = view;
    }

    public SellerModePresenterImpl(mvp.SellerModeView view) {
        this.sessionView = view;
    }

    @Override
    public void toggleSellerMode() {
        if (MyApplication.sessionActive) {
            stopSellerMode();
        } else {
            tabView.showSellerModeDialog();
        }
    }

    @Override
    public void startSellerMode() {
        updateSellerMode(true);
    }

    @Override
    public void stopSellerMode() {
        updateSellerMode(false);
    }

    @Override
    public void start() {
        Locale locale = PaymentUtils.getLocale();
        // Same header format as the overview tab's date.
        SimpleDateFormat format = locale.equals(Locale.ENGLISH)
                ? PaymentUtils.getDateFormat("EEE, dd MMM yyyy")
                : PaymentUtils.getDateFormat("EEEE, yyyy年MMMd日");
        sessionView.setDate(format.format(new Date()));
    }

    @Override
    public CommonResponse getTransactionDetails() {
        return transactionDetails;
    }

    @Override
    public String getTransactionType() {
        return transactionType;
    }

    @Override
    public void onTransactionSelected(final Transaction transaction) {
        // Kept before the network check, so getTransactionType names the last tapped payment.
        transactionType = transaction.txnType;
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            showAlert(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        CommonRequest request = new CommonRequest();
        request.clientInfo = DeviceInfo.getInstance().buildClientInfo();
        UserInfo userInfo = new UserInfo();
        userInfo.id = AppPreferences.getInstance().getUserInfo().id;
        request.userInfo = userInfo;
        request.txnRefNo = transaction.txnRefNo;
        request.txnType = transaction.txnType;

        showProgress();
        ApiClient.getInstance().getApiService().txnDetails(request, new Response.Listener<CommonResponse>() {
            @Override
            public void onResponse(CommonResponse response) {
                if (handleStatus(response)) {
                    // Stored before the view opens the details, which read it back.
                    transactionDetails = response;
                    sessionView.openTransactionDetails(transaction.payChannelType);
                }
            }
        }, new RetryingErrorListener() {
            @Override
            void retry() {
                onTransactionSelected(transaction);
            }
        });
    }

    /**
     * Sends sellerModeFlag; on success tells the view that seller mode started or stopped.
     */
    private void updateSellerMode(final boolean on) {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            showAlert(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        CommonRequest request = new CommonRequest();
        request.clientInfo = DeviceInfo.getInstance().buildClientInfo();
        UserInfo userInfo = new UserInfo();
        userInfo.id = AppPreferences.getInstance().getUserInfo().id;
        userInfo.sellerModeFlag = on;
        request.userInfo = userInfo;

        showProgress();
        ApiClient.getInstance().getApiService().setSellerMode(request, new Response.Listener<CommonResponse>() {
            @Override
            public void onResponse(CommonResponse response) {
                if (!handleStatus(response)) {
                    return;
                }
                if (on) {
                    tabView.onSellerModeStarted();
                } else if (sessionView != null) {
                    sessionView.onSellerModeEnded();
                } else {
                    tabView.onSellerModeStopped();
                }
            }
        }, new RetryingErrorListener() {
            @Override
            void retry() {
                updateSellerMode(on);
            }
        });
    }

    /**
     * Closes the progress dialog and handles every answer but success: true only for status 0.
     * 7001 (session ended elsewhere) logs out; other statuses show their error.
     */
    private boolean handleStatus(CommonResponse response) {
        LoggerRegistry.getLogger().debug(TAG, "onResponse() called with: response = [" + response + "]");
        dismissProgress();
        if (response == null) {
            showAlert(getErrorTitleResId(0), getErrorMessageResId(0));
            return false;
        }
        if (response.status == 7001) {
            if (sessionView != null) {
                sessionView.logoutAndRedirect();
            } else {
                tabView.logoutAndRedirect();
            }
            return false;
        }
        if (response.status != 0) {
            showAlert(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
            return false;
        }
        return true;
    }

    /**
     * A 401 renews the access token and retries the call; other errors show the generic alert.
     */
    private abstract class RetryingErrorListener implements Response.ErrorListener {
        abstract void retry();

        @Override
        public void onErrorResponse(VolleyError error) {
            if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                    @Override
                    public void onSuccess() {
                        retry();
                    }

                    @Override
                    public void onError(int errorCode) {
                        dismissProgress();
                        if (sessionView != null) {
                            sessionView.handleNetworkError(errorCode);
                        } else {
                            tabView.handleNetworkError(errorCode);
                        }
                    }
                });
                return;
            }
            LoggerRegistry.getLogger().debug(TAG, "onErrorResponse() called with: error = [" + error.getMessage() + "]");
            dismissProgress();
            showAlert(getErrorTitleResId(0), getErrorMessageResId(0));
        }
    }

    private void showProgress() {
        if (sessionView != null) {
            sessionView.showProgressDialogRes(R.string.temp_loading);
        } else {
            tabView.showProgressDialogRes(R.string.temp_loading);
        }
    }

    private void dismissProgress() {
        if (sessionView != null) {
            sessionView.dismissProgressDialog();
        } else {
            tabView.dismissProgressDialog();
        }
    }

    private void showAlert(int titleResId, int messageResId) {
        if (sessionView != null) {
            sessionView.showAlertDialogRes(titleResId, messageResId);
        } else {
            tabView.showAlertDialogRes(titleResId, messageResId);
        }
    }
}
