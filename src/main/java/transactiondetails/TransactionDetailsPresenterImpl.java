package transactiondetails;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.Transaction;
import com.lorsatix.webapilibrary.model.UserInfo;

import app.api.ApiClient;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.sdk.core.VolleyErrorParser;
import app.ui.AppPreferences;
import app.ui.PaymentUtils;
import app.ui.ViewHelperBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one transaction from its txnDetails reply and refunds a sale. A sale can be refunded by a
 * user with the refund right while some of it is left; the amount typed must be more than zero
 * and at most what is left. The refund's reply replaces the details and goes on to the summary.
 */
public class TransactionDetailsPresenterImpl extends ViewHelperBase implements TransactionDetailsPresenter {

    private final TransactionDetailsView view;
    private String transactionType;
    private String payChannelType;
    private CommonResponse transactionDetails;

    public TransactionDetailsPresenterImpl(TransactionDetailsView view) {
        this.view = view;
    }

    @Override
    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    @Override
    public void setPayChannelType(String payChannelType) {
        this.payChannelType = payChannelType;
    }

    /** A payout shows the sent-to-account view without refund; anything else the paid view. */
    @Override
    public void setTransactionDetails(CommonResponse transactionDetails) {
        this.transactionDetails = transactionDetails;
        if (transactionDetails == null) {
            view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
            return;
        }
        if ("PAYOUT".equals(transactionType)) {
            view.showSentToAccountView();
            view.setRefundButtonVisible(false);
        } else {
            view.showPaidView();
            view.setRefundButtonVisible(isRefundable());
        }
    }

    @Override
    public CommonResponse getTransactionDetails() {
        return transactionDetails;
    }

    @Override
    public List getTransactionItems() {
        return transactionDetails != null && transactionDetails.txnList != null ? transactionDetails.txnList : new ArrayList();
    }

    @Override
    public String getTransactionType() {
        return transactionType;
    }

    /** What is left of the sale; for a payout, the amount sent. */
    @Override
    public long getNetAmount() {
        if ("PAYOUT".equals(transactionType) && !getTransactionItems().isEmpty()) {
            return ((Transaction) getTransactionItems().get(0)).amount;
        }
        return transactionDetails != null ? transactionDetails.netCollectedAmount : 0;
    }

    @Override
    public String getPayerName() {
        return transactionDetails.payerName;
    }

    /** A refund goes back to the payer of the sale. */
    @Override
    public String getRefundRecipient() {
        return transactionDetails.payerName;
    }

    @Override
    public void onRefundAmountEntered() {
        validateInput();
    }

    /** Outside refund mode the button opens refund mode, so it stays enabled. */
    @Override
    public void validateInput() {
        view.setRefundButtonEnabled(!view.isRefundVisible() || isValidAmount());
    }

    /** The first tap opens refund mode with the whole amount filled in; the next one asks to confirm. */
    @Override
    public void onRefundButtonClicked() {
        if (!view.isRefundVisible()) {
            view.setRefundMode(true);
        } else if (isValidAmount()) {
            view.showRefundConfirmation();
        } else {
            view.setRefundButtonEnabled(false);
        }
    }

    @Override
    public void onRefundConfirmed() {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            view.showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        Transaction sale = getSale();
        CommonRequest request = new CommonRequest();
        request.clientInfo = DeviceInfo.getInstance().buildClientInfo();
        UserInfo userInfo = new UserInfo();
        userInfo.id = AppPreferences.getInstance().getUserInfo().id;
        request.userInfo = userInfo;
        request.txnRefNo = sale.txnRefNo;
        request.txnType = sale.txnType;
        request.amount = refundAmountInCents();
        request.remarks = view.getDescription();

        view.showProgressDialogRes(R.string.temp_loading);
        ApiClient.getInstance().getApiService().refundNew(request, new Response.Listener<CommonResponse>() {
            @Override
            public void onResponse(CommonResponse response) {
                view.dismissProgressDialog();
                if (response == null) {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                } else if (response.status == 7001) {
                    view.logoutAndRedirect();
                } else if (response.status == 0) {
                    // The summary shows the refund's reply: the refund, its sale and what is left.
                    transactionDetails = response;
                    view.openRefundSummary();
                } else {
                    view.showAlertDialogRes(getErrorTitleResId(response.status), getErrorMessageResId(response.status));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    ApiClient.getInstance().handleFailure(VolleyErrorParser.mapVolleyErrorCode(error), new ApiClient.AuthCallback() {
                        @Override
                        public void onSuccess() {
                            onRefundConfirmed();
                        }

                        @Override
                        public void onError(int errorCode) {
                            view.handleNetworkError(errorCode);
                        }
                    });
                    return;
                }
                LoggerRegistry.getLogger().d("TransactionDetailsPresenter", "onErrorResponse() called with: error = [" + error.getMessage() + "]");
                view.dismissProgressDialog();
                view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
            }
        });
    }

    private boolean isRefundable() {
        UserInfo user = AppPreferences.getInstance().getUserInfo();
        return user != null && user.canRefund && "SALE".equals(transactionType) && getSale() != null
                && transactionDetails.netCollectedAmount > 0;
    }

    private Transaction getSale() {
        for (Object item : getTransactionItems()) {
            if ("SALE".equals(((Transaction) item).txnType)) {
                return (Transaction) item;
            }
        }
        return null;
    }

    private boolean isValidAmount() {
        long amount = refundAmountInCents();
        return amount > 0 && amount <= getNetAmount();
    }

    /** The typed amount without its symbol and commas; text that is no number counts as 0. */
    private long refundAmountInCents() {
        String amount = view.getRefundAmount().replace(PaymentUtils.getCurrencySymbol(), "").replace(",", "");
        try {
            return PaymentUtils.toCents(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
