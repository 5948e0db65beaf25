package loginpreview;

/**
 * Explains the first-time login steps and starts the first one that applies.
 */
public interface FirstTimeLoginPreviewPresenter {
    void start();

    void onNextClicked();
}
