package app.ui.contract;

/**
 * Contract for the fingerprint login screen's presenter (EnableTouchIdPresenter): submit the PIN,
 * check it as it is typed, and start in the switching-on or switching-off mode.
 */
public interface LoadingView {

    void submit();

    void onInputChanged();

    void start(boolean enableTouchId);
}
