package app.ui.contract;

/**
 * Contract for a progress indicator: show it, dismiss it, and switch its busy state.
 */
public interface LoadingView {

    void show();

    void dismiss();

    void setBusy(boolean isBusy);
}
