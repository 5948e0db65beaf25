/*
 * Callbacks a screen implements so that shared code can show progress, alerts and snackbars, read
 * resources by id, report network errors by code and log out.
 */
package app.ui;

public interface TextOutput {
    void showProgressDialogRes(int resId);

    void dismissProgressDialog();

    void showEmptyProgressDialog();

    void showAlertDialogRes(int messageResId, int buttonTextResId);

    void showSnackbarRes(int messageResId);

    void showSnackbarMessage(CharSequence message);

    String getString(int resId);

    String getString(int resId, Object... arguments);

    int getInt(int resId);

    void handleNetworkError(int errorCode);

    void logoutAndRedirect();
}
