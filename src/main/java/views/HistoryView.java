package views;

/**
 * The history tab as its presenter sees it: the search text, the list's empty state, the refresh
 * icon, opening a transaction, leaving seller mode, and the dialogs every screen offers.
 */
public interface HistoryView {

    String getSearchText();

    int getInt(int resId);

    void showSnackbarRes(int messageResId);

    void searchTransactions();

    void clearSearch();

    void showNoData(boolean isEmpty);

    void stopRefreshAnimation();

    void openTransactionDetails(String payChannelType);

    void onSellerModeEnded();

    void showEmptyProgressDialog();

    void dismissProgressDialog();

    void showAlertDialogRes(int titleResId, int messageResId);

    void handleNetworkError(int errorCode);

    void logoutAndRedirect();
}
