package sellermode;

/**
 * The screen that switches seller mode on and off (the my-QR tab) as the seller-mode presenter
 * drives it.
 */
public interface SellerModeView {

    void showProgressDialogRes(int messageResId);

    void dismissProgressDialog();

    void showAlertDialogRes(int titleResId, int messageResId);

    void handleNetworkError(int errorCode);

    void logoutAndRedirect();

    /**
     * The server has switched seller mode on: start the session.
     */
    void onSellerModeStarted();

    /**
     * The server has switched seller mode off: end the session.
     */
    void onSellerModeStopped();

    /**
     * Asks the user to confirm before seller mode starts.
     */
    void showSellerModeDialog();
}
