package mvp;

/**
 * The seller-mode screen (the live list of payments) as the seller-mode presenter drives it.
 */
public interface SellerModeView {

    void showProgressDialogRes(int messageResId);

    void dismissProgressDialog();

    void showAlertDialogRes(int titleResId, int messageResId);

    void handleNetworkError(int errorCode);

    void logoutAndRedirect();

    void setDate(String date);

    /**
     * The selected transaction's details are loaded; open them.
     */
    void openTransactionDetails(String payChannelType);

    /**
     * The server has switched seller mode off: end the session.
     */
    void onSellerModeEnded();
}
